// Stand-in for the maker's commons library (not available): asks one search engine a query and reads its result count.
package com.calnobex.commons.searchengine.api;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.searchengine.ParserBrokenException;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.io.utils.IOUtilMessages;
import com.calnobex.commons.searchengine.api.data.ISearchEngineSettings;
import com.calnobex.commons.util.RegPatternUtil;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.regex.Pattern;

public class SearchEngine {

    private static final Pattern resultCountPattern = Pattern.compile("id=\"result-stats\">([\\d,]+)");

    private final SearchEngineList engine;
    private final ISearchEngineSettings settings;

    SearchEngine(SearchEngineList engine, ISearchEngineSettings settings) {
        this.engine = engine;
        this.settings = settings;
    }

    public SearchResults search(PageReader pageReader, SearchEngineManager manager, IOLogger logger, SearchEngineQuery query, Date skipCaptchaTime) throws IOException {
        logger.log(IOUtilMessages.READING_PAGE.getString());
        UnicodeURL url = new UnicodeURL(settings.getSearchEngineAddress() + engine.getName() + "/search?q=" + URLEncoder.encode(query.getText(), StringUtil.UTF_8_ENC));
        String page = pageReader.getContent(url).createPage();
        logger.log(IOUtilMessages.ANALYZING_PAGE.getString());
        String count = RegPatternUtil.getMatch(page, resultCountPattern, 1);
        if (count == null) {
            throw new ParserBrokenException("No result count in the answer of " + engine.getName());
        }
        return new SearchResults(page, Long.parseLong(StringUtil.removeNotDigit(count)));
    }
}
