// Stand-in for the maker's commons library (not available): values that extend a localized text.
package com.calnobex.commons.localization.stringkey;

public interface StringKeyStorage {

    String getValue();

    class Fixed implements StringKeyStorage {
        private final String key;
        private final String value;

        public Fixed(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }
}
