/*
 * Supplies a Long popularity factor without making any request: check ignores all of its arguments
 * and returns the null value of its factor type for every URL.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorType;

import java.io.IOException;
import java.util.Date;

public class TwitterPopularityParser extends ExternalServiceFactorParser<Long> {


	public TwitterPopularityParser(SearchEngineFactorType<Long> factorType) {
		super(factorType);
	}
	
	@Override
	public Long check(PageReader pageReader, SearchEngineManager searchEngineManager, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException {
		// getType returns the factor type that was passed to the constructor and stored in
		// TypedFactorParser.
		return this.getType().getNullValue();
	}
}
