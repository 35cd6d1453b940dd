/*
 * Base for every factor type. It keeps the display name and whether the type covers a whole domain
 * or one page. Subclasses supply the value class, the analyzer factory and a URL.
 */
package com.calnobex.factors;

public abstract class SearchEngineFactorType<T extends Comparable> {

    private final String name;
    private final URLGroupType urlGroupType;

    protected SearchEngineFactorType(String name, FactorGroupType groupType, URLGroupType urlGroupType, BetterValue betterValue, boolean isPaid, boolean requiresUrl) {
        this.name = name;
        this.urlGroupType = urlGroupType;
    }

    public String getName() {
        return name;
    }

    /**
     * True only for types declared with URLGroupType.DOMAIN, e.g. Google indexed pages; page-level
     * Google popularity gives false.
     */
    public boolean isDomainFactor() {
        return urlGroupType == URLGroupType.DOMAIN;
    }

    // the value that stands for "no data"
    public T getNullValue() {
        return null;
    }

    public abstract Class<T> getFieldType();

    public abstract FactorAnalyzer<T> createAnalyzer(SearchEngineFactorsList factorsList, IFactorSettings requestor);

    public abstract String getUrl();
}
