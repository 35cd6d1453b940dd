/*
 * Comparable result carrying a page authority score and a domain authority score.
 */
package com.calnobex.factors.data;

public interface IMozAuthorityResult extends Comparable<IMozAuthorityResult> {

    double getPageAuthority();

    double getDomainAuthority();
}
