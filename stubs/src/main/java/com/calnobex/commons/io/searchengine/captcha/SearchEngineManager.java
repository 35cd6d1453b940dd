// Stand-in for the maker's commons library (not available): the caller's captcha service, handed in by the caller.
package com.calnobex.commons.io.searchengine.captcha;

import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.localization.stringkey.StringKey;

public interface SearchEngineManager {

    CaptchaAnswer requestCaptcha(byte[] image, CaptchaTerm term, StringKey requestInfo, IOLogger logger) throws InterruptedException;

    interface CaptchaAnswer {
        // the text the user read from the image, null when skipped
        String getResponse();
    }
}
