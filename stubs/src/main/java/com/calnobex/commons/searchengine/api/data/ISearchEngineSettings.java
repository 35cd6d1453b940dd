// Stand-in for the maker's commons library (not available): where the search engines answer.
package com.calnobex.commons.searchengine.api.data;

public interface ISearchEngineSettings {

    // base address under which each engine answers at <engine name>/search
    String getSearchEngineAddress();
}
