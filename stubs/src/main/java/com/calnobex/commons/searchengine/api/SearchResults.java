// Stand-in for the maker's commons library (not available): a search engine's answer.
package com.calnobex.commons.searchengine.api;

public class SearchResults {

    private final String pageText;
    private final long resultCount;

    public SearchResults(String pageText, long resultCount) {
        this.pageText = pageText;
        this.resultCount = resultCount;
    }

    public String getPageText() {
        return pageText;
    }

    public long getResultCount() {
        return resultCount;
    }
}
