/*
 * Defines a Long-valued metric factor type that keeps only the constructor settings passed to its
 * superclass. It returns null from getUrl, and every call to createAnalyzer throws
 * UnsupportedOperationException, so analysis must never be requested for it.
 */
package com.calnobex.factors;

final class UnsupportedLongMetricFactor extends SearchEngineFactorType<Long> {
    final private static String unsupportedMessage = "".intern();

    UnsupportedLongMetricFactor(String name, FactorGroupType groupType, URLGroupType urlGroupType, BetterValue betterValue, boolean isPaid, boolean requiresUrl) {
        super(name, groupType, urlGroupType, betterValue, isPaid, requiresUrl);
    }

    @Override
    public Class<Long> getFieldType() {
        return Long.class;
    }

    @Override
    public FactorAnalyzer<Long> createAnalyzer(SearchEngineFactorsList factorsList, IFactorSettings requestor) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public String getUrl() {
        return null;
    }
}
