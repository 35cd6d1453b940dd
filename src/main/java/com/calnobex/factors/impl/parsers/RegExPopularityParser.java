/*
 * Template for factors scraped from an outside service's text answer. check builds the service URL
 * through getSearchEngineURL and fetches it. It then returns format(null) when isEmptyResult says
 * so, or otherwise runs getSearchRegex over the text. Each match's capture groups go to format; by
 * default the first match wins, while with mergeAllMatches every match's value is folded through
 * merge.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// reads the service's answer for the URL and takes the value from the groups of getSearchRegex()
public abstract class RegExPopularityParser<T extends Comparable> extends ExternalServiceFactorParser<T> {

	/**
	 * When false, getPopularity returns at the first match; when true, it combines all of them.
	 */
	private final boolean mergeAllMatches;

	public RegExPopularityParser(SearchEngineFactorType<T> type) {
		this(type, false);
	}

	public RegExPopularityParser(SearchEngineFactorType<T> type, boolean mergeAllMatches) {
		super(type);
		this.mergeAllMatches = mergeAllMatches;
	}

	// the value of one match's groups, or of none when groups is null
	protected abstract T format(String[] groups);

	protected abstract String getSearchRegex();

	protected abstract UnicodeURL getSearchEngineURL(UnicodeURL url) throws MalformedURLException, UnsupportedEncodingException, UnknownHostException;

	protected boolean isEmptyResult(String content) throws IOException {
		return false;
	}

	/**
	 * The default keeps the first value, so mergeAllMatches without an override reads every match
	 * yet returns the first.
	 */
	protected T merge(T result1, T result2) {
		return result1;
	}

	@Override
	public T check(PageReader pageReader, SearchEngineManager searchEngineManager, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException {
		UnicodeURL searchUrl = getSearchEngineURL(url);
		String content;
		try {
			content = pageReader.getContent(searchUrl).createPage();
		} catch (IOException e) {
			// Fetch failures are handed to handleException, and its result is returned as the
			// value.
			return handleException(e, searchUrl, null);
		}
		return isEmptyResult(content) ? format(null) : getPopularity(content, pageReader);
	}

	protected T getPopularity(String content, PageReader pageReader) throws IOException, InterruptedException {
		// The pattern is compiled again on each call from getSearchRegex.
		Matcher matcher = Pattern.compile(getSearchRegex()).matcher(content);
		T result = null;
		while (matcher.find()) {
			// Group 0, the whole match, is left out, so groups[0] holds capture group 1.
			String[] groups = new String[matcher.groupCount()];
			for (int i = 0; i < groups.length; i++) {
				groups[i] = matcher.group(i + 1);
			}
			T value = format(groups);
			if (!mergeAllMatches) {
				return value;
			}
			// With a merge that sums, matches giving 3 and 5 move result from null to 3 to 8.
			result = result == null ? value : merge(result, value);
		}
		// When nothing matches, the result is format(null), the same as an empty result.
		return result == null ? format(null) : result;
	}
}
