/*
 * Adapts a GoogleInsightsParser to the parser hierarchy. Subclasses supply the query parameters,
 * the JSON extraction and the not-available value, and the inner anonymous parser calls back into
 * them. check passes only the page reader and URL to that inner parser; the search engine manager,
 * logger and date are not used.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.commons.util.UrlBuilder;
import com.calnobex.factors.SearchEngineFactorType;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Date;

// a factor read from a Google API's JSON answer through GoogleInsightsParser
public abstract class AbstractGoogleApisFactorParser<T extends Comparable> extends ExternalServiceFactorParser<T> {

	/**
	 * Created once per parser instance; its hooks delegate to this class's abstract methods, so
	 * subclasses never extend GoogleInsightsParser themselves.
	 */
	private final GoogleInsightsParser<T> insightsParser = new GoogleInsightsParser<T>() {
		@Override
		protected T applyJSON(JsonNode root) {
			return collectJSON(root);
		}

		@Override
		protected UnicodeURL formQueryUrl(UnicodeURL url) throws IOException {
			// The query starts from prepareUrlBuilder, adds the subclass parameters first, then
			// adds the page's ASCII form as the url parameter.
			return configureParam(prepareUrlBuilder()).queryParam("url", url.toAsciiString()).build();
		}

		@Override
		protected T createNaValue() {
			return createNaResult();
		}
	};

	public AbstractGoogleApisFactorParser(SearchEngineFactorType<T> type) {
		super(type);
	}

	protected abstract UrlBuilder configureParam(UrlBuilder urlBuilder) throws IOException;

	protected abstract T collectJSON(JsonNode jsonNode);

	protected abstract T createNaResult();

	@Override
	public T check(PageReader pageReader, SearchEngineManager searchEngineManager, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException {
		return insightsParser.getResult(pageReader, url);
	}
}
