// Stand-in for the maker's commons library (not available): which analytics view to ask, for which dates, and where the service answers.
package com.calnobex.commons.analytics;

public class GoogleAnalyticsSettings {

    private final String serviceAddress;
    private final String profileId;
    private final String startDate;
    private final String endDate;

    // dates as yyyy-MM-dd
    public GoogleAnalyticsSettings(String serviceAddress, String profileId, String startDate, String endDate) {
        this.serviceAddress = serviceAddress;
        this.profileId = profileId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
