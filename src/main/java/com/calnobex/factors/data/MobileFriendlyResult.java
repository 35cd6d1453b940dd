/*
 * Outcome of a mobile-friendly check, built only through three factories: not available, friendly
 * with no issues, or not friendly with a list of issues. Ordering looks only at the friendly flag,
 * so two not-friendly results compare equal whatever their issues.
 */
package com.calnobex.factors.data;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class MobileFriendlyResult implements Serializable, Comparable<MobileFriendlyResult> {

    // null when the page could not be checked
    private final Boolean friendly;
    private final List<MobileFriendlyIssues> issues;

    private MobileFriendlyResult(Boolean friendly, List<MobileFriendlyIssues> issues) {
        this.friendly = friendly;
        this.issues = issues;
    }

    public static MobileFriendlyResult createNA() {
        return new MobileFriendlyResult(null, Collections.emptyList());
    }

    public static MobileFriendlyResult createFriendly() {
        return new MobileFriendlyResult(true, Collections.emptyList());
    }

    public static MobileFriendlyResult createNoFriendly(List<MobileFriendlyIssues> issues) {
        return new MobileFriendlyResult(false, issues);
    }

    // not checked, then not friendly, then friendly
    @Override
    public int compareTo(MobileFriendlyResult o) {
        return Integer.compare(rank(), o.rank());
    }

    /**
     * Maps null to 0, false to 1 and true to 2; e.g. not available against friendly compares 0
     * with 2 and gives a negative result.
     */
    private int rank() {
        return friendly == null ? 0 : friendly ? 2 : 1;
    }
}
