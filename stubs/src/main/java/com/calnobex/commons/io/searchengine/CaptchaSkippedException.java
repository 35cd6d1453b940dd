// Stand-in for the maker's commons library (not available): a captcha was left unanswered.
package com.calnobex.commons.io.searchengine;

import java.io.IOException;

public class CaptchaSkippedException extends IOException {

    public CaptchaSkippedException() {
        super("Captcha skipped");
    }
}
