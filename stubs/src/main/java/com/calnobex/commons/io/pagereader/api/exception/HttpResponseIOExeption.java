// Stand-in for the maker's commons library (not available): an HTTP error answer, with its body.
package com.calnobex.commons.io.pagereader.api.exception;

import java.io.IOException;

public class HttpResponseIOExeption extends IOException {

    private final int responseCode;
    private final String errorContent;

    public HttpResponseIOExeption(String url, int responseCode, String errorContent) {
        super("HTTP " + responseCode + " for " + url);
        this.responseCode = responseCode;
        this.errorContent = errorContent;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getErrorContent() {
        return errorContent;
    }
}
