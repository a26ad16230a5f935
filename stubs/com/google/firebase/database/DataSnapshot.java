/*
 * Stand-in for the Firebase Realtime Database client: what a path held when it was read.
 */
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** The named child; an empty snapshot when there is none. */
    public DataSnapshot child(String name) {
        // Unlike Firebase, slashes aren't split here.
        Object childValue = value instanceof Map ? ((Map<?, ?>) value).get(name) : null;
        return new DataSnapshot(name, childValue);
    }

    /** The leaf's value, a Map for a node, null when absent. */
    public Object getValue() {
        return value;
    }
}
