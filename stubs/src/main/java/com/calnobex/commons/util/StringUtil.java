// Stand-in for the maker's commons library (not available): string helpers.
package com.calnobex.commons.util;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

public class StringUtil {

    public static final String UTF_8_ENC = "UTF-8";

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String getStringOrEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String removeNotDigit(String s) {
        return s.replaceAll("\\D", "");
    }

    // decodes HTML entities
    public static String decode(String s) {
        return s == null ? null : Parser.unescapeEntities(s, false);
    }

    // drops HTML tags and folds white space
    public static String trimHTML(String s) {
        return s == null ? null : Jsoup.parse(s).text();
    }
}
