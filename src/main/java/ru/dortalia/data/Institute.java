/*
 * An institute is a department with no extra fields or behaviour.
 */
package ru.dortalia.data;

public class Institute extends Department {
}
