package com.calnobex.factors.data.hreflang;

import com.calnobex.commons.util.Pair;
import com.calnobex.commons.util.ScriptCode;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.commons.util.UnicodeURLUtil;
import com.calnobex.commons.util.Util;
import com.calnobex.factors.IFactorParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

public class HreflangUtil {
    private static final String[] lookupStrings;
    public static final String X_DEFAULT;
    public static final Set<String> ISO_LANGUAGES;
    public static final Set<String> ISO_COUNTRIES;
    public static final Set<String> SCRIPT_CODES;

    public static boolean isPage(UnicodeURL url, Hreflang hreflang) {
        if (hreflang.isUrlValid() && hreflang.getUrl().equals(url)) {
            return true;
        }
        return false;
    }

    public static boolean isValid(@Nullable String hreflang) {
        String[] chars;
        if (hreflang == null) {
            return false;
        }
        if (hreflang.equals(X_DEFAULT)) {
            return true;
        }
        switch ((chars = hreflang.split("")).length) {
            case 1: {
                return ISO_LANGUAGES.contains(chars[0].toLowerCase());
            }
            case 2: {
                if (!HreflangUtil.ISO_LANGUAGES.contains(chars[0].toLowerCase())) {
                    return false;
                }
                return HreflangUtil.SCRIPT_CODES.contains(chars[1].toLowerCase()) || HreflangUtil.ISO_COUNTRIES.contains(chars[1].toLowerCase());
            }
            case 3: {
                return HreflangUtil.ISO_LANGUAGES.contains(chars[0].toLowerCase()) && HreflangUtil.SCRIPT_CODES.contains(chars[1].toLowerCase()) && HreflangUtil.ISO_COUNTRIES.contains(chars[2].toLowerCase());
            }
        }
        return false;
    }

    public static String getLanguageOrNullIfScript(@Nullable String hreflang) {
        if (hreflang == null || hreflang.equals(X_DEFAULT)) {
            return null;
        }
        String[] langArr = hreflang.split("");
        if (langArr.length > 1) {
            if (SCRIPT_CODES.contains(langArr[1].toLowerCase())) {
                return null;
            }
            return HreflangUtil.getLanguage(langArr[0]);
        }
        if (langArr.length > 0) {
            return HreflangUtil.getLanguage(langArr[0]);
        }
        return null;
    }

    @Nullable
    public static String getLanguage(@Nullable String hreflang) {
        if (hreflang == null || hreflang.equals(X_DEFAULT)) {
            return null;
        }
        String[] langArr = hreflang.split("");
        if (langArr.length > 0) {
            return ISO_LANGUAGES.contains(langArr[0].toLowerCase()) ? langArr[0] : null;
        }
        return null;
    }

    @Nullable
    public static String getCountry(@Nullable String hreflang) {
        if (hreflang == null || hreflang.equals(lookupStrings[2])) {
            return null;
        }
        String[] langArr = hreflang.split("");
        switch (langArr.length) {
            case 2: {
                return ISO_COUNTRIES.contains(langArr[1].toLowerCase()) ? langArr[1] : null;
            }
            case 3: {
                return ISO_COUNTRIES.contains(langArr[2].toLowerCase()) ? langArr[2] : null;
            }
        }
        return null;
    }

    public static String createLangForHreflang(String language, String country) {
        if (StringUtil.isEmpty(country)) {
            return language;
        }
        return "" + language + "" + country.toLowerCase();
    }

    public static List<SourceHreflang> getMultipleHreflangs(List<SourceHreflang> hreflangs) {
        ArrayList<SourceHreflang> result = new ArrayList<>();
        Map<Pair, Map<String, List<SourceHreflang>>> byPage = new HashMap<>();
        hreflangs.stream().filter(hreflang -> !lookupStrings[1].equals(hreflang.getValue())).filter(hreflang -> HreflangUtil.isValid(hreflang.getValue())).forEach(hreflang -> {
            Map<String, List<SourceHreflang>> hreflangMap = byPage.computeIfAbsent(Pair.create(hreflang.getInvalidUrl(), hreflang.getUrl()), pair -> new HashMap<>());
            List<SourceHreflang> list = hreflangMap.computeIfAbsent(HreflangUtil.getLanguage(hreflang.getValue()), s -> new ArrayList<>());
            list.add(hreflang);
        });
        byPage.values().stream().filter(map -> map.size() > 1).forEach(map -> map.values().forEach(result::addAll));
        return result;
    }

