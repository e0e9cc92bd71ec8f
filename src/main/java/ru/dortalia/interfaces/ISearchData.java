/*
 * Empty marker interface that lets implementing types share one search-result element type.
 */
package ru.dortalia.interfaces;

public interface ISearchData {
}
