/*
 * Carries one SearchResult from data.recommendation as a BaseEvent; getSearchResult returns the
 * reference that was passed to the constructor.
 */
package ru.dortalia.event.recommendation;

import ru.dortalia.data.recommendation.SearchResult;
import ru.dortalia.event.BaseEvent;

public class SearchDataPrepared extends BaseEvent {
    private final SearchResult mSearchResult;

    public SearchDataPrepared(SearchResult searchResult) {
        this.mSearchResult = searchResult;
    }

    public SearchResult getSearchResult() {
        return mSearchResult;
    }
}
