package com.calnobex.factors.data.hreflang;

import com.calnobex.commons.util.UnicodeURL;

// an hreflang value and the page it names; a URL that could not be parsed is kept as text
public class Hreflang {

    private final UnicodeURL url;
    private final String invalidUrl;
    private final String value;

    public Hreflang(UnicodeURL url, String value) {
        this(url, null, value);
    }

    public Hreflang(String invalidUrl, String value) {
        this(null, invalidUrl, value);
    }

    private Hreflang(UnicodeURL url, String invalidUrl, String value) {
        this.url = url;
        this.invalidUrl = invalidUrl;
        this.value = value;
    }

    public boolean isUrlValid() {
        return url != null;
    }

    public UnicodeURL getUrl() {
        return url;
    }

    public String getInvalidUrl() {
        return invalidUrl;
    }

    public String getValue() {
        return value;
    }
}
