// Stand-in for the maker's commons library (not available): builds a URL with query parameters.
package com.calnobex.commons.util;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

public class UrlBuilder {

    private final StringBuilder url;
    private boolean hasQuery;

    private UrlBuilder(String base) {
        url = new StringBuilder(base);
        hasQuery = base.contains("?");
    }

    public static UrlBuilder url(String base) {
        return new UrlBuilder(base);
    }

    public UrlBuilder queryParam(String name, String value) throws UnsupportedEncodingException {
        return queryParam(name, value, false);
    }

    // encoded: the value is already URL-encoded
    public UrlBuilder queryParam(String name, String value, boolean encoded) throws UnsupportedEncodingException {
        url.append(hasQuery ? '&' : '?').append(URLEncoder.encode(name, StringUtil.UTF_8_ENC)).append('=')
                .append(encoded ? value : URLEncoder.encode(value, StringUtil.UTF_8_ENC));
        hasQuery = true;
        return this;
    }

    public UnicodeURL build() throws MalformedURLException {
        return new UnicodeURL(url.toString());
    }
}
