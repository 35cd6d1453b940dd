/*
 * Defines a factor whose values are ValidatorCSSW3OrgResult objects and whose URL is the shared
 * static url string. It does not build its own analyzer but asks the supplied factors list for
 * one.
 */
package com.calnobex.factors;

import com.calnobex.factors.data.ValidatorCSSW3OrgResult;

final class ValidatorCssFactor extends SearchEngineFactorType<ValidatorCSSW3OrgResult> {

    final private static String url = "".intern();

    ValidatorCssFactor(String name, FactorGroupType groupType, URLGroupType urlGroupType, BetterValue betterValue, boolean isPaid, boolean requiresUrl) {
        super(name, groupType, urlGroupType, betterValue, isPaid, requiresUrl);
    }

    @Override
    public Class<ValidatorCSSW3OrgResult> getFieldType() {
        return ValidatorCSSW3OrgResult.class;
    }

    @Override
    public FactorAnalyzer<ValidatorCSSW3OrgResult> createAnalyzer(SearchEngineFactorsList factorsList, IFactorSettings requestor) {
        // The analyzer comes from factorsList for the given requestor, so the list decides which
        // CSS validator analyzer each settings object receives.
        return factorsList.getValidatorCSSW3OrgAnalyzer(requestor);
    }

    @Override
    public String getUrl() {
        return url;
    }

}
