/*
 * Detailed PageSpeed value whose total byte weight is the sum of its items' byte counts.
 */
package com.calnobex.factors.data.googlepagespeed.parameter;

import com.calnobex.factors.data.googlepagespeed.item.TotalBytesItem;

import java.util.List;

public class TotalByteWeightValue extends DetailedPageSpeedParamValue<TotalBytesItem> {

    private Long totalBytes;

    public TotalByteWeightValue(Float score, List<TotalBytesItem> items) {
        super(score, items);
        // The sum is taken once at construction; an empty list gives 0, and a null list throws
        // here.
        totalBytes = items.stream()
                .mapToLong(TotalBytesItem::getTotalBytes)
                .sum();
    }

    public Long getTotalBytes() {
        return totalBytes;
    }

}
