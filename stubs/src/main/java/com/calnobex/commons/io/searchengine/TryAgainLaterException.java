// Stand-in for the maker's commons library (not available): the service asks to be asked again later.
package com.calnobex.commons.io.searchengine;

import java.io.IOException;

public class TryAgainLaterException extends IOException {

    public TryAgainLaterException(String content) {
        super(content);
    }
}
