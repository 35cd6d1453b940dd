/*
 * Binds the shared search-engine popularity logic to the GOOGLE factor and the GOOGLE engine
 * entry, passing the given settings through unchanged.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.searchengine.api.SearchEngineList;
import com.calnobex.commons.searchengine.api.data.ISearchEngineSettings;
import com.calnobex.factors.SearchEngineFactorsList;

public class GooglePopularityParser extends SearchEnginePopularityParser {

	public GooglePopularityParser(ISearchEngineSettings searchEngineSettings) {
		super(searchEngineSettings, SearchEngineFactorsList.GOOGLE, SearchEngineList.GOOGLE);
	}
}
