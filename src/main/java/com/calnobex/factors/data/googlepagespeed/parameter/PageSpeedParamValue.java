/*
 * Holds one page speed parameter's score as a boxed Float.
 */
package com.calnobex.factors.data.googlepagespeed.parameter;

public class PageSpeedParamValue {

    private final Float score;

    public PageSpeedParamValue(Float score) {
        this.score = score;
    }
}
