// Stand-in for the maker's commons library (not available): a localized text.
package com.calnobex.commons.localization.stringkey;

public interface StringKey {

    String getString();
}
