// Stand-in for the maker's commons library (not available): a page as the page reader read it.
package com.calnobex.commons.io.pagereader.api;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageReaderContent {

    private static final Pattern charsetPattern = Pattern.compile("charset=([\\w-]+)", Pattern.CASE_INSENSITIVE);

    private final int responseCode;
    private final Headers headers;
    private final byte[] body;

    public PageReaderContent(int responseCode, Headers headers, byte[] body) {
        this.responseCode = responseCode;
        this.headers = headers;
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Headers getHeaders() {
        return headers;
    }

    public byte[] getBytes() {
        return body;
    }

    public String createPage() {
        String type = headers.get("Content-Type");
        Matcher m = charsetPattern.matcher(type == null ? "" : type);
        return new String(body, m.find() && Charset.isSupported(m.group(1)) ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8);
    }

    public Long getContentLength() {
        return (long) body.length;
    }

    public Long getLastModified() {
        String value = headers.get("Last-Modified");
        try {
            return value == null ? null : new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(value).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    public String getContentLanguage() {
        return headers.get("Content-Language");
    }
}
