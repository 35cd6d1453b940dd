/*
 * Declares the factor types as shared constants and acts as the factory that turns a parser into
 * an analyzer. Each ParsedFactorType holds a lambda from the caller's IFactorSettings to its
 * parser, so settings are read only when createAnalyzer runs. The type then calls back into this
 * class's createAnalyzer, which gives outside-service parsers the settings' service domain before
 * wrapping them in a FactorAnalyzer. The CSS validation type also has its own getter, which builds
 * its parser directly.
 */
package com.calnobex.factors;

import com.calnobex.factors.data.MobileFriendlyResult;
import com.calnobex.factors.data.ValidatorCSSW3OrgResult;
import com.calnobex.factors.impl.parsers.DeliciousNumberOfResultsParser;
import com.calnobex.factors.impl.parsers.DiggNumberOfResultsParser;
import com.calnobex.factors.impl.parsers.ExternalServiceFactorParser;
import com.calnobex.factors.impl.parsers.GoogleCacheDateParser;
import com.calnobex.factors.impl.parsers.GoogleDomainPRPopularityParser;
import com.calnobex.factors.impl.parsers.GoogleIndexedPagesParser;
import com.calnobex.factors.impl.parsers.GooglePlusOnePopularityParser;
import com.calnobex.factors.impl.parsers.GooglePopularityParser;
import com.calnobex.factors.impl.parsers.HttpResponsePageParser;
import com.calnobex.factors.impl.parsers.LinkedInSharesFactorParser;
import com.calnobex.factors.impl.parsers.MSNPopularityParser;
import com.calnobex.factors.impl.parsers.MobileFriendlyFactorParser;
import com.calnobex.factors.impl.parsers.SizePageParser;
import com.calnobex.factors.impl.parsers.SocialMentaionParser;
import com.calnobex.factors.impl.parsers.StumbleUponParser;
import com.calnobex.factors.impl.parsers.TotalLinksParser;
import com.calnobex.factors.impl.parsers.UniqueSessionsAnalyticsFactorParser;
import com.calnobex.factors.impl.parsers.ValidatorCSSW3OrgParser;
import com.calnobex.factors.impl.parsers.YandexCacheDateParser;
import com.calnobex.factors.impl.parsers.YandexCatalogParser;
import com.calnobex.factors.impl.parsers.YandexIndexedPagesParser;
import com.calnobex.factors.impl.parsers.YandexSiteQualityIndexParser;

// the factor types; each creates its parser only when its analyzer is asked for
public class SearchEngineFactorsList {

