/*
 * Stand-in for Firebase Realtime Database's DataSnapshot: one node of the in-memory tree as it was
 * when an event was raised. getValue(Class) maps the node onto a class's fields with Gson.
 */
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private static final Gson GSON = new Gson();

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    static String keyOf(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : GSON.fromJson(GSON.toJsonTree(value), valueType);
    }

    public DataSnapshot child(String path) {
        List<String> names = List.of(path.split("/"));
        return new DataSnapshot(keyOf(names), FirebaseDatabase.get(value, names));
    }

    public boolean hasChild(String path) {
        return child(path).getValue() != null;
    }

    /**
     * Children come in TreeMap string order here, so "10" comes before "2"; Firebase puts
     * integer-like keys first and sorts them numerically.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }
}
