/*
 * Stores a domain authority score and a page authority score as a serializable pair with getters
 * only. Comparison ranks results by the sum of both scores, while equality and hashing compare
 * each score separately.
 */
package com.calnobex.factors.data;

import java.io.Serializable;

public class MozAuthorityResult implements IMozAuthorityResult, Serializable {
    private static final long serialVersionUID = -4071576881096537440L;
    private double domainAuthority;
    private double pageAuthority;

    public MozAuthorityResult(double domainAuthority, double pageAuthority) {

        this.domainAuthority = domainAuthority;
        this.pageAuthority = pageAuthority;
    }

    @Override
    public double getPageAuthority() {
        return pageAuthority;
    }

    @Override
    public double getDomainAuthority() {
        return domainAuthority;
    }

    @Override
    public int compareTo(IMozAuthorityResult o) {
        // The argument may be any IMozAuthorityResult. For example, (40, 30) and (50, 20) both sum
        // to 70 and compare as 0, although equals returns false for them.
        double total = domainAuthority + pageAuthority;
        double otherTotal = o.getDomainAuthority() + o.getPageAuthority();
        return Double.compare(total, otherTotal);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MozAuthorityResult that = (MozAuthorityResult) o;

        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, which matches the bit
        // patterns that hashCode uses.
        if (Double.compare(that.domainAuthority, domainAuthority) != 0) return false;
        if (Double.compare(that.pageAuthority, pageAuthority) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(domainAuthority);
        // Folds each double's 64 bits into an int by XORing the high and low halves, then combines
        // the two with a factor of 31.
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(pageAuthority);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
