/*
 * Binds one factor parser to the caller's settings and runs it on a URL. Each analyze call builds
 * a fresh page reader from the connection settings, hands over the settings' search engine manager
 * and logger, and stamps the request with the current time.
 */
package com.calnobex.factors;

import com.calnobex.commons.io.pagereader.impl.PageReaderFactory;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;
import java.util.Date;

public class FactorAnalyzer<T> {

    private final IFactorParser<T> parser;
    private final IFactorSettings settings;

    public FactorAnalyzer(IFactorParser<T> parser, IFactorSettings settings) {
        this.parser = parser;
        this.settings = settings;
    }

    public T analyze(UnicodeURL url) throws IOException, InterruptedException {
        return parser.parse(PageReaderFactory.getInstance(settings.getConnectionSettings()).createPageReader(),
                settings.getSearchEngineManager(), settings.getLogger(), url, new Date());
    }
}
