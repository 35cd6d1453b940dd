/*
 * Reduces parsing to one abstract step: parse hands all five arguments unchanged to check and
 * returns its value, so a subclass writes only check and passes its type up to TypedFactorParser.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorType;

import java.io.IOException;
import java.util.Date;

public abstract class SingleFactorParser<T extends Comparable> extends TypedFactorParser<T> {

	public SingleFactorParser(SearchEngineFactorType<T> type) {
		super(type);
	}

	@Override
	public T parse(PageReader pageReader, SearchEngineManager searchEngineManager, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException {
		return check(pageReader, searchEngineManager, logger, url, date);
	}

	/**
	 * Exceptions thrown here reach the caller of parse unchanged, because parse adds no handling
	 * of its own.
	 */
	protected abstract T check(PageReader pageReader, SearchEngineManager searchEngineManager, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException;
}
