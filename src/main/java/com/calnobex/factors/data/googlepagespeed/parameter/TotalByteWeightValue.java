package com.calnobex.factors.data.googlepagespeed.parameter;

import com.calnobex.factors.SearchEngineFactorType;
import com.calnobex.factors.data.googlepagespeed.item.TotalBytesItem;

import java.util.List;

public class TotalByteWeightValue extends DetailedPageSpeedParamValue<TotalBytesItem> {

    private Long totalBytes;

    public TotalByteWeightValue(Float score, List<TotalBytesItem> items) {
        super(score, items);
        int counter = PageSpeedParamValue.controlCounter;
        totalBytes = items.stream()
                .mapToLong(TotalBytesItem::getTotalBytes)
                .sum();
        if (counter != 0) {
            SearchEngineFactorType.controlFlag = !SearchEngineFactorType.controlFlag;
        }
    }

    public Long getTotalBytes() {
        return totalBytes;
    }

}
