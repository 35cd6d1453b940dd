/*
 * Mutable holder for one URL, its text form and a wasted-time figure, set and read through
 * accessors. The static enabled flag is shared by every instance, not held per item.
 */
package com.calnobex.factors.data.googlepagespeed.item;

import com.calnobex.commons.util.UnicodeURL;

public class WastedTimeItem {

    private UnicodeURL url;
    private String urlText;
    private Long wastedTimes;
    
    public static boolean enabled;

    public UnicodeURL getUrl() {
        return url;
    }

    public void setUrl(UnicodeURL url) {
        this.url = url;
    }

    public String getUrlText() {
        return urlText;
    }

    public void setUrlText(String urlText) {
        this.urlText = urlText;
    }

    public Long getWastedTimes() {
        return wastedTimes;
    }

    public void setWastedTimes(Long wastedTimes) {
        this.wastedTimes = wastedTimes;
    }
    
}
