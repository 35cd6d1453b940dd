/*
 * A Yandex version of SearchEngineIndexedPagesParser. It passes the indexed-pages factor type and
 * YANDEX to the superclass, and it builds its engine from the stored settings wrapped in
 * YandexSearchEngineSettingsWrapper.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.searchengine.api.SearchEngine;
import com.calnobex.commons.searchengine.api.data.ISearchEngineSettings;
import com.calnobex.commons.searchengine.impl.SearchEngineListImpl;
import com.calnobex.factors.SearchEngineFactorsList;
import com.calnobex.factors.util.YandexSearchEngineSettingsWrapper;

public class YandexIndexedPagesParser extends SearchEngineIndexedPagesParser {
    public YandexIndexedPagesParser(ISearchEngineSettings searchEngineSettings) {
        super(searchEngineSettings, SearchEngineFactorsList.YANDEX_INDEXED_PAGES_FACTOR_TYPE, SearchEngineListImpl.YANDEX);
    }

    @Override
    public SearchEngine createSearchEngine() {
        // Each call wraps the settings afresh before asking YANDEX for an engine.
        return SearchEngineListImpl.YANDEX.createSearchEngine(new YandexSearchEngineSettingsWrapper(this.searchEngineSettings));
    }
}
