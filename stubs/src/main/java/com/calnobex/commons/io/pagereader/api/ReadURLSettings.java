// Stand-in for the maker's commons library (not available): how one page is read.
package com.calnobex.commons.io.pagereader.api;

public class ReadURLSettings {

    private final boolean followRedirects;
    private final ContentValidator validator;

    ReadURLSettings(boolean followRedirects, ContentValidator validator) {
        this.followRedirects = followRedirects;
        this.validator = validator;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public ContentValidator getValidator() {
        return validator;
    }
}
