/*
 * Gets a mention count for a page through the regex popularity logic of its superclass. The lookup
 * URL joins the service domain to the page's URL-encoded host, path and query. The superclass
 * pulls the count out with the search regex, and format turns the first captured group into an
 * Integer. When the response carries a marker, a second page is fetched and parsed instead.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.util.RegPatternUtil;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.commons.util.UnicodeURLFactory;
import com.calnobex.factors.SearchEngineFactorType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

public class SocialMentaionParser extends RegExPopularityParser<Integer> {

	/**
	 * Index 0 is the count regex, 1 and 2 wrap the encoded page address in the lookup URL, 3
	 * extracts the follow-up link path, and 4 is the marker that triggers the follow-up fetch.
	 */
	private static final String[] parserStrings = {"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern() };
	
	public SocialMentaionParser(SearchEngineFactorType<Integer> factorType) {
		super(factorType);
	}

	@Override
	protected Integer format(String[] s ) {
		// A null array or an empty first group gives -1, while a group that is not numeric makes
		// parseInt throw NumberFormatException.
		if (s != null && !StringUtil.isEmpty(s[0]))
			return Integer.parseInt(s[0]);
		return -1;
	}

	@Override
	protected String getSearchRegex() {
		return parserStrings[0];
	}

	@Override
	protected UnicodeURL getSearchEngineURL(UnicodeURL url) throws MalformedURLException, UnsupportedEncodingException, UnknownHostException {
		// A '?' is added only for a non-empty query and the scheme is never included, so host
		// a.com, path /p and query x=1 are encoded as a.com/p?x=1.
		String query = url.getQuery();
		return UnicodeURLFactory.getInstance().createUnicodeURL(
			getFactorServiceDomain() +
			parserStrings[1] +
			URLEncoder.encode(url.getHost() + url.getPath() + (StringUtil.isEmpty(query) ? "" : '?' + query), StringUtil.UTF_8_ENC) +
			parserStrings[2]);
	}

	@Override
	protected Integer getPopularity(String content, PageReader pageReader) throws IOException, InterruptedException {
		// When the marker is present, the link path in group 1 of regex 3 is fetched relative to
		// the service domain and that page's text replaces content. If the regex finds no match,
		// the method returns -1 without further parsing.
		if (content.contains(parserStrings[4])) {
			String linkPath = RegPatternUtil.getMatch(content, parserStrings[3], 1);

			if(linkPath!=null) {
				content = pageReader.getContent(new UnicodeURL(getFactorServiceDomain() + linkPath)).createPage();
			}
			else {
				return -1;
			}
		}
		return super.getPopularity(content, pageReader);
	}
}
