// Stand-in for the maker's commons library (not available): the caller's progress log, handed in by the caller.
package com.calnobex.commons.io.utils;

public interface IOLogger {

    void log(String message);
}
