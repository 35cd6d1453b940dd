package com.calnobex.factors.data.googlepagespeed.parameter;

public class PageSpeedParamValue {

    public static int controlCounter;

    private final Float score;

    public PageSpeedParamValue(Float score) {
        this.score = score;
    }
}
