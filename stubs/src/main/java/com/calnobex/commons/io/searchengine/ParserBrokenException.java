// Stand-in for the maker's commons library (not available): the answer no longer has the form the parser knows.
package com.calnobex.commons.io.searchengine;

import java.io.IOException;

public class ParserBrokenException extends IOException {

    public ParserBrokenException() {
        super("Unexpected answer");
    }

    public ParserBrokenException(String message) {
        super(message);
    }
}
