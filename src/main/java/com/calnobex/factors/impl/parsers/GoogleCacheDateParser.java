/*
 * Looks up Google's cached copy of a URL and returns the cache date as epoch milliseconds, or -1
 * when there is none. check runs a cache query through the engine from createSearchEngine, then
 * scans the page text with two patterns built in the static initializer. The first pattern rejects
 * a cache page that belongs to a different file. The second pattern extracts a date string, which
 * is parsed with a primary US-locale format and then an alternate one. A 404 response becomes -1,
 * while other HTTP errors propagate.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.searchengine.api.SearchEngine;
import com.calnobex.commons.searchengine.api.SearchEngineList;
import com.calnobex.commons.searchengine.api.SearchEngineQuery;
import com.calnobex.commons.searchengine.api.SearchResults;
import com.calnobex.commons.searchengine.api.data.ISearchEngineSettings;
import com.calnobex.commons.searchengine.impl.SearchEngineListImpl;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorsList;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleCacheDateParser extends SearchEngineFactorParser<Long> {
  private static final String[] strings;
  private static final Pattern datePattern;
  // decodes the packed string constants
  static {
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk; after each chunk, the next char of packed gives the next chunk's
    // length.
    char chunkLength = 79;
    boolean lastPart = false;
    for(int offset = -1;;) {
      char[] chars = packed.substring(++offset, offset + chunkLength).toCharArray();
      for(int j = 0; j < chars.length; j++) {
        // Each char is XORed with one of seven keys chosen by its position modulo 7, and the cycle
        // restarts with every chunk.
        chars[j] ^= j % 7 == 0 ? 66 : (j % 7 == 1 ?
          82 : (j % 7 == 2 ? 50 : (j % 7 == 3 ? 13 :
          (j % 7 == 4 ? 21 : (j % 7 == 5 ? 75 : 79)))));
      }
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk; when packed runs out, a second segment is read once, starting with
      // length 22, and then the loop ends. The total number of chunks must fit the four slots of
      // decoded.
      if((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
      } else if(!lastPart) {
        lastPart = true;
        packed = "";
        packedLength = packed.length();
        chunkLength = 22;
        offset = -1;
      } else {
        break;
      }
    }
    strings = decoded;
    // These static finals are assigned here, so the later declarations need no initialisers.
    datePattern = Pattern.compile(strings[3]);
    cacheUrlPattern = Pattern.compile(strings[0]);
    logger = LoggerFactory.getLogger(GoogleCacheDateParser.class);
  }

  private static final Pattern cacheUrlPattern;

  /**
   * Primary date format, one per instance; the alternate format is built only when this one fails
   * to parse.
   */
  private DateFormat dateFormat = new SimpleDateFormat(strings[2], Locale.US);

  private static final Logger logger;

  public GoogleCacheDateParser(ISearchEngineSettings searchEngineSettings) {
    super(searchEngineSettings, SearchEngineFactorsList.GOOGLE_CACHE_DATE_FACTOR_TYPE, SearchEngineList.GOOGLE);
  }

  @Override
  public SearchEngine createSearchEngine() {
    return SearchEngineListImpl.GOOGLE.createSearchEngine(searchEngineSettings);
  }

  @Override
  public Long check(PageReader pageReader, SearchEngineManager captchaAdder,
      IOLogger ioLogger, UnicodeURL url, Date skipCaptchaTime) throws IOException, InterruptedException {
    SearchEngine searchEngine = createSearchEngine();

    SearchResults results;
    try {
      results = searchEngine.search(pageReader, captchaAdder, ioLogger, createQuery(url), skipCaptchaTime);
    } catch (HttpResponseIOExeption e) {
      // A 404 means no cached copy exists, so it is reported as -1 rather than as an error.
      if(e.getResponseCode() == 404)
        return -1L;
      else
        throw e;
    }

    String html = results.getPageText();

    Matcher m = cacheUrlPattern.matcher(html);

    // If no cache URL appears in the page, the file check is skipped and date extraction still
    // runs.
    if(m.find()) {
      String realURL = StringUtil.decode(m.group(1));
      UnicodeURL realUnicodeURL = new UnicodeURL(realURL);
      // Compares only the file parts, ignoring case, so a cache page for another path on the same
      // host also yields -1.
      if(!filesEqual(realUnicodeURL.getFile(), url.getFile())) {
        // the cached copy belongs to another page
        return -1L;
      }
    }

    m = datePattern.matcher(html);
    if(m.find()) {
      try {
        // getTime turns the parsed date into milliseconds since the epoch.
        return dateFormat.parse(m.group(1)).getTime();
      } catch (ParseException e) {
        DateFormat alternativeFormat = new SimpleDateFormat(GoogleCacheDateParser.strings[1], Locale.US);
        try {
          return alternativeFormat.parse(m.group(1)).getTime();
        } catch (ParseException ignore) {
          // When both formats fail, the first format's exception is logged and control falls
          // through to return -1.
          logger.error("", e);
        }
      }
    }
    return -1L;
  }

  private SearchEngineQuery createQuery(UnicodeURL url) {
    return new SearchEngineQuery.CacheIndexed(url);
  }

  private static boolean filesEqual(String realUnicodeURL, String expectedUnicodeURL) {
    if("".equals(realUnicodeURL)) {
      realUnicodeURL = "";
    }
    if("".equals(expectedUnicodeURL)) {
      expectedUnicodeURL = "";
    }
    return realUnicodeURL.equalsIgnoreCase(expectedUnicodeURL);
  }
}
