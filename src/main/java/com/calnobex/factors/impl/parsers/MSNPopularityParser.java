/*
 * Binds the shared search-engine popularity logic to the MSN factor paired with the BING engine
 * entry, passing the given settings through unchanged.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.searchengine.api.SearchEngineList;
import com.calnobex.commons.searchengine.api.data.ISearchEngineSettings;
import com.calnobex.factors.SearchEngineFactorsList;

public class MSNPopularityParser extends SearchEnginePopularityParser {

	public MSNPopularityParser(ISearchEngineSettings searchEngineSettings) {
		super(searchEngineSettings, SearchEngineFactorsList.MSN,SearchEngineList.BING);
	}
}
