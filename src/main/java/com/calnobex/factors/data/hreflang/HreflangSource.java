/*
 * Where an hreflang was found: an alternate element or a sitemap.
 */
package com.calnobex.factors.data.hreflang;

public enum HreflangSource {
    ALTERNATE, SITEMAP
}
