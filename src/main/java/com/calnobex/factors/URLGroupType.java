/*
 * Whether a factor is measured for one page or for its whole domain.
 */
package com.calnobex.factors;

public enum URLGroupType {
    PAGE, DOMAIN
}
