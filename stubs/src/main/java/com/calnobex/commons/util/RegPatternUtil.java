// Stand-in for the maker's commons library (not available): regular expression helpers.
package com.calnobex.commons.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegPatternUtil {

    public static String getMatch(String content, String regex, int group) {
        return getMatch(content, Pattern.compile(regex), group);
    }

    // the given group of the first match, or null when nothing matches or there is no such group
    public static String getMatch(String content, Pattern pattern, int group) {
        Matcher matcher = pattern.matcher(content);
        return matcher.find() && group <= matcher.groupCount() ? matcher.group(group) : null;
    }
}
