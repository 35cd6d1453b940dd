/*
 * Checks search-engine factors read from the engine answers the test server gives: indexed pages
 * and domain rank per host, linking pages per page, and an engine error passed on as an exception.
 */
package com.calnobex.factors;

import static com.calnobex.factors.StandIn.analyze;
import static com.calnobex.factors.StandIn.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.factors.example.FactorsExample;

import org.junit.Test;

public class SearchEngineFactorsTest {

    @Test
    public void indexedPagesCountTheSitesPages() throws Exception {
        assertEquals(5L, (long) analyze(SearchEngineFactorsList.GOOGLE_INDEXED_PAGES_FACTOR_TYPE, page("localhost", "/about.html")));
        assertEquals(2L, (long) analyze(SearchEngineFactorsList.GOOGLE_INDEXED_PAGES_FACTOR_TYPE, page("127.0.0.1", "/")));
        assertEquals(5L, (long) analyze(SearchEngineFactorsList.YANDEX_INDEXED_PAGES_FACTOR_TYPE, page("localhost", "/")));
        assertEquals(2L, (long) analyze(SearchEngineFactorsList.YANDEX_INDEXED_PAGES_FACTOR_TYPE, page("127.0.0.1", "/page.html")));
    }

    @Test
    public void popularityCountsTheLinkingPages() throws Exception {
        // Unlike indexed pages, popularity differs between pages of the same host: 4 for
        // index.html and 3 for contact.html.
        assertEquals(4L, (long) analyze(SearchEngineFactorsList.GOOGLE, page("localhost", "/index.html")));
        assertEquals(3L, (long) analyze(SearchEngineFactorsList.GOOGLE, page("localhost", "/contact.html")));
        assertEquals(2L, (long) analyze(SearchEngineFactorsList.MSN, page("localhost", "/about.html")));
        assertEquals(1L, (long) analyze(SearchEngineFactorsList.MSN, page("127.0.0.1", "/page.html")));
    }

    @Test
    public void domainPageRankIsThatOfTheHomePage() throws Exception {
        // Any page of localhost gives the home page's 10; here it is asked from bad-css.html.
        assertEquals(10, (int) analyze(SearchEngineFactorsList.DOMAIN_GOOGLE_PR, page("localhost", "/bad-css.html")));
        assertEquals(7, (int) analyze(SearchEngineFactorsList.DOMAIN_GOOGLE_PR, page("127.0.0.1", "/page.html")));
    }

    @Test
    public void engineErrorAnswerIsPassedOn() throws Exception {
        // The engine addresses are moved under no-engines/, where the server answers 404; the
        // analyzer lets the HttpResponseIOExeption through rather than returning a value.
        IFactorSettings settings = FactorsExample.createSettings(StandIn.base() + "no-engines/", "site-1");
        try {
            analyze(SearchEngineFactorsList.GOOGLE_INDEXED_PAGES_FACTOR_TYPE, settings, page("localhost", "/"));
            fail();
        } catch (HttpResponseIOExeption e) {
            assertEquals(404, e.getResponseCode());
        }
    }
}
