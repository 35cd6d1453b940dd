// Stand-in for the maker's commons library (not available): finds a captcha on a search engine's page and builds the request that answers it.
package com.calnobex.commons.searchengine.impl.yandex;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.PageReaderContent;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YandexCaptchaSolver {

    private static final Pattern imagePattern = Pattern.compile("<img[^>]+src=\"(https?://[^\"]*captcha[^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern formPattern = Pattern.compile("<form[^>]+action=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern hiddenPattern = Pattern.compile("<input[^>]+type=\"hidden\"[^>]+name=\"([^\"]*)\"[^>]+value=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    // the captcha image of the page, null when the page asks none
    public static UnicodeURL _getCaptchaUrl(PageReaderContent content) throws IOException {
        Matcher m = imagePattern.matcher(content.createPage());
        return m.find() ? new UnicodeURL(StringUtil.decode(m.group(1))) : null;
    }

    // the captcha form sent with its hidden fields and the user's answer
    public static UnicodeURL _getCaptcha(PageReader reader, String response, PageReaderContent content, UnicodeURL searchUrl, String searchString) throws IOException {
        String page = content.createPage();
        Matcher form = formPattern.matcher(page);
        StringBuilder url = new StringBuilder(new URL(new URL(searchUrl.toAsciiString()), form.find() ? StringUtil.decode(form.group(1)) : "").toString());
        url.append(url.indexOf("?") < 0 ? '?' : '&').append("rep=").append(URLEncoder.encode(response, StringUtil.UTF_8_ENC));
        Matcher hidden = hiddenPattern.matcher(page);
        while (hidden.find()) {
            url.append('&').append(URLEncoder.encode(StringUtil.decode(hidden.group(1)), StringUtil.UTF_8_ENC))
                    .append('=').append(URLEncoder.encode(StringUtil.decode(hidden.group(2)), StringUtil.UTF_8_ENC));
        }
        return new UnicodeURL(url.toString());
    }
}
