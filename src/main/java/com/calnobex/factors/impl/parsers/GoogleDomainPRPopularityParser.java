/*
 * Reuses GooglePRPopularityParser under the DOMAIN_GOOGLE_PR factor type, but tuneUpURL replaces
 * the page URL with its home page, so the value is measured for the site's front page.
 */
package com.calnobex.factors.impl.parsers;

import com.calnobex.commons.util.UnicodeURL;
import com.calnobex.commons.util.UnicodeURLUtil;
import com.calnobex.factors.SearchEngineFactorsList;

import java.net.MalformedURLException;

public class GoogleDomainPRPopularityParser extends GooglePRPopularityParser {
  public GoogleDomainPRPopularityParser() {
    super(SearchEngineFactorsList.DOMAIN_GOOGLE_PR);
  }

  @Override
  protected UnicodeURL tuneUpURL(UnicodeURL pageURL) throws MalformedURLException {
    return UnicodeURLUtil.getHomePage(pageURL);
  }
}
