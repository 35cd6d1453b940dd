// Stand-in for the maker's commons library (not available): reads pages over HTTP.
package com.calnobex.commons.io.pagereader.api;

import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;

public interface PageReader {

    PageReaderContent getContent(UnicodeURL url) throws IOException;

    PageReaderContent getContent(UnicodeURL url, ReadURLSettings settings) throws IOException;
}
