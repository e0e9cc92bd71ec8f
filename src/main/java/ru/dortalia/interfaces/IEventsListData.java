/*
 * Empty marker interface that lets implementing types share one event-list element type.
 */
package ru.dortalia.interfaces;

public interface IEventsListData {
}
