/*
 * Reports whether a sitemap can be found for a URL by asking a sitemap detector for all sitemap
 * locations and testing that at least one came back. The answer has three states: true or false
 * when detection completes, and null when detection throws an IOException, which is logged instead
 * of being rethrown.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.ReadURLSettingsBuilder;
import com.calnobex.commons.io.utils.sitemap.SitemapDetector;
import com.calnobex.commons.io.utils.sitemap.impl.SitemapDetectorImpl;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SitemapAvailabilityParser {

    private static final Logger log = LoggerFactory.getLogger(SitemapAvailabilityParser.class);

    /**
     * One detector is created per parser instance and is reused by every check call.
     */
    private final SitemapDetector sitemapDetector = new SitemapDetectorImpl();

    public Boolean check(PageReader pageReader, UnicodeURL url) throws InterruptedException {
        try {
            Collection allLocation = sitemapDetector.getAllLocation(url, pageReader, new ReadURLSettingsBuilder().build());
            return !allLocation.isEmpty();
        } catch(IOException e) {
            log.error("", e);
        }
        return null;
    }

}
