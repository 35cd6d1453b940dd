/*
 * Decides whether a site's domain is listed in a catalog. It puts the normalized domain between
 * catalogStrings[2] and catalogStrings[1] after the factor service domain, fetches that page, and
 * scans it with catalogPattern. Each match's first group is parsed as a URL and normalized by the
 * same three steps. It is then compared with the target domain, and the first equal one returns
 * true. check relies on the static initializer, which fills catalogStrings and compiles
 * catalogPattern at class load.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.io.utils.IOUtilMessages;
import com.calnobex.commons.util.StringURLUtil;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.commons.util.UnicodeURLUtil;
import com.calnobex.factors.SearchEngineFactorType;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YandexCatalogParser extends ExternalServiceFactorParser<Boolean> {
    /**
     * Assigned once in the static initializer. Index 0 is the listing regex, and 2 and 1 are the
     * path and suffix around the domain in the lookup URL.
     */
    private static final String[] catalogStrings;
    /**
     * CASE_INSENSITIVE and DOTALL let a match ignore case and span line breaks. Group 1 supplies
     * the listed URL.
     */
    private static final Pattern catalogPattern;

    public YandexCatalogParser(SearchEngineFactorType<Boolean> yandexCatalogFactorType) {
        super(yandexCatalogFactorType);
    }

    @Override
    public Boolean check(PageReader pageReader, SearchEngineManager manager, IOLogger logger, UnicodeURL url, Date date) throws IOException, InterruptedException {
        logger.log(IOUtilMessages.READING_PAGE.getString());
        String domainName = UnicodeURLUtil.removeProtocol(url);
        // Every match gets the same three calls as the target below, so both sides are compared in
        // one form.
        domainName = StringURLUtil.removeWWW(domainName);
        domainName = StringURLUtil.removeTrailingSlash(domainName);
        // The domain is inserted as is between path and suffix, without URL encoding.
        UnicodeURL catalogURL = new UnicodeURL(this.getFactorServiceDomain() + catalogStrings[2] + domainName + catalogStrings[1]);
        String pageText = pageReader.getContent(catalogURL).createPage();
        logger.log(IOUtilMessages.ANALYZING_PAGE.getString());
        Matcher m = catalogPattern.matcher(pageText);

        while(m.find()) {
            String catalogUrl = m.group(1);

            try {
                // A listed URL that fails to parse throws MalformedURLException and is skipped, so
                // one bad entry does not end the scan.
                String catalogDomain = UnicodeURLUtil.removeProtocol(new UnicodeURL(catalogUrl));
                catalogDomain = StringURLUtil.removeWWW(catalogDomain);
                catalogDomain = StringURLUtil.removeTrailingSlash(catalogDomain);
                // String.equals is case-sensitive, and any path left after normalization must also
                // match.
                if(domainName.equals(catalogDomain)) {
                    return true;
                }
            } catch (MalformedURLException ignored) {
            }
        }

        // Also reached when the page has no match at all.
        return false;
    }

    // Decodes the obfuscated string table.
    static {
        // Three slots, one for each catalogStrings index used above.
        String[] decoded = new String[3];
        int index = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '/';
        int offset = -1;
        decoding: while (true) {
            offset++;
            // Each chunk's length is the character just before it, and offset++ steps past that
            // length character.
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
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
                // With ready at 0 the code XORs one character and then sets ready so the
                // completion check runs next.
                if (ready == 0) {
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char ch = target[targetIndex];
                        int key;
                        // The key comes from position mod 7. For example, position 8 gives 8 % 7 =
                        // 1 and key 52.
                        switch (position % 7) {
                            case 0:
                                key = 120;
                                break;
                            case 1:
                                key = 52;
                                break;
                            case 2:
                                key = 68;
                                break;
                            case 3:
                                key = 46;
                                break;
                            case 4:
                                key = 98;
                                break;
                            case 5:
                                key = 19;
                                break;
                            default:
                                key = 95;
                                break;
                        }
                        target[targetIndex] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        target = buffer;
                        targetIndex = limit;
                    }
                    ready = 1;
                    continue;
                }
                // Once position reaches limit, every character is processed and the chunk is
                // stored.
                if ((limit = limit) <= position) {
                    String value = new String(buffer).intern();
                    int remaining = limit;
                    decoded[index++] = value;
                    // If more chunks remain, the code reads the next length and breaks to the
                    // outer loop, whose offset++ skips that length character.
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    // Published only after the last chunk, so the pattern is compiled from a full
                    // table.
                    catalogStrings = decoded;
                    catalogPattern = Pattern.compile(YandexCatalogParser.catalogStrings[0], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    break decoding;
                }
                ready = 0;
            }
        }
    }
}
