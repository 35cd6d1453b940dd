/*
 * Kinds of problems a not-friendly MobileFriendlyResult can list.
 */
package com.calnobex.factors.data;

public enum MobileFriendlyIssues {
    VIEWPORT, PLUGINS, CONTENT_WIDTH, FONT_SIZE, TAP_TARGETS
}
