// Stand-in for the maker's commons library (not available): the search engine list with the regional engines.
package com.calnobex.commons.searchengine.impl;

import com.calnobex.commons.searchengine.api.SearchEngineList;

public class SearchEngineListImpl extends SearchEngineList {

    public static final SearchEngineList YANDEX = new SearchEngineListImpl("yandex");

    private SearchEngineListImpl(String name) {
        super(name);
    }
}