    /**
     * Google and Bing link counts are page-level and marked higher-is-better; each parser is built
     * from the caller's search engine settings.
     */
    public static final SearchEngineFactorType<Long> GOOGLE = new ParsedFactorType<>("Google popularity", FactorGroupType.POPULARITY, URLGroupType.PAGE, BetterValue.HIGHER, Long.class, s -> new GooglePopularityParser(s.getSearchEngineSettings()));
    public static final SearchEngineFactorType<Long> MSN = new ParsedFactorType<>("Bing popularity", FactorGroupType.POPULARITY, URLGroupType.PAGE, BetterValue.HIGHER, Long.class, s -> new MSNPopularityParser(s.getSearchEngineSettings()));
    /**
     * Indexed-page counts are domain-level, so isDomainFactor is true for these two and false for
     * the cache dates below.
     */
    public static final SearchEngineFactorType<Long> GOOGLE_INDEXED_PAGES_FACTOR_TYPE = new ParsedFactorType<>("Google indexed pages", FactorGroupType.INDEXING, URLGroupType.DOMAIN, BetterValue.HIGHER, Long.class, s -> new GoogleIndexedPagesParser(s.getSearchEngineSettings()));
    public static final SearchEngineFactorType<Long> YANDEX_INDEXED_PAGES_FACTOR_TYPE = new ParsedFactorType<>("Yandex indexed pages", FactorGroupType.INDEXING, URLGroupType.DOMAIN, BetterValue.HIGHER, Long.class, s -> new YandexIndexedPagesParser(s.getSearchEngineSettings()));
    /**
     * Cache dates are carried as Long values and measured per page.
     */
    public static final SearchEngineFactorType<Long> GOOGLE_CACHE_DATE_FACTOR_TYPE = new ParsedFactorType<>("Google cache date", FactorGroupType.INDEXING, URLGroupType.PAGE, BetterValue.HIGHER, Long.class, s -> new GoogleCacheDateParser(s.getSearchEngineSettings()));
    public static final SearchEngineFactorType<Long> YANDEX_CACHE_DATE_FACTOR_TYPE = new ParsedFactorType<>("Yandex cache date", FactorGroupType.INDEXING, URLGroupType.PAGE, BetterValue.HIGHER, Long.class, s -> new YandexCacheDateParser(s.getSearchEngineSettings()));
    /**
     * The Domain PageRank parser takes no settings, so the lambda ignores its argument.
     */
    public static final SearchEngineFactorType<Integer> DOMAIN_GOOGLE_PR = new ParsedFactorType<>("Domain PageRank", FactorGroupType.POPULARITY, URLGroupType.DOMAIN, BetterValue.HIGHER, Integer.class, s -> new GoogleDomainPRPopularityParser());
    /**
     * These lambdas read their own constant. That works because the lambda body runs later, at
     * createAnalyzer time, after class initialization has assigned the field; the qualified name
     * is what lets the initializer refer to the field being declared.
     */
    public static final SearchEngineFactorType<Integer> YANDEX_SITE_QUALITY_INDEX = new ParsedFactorType<>("Yandex site quality index", FactorGroupType.POPULARITY, URLGroupType.DOMAIN, BetterValue.HIGHER, Integer.class, s -> new YandexSiteQualityIndexParser(SearchEngineFactorsList.YANDEX_SITE_QUALITY_INDEX));
    public static final SearchEngineFactorType<Boolean> YANDEX_CATALOG = new ParsedFactorType<>("Yandex catalog", FactorGroupType.INDEXING, URLGroupType.DOMAIN, BetterValue.HIGHER, Boolean.class, s -> new YandexCatalogParser(SearchEngineFactorsList.YANDEX_CATALOG));
    /**
     * Page-level factors read from the page itself need no settings. HTTP code is marked
     * BetterValue.NONE, while page size and link count are marked LOWER.
     */
    public static final SearchEngineFactorType<Integer> HTTP_RESPONSE_CODE_FACTOR_TYPE = new ParsedFactorType<>("HTTP response code", FactorGroupType.PAGE, URLGroupType.PAGE, BetterValue.NONE, Integer.class, s -> new HttpResponsePageParser());
    public static final SearchEngineFactorType<Long> SIZE_PAGE_INFO_FACTOR_TYPE = new ParsedFactorType<>("Page size", FactorGroupType.PAGE, URLGroupType.PAGE, BetterValue.LOWER, Long.class, s -> new SizePageParser());
    public static final SearchEngineFactorType<Integer> TOTAL_LINKS_FACTOR_TYPE = new ParsedFactorType<>("Links on page", FactorGroupType.PAGE, URLGroupType.PAGE, BetterValue.LOWER, Integer.class, s -> new TotalLinksParser());
    /**
     * Mobile-friendly results order as not checked, then not friendly, then friendly, following
     * MobileFriendlyResult.compareTo.
     */
    public static final SearchEngineFactorType<MobileFriendlyResult> MOBILE_FRIENDLY = new ParsedFactorType<>("Mobile friendly", FactorGroupType.PAGE, URLGroupType.PAGE, BetterValue.HIGHER, MobileFriendlyResult.class, s -> new MobileFriendlyFactorParser());
    /**
     * CSS validation is a ValidatorCssFactor rather than a ParsedFactorType, with the paid flag
     * false and requires-URL true; getValidatorCSSW3OrgAnalyzer builds its parser directly.
     */
    public static final SearchEngineFactorType<ValidatorCSSW3OrgResult> VALIDATOR_CSS_W3_ORG = new ValidatorCssFactor("CSS validation", FactorGroupType.VALIDATION, URLGroupType.PAGE, BetterValue.LOWER, false, true);
    /**
     * Unique sessions reads the caller's analytics settings, so each analyzer uses the profile and
     * addresses of the requestor passed in.
     */
    public static final SearchEngineFactorType<Integer> UNIQUE_SESSIONS_ANALYTICS_FACTOR_TYPE = new ParsedFactorType<>("Unique sessions", FactorGroupType.TRAFFIC, URLGroupType.DOMAIN, BetterValue.HIGHER, Integer.class, s -> new UniqueSessionsAnalyticsFactorParser(s.getAnalyticsSettings()));
    public static final SearchEngineFactorType<Integer> DIGG_NUMBER_FACTOR_TYPE = new ParsedFactorType<>("Digg results", FactorGroupType.SOCIAL, URLGroupType.DOMAIN, BetterValue.HIGHER, Integer.class, s -> new DiggNumberOfResultsParser());
    /**
     * The social parsers receive their own factor type constant, resolved when the lambda runs.
     */
    public static final SearchEngineFactorType<Integer> SOCIAL_MENTIONS = new ParsedFactorType<>("Social mentions", FactorGroupType.SOCIAL, URLGroupType.PAGE, BetterValue.HIGHER, Integer.class, s -> new SocialMentaionParser(SearchEngineFactorsList.SOCIAL_MENTIONS));
    public static final SearchEngineFactorType<Integer> STUMBLEUPON = new ParsedFactorType<>("StumbleUpon views", FactorGroupType.SOCIAL, URLGroupType.PAGE, BetterValue.HIGHER, Integer.class, s -> new StumbleUponParser(SearchEngineFactorsList.STUMBLEUPON));
    public static final SearchEngineFactorType<Integer> DELICIOUS = new ParsedFactorType<>("Delicious bookmarks", FactorGroupType.SOCIAL, URLGroupType.PAGE, BetterValue.HIGHER, Integer.class, s -> new DeliciousNumberOfResultsParser(SearchEngineFactorsList.DELICIOUS));
    public static final SearchEngineFactorType<Integer> GOOGLE_PLUS_ONE = new ParsedFactorType<>("Google +1", FactorGroupType.SOCIAL, URLGroupType.PAGE, BetterValue.HIGHER, Integer.class, s -> new GooglePlusOnePopularityParser(SearchEngineFactorsList.GOOGLE_PLUS_ONE));
    public static final SearchEngineFactorType<Integer> LINKEDIN_SHARES = new ParsedFactorType<>("LinkedIn shares", FactorGroupType.SOCIAL, URLGroupType.PAGE, BetterValue.HIGHER, Integer.class, s -> new LinkedInSharesFactorParser(SearchEngineFactorsList.LINKEDIN_SHARES));
    /**
     * Twitter and Diigo use other factor classes, again passing the paid flag false and
     * requires-URL true.
     */
    public static final SearchEngineFactorType<Long> TWITTER = new UnsupportedLongFactor("Twitter mentions", FactorGroupType.SOCIAL, URLGroupType.PAGE, BetterValue.HIGHER, false, true);
    public static final SearchEngineFactorType<Long> DIIGO = new UnsupportedLongMetricFactor("Diigo mentions", FactorGroupType.SOCIAL, URLGroupType.PAGE, BetterValue.HIGHER, false, true);

    /**
     * Builds a CSS validation analyzer without going through a factor type; like the other paths
     * it ends in createAnalyzer, so the service domain is still set.
     */
    public FactorAnalyzer<ValidatorCSSW3OrgResult> getValidatorCSSW3OrgAnalyzer(IFactorSettings requestor) {
        return createAnalyzer(new ValidatorCSSW3OrgParser(VALIDATOR_CSS_W3_ORG), requestor);
    }

    <T extends Comparable> FactorAnalyzer<T> createAnalyzer(IFactorParser<T> parser, IFactorSettings settings) {
        // Only parsers extending ExternalServiceFactorParser take a service domain, and others,
        // such as the search engine parsers, are wrapped unchanged. The domain has to be set
        // before analyze runs, because GooglePRPopularityParser concatenates it into its query
        // URL; if left unset, it would appear there as the text null.
        if (parser instanceof ExternalServiceFactorParser) {
            ((ExternalServiceFactorParser<T>) parser).setFactorServiceDomain(settings.getFactorServiceDomain());
        }
        // The analyzer keeps these same settings, so its page reader, captcha manager and logger
        // come from the requestor that configured the parser.
        return new FactorAnalyzer<>(parser, settings);
    }
}
