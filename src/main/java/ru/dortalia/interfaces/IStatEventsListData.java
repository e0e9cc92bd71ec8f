/*
 * Empty marker interface that lets implementing types share one statistics-list element type.
 */
package ru.dortalia.interfaces;

public interface IStatEventsListData {
}
