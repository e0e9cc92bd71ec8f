/*
 * Empty marker interface that lets implementing types share one leads-list element type.
 */
package ru.dortalia.interfaces;

public interface ILeadsListData {
}
