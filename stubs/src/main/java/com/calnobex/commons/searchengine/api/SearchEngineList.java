// Stand-in for the maker's commons library (not available): the search engines the factors ask.
package com.calnobex.commons.searchengine.api;

import com.calnobex.commons.searchengine.api.data.ISearchEngineSettings;

public class SearchEngineList {

    public static final SearchEngineList GOOGLE = new SearchEngineList("google");
    public static final SearchEngineList BING = new SearchEngineList("bing");

    private final String name;

    protected SearchEngineList(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SearchEngine createSearchEngine(ISearchEngineSettings settings) {
        return new SearchEngine(this, settings);
    }
}
