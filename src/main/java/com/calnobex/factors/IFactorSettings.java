package com.calnobex.factors;

import com.calnobex.commons.analytics.GoogleAnalyticsSettings;
import com.calnobex.commons.io.pagereader.api.IConnectionSettings;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.searchengine.api.data.ISearchEngineSettings;

// what a factor analyzer needs from its caller
public interface IFactorSettings {

    IConnectionSettings getConnectionSettings();

    ISearchEngineSettings getSearchEngineSettings();

    SearchEngineManager getSearchEngineManager();

    IOLogger getLogger();

    GoogleAnalyticsSettings getAnalyticsSettings();

    // base address of the outside factor services
    String getFactorServiceDomain();
}
