/*
 * A page speed parameter score extended with a list of detail items of type T.
 */
package com.calnobex.factors.data.googlepagespeed.parameter;

import java.util.List;

public class DetailedPageSpeedParamValue<T> extends PageSpeedParamValue {

    private final List<T> data;

    public DetailedPageSpeedParamValue(Float score, List<T> data) {
        super(score);
        this.data = data;
    }
}
