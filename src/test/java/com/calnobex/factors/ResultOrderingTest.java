/*
 * Checks arithmetic and ordering of result types: a byte total summed from its items, and how
 * compareTo differs from equals for two comparable results.
 */
package com.calnobex.factors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.calnobex.factors.data.AlexaPopularityResult;
import com.calnobex.factors.data.MozAuthorityResult;
import com.calnobex.factors.data.googlepagespeed.item.TotalBytesItem;
import com.calnobex.factors.data.googlepagespeed.parameter.TotalByteWeightValue;

import java.util.Arrays;

import org.junit.Test;

public class ResultOrderingTest {

    @Test
    public void totalByteWeightSumsItsItems() {
        TotalBytesItem first = new TotalBytesItem();
        first.setTotalBytes(1200L);
        TotalBytesItem second = new TotalBytesItem();
        second.setTotalBytes(34L);
        // 1200 + 34 = 1234; the 0.5f score plays no part in the total.
        assertEquals(1234L, (long) new TotalByteWeightValue(0.5f, Arrays.asList(first, second)).getTotalBytes());
    }

    @Test
    public void alexaOrdersByGlobalRankAndComparesAllFields() {
        assertTrue(new AlexaPopularityResult(10).compareTo(new AlexaPopularityResult(20)) < 0);
        assertTrue(AlexaPopularityResult.NA.compareTo(new AlexaPopularityResult(5)) > 0);
        // compareTo looks only at the global rank, so 10 against 10 gives 0 whatever the other
        // fields hold, while equals compares all three fields.
        assertEquals(0, new AlexaPopularityResult(10, 3, "de").compareTo(new AlexaPopularityResult(10, 7, "fr")));
        assertNotEquals(new AlexaPopularityResult(10, 3, "de"), new AlexaPopularityResult(10, 3, "fr"));
        assertEquals(new AlexaPopularityResult(10, 3, "de"), new AlexaPopularityResult(10, 3, "de"));
    }

    @Test
    public void mozOrdersByTheSumOfBothAuthorities() {
        // 30+10 and 10+30 both sum to 40, so compareTo gives 0 although equals says they differ; a
        // TreeSet would keep only one of them.
        assertEquals(0, new MozAuthorityResult(30, 10).compareTo(new MozAuthorityResult(10, 30)));
        assertTrue(new MozAuthorityResult(30, 10).compareTo(new MozAuthorityResult(30, 11)) < 0);
        assertNotEquals(new MozAuthorityResult(30, 10), new MozAuthorityResult(10, 30));
    }
}
