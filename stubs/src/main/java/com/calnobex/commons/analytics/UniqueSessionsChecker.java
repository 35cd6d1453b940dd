// Stand-in for the maker's commons library (not available): asks the analytics service for the unique sessions of a view.
package com.calnobex.commons.analytics;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.searchengine.captcha.SearchEngineManager;
import com.calnobex.commons.io.utils.IOLogger;
import com.calnobex.commons.io.utils.IOUtilMessages;
import com.calnobex.commons.util.UrlBuilder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

public class UniqueSessionsChecker {

    public void check(List<UniqueVisitsData> result, IOLogger logger, GoogleAnalyticsSettings settings, SearchEngineManager manager, PageReader pageReader) throws IOException {
        logger.log(IOUtilMessages.READING_PAGE.getString());
        String answer = pageReader.getContent(UrlBuilder.url(settings.getServiceAddress())
                .queryParam("profile", settings.getProfileId())
                .queryParam("start-date", settings.getStartDate())
                .queryParam("end-date", settings.getEndDate()).build()).createPage();
        logger.log(IOUtilMessages.ANALYZING_PAGE.getString());
        for (JsonNode row : new ObjectMapper().readTree(answer).path("rows")) {
            result.add(new UniqueVisitsData(row.path("sessions").asInt()));
        }
    }

    public static class UniqueVisitsData {
        private final int count;

        public UniqueVisitsData(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }
}
