package ru.dortalia.data.recommendation;

/**
 * A result of the users search; only the SearchDataPrepared event names it.
 */
public class SearchResult {
}
