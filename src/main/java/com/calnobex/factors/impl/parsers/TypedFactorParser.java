/*
 * Base class for factor parsers. It holds the SearchEngineFactorType that fixes the value type T
 * and provides a default error path. Subclasses pass the type to the constructor, read it back
 * with getType, and send caught exceptions through handleException.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.searchengine.ParserBrokenException;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.IFactorParser;
import com.calnobex.factors.SearchEngineFactorType;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public abstract class TypedFactorParser<T extends Comparable> implements IFactorParser<T> {
	private SearchEngineFactorType<T> type;

	public TypedFactorParser(SearchEngineFactorType<T> type) {
		this.type = type;
	}

	public SearchEngineFactorType<T> getType() {
		return type;
	}

	protected T handleException(Exception e, UnicodeURL url, @Nullable String content) throws IOException {
		// An IOException propagates unchanged, and any other exception is replaced by a new
		// ParserBrokenException. The url and content arguments are not used here but are there for
		// overrides.
		if (e instanceof IOException)
			throw (IOException) e;
		throw new ParserBrokenException();
	}
}
