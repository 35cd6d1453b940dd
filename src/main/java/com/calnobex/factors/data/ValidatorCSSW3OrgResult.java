/*
 * CSS validation result holding an error count. Results order by that count, so fewer errors sort
 * first, and toString prints e.g. "3 CSS errors".
 */
package com.calnobex.factors.data;

import java.io.Serializable;

public class ValidatorCSSW3OrgResult implements Serializable, Comparable<ValidatorCSSW3OrgResult> {

    private final int errorCount;

    public ValidatorCSSW3OrgResult(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    @Override
    public int compareTo(ValidatorCSSW3OrgResult o) {
        return Integer.compare(errorCount, o.errorCount);
    }

    @Override
    public String toString() {
        return errorCount + " CSS errors";
    }
}
