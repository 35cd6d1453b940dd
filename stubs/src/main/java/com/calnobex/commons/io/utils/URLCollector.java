// Stand-in for the maker's commons library (not available): collects the links of a page.
package com.calnobex.commons.io.utils;

import com.calnobex.commons.util.UnicodeURL;

import java.net.MalformedURLException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class URLCollector {

    // bit 1: links to the page's own host, bit 2: links to other hosts
    public static final int URL_TYPE_LOCAL_REMOTE = 3;

    private final UnicodeURL pageUrl;
    private final String page;

    public URLCollector(UnicodeURL pageUrl, String page) {
        this.pageUrl = pageUrl;
        this.page = page;
    }

    public Set<UnicodeURL> getUrls(int type) {
        Set<UnicodeURL> urls = new LinkedHashSet<>();
        for (Element link : Jsoup.parse(page, pageUrl.toAsciiString()).select("a[href]")) {
            String href = link.absUrl("href").replaceFirst("#.*", "");
            try {
                UnicodeURL url = new UnicodeURL(href);
                boolean local = url.getHost().equalsIgnoreCase(pageUrl.getHost());
                if (url.getProtocol().startsWith("http") && (type & (local ? 1 : 2)) != 0) {
                    urls.add(url);
                }
            } catch (MalformedURLException ignored) {
                // not a link to a page
            }
        }
        return urls;
    }
}
