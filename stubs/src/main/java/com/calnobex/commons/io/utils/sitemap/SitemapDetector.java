// Stand-in for the maker's commons library (not available): finds the sitemaps of a site.
package com.calnobex.commons.io.utils.sitemap;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.ReadURLSettings;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;
import java.util.Collection;

public interface SitemapDetector {

    Collection<UnicodeURL> getAllLocation(UnicodeURL url, PageReader pageReader, ReadURLSettings settings) throws IOException;
}
