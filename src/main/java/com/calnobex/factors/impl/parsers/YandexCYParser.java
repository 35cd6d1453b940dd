/*
 * Reads a site quality index for a URL from a factor service by supplying hooks to
 * RegExPopularityParser. It builds the request URL, supplies the search regex and an empty-result
 * test, and turns the first result string into an Integer. All of these read searchStrings, which
 * the static initializer fills and turns into emptyResultPattern once at class load. HTTP 503 and
 * 502 failures that match set conditions become TryAgainLaterException, and every other failure
 * goes to the superclass handler.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.io.pagereader.api.exception.HttpResponseIOExeption;
import com.calnobex.commons.io.searchengine.TryAgainLaterException;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.factors.SearchEngineFactorsList;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

public class YandexCYParser extends RegExPopularityParser<Integer> {
    /**
     * Assigned only by the static initializer. Index 0 is text looked for in a 502 error body, 1
     * is the search regex, 2 is the empty-result pattern source and 3 is the path between the
     * service domain and the target URL.
     */
    private static final String[] searchStrings;
    /**
     * Compiled from searchStrings[2] with MULTILINE and DOTALL, so ^ and $ match at line breaks
     * and . also matches newlines.
     */
    private static final Pattern emptyResultPattern;

    public YandexCYParser() {
        super(SearchEngineFactorsList.YANDEX_SITE_QUALITY_INDEX);
    }

    @Override
    protected Integer format(String[] results) {
        // Null results or an empty first element give the factor type's null value, not zero.
        // Otherwise results[0] goes to Integer.parseInt, which throws NumberFormatException on
        // non-numeric text.
        return results != null && !StringUtil.isEmpty(results[0]) ?
                Integer.valueOf(Integer.parseInt(results[0])) : getType().getNullValue();
    }

    @Override
    protected String getSearchRegex() {
        return searchStrings[1];
    }

    @Override
    protected UnicodeURL getSearchEngineURL(UnicodeURL url) throws MalformedURLException, UnsupportedEncodingException, UnknownHostException {
        return new UnicodeURL(this.getFactorServiceDomain() + searchStrings[3] + url.toAsciiString());
    }

    @Override
    protected boolean isEmptyResult(String result) {
        // Uses find rather than matches, so one occurrence anywhere in the page marks the result
        // as empty.
        return emptyResultPattern.matcher(result).find();
    }

    @Override
    protected Integer handleException(Exception e, UnicodeURL url, @Nullable String pageContent) throws IOException {
        if(e instanceof HttpResponseIOExeption) {
            HttpResponseIOExeption ex = (HttpResponseIOExeption)e;
            int code = ex.getResponseCode();
            String errorContent = ex.getErrorContent();

            // && binds tighter than ||. A retry is requested for a 503 with an empty error body,
            // or for a 502 whose body contains searchStrings[0]. A 503 with a body, or a 502
            // without that text, falls through.
            if(code == 503 && errorContent.length() == 0 || code == 502 && errorContent.contains(searchStrings[0])) {
                throw new TryAgainLaterException(errorContent);
            }
        }

        // Non-HTTP exceptions and HTTP errors outside both retry cases go to the superclass
        // unchanged.
        return super.handleException(e, url, pageContent);
    }

    // Decodes the obfuscated string table.
    static {
        // Four slots, one for each searchStrings index used above. index advances once per
        // finished chunk.
        String[] decoded = new String[4];
        int index = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Length of the first chunk. Each later length is read from the character just after the
        // previous chunk.
        char chunkLength = '>';
        int offset = -1;
        decoding: while (true) {
            offset++;
            // offset was moved past the length character, so the chunk is the next chunkLength
            // characters.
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
                // Both branches reach the XOR step. The flag only decides whether the completion
                // check runs before the first character is processed.
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        if ((limit = limit) <= position) {
                            // Interning makes the result share identity with any equal string
                            // constant.
                            String value = new String(buffer).intern();
                            int remaining = limit;
                            // The first pass runs with mode -1 and takes the default branch. When
                            // that source runs out, the code switches to a second source with its
                            // own first length and mode 0. case 0 then handles that source and, at
                            // its end, publishes the table.
                            switch (currentMode) {
                                case 0:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    // Assigned only after every slot is filled, so the pattern
                                    // compiled next reads a complete table.
                                    searchStrings = decoded;
                                    emptyResultPattern = Pattern.compile(YandexCYParser.searchStrings[2], Pattern.MULTILINE | Pattern.DOTALL);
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
                                    chunkLength = 'u';
                                    offset = -1;
                                    break;
                            }
                            // Re-entering the loop with mode 0 sends each chunk of the second
                            // source to case 0.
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
                        // The key depends on position mod 7, so the key sequence repeats every
                        // seven characters. For example, position 9 gives 9 % 7 = 2 and key 53.
                        switch (position % 7) {
                            case 0:
                                key = 99;
                                break;
                            case 1:
                                key = 53;
                                break;
                            case 2:
                                key = 53;
                                break;
                            case 3:
                                key = 62;
                                break;
                            case 4:
                                key = 62;
                                break;
                            case 5:
                                key = 51;
                                break;
                            default:
                                key = 127;
                                break;
                        }
                        // One character per pass. position rises until it reaches limit, and then
                        // the completion check stores the chunk.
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
