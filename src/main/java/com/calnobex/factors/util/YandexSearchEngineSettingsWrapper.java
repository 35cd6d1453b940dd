package com.calnobex.factors.util;

import com.calnobex.commons.searchengine.api.data.ISearchEngineSettings;

// the search engine settings as the Yandex engine is given them
public class YandexSearchEngineSettingsWrapper implements ISearchEngineSettings {

    private final ISearchEngineSettings settings;

    public YandexSearchEngineSettingsWrapper(ISearchEngineSettings settings) {
        this.settings = settings;
    }

    @Override
    public String getSearchEngineAddress() {
        return settings.getSearchEngineAddress();
    }
}
