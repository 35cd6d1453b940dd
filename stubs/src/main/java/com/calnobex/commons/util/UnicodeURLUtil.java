// Stand-in for the maker's commons library (not available): helpers over UnicodeURL.
package com.calnobex.commons.util;

import java.net.MalformedURLException;

public class UnicodeURLUtil {

    public static UnicodeURL getHomePage(UnicodeURL url) throws MalformedURLException {
        return new UnicodeURL(url.getProtocol() + "://" + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort()) + "/");
    }

    public static String removeProtocol(UnicodeURL url) {
        return StringURLUtil.removeProtocol(url.toUnicodeString());
    }

    public static UnicodeURL normalizeSlash(String url) {
        try {
            UnicodeURL result = new UnicodeURL(url);
            return result.getPath().isEmpty() ? new UnicodeURL(url.replaceFirst("(://[^/?#]*)", "$1/")) : result;
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
