/*
 * Asks the PageRank service under the configured domain for a URL's rank and parses the
 * plain-number answer. Subclasses may override tuneUpURL to rewrite the page URL before it is
 * encoded into the query.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.searchengine.ParserBrokenException;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorType;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Date;

// the PageRank (0..10) the PageRank service gives the URL
public abstract class GooglePRPopularityParser extends ExternalServiceFactorParser<Integer> {

	public GooglePRPopularityParser(SearchEngineFactorType<Integer> type) {
		super(type);
	}

	protected UnicodeURL tuneUpURL(UnicodeURL pageURL) throws MalformedURLException {
		return pageURL;
	}

	@Override
	public Integer check(PageReader pageReader, SearchEngineManager searchEngineManager, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException {
		// The URL's ASCII form is percent-encoded as UTF-8, so ':' and '/' become %3A and %2F
		// inside the url parameter.
		UnicodeURL queryUrl = new UnicodeURL(getFactorServiceDomain() + "pagerank?url=" + URLEncoder.encode(tuneUpURL(url).toAsciiString(), StringUtil.UTF_8_ENC));
		String answer;
		try {
			answer = pageReader.getContent(queryUrl).createPage().trim();
		} catch (IOException e) {
			// Read failures go to handleException, and its return value becomes the result.
			return handleException(e, queryUrl, null);
		}
		// Any answer that is not all digits, including an empty one, throws ParserBrokenException;
		// e.g. "7" gives 7, while "N/A" throws. A digit string beyond int range makes
		// Integer.valueOf throw NumberFormatException.
		if (!answer.matches("\\d+")) {
			throw new ParserBrokenException(answer);
		}
		return Integer.valueOf(answer);
	}
}
