/*
 * Base for parsers that fetch the page itself. getContent follows 3xx responses one hop at a time,
 * resolving each Location header against the current URL.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.calnobex.commons.io.pagereader.api.ReadURLSettings;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorType;

import java.io.IOException;
import java.net.URL;

// a parser that reads the page itself
public abstract class PageFactorParser<T extends Comparable> extends SingleFactorParser<T> {

	public PageFactorParser(SearchEngineFactorType<T> type) {
		super(type);
	}

	// reads the page, following at most maxRedirects redirects by hand
	protected PageReaderContent getContent(UnicodeURL url, PageReader pageReader, ReadURLSettings settings, int maxRedirects) throws IOException {
		PageReaderContent content = pageReader.getContent(url, settings);
		// The loop continues while the status is in 300..399, and redirects counts the hops
		// already followed.
		for (int redirects = 0; content.getResponseCode() / 100 == 3; redirects++) {
			String location = content.getHeaders().get("Location");
			// With maxRedirects 2, hops at counts 0 and 1 are followed and a third redirect
			// throws; with 0, no redirect is followed.
			if (location == null || redirects == maxRedirects) {
				throw new IOException("Too many redirects or no location from " + url);
			}
			// A relative location such as /next resolves against the current URL through
			// java.net.URL and then becomes a UnicodeURL again.
			url = new UnicodeURL(new URL(new URL(url.toAsciiString()), location).toString());
			content = pageReader.getContent(url, settings);
		}
		return content;
	}
}
