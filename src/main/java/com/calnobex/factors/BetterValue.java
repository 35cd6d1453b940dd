/*
 * Three constants that each factor type in SearchEngineFactorsList passes to its constructor.
 */
package com.calnobex.factors;

public enum BetterValue {
    HIGHER, LOWER, NONE
}
