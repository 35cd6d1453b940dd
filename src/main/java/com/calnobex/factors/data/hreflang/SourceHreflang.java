/*
 * Pairs an Hreflang with its source and forwards the value and URL reads to it. When the URL could
 * not be parsed, getUrl gives null and getInvalidUrl holds the text.
 */
package com.calnobex.factors.data.hreflang;

import com.calnobex.commons.util.UnicodeURL;

// an hreflang with where it was found
public class SourceHreflang {

    private final HreflangSource source;
    private final Hreflang hreflang;

    public SourceHreflang(HreflangSource source, Hreflang hreflang) {
        this.source = source;
        this.hreflang = hreflang;
    }

    public Hreflang getHreflang() {
        return hreflang;
    }

    public String getValue() {
        return hreflang.getValue();
    }

    public UnicodeURL getUrl() {
        return hreflang.getUrl();
    }

    public String getInvalidUrl() {
        return hreflang.getInvalidUrl();
    }
}
