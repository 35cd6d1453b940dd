// Stand-in for the maker's commons library (not available): the queries the factors ask the search engines.
package com.calnobex.commons.searchengine.api;

import com.calnobex.commons.util.UnicodeURL;

public abstract class SearchEngineQuery {

    private final String text;

    protected SearchEngineQuery(String operator, String argument) {
        this.text = operator + ":" + argument;
    }

    public String getText() {
        return text;
    }

    // pages of the URL's site in the index
    public static class SiteIndexed extends SearchEngineQuery {
        public SiteIndexed(UnicodeURL url) {
            super("site", url.getHost());
        }
    }

    // pages that link to the URL
    public static class Linked extends SearchEngineQuery {
        public Linked(UnicodeURL url) {
            super("link", url.toAsciiString());
        }
    }

    // the engine's cached copy of the URL
    public static class CacheIndexed extends SearchEngineQuery {
        public CacheIndexed(UnicodeURL url) {
            super("cache", url.toAsciiString());
        }
    }

    // the URL itself in the index, with its cached copy link
    public static class Cached extends SearchEngineQuery {
        public Cached(UnicodeURL url) {
            super("url", url.toAsciiString());
        }
    }
}
