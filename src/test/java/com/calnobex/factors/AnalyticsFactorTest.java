/*
 * Checks the unique-sessions factor through StandIn: the profile site-1 yields its session count,
 * and a profile the server has no data for yields 0 rather than an error.
 */
package com.calnobex.factors;

import static com.calnobex.factors.StandIn.analyze;
import static com.calnobex.factors.StandIn.page;
import static org.junit.Assert.assertEquals;

import com.calnobex.factors.example.FactorsExample;

import org.junit.Test;

public class AnalyticsFactorTest {

    @Test
    public void uniqueSessionsOfTheProfile() throws Exception {
        // site-1 has 7 visits in November from 5 distinct sessions
        assertEquals(5, (int) analyze(SearchEngineFactorsList.UNIQUE_SESSIONS_ANALYTICS_FACTOR_TYPE, page("localhost", "/")));
    }

    @Test
    public void unknownProfileGivesZero() throws Exception {
        // Uses the same server base, but builds the settings for a profile name that has no data.
        IFactorSettings settings = FactorsExample.createSettings(StandIn.base(), "no-such-profile");
        assertEquals(0, (int) analyze(SearchEngineFactorsList.UNIQUE_SESSIONS_ANALYTICS_FACTOR_TYPE, settings, page("localhost", "/")));
    }
}
