/*
 * Configures SearchEngineIndexedPagesParser for Google by passing the Google indexed-pages factor
 * type and search engine; it adds no behaviour of its own.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.searchengine.api.SearchEngineList;
import com.calnobex.commons.searchengine.api.data.ISearchEngineSettings;
import com.calnobex.factors.SearchEngineFactorsList;

public class GoogleIndexedPagesParser extends SearchEngineIndexedPagesParser {

  public GoogleIndexedPagesParser(ISearchEngineSettings settings) {
    super(settings, SearchEngineFactorsList.GOOGLE_INDEXED_PAGES_FACTOR_TYPE, SearchEngineList.GOOGLE);
  }
}
