// Stand-in for the maker's commons library (not available): creates page readers for connection settings.
package com.calnobex.commons.io.pagereader.impl;

import com.calnobex.commons.io.pagereader.api.IConnectionSettings;
import com.calnobex.commons.io.pagereader.api.PageReader;

public class PageReaderFactory {

    private final IConnectionSettings connectionSettings;

    private PageReaderFactory(IConnectionSettings connectionSettings) {
        this.connectionSettings = connectionSettings;
    }

    public static PageReaderFactory getInstance(IConnectionSettings connectionSettings) {
        return new PageReaderFactory(connectionSettings);
    }

    public PageReader createPageReader() {
        return new HttpPageReader(connectionSettings);
    }

    public PageReader createCachedPageReader() {
        return new CachedPageReader(connectionSettings);
    }
}
