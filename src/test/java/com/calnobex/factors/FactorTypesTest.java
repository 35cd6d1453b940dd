/*
 * Runs factor types end to end through StandIn. It covers a type whose parser fails to load, the
 * CSS error count and types with no analyzer. It also covers the mention and STUMBLEUPON services,
 * and both modes of RegExPopularityParser through a local subclass.
 */
package com.calnobex.factors;

import static com.calnobex.factors.StandIn.analyze;
import static com.calnobex.factors.StandIn.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.impl.parsers.RegExPopularityParser;
import com.calnobex.factors.impl.parsers.SocialMentaionParser;

import java.io.IOException;
import java.net.MalformedURLException;

import org.junit.Test;

public class FactorTypesTest {

    @Test
    public void parserThatCannotLoadBreaksOnlyItsOwnFactor() throws Exception {
        SearchEngineFactorsList factorsList = new SearchEngineFactorsList();
        try {
            // Creating the analyzer must fail while its parser class loads. After one failed
            // static initializer, the JVM gives NoClassDefFoundError on later use, so either error
            // is accepted.
            SearchEngineFactorsList.MOBILE_FRIENDLY.createAnalyzer(factorsList, StandIn.settings());
            fail();
        } catch (ExceptionInInitializerError | NoClassDefFoundError expected) {
            // its string table is hidden
        }
        // A different factor analyzed afterwards still answers 200, which shows the failure stays
        // with MOBILE_FRIENDLY.
        assertEquals(200, (int) analyze(SearchEngineFactorsList.HTTP_RESPONSE_CODE_FACTOR_TYPE, page("localhost", "/")));
    }

    @Test
    public void cssValidationCountsTheErrorsOfThePagesCss() throws Exception {
        assertEquals(0, analyze(SearchEngineFactorsList.VALIDATOR_CSS_W3_ORG, page("localhost", "/index.html")).getErrorCount());
        // The count comes from the server's answer for each page: 0 for index.html and 3 for
        // bad-css.html.
        assertEquals(3, analyze(SearchEngineFactorsList.VALIDATOR_CSS_W3_ORG, page("localhost", "/bad-css.html")).getErrorCount());
    }

    @Test
    public void unsupportedFactorsHaveLongValuesAndNoAnalyzer() throws Exception {
        // A raw array is iterated under a generic variable, which is an unchecked assignment; both
        // types report Long values yet refuse to build an analyzer.
        for (SearchEngineFactorType<Long> type : new SearchEngineFactorType[] {SearchEngineFactorsList.TWITTER, SearchEngineFactorsList.DIIGO}) {
            assertEquals(Long.class, type.getFieldType());
            try {
                type.createAnalyzer(new SearchEngineFactorsList(), StandIn.settings());
                fail();
            } catch (UnsupportedOperationException expected) {
            }
        }
    }

    @Test
    public void socialMentionsAndStumbleUponAskTheirServices() throws Exception {
        // with their hidden strings empty, both parsers answer from the service's page alone
        assertEquals(-1, (int) analyze(SearchEngineFactorsList.SOCIAL_MENTIONS, page("localhost", "/about.html")));
        assertEquals(0, (int) analyze(SearchEngineFactorsList.STUMBLEUPON, page("localhost", "/about.html")));
        // An error answer for a missing page is not turned into a value: the 404 arrives as
        // HttpResponseIOExeption and keeps its code.
        try {
            analyze(SearchEngineFactorsList.STUMBLEUPON, page("localhost", "/missing.html"));
            fail();
        } catch (HttpResponseIOExeption e) {
            assertEquals(404, e.getResponseCode());
        }
        // the page's query keeps its '?' in the address the mention service is asked about
        var parser = new SocialMentaionParser(SearchEngineFactorsList.SOCIAL_MENTIONS) {
            UnicodeURL serviceUrl(UnicodeURL url) throws IOException {
                return getSearchEngineURL(url);
            }
        };
        parser.setFactorServiceDomain("http://127.0.0.1/services/");
        assertEquals("http://127.0.0.1/services/localhost%2Fabout.html%3Fx%3D1",
                parser.serviceUrl(new UnicodeURL("http://localhost/about.html?x=1")).toAsciiString());
    }

    @Test
    public void regExPopularityTakesTheFirstMatchOrMergesAll() throws Exception {
        IFactorSettings settings = StandIn.settings();
        // Same page, two modes: first match only gives 1, while merging every match with merge
        // gives one per link, 5; a stylesheet with no links gives 0.
        assertEquals(1L, (long) new FactorAnalyzer<>(new LinkCounter(false), settings).analyze(page("localhost", "/index.html")));
        assertEquals(5L, (long) new FactorAnalyzer<>(new LinkCounter(true), settings).analyze(page("localhost", "/index.html")));
        assertEquals(0L, (long) new FactorAnalyzer<>(new LinkCounter(true), settings).analyze(page("localhost", "/site.css")));
    }

    // counts the links of the page itself: 1 a match, 0 for none
    private static class LinkCounter extends RegExPopularityParser<Long> {
        LinkCounter(boolean mergeAll) {
            // TWITTER is borrowed only as a factor type whose values are Long.
            super(SearchEngineFactorsList.TWITTER, mergeAll);
        }

        @Override
        protected Long format(String[] groups) {
            return groups == null ? 0L : 1L;
        }

        @Override
        protected String getSearchRegex() {
            return "<a href=\"([^\"]+)\"";
        }

        @Override
        protected Long merge(Long result1, Long result2) {
            return result1 + result2;
        }

        @Override
        protected UnicodeURL getSearchEngineURL(UnicodeURL url) throws MalformedURLException {
            // Returning the page's own address makes the regex run over the page itself instead of
            // over a search answer.
            return url;
        }
    }
}
