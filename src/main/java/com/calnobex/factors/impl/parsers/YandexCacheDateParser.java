package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.searchengine.api.SearchEngine;
import com.calnobex.commons.searchengine.api.SearchEngineQuery;
import com.calnobex.commons.searchengine.api.data.ISearchEngineSettings;
import com.calnobex.commons.searchengine.impl.SearchEngineListImpl;
import com.calnobex.commons.util.RegPatternUtil;
import com.calnobex.commons.util.StringURLUtil;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorsList;
import com.calnobex.factors.util.YandexSearchEngineSettingsWrapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YandexCacheDateParser extends SearchEngineFactorParser<Long>  {
    private static final Logger logger;
    private static final String[] dateStrings;
    private static final Pattern datePattern;

    public YandexCacheDateParser(ISearchEngineSettings searchEngineSettings) {
        super(searchEngineSettings, SearchEngineFactorsList.YANDEX_CACHE_DATE_FACTOR_TYPE, SearchEngineListImpl.YANDEX);
    }

    @Override
    public Long check(PageReader pageReader, SearchEngineManager manager, IOLogger logger, UnicodeURL url, Date skipCaptchaTime) throws IOException, InterruptedException {
        SearchEngine searchEngine = this.createSearchEngine();
        SearchEngineQuery.Cached query = new SearchEngineQuery.Cached(url);
        String pageText = searchEngine.search(pageReader, manager, logger, query, skipCaptchaTime).getPageText();
        String cachedPageLink = this.findCachedPageLink(pageText, url);
        if(cachedPageLink != null) {
            try {
                cachedPageLink = cachedPageLink.replace(dateStrings[1], "");
                String cachePageText = pageReader.getContent(new UnicodeURL(cachedPageLink)).createPage();
                String date = RegPatternUtil.getMatch(cachePageText, datePattern, 0);
                if(date != null) {
                    DateFormat formatter = new SimpleDateFormat(dateStrings[4], Locale.ENGLISH);

                    try {
                        return formatter.parse(date).getTime();
                    } catch (ParseException e) {
                        YandexCacheDateParser.logger.error("", e);
                    }
                }
            } catch (HttpResponseIOExeption e) {
                return -1L;
            }
        }

        return -1L;
    }

    @Override
    public SearchEngine createSearchEngine() {
        return SearchEngineListImpl.YANDEX.createSearchEngine(new YandexSearchEngineSettingsWrapper(this.searchEngineSettings));
    }

    private String findCachedPageLink(String pageText, @NotNull UnicodeURL url) throws UnsupportedEncodingException {
        String encodedUrl = this.encodeUrlForQuery(url);
        Pattern p = Pattern.compile(String.format(dateStrings[2], encodedUrl), Pattern.CASE_INSENSITIVE);
        return RegPatternUtil.getMatch(pageText, p, 1);
    }

    private String encodeUrlForQuery(UnicodeURL url) throws UnsupportedEncodingException {
        String removedProtocol = StringURLUtil.removeProtocol(url.toAsciiString());
        return URLEncoder.encode(dateStrings[0] + removedProtocol, StringUtil.UTF_8_ENC);
    }

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[5];
        int index = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0003';
        int offset = -1;
        decoding: while (true) {
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        if ((limit = limit) <= position) {
                            String value = new String(buffer).intern();
                            int remaining = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    dateStrings = decoded;
                                    logger = LoggerFactory.getLogger(YandexCacheDateParser.class);
                                    datePattern = Pattern.compile(YandexCacheDateParser.dateStrings[3]);
                                    break decoding;
                                default:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue decoding;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = 'g';
                                    offset = -1;
                                    break;
                            }
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char ch = target[targetIndex];
                        int key;
                        switch (position % 7) {
                            case 0:
                                key = 120;
                                break;
                            case 1:
                                key = 64;
                                break;
                            case 2:
                                key = 56;
                                break;
                            case 3:
                                key = 13;
                                break;
                            case 4:
                                key = 66;
                                break;
                            case 5:
                                key = 93;
                                break;
                            default:
                                key = 17;
                                break;
                        }
                        target[targetIndex] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            ready = 1;
                            break;
                        }
                        target = buffer;
                        targetIndex = limit;
                    }
                }
            }
        }
    }
}
