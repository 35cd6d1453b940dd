/*
 * Reads a rating count for a URL from an external service and turns the response text into either
 * a number or a specific exception. The request URL is a fixed prefix followed by the URL's ASCII
 * form. The response is then tested in a fixed order: a zero marker, the rate regex, a blocked
 * marker and a retry-later marker. Anything else is treated as a broken parser.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.ServiceBlockedException;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.searchengine.ParserBrokenException;
import com.calnobex.commons.io.searchengine.TryAgainLaterException;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorType;

import java.io.IOException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StumbleUponParser extends ExternalServiceFactorParser<Integer> {
	private static final Pattern ratePattern;
	/**
	 * These public messages are set in the static block from lookup entries 1 and 6.
	 */
	public static final String ERROR_MESSAGE_RATE_LIMIT_EXCEEDED;
	public static final String ERROR_MESSAGE_SERVICE_TEMPORARILY_UNAVAILABLE;

	private static final String[] lookupStrings = {
			"".intern(),
			"".intern(),
			"".intern(),
			"".intern(),
			"".intern(),
			"".intern(),
			"".intern()
	};

	static {
		ERROR_MESSAGE_RATE_LIMIT_EXCEEDED = lookupStrings[1];
		ERROR_MESSAGE_SERVICE_TEMPORARILY_UNAVAILABLE = lookupStrings[6];
		ratePattern = Pattern.compile(lookupStrings[0]);
	}

	public StumbleUponParser(SearchEngineFactorType<Integer> factorType) {
		super(factorType);
	}

	@Override
	public Integer check(PageReader pageReader, SearchEngineManager searchEngineManager, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException {
		UnicodeURL convertedURL = new UnicodeURL(lookupStrings[4] + url.toAsciiString());
		String result;
		try {
			result = pageReader.getContent(convertedURL).createPage();
		}
		catch(IOException e) {
			// Read failures are passed to handleException, and the TypedFactorParser version of it
			// rethrows the IOException unchanged.
			return handleException(e, convertedURL, null);
		}
		// The zero marker is tested before the regex, so a page that contains it yields 0 even if
		// the pattern would also match.
		if(result.contains(lookupStrings[2]))
			return 0;
		Matcher matcher = ratePattern.matcher(result);
		if(matcher.find()) {
			// Group 1 of the rate pattern must hold digits, otherwise parseInt throws
			// NumberFormatException.
			return Integer.parseInt(matcher.group(1));
		}

		if(result.contains(lookupStrings[5]))
			throw new ServiceBlockedException(convertedURL);

		if(result.contains(lookupStrings[3])) {
			throw new TryAgainLaterException(result);
		}

		// Reaching this line means the response held neither a count nor any recognised marker.
		throw new ParserBrokenException();
	}
}
