// Stand-in for DataSnapshot of the Firebase Realtime Database Android SDK (not served by any
// registry): the value at one location of the in-memory tree, at the time it was read.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    /** The value as the class: beans are filled through their setters (or fields) by property name. */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(Values.fromTree(value, valueType));
    }
}
