/*
 * A factor type that stores a function from the caller's settings to a parser, so no parser exists
 * until createAnalyzer runs.
 */
package com.calnobex.factors;

import java.util.function.Function;

// a factor type whose analyzer runs the parser it creates for the caller's settings
final class ParsedFactorType<T extends Comparable> extends SearchEngineFactorType<T> {

    private final Class<T> fieldType;
    private final Function<IFactorSettings, IFactorParser<T>> parserFactory;

    ParsedFactorType(String name, FactorGroupType groupType, URLGroupType urlGroupType, BetterValue betterValue, Class<T> fieldType, Function<IFactorSettings, IFactorParser<T>> parserFactory) {
        // Every parsed factor passes false for the paid flag and true for the requires-URL flag.
        super(name, groupType, urlGroupType, betterValue, false, true);
        this.fieldType = fieldType;
        this.parserFactory = parserFactory;
    }

    @Override
    public Class<T> getFieldType() {
        return fieldType;
    }

    @Override
    public FactorAnalyzer<T> createAnalyzer(SearchEngineFactorsList factorsList, IFactorSettings requestor) {
        // A new parser is made on each call, and SearchEngineFactorsList then gives it the service
        // domain if it is an outside-service parser.
        return factorsList.createAnalyzer(parserFactory.apply(requestor), requestor);
    }

    @Override
    public String getUrl() {
        // No service URL is attached to these types.
        return null;
    }
}
