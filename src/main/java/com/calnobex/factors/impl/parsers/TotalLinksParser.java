/*
 * Counts the links on a page. The page is fetched without automatic redirects, its text goes to a
 * URL collector resolved against the page URL, and the number of local and remote URLs collected
 * becomes the factor value. A failed read yields -2.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.calnobex.commons.io.pagereader.api.ReadURLSettingsBuilder;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.io.utils.URLCollector;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorsList;

import java.io.IOException;
import java.util.Date;

public class TotalLinksParser extends PageFactorParser<Integer> {

	public TotalLinksParser() {
		super(SearchEngineFactorsList.TOTAL_LINKS_FACTOR_TYPE);
	}

	@Override
	public Integer check(PageReader pageReader, SearchEngineManager searchEngineManager, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException {
		PageReaderContent content;
		try {
			// The settings turn off automatic redirects, and the inherited getContent also
			// receives the value 10.
			content = getContent(url, pageReader, ReadURLSettingsBuilder.createNoFollowRedirect(), 10);
		}
		catch(IOException e) {
			return -2;
		}
		URLCollector collector = new URLCollector(url, content.createPage());	
		// Local and remote links are both counted, so 3 internal links plus 2 external links give
		// 5.
		return collector.getUrls(URLCollector.URL_TYPE_LOCAL_REMOTE).size();
	}
}
