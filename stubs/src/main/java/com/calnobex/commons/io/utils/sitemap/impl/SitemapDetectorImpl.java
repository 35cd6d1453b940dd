// Stand-in for the maker's commons library (not available): sitemaps named by robots.txt, else /sitemap.xml.
package com.calnobex.commons.io.utils.sitemap.impl;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.ReadURLSettings;
import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.io.utils.sitemap.SitemapDetector;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.commons.util.UnicodeURLUtil;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SitemapDetectorImpl implements SitemapDetector {

    @Override
    public Collection<UnicodeURL> getAllLocation(UnicodeURL url, PageReader pageReader, ReadURLSettings settings) throws IOException {
        List<UnicodeURL> locations = new ArrayList<>();
        UnicodeURL robots = new UnicodeURL(UnicodeURLUtil.getHomePage(url).toAsciiString() + "robots.txt");
        try {
            for (String line : pageReader.getContent(robots, settings).createPage().split("\\r?\\n")) {
                if (line.regionMatches(true, 0, "Sitemap:", 0, 8)) {
                    locations.add(new UnicodeURL(new URL(new URL(robots.toAsciiString()), line.substring(8).trim()).toString()));
                }
            }
        } catch (HttpResponseIOExeption e) {
            // no robots.txt
        }
        if (locations.isEmpty()) {
            UnicodeURL sitemap = new UnicodeURL(UnicodeURLUtil.getHomePage(url).toAsciiString() + "sitemap.xml");
            try {
                if (pageReader.getContent(sitemap, settings).getResponseCode() == 200) {
                    locations.add(sitemap);
                }
            } catch (HttpResponseIOExeption e) {
                // no sitemap.xml
            }
        }
        return locations;
    }
}
