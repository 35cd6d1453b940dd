// Stand-in for the maker's commons library (not available): progress messages.
package com.calnobex.commons.io.utils;

import com.calnobex.commons.localization.stringkey.StringKey;
import com.calnobex.commons.localization.stringkey.StringKeyStorage;

public enum IOUtilMessages implements StringKey {
    READING_PAGE("Reading page"),
    ANALYZING_PAGE("Analyzing page"),
    CAPTCHA_REQUEST_INFO("Captcha requested for");

    private final String text;

    IOUtilMessages(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }

    // this message followed by the stored value
    public StringKey createExtension(StringKeyStorage.Fixed storage) {
        return () -> text + " " + storage.getValue();
    }
}
