// Stand-in for the maker's commons library (not available): a URL whose host may be written in Unicode, over java.net.URL and IDN.
package com.calnobex.commons.util;

import java.net.IDN;
import java.net.MalformedURLException;
import java.net.URL;

public class UnicodeURL {

    private final URL url;

    public UnicodeURL(String spec) throws MalformedURLException {
        URL parsed = new URL(spec);
        try {
            url = new URL(parsed.getProtocol(), IDN.toASCII(parsed.getHost()), parsed.getPort(), parsed.getFile());
        } catch (IllegalArgumentException e) {
            throw new MalformedURLException(e.getMessage());
        }
    }

    public String getProtocol() {
        return url.getProtocol();
    }

    public String getHost() {
        return IDN.toUnicode(url.getHost());
    }

    public int getPort() {
        return url.getPort();
    }

    public String getPath() {
        return url.getPath();
    }

    public String getQuery() {
        return url.getQuery();
    }

    public String getFile() {
        return url.getFile();
    }

    public String toAsciiString() {
        return url.toExternalForm();
    }

    public String toUnicodeString() {
        return url.getProtocol() + "://" + getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort()) + url.getFile();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnicodeURL && toAsciiString().equals(((UnicodeURL) o).toAsciiString());
    }

    @Override
    public int hashCode() {
        return toAsciiString().hashCode();
    }

    @Override
    public String toString() {
        return toUnicodeString();
    }
}
