// Stand-in for the maker's commons library (not available): a page reader that keeps what it has read.
package com.calnobex.commons.io.pagereader.impl;

import com.calnobex.commons.io.pagereader.api.IConnectionSettings;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class CachedPageReader extends HttpPageReader {

    private final Map<UnicodeURL, PageReaderContent> cache = new ConcurrentHashMap<>();

    CachedPageReader(IConnectionSettings connectionSettings) {
        super(connectionSettings);
    }

    @Override
    public PageReaderContent getContent(UnicodeURL url) throws IOException {
        PageReaderContent content = cache.get(url);
        if (content == null) {
            content = super.getContent(url);
            cache.put(url, content);
        }
        return content;
    }
}
