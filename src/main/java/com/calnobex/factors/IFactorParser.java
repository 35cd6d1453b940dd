/*
 * Contract for computing one factor value of type T for a URL, given a page reader, a search
 * engine manager, a logger and the request date.
 */
package com.calnobex.factors;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;
import java.util.Date;

public interface IFactorParser<T> {

    String NA_DATA = "N/A";

    T parse(PageReader pageReader, SearchEngineManager searchEngineManager, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException;
}
