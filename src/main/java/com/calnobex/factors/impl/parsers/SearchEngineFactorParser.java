/*
 * Base for parsers that query a search engine. It keeps the caller's search engine settings and
 * which engine to use, and builds a fresh SearchEngine from them each time createSearchEngine is
 * called.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.searchengine.api.SearchEngine;
import com.calnobex.commons.searchengine.api.SearchEngineList;
import com.calnobex.commons.searchengine.api.data.ISearchEngineSettings;
import com.calnobex.factors.SearchEngineFactorType;

// a parser that asks a search engine
public abstract class SearchEngineFactorParser<T extends Comparable> extends SingleFactorParser<T> {

	/**
	 * Protected and non-final, so subclasses can read or replace the settings before
	 * createSearchEngine uses them.
	 */
	protected ISearchEngineSettings searchEngineSettings;
	private final SearchEngineList searchEngine;

	public SearchEngineFactorParser(ISearchEngineSettings searchEngineSettings, SearchEngineFactorType<T> type, SearchEngineList searchEngine) {
		super(type);
		this.searchEngineSettings = searchEngineSettings;
		this.searchEngine = searchEngine;
	}

	public SearchEngine createSearchEngine() {
		return searchEngine.createSearchEngine(searchEngineSettings);
	}
}
