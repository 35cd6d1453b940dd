// Stand-in for the maker's commons library (not available): the page reader over HttpURLConnection.
package com.calnobex.commons.io.pagereader.impl;

import com.calnobex.commons.io.pagereader.api.ContentValidator;
import com.calnobex.commons.io.pagereader.api.Headers;
import com.calnobex.commons.io.pagereader.api.IConnectionSettings;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.calnobex.commons.io.pagereader.api.ReadURLSettings;
import com.calnobex.commons.io.pagereader.api.ReadURLSettingsBuilder;
import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

class HttpPageReader implements PageReader {

    private final IConnectionSettings connectionSettings;

    HttpPageReader(IConnectionSettings connectionSettings) {
        this.connectionSettings = connectionSettings;
    }

    @Override
    public PageReaderContent getContent(UnicodeURL url) throws IOException {
        return getContent(url, new ReadURLSettingsBuilder().build());
    }

    @Override
    public PageReaderContent getContent(UnicodeURL url, ReadURLSettings settings) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toAsciiString()).openConnection();
        try {
            connection.setInstanceFollowRedirects(settings.isFollowRedirects());
            connection.setConnectTimeout(connectionSettings.getTimeoutMillis());
            connection.setReadTimeout(connectionSettings.getTimeoutMillis());
            int responseCode = connection.getResponseCode();
            Headers headers = new Headers(connection.getHeaderFields());
            ContentValidator validator = settings.getValidator();
            if (validator != null && !validator.isValid(responseCode, headers)) {
                throw new IOException("Content of " + url + " rejected");
            }
            if (responseCode >= 400) {
                throw new HttpResponseIOExeption(url.toUnicodeString(), responseCode, new String(read(connection.getErrorStream()), StandardCharsets.UTF_8));
            }
            return new PageReaderContent(responseCode, headers, read(connection.getInputStream()));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
