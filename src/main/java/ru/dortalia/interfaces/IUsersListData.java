/*
 * Empty marker interface that lets implementing types share one users-list element type.
 */
package ru.dortalia.interfaces;

public interface IUsersListData {
}
