/*
 * Holds a serializable popularity result made of a global rank, plus an optional local rank and
 * country code. Ordering looks only at the global rank, while equality and hashing cover all three
 * fields. The NA constant marks a missing rank with Integer.MAX_VALUE.
 */
package com.calnobex.factors.data;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class AlexaPopularityResult implements Serializable, Comparable<AlexaPopularityResult> {

    private static final long serialVersionUID = 5439821833129377429L;

    /**
     * This is the largest int, so a missing rank sorts after any real rank of zero or more.
     */
    public final static int NA_RANK = Integer.MAX_VALUE;
    public final static AlexaPopularityResult NA = new AlexaPopularityResult(NA_RANK);

    private int globalRank;
    private int localRank;
    private String countryCode;

    public AlexaPopularityResult(int globalRank) {
        // With no local data, the local rank gets the same Integer.MAX_VALUE marker and the
        // country code is null.
        this( globalRank, Integer.MAX_VALUE, null );
    }

    public AlexaPopularityResult(int globalRank, int localRank, String countryCode) {
        this.globalRank = globalRank;
        this.localRank = localRank;
        this.countryCode = countryCode;
    }

    public int getGlobalRank() {
        return globalRank;
    }

    public int getLocalRank() {
        return localRank;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public int compareTo(@NotNull AlexaPopularityResult o) {
        // A lower global rank sorts first, so 3 against 10 gives -7. Local rank and country are
        // ignored here, so results with equal global ranks compare as 0 even when equals returns
        // false.
        return globalRank - o.globalRank;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlexaPopularityResult that = (AlexaPopularityResult) o;

        if (globalRank != that.globalRank) return false;
        if (localRank != that.localRank) return false;
        // Null-safe check, under which two null country codes count as equal.
        if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = globalRank;
        result = 31 * result + localRank;
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        return result;
    }

}
