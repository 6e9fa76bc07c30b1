// Stand-in for the outside monitoring library: a meter's key and value.
package org.braledex.monitoring.api.instrument;

public final class Tag {

    private final String key;
    private final String value;

    private Tag(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static Tag of(String key, String value) {
        return new Tag(key, value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
