// Stand-in for the maker's commons library (not available): reads a captcha image through the page reader.
package com.calnobex.commons.io.searchengine.captcha;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.ReadURLSettingsBuilder;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;

public class ImageSupplierImpl {

    private final PageReader reader;
    private final UnicodeURL url;
    private final boolean followRedirects;

    public ImageSupplierImpl(PageReader reader, UnicodeURL url, boolean followRedirects) {
        this.reader = reader;
        this.url = url;
        this.followRedirects = followRedirects;
    }

    public byte[] get() throws IOException {
        return (followRedirects ? reader.getContent(url) : reader.getContent(url, ReadURLSettingsBuilder.createNoFollowRedirect())).getBytes();
    }
}
