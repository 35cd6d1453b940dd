// Stand-in for the maker's commons library (not available): decides from the response code and headers whether a page is read.
package com.calnobex.commons.io.pagereader.api;

public interface ContentValidator {

    boolean isValid(int responseCode, Headers headers);
}
