// Stand-in for the maker's commons library (not available): the search term a captcha was asked for.
package com.calnobex.commons.io.searchengine.captcha;

public class CaptchaTerm {

    private final String term;

    public CaptchaTerm(String term) {
        this.term = term;
    }
}
