/*
 * Reports the HTTP status code a URL answers with, as an Integer factor value. Error statuses
 * still yield their own code, and any other I/O failure yields -2.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.ReadURLSettingsBuilder;
import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorsList;

import java.io.IOException;
import java.util.Date;

public class HttpResponsePageParser extends SingleFactorParser<Integer> {

    public HttpResponsePageParser() {
        super(SearchEngineFactorsList.HTTP_RESPONSE_CODE_FACTOR_TYPE);
    }

    @Override
    public Integer check(PageReader reader, SearchEngineManager captchaService, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException {
        logger.log(url.toUnicodeString());

        int responseCode;
        try {
            // Redirects are not followed, so a 3xx status is returned as is rather than the status
            // of the redirect target.
            responseCode = reader.getContent(url, ReadURLSettingsBuilder.createNoFollowRedirect()).getResponseCode();
        } catch (HttpResponseIOExeption e) {
            // An HTTP error such as 404 arrives as an exception, so its code is taken from the
            // exception and returned the same way as a success code.
            responseCode = e.getResponseCode();
        } catch(IOException e) {
            // -2 marks a failure other than an HTTP error response
            responseCode = -2;
        }

        return responseCode;
    }
}
