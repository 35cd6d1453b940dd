/*
 * Detailed PageSpeed value that carries two overall savings totals, one in milliseconds and one in
 * bytes, alongside the score and item list it passes to the superclass.
 */
package com.calnobex.factors.data.googlepagespeed.parameter;

import com.calnobex.factors.data.googlepagespeed.item.TotalWastedBytesItem;

import java.util.List;

public class SavingsSizeValue extends DetailedPageSpeedParamValue<TotalWastedBytesItem> {

    private final Long overallSavingsMs;
    private final Long overallSavingsBytes;

    /**
     * Both totals are stored as given, not derived from the data list, so either may be null.
     */
    public SavingsSizeValue(Float score, List<TotalWastedBytesItem> data, Long overallSavingsMs, Long overallSavingsBytes) {
        super(score, data);
        this.overallSavingsMs = overallSavingsMs;
        this.overallSavingsBytes = overallSavingsBytes;
    }

    public Long getOverallSavingsMs() {
        return overallSavingsMs;
    }

    public Long getOverallSavingsBytes() {
        return overallSavingsBytes;
    }
}
