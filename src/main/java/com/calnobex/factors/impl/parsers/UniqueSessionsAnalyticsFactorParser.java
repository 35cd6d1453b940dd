/*
 * Gets a unique-sessions count from an analytics service using the settings given at construction.
 * Each check has the shared checker fill a new list and reports the count of its first entry, or 0
 * when the list stays empty. The URL and date arguments are not used.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.analytics.GoogleAnalyticsSettings;
import com.calnobex.commons.analytics.UniqueSessionsChecker;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorsList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UniqueSessionsAnalyticsFactorParser extends ExternalServiceFactorParser<Integer> {

	private final GoogleAnalyticsSettings settings;
	private final UniqueSessionsChecker checker;


	public UniqueSessionsAnalyticsFactorParser(GoogleAnalyticsSettings settings) {
		super(SearchEngineFactorsList.UNIQUE_SESSIONS_ANALYTICS_FACTOR_TYPE);
		this.settings = settings;
		// One checker is created per parser and reused by every call to check.
		this.checker = new UniqueSessionsChecker();
	}

	@Override
	public Integer check(PageReader pageReader, SearchEngineManager searchEngineManager, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException {
		// A new list on each call keeps entries from earlier calls out of the result.
		List<UniqueSessionsChecker.UniqueVisitsData> list = new ArrayList<UniqueSessionsChecker.UniqueVisitsData>();
		checker.check(list, logger, settings, searchEngineManager, pageReader);
		// Only the first entry is read, so entries with counts 12 and 7 give 12.
		return list.isEmpty()? 0 : list.get(0).getCount();
	}
}
