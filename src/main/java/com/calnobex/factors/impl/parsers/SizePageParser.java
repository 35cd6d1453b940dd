/*
 * Measures page size as a Long factor by fetching the page with a content-length validator
 * attached to the read settings and returning the length that the reader reports. A failed read
 * becomes the value -2 and is not rethrown.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.ContentValidator;
import com.calnobex.commons.io.pagereader.api.Headers;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.calnobex.commons.io.pagereader.api.ReadURLSettingsBuilder;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorsList;

import java.io.IOException;
import java.util.Date;

public class SizePageParser extends PageFactorParser<Long> {

	/**
	 * The validator holds no state, so one instance serves every read this parser makes.
	 */
	private ContentValidator validator = new ContentLengthValidator();

	public SizePageParser() {
		super(SearchEngineFactorsList.SIZE_PAGE_INFO_FACTOR_TYPE);
	}

	@Override
	public Long check(PageReader pageReader, SearchEngineManager searchEngineManager, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException {
		PageReaderContent content;
		try {
			content = pageReader.getContent(url, new ReadURLSettingsBuilder().setValidator(validator).build());
		}
		catch(IOException e) {
			// The value -2 marks a failed fetch, so callers get a number instead of an exception.
			return -2L;
		}
		return content.getContentLength();
	}

	private static class ContentLengthValidator implements ContentValidator {
		private static final String headerName = "".intern();

		@Override
		public boolean isValid(int responseCode, Headers headers) {
			// Returns true when the named header is absent or zero (getLong is given a default of
			// 0L) or when the status is 404. For example, a value of 1024 with status 200 returns
			// false.
			return headers.getLong(headerName, 0L) == 0L || responseCode==404;
		}
	}
}
