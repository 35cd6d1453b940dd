// Stand-in for the maker's commons library (not available): what the page reader needs to connect.
package com.calnobex.commons.io.pagereader.api;

public interface IConnectionSettings {

    int getTimeoutMillis();
}
