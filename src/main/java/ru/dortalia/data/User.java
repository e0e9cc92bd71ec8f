/*
 * Gives the profile user a name in this package without adding any members.
 */
package ru.dortalia.data;

public class User extends ru.dortalia.data.profile.User {
}
