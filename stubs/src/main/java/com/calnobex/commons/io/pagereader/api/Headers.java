// Stand-in for the maker's commons library (not available): the response headers of a page.
package com.calnobex.commons.io.pagereader.api;

import java.util.List;
import java.util.Map;

public class Headers {

    private final Map<String, List<String>> fields;

    public Headers(Map<String, List<String>> fields) {
        this.fields = fields;
    }

    public String get(String name) {
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (name.equalsIgnoreCase(field.getKey()) && !field.getValue().isEmpty()) {
                return field.getValue().get(0);
            }
        }
        return null;
    }

    public Long getLong(String name, Long defaultValue) {
        try {
            return Long.valueOf(get(name).trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }
}
