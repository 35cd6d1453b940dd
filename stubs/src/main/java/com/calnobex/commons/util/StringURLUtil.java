// Stand-in for the maker's commons library (not available): string helpers for URLs.
package com.calnobex.commons.util;

public class StringURLUtil {

    public static String removeProtocol(String url) {
        return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://", "");
    }

    public static String removeWWW(String url) {
        return url.replaceFirst("^(?i)www\\.", "");
    }

    public static String removeTrailingSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
