/*
 * Mutable holder for a total byte count, which stays null until it is set.
 */
package com.calnobex.factors.data.googlepagespeed.item;

public class TotalBytesItem {

    private Long totalBytes;

    public Long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(Long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
