/*
 * Asks the CSS validation service about a page and turns the error count in its JSON answer into
 * the result.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.searchengine.ParserBrokenException;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.commons.util.UrlBuilder;
import com.calnobex.factors.SearchEngineFactorType;
import com.calnobex.factors.data.ValidatorCSSW3OrgResult;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Date;

// the CSS errors the CSS validation service finds in the page's style sheets
public class ValidatorCSSW3OrgParser extends ExternalServiceFactorParser<ValidatorCSSW3OrgResult> {

	public ValidatorCSSW3OrgParser(SearchEngineFactorType<ValidatorCSSW3OrgResult> type) {
		super(type);
	}

	@Override
	public ValidatorCSSW3OrgResult check(PageReader pageReader, SearchEngineManager searchEngineManager, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException {
		// The service domain is joined to the path with no separator added, and the page address
		// goes into the uri parameter in ASCII form.
		UnicodeURL queryUrl = UrlBuilder.url(getFactorServiceDomain() + "css-validator").queryParam("uri", url.toAsciiString()).build();
		JsonNode errorCount;
		try {
			errorCount = new ObjectMapper().readTree(pageReader.getContent(queryUrl).createPage()).at("/cssvalidation/result/errorcount");
		} catch (IOException e) {
			return handleException(e, queryUrl, null);
		}
		// Jackson's at gives a missing node when the path is absent, and that node fails isInt, as
		// does a count sent as text; this throw is outside the try, so handleException never sees
		// it.
		if (!errorCount.isInt()) {
			throw new ParserBrokenException();
		}
		return new ValidatorCSSW3OrgResult(errorCount.asInt());
	}
}
