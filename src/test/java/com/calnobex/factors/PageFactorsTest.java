/*
 * Checks page-level factors against pages of the test server: response code, body size, link
 * totals across redirects, sitemap discovery and the fixed value of the TWITTER parser. A page
 * that errs, loops or does not answer gives -2.
 */
package com.calnobex.factors;

import static com.calnobex.factors.StandIn.analyze;
import static com.calnobex.factors.StandIn.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calnobex.commons.io.pagereader.impl.PageReaderFactory;
import com.calnobex.factors.impl.parsers.SitemapAvailabilityParser;
import com.calnobex.factors.impl.parsers.TwitterPopularityParser;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class PageFactorsTest {

    @Test
    public void responseCodeIsReadWithoutFollowingRedirects() throws Exception {
        assertEquals(200, (int) analyze(SearchEngineFactorsList.HTTP_RESPONSE_CODE_FACTOR_TYPE, page("localhost", "/index.html")));
        // The result is 301 rather than the target's 200, so the redirect of moved.html is not
        // followed for this factor.
        assertEquals(301, (int) analyze(SearchEngineFactorsList.HTTP_RESPONSE_CODE_FACTOR_TYPE, page("localhost", "/moved.html")));
        assertEquals(404, (int) analyze(SearchEngineFactorsList.HTTP_RESPONSE_CODE_FACTOR_TYPE, page("localhost", "/missing.html")));
        assertEquals(-2, (int) analyze(SearchEngineFactorsList.HTTP_RESPONSE_CODE_FACTOR_TYPE, StandIn.deadPage()));
    }

    @Test
    public void pageSizeIsTheBodyLength() throws Exception {
        // The path is relative to the working directory, so the test must run from the folder that
        // holds stubs/site.
        long size = Files.size(Paths.get("stubs/site/localhost/about.html"));
        assertEquals(size, (long) analyze(SearchEngineFactorsList.SIZE_PAGE_INFO_FACTOR_TYPE, page("localhost", "/about.html")));
        // A 404 page gives -2, not the size of its error body.
        assertEquals(-2L, (long) analyze(SearchEngineFactorsList.SIZE_PAGE_INFO_FACTOR_TYPE, page("localhost", "/missing.html")));
    }

    @Test
    public void totalLinksCountsLocalAndRemoteLinksAfterRedirects() throws Exception {
        assertEquals(5, (int) analyze(SearchEngineFactorsList.TOTAL_LINKS_FACTOR_TYPE, page("localhost", "/index.html")));
        // moved.html redirects to about.html, which has two links
        assertEquals(2, (int) analyze(SearchEngineFactorsList.TOTAL_LINKS_FACTOR_TYPE, page("localhost", "/moved.html")));
        // loop.html redirects to itself: given up after 10 redirects
        assertEquals(-2, (int) analyze(SearchEngineFactorsList.TOTAL_LINKS_FACTOR_TYPE, page("localhost", "/loop.html")));
        assertEquals(-2, (int) analyze(SearchEngineFactorsList.TOTAL_LINKS_FACTOR_TYPE, page("localhost", "/missing.html")));
    }

    @Test
    public void sitemapIsFoundThroughRobotsTxt() throws Exception {
        SitemapAvailabilityParser parser = new SitemapAvailabilityParser();
        // A fresh reader is made for each check below.
        PageReaderFactory readers = PageReaderFactory.getInstance(StandIn.settings().getConnectionSettings());
        assertTrue(parser.check(readers.createPageReader(), page("localhost", "/about.html")));
        assertFalse(parser.check(readers.createPageReader(), page("127.0.0.1", "/page.html")));
        // There are three outcomes: true when a sitemap is found, false for a host without one,
        // and null when the page cannot be reached at all.
        assertNull(parser.check(readers.createPageReader(), StandIn.deadPage()));
    }

    @Test
    public void twitterPopularityIsTheTypesNullValue() throws Exception {
        Long value = new FactorAnalyzer<>(new TwitterPopularityParser(SearchEngineFactorsList.TWITTER), StandIn.settings()).analyze(page("localhost", "/index.html"));
        // The parser is built directly, not through TWITTER.createAnalyzer, which FactorTypesTest
        // expects to throw; its result equals the type's null value.
        assertEquals(SearchEngineFactorsList.TWITTER.getNullValue(), value);
    }
}