    public static List<SourceHreflang> getIncompleteHreflangs(List<SourceHreflang> hreflangs) {
        if (hreflangs.stream().anyMatch(hreflang -> hreflang.getValue().equalsIgnoreCase(lookupStrings[1]))) {
            return Collections.emptyList();
        }
        ArrayList<SourceHreflang> result = new ArrayList<>();
        Map<String, Map<String, List<SourceHreflang>>> byLanguage = new HashMap<>();
        hreflangs.stream().filter(hreflang -> HreflangUtil.isValid(hreflang.getValue())).forEach(hreflang -> {
            Map<String, List<SourceHreflang>> hreflangMap = byLanguage.computeIfAbsent(HreflangUtil.getLanguage(hreflang.getValue()), s -> new HashMap<>());
            List<SourceHreflang> list = hreflangMap.computeIfAbsent(HreflangUtil.getCountry(hreflang.getValue()), s -> new ArrayList<>());
            list.add(hreflang);
        });
        byLanguage.values().stream().filter(map -> !map.containsKey(null)).forEach(map -> map.values().forEach(result::addAll));
        return result;
    }

    public static Hreflang createNotSetHreflang(UnicodeURL url) {
        return new Hreflang(url, IFactorParser.NA_DATA);
    }

    public static Hreflang createHreflang(String url, String hreflang) {
        UnicodeURL unicodeURL = UnicodeURLUtil.normalizeSlash(url);
        if (unicodeURL != null) {
            return new Hreflang(unicodeURL, hreflang);
        }
        return new Hreflang(url, hreflang);
    }

    public static int compareHreflang(String left, String right) {
        if (Objects.equals(left, right)) {
            return 0;
        }
        if (lookupStrings[1].equals(left)) {
            return -1;
        }
        if (lookupStrings[1].equals(right)) {
            return 1;
        }
        return Util.compare(left, right);
    }

    public static String getHreflang(@Nullable Hreflangs alternateElements, @Nullable List<Hreflang> sitemapElements, UnicodeURL url, String defaultValue) {
        if ((alternateElements == null || alternateElements.getData().isEmpty()) && (sitemapElements == null || sitemapElements.isEmpty())) {
            return null;
        }
        Stream<String> stream = Stream.empty();
        if (alternateElements != null && !alternateElements.getData().isEmpty()) {
            stream = alternateElements.getData().stream().filter(hreflang -> HreflangUtil.isPage(url, hreflang.getHreflang())).map(SourceHreflang::getValue);
        }
        if (sitemapElements != null && !sitemapElements.isEmpty()) {
            Stream<String> sitemapStream = sitemapElements.stream().filter(hreflang -> HreflangUtil.isPage(url, hreflang)).map(Hreflang::getValue);
            stream = Stream.concat(stream, sitemapStream);
        }
        List<String> data = stream.distinct().sorted().collect(Collectors.toList());
        if (data.isEmpty()) {
            return defaultValue;
        }
        return data.stream().collect(Collectors.joining(HreflangUtil.lookupStrings[0]));
    }

    public static List<SourceHreflang> getHreflang(List<SourceHreflang> hreflangs, UnicodeURL url) {
        return hreflangs.stream().filter(hreflang -> HreflangUtil.isPage(url, hreflang.getHreflang())).collect(Collectors.toList());
    }

