package ru.dortalia.data.recommendation;

import java.io.Serializable;

/**
 * An occupation a users search was filtered by; only UsersResponse names it.
 */
public class Occupation implements Serializable {
}
