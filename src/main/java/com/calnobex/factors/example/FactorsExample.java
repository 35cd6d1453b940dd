/*
 * Command-line demo that computes eight factors for one URL against services under one base
 * address. main parses the URL argument, builds settings from a base address taken from a system
 * property, then asks each chosen factor type for an analyzer and prints either its result or the
 * I/O failure. createSettings derives every service address from that one base, so a single server
 * can answer all the requests.
 */
package com.calnobex.factors.example;

import com.calnobex.commons.analytics.GoogleAnalyticsSettings;
import com.calnobex.commons.io.pagereader.api.IConnectionSettings;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.searchengine.api.data.ISearchEngineSettings;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.IFactorSettings;
import com.calnobex.factors.SearchEngineFactorType;
import com.calnobex.factors.SearchEngineFactorsList;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

// Computes several factors of one page, as a caller of the library does.
public class FactorsExample {

    public static void main(String[] args) throws InterruptedException {
        UnicodeURL url;
        try {
            // A missing argument and an unparsable URL both lead to the usage text and exit.
            url = new UnicodeURL(args[0]);
        } catch (ArrayIndexOutOfBoundsException | MalformedURLException e) {
            System.out.println("Usage: FactorsExample <page URL>, e.g. http://localhost:8080/index.html (services: -Dstandin.url, default http://127.0.0.1:8080/)");
            return;
        }
        // The base defaults to the loopback address unless -Dstandin.url is given. It must end
        // with a slash, because createSettings appends paths to it directly.
        IFactorSettings settings = createSettings(System.getProperty("standin.url", "http://127.0.0.1:8080/"), "site-1");
        SearchEngineFactorsList factorsList = new SearchEngineFactorsList();
        for (SearchEngineFactorType<?> type : List.of(SearchEngineFactorsList.HTTP_RESPONSE_CODE_FACTOR_TYPE, SearchEngineFactorsList.SIZE_PAGE_INFO_FACTOR_TYPE,
                SearchEngineFactorsList.TOTAL_LINKS_FACTOR_TYPE, SearchEngineFactorsList.GOOGLE_INDEXED_PAGES_FACTOR_TYPE, SearchEngineFactorsList.GOOGLE,
                SearchEngineFactorsList.DOMAIN_GOOGLE_PR, SearchEngineFactorsList.VALIDATOR_CSS_W3_ORG, SearchEngineFactorsList.UNIQUE_SESSIONS_ANALYTICS_FACTOR_TYPE)) {
            try {
                // Each type builds a fresh analyzer. An IOException is caught per type, so one
                // failure does not stop the rest, but an InterruptedException leaves main.
                System.out.println(type.getName() + ": " + type.createAnalyzer(factorsList, settings).analyze(url));
            } catch (IOException e) {
                System.out.println(type.getName() + ": failed, " + e.getMessage());
            }
        }
    }

    // settings that send every request to the services under baseAddress; captchas are skipped
    public static IFactorSettings createSettings(String baseAddress, String analyticsProfile) {
        return new IFactorSettings() {
            @Override
            public IConnectionSettings getConnectionSettings() {
                // IConnectionSettings, ISearchEngineSettings and IOLogger are written as lambdas
                // here, which the language allows only because each has a single abstract method.
                return () -> 10000;
            }

            @Override
            public ISearchEngineSettings getSearchEngineSettings() {
                // Search engine requests go to base + engines/.
                return () -> baseAddress + "engines/";
            }

            @Override
            public SearchEngineManager getSearchEngineManager() {
                // Nested lambdas: the manager's single method returns another single-method
                // object, and that object's result is null.
                return (image, term, requestInfo, logger) -> () -> null;
            }

            @Override
            public IOLogger getLogger() {
                // Log messages are discarded.
                return message -> { };
            }

            @Override
            public GoogleAnalyticsSettings getAnalyticsSettings() {
                // Analytics requests go to base + analytics/sessions, with the given profile and a
                // fixed pair of date strings.
                return new GoogleAnalyticsSettings(baseAddress + "analytics/sessions", analyticsProfile, "2026-11-01", "2026-11-30");
            }

            @Override
            public String getFactorServiceDomain() {
                // Outside-service parsers get base + services/, so the PageRank query becomes base
                // + services/pagerank?url=....
                return baseAddress + "services/";
            }
        };
    }
}
