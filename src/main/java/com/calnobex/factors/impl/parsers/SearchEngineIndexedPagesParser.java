/*
 * Counts the pages of a URL's site that a search engine reports as indexed, by running a
 * SiteIndexed query. Subclasses supply the engine and factor type through the constructor.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.searchengine.api.SearchEngineList;
import com.calnobex.commons.searchengine.api.SearchEngineQuery;
import com.calnobex.commons.searchengine.api.data.ISearchEngineSettings;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorType;

import java.io.IOException;
import java.util.Date;

// pages of the URL's site in the engine's index
public abstract class SearchEngineIndexedPagesParser extends SearchEngineFactorParser<Long> {

	public SearchEngineIndexedPagesParser(ISearchEngineSettings searchEngineSettings, SearchEngineFactorType<Long> type, SearchEngineList searchEngine) {
		super(searchEngineSettings, type, searchEngine);
	}

	@Override
	public Long check(PageReader pageReader, SearchEngineManager searchEngineManager, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException {
		// A new engine is created for each check. The captcha manager, logger and date pass
		// straight to search, and the reported result count of the SiteIndexed query becomes the
		// value.
		return createSearchEngine().search(pageReader, searchEngineManager, logger, new SearchEngineQuery.SiteIndexed(url), date).getResultCount();
	}
}
