// Stand-in for the maker's commons library (not available): creates UnicodeURL instances.
package com.calnobex.commons.util;

import java.net.MalformedURLException;

public class UnicodeURLFactory {

    private static final UnicodeURLFactory instance = new UnicodeURLFactory();

    public static UnicodeURLFactory getInstance() {
        return instance;
    }

    public UnicodeURL createUnicodeURL(String spec) throws MalformedURLException {
        return new UnicodeURL(spec);
    }
}