    public static String getHreflangValues(@Nullable Hreflangs alternateElements, @Nullable List<Hreflang> sitemapElements) {
        if ((alternateElements == null || alternateElements.getData().isEmpty()) && (sitemapElements == null || sitemapElements.isEmpty())) {
            return null;
        }
        Stream<String> stream = Stream.empty();
        if (alternateElements != null && !alternateElements.getData().isEmpty()) {
            stream = alternateElements.getData().stream().map(SourceHreflang::getValue);
        }
        if (sitemapElements != null && !sitemapElements.isEmpty()) {
            Stream<String> sitemapStream = sitemapElements.stream().map(Hreflang::getValue);
            stream = Stream.concat(stream, sitemapStream);
        }
        return stream.distinct().sorted().collect(Collectors.joining(HreflangUtil.lookupStrings[3]));
    }

    public static Long getHreflangTags(@Nullable Hreflangs alternateElements, @Nullable List<Hreflang> sitemapElements) {
        if ((alternateElements == null || alternateElements.getData().isEmpty()) && (sitemapElements == null || sitemapElements.isEmpty())) {
            return 0L;
        }
        Stream<String> stream = Stream.empty();
        if (alternateElements != null && !alternateElements.getData().isEmpty()) {
            stream = alternateElements.getData().stream().map(SourceHreflang::getValue);
        }
        if (sitemapElements != null && !sitemapElements.isEmpty()) {
            Stream<String> sitemapStream = sitemapElements.stream().map(Hreflang::getValue);
            stream = Stream.concat(stream, sitemapStream);
        }
        return stream.count();
    }

    public static List<SourceHreflang> toSourceHreflangList(@Nullable Hreflangs alternateElements, @Nullable List<Hreflang> sitemapElements) {
        if ((alternateElements == null || alternateElements.getData().isEmpty()) && (sitemapElements == null || sitemapElements.isEmpty())) {
            return Collections.emptyList();
        }
        Stream<SourceHreflang> stream = Stream.empty();
        if (alternateElements != null && !alternateElements.getData().isEmpty()) {
            stream = alternateElements.getData().stream();
        }
        if (sitemapElements != null && !sitemapElements.isEmpty()) {
            Stream<SourceHreflang> sitemapStream = sitemapElements.stream().map(hreflang -> new SourceHreflang(HreflangSource.SITEMAP, hreflang));
            stream = Stream.concat(stream, sitemapStream);
        }
        return stream.collect(Collectors.toList());
    }

    static {
        // Decodes the string table used by this class.
        String[] decoded = new String[4];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0002';
        int offset = -1;
        outer: while (true) {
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
                int checkDone;
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        if (limit <= position) {
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    break outer;
                                default:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\t';
                                    offset = -1;
                                    break;
                            }
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char original = target[targetIndex];
                        char key;
                        switch (position % 7) {
                            case 0: {
                                key = '\f';
                                break;
                            }
                            case 1: {
                                key = '\u000b';
                                break;
                            }
                            case 2: {
                                key = '$';
                                break;
                            }
                            case 3: {
                                key = '0';
                                break;
                            }
                            case 4: {
                                key = '\u0018';
                                break;
                            }
                            case 5: {
                                key = '\u007f';
                                break;
                            }
                            default: {
                                key = '8';
                            }
                        }
                        target[targetIndex] = (char)(original ^ key);
                        position++;
                        if (limit != 0) {
                            checkDone = 1;
                            break;
                        }
                        target = buffer;
                        targetIndex = limit;
                    }
                }
            }
        }
        lookupStrings = decoded;
        X_DEFAULT = lookupStrings[1];
        ISO_LANGUAGES = Collections.unmodifiableSet(Stream.of(Locale.getISOLanguages()).map(String::toLowerCase).collect(Collectors.toSet()));
        ISO_COUNTRIES = Collections.unmodifiableSet(Stream.of(Locale.getISOCountries()).map(String::toLowerCase).collect(Collectors.toSet()));
        SCRIPT_CODES = Collections.unmodifiableSet(Stream.of(ScriptCode.values()).map(sc -> sc.name().toLowerCase()).collect(Collectors.toSet()));
    }
}
