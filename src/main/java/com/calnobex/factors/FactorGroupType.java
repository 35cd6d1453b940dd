/*
 * Categories a factor type is filed under when SearchEngineFactorsList declares it.
 */
package com.calnobex.factors;

public enum FactorGroupType {
    PAGE, POPULARITY, INDEXING, SOCIAL, TRAFFIC, VALIDATION
}
