// Stand-in for the maker's commons library (not available): builds ReadURLSettings.
package com.calnobex.commons.io.pagereader.api;

public class ReadURLSettingsBuilder {

    private ContentValidator validator;

    public static ReadURLSettings createNoFollowRedirect() {
        return new ReadURLSettings(false, null);
    }

    public ReadURLSettingsBuilder setValidator(ContentValidator validator) {
        this.validator = validator;
        return this;
    }

    public ReadURLSettings build() {
        return new ReadURLSettings(true, validator);
    }
}
