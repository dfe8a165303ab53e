/*
 * Stand-in for Firebase Realtime Database, whose library and server can't be had here: one
 * in-memory tree of maps and leaf values for the whole process. Value and child listeners hear of
 * every change on the main thread, as the real client tells them, until they are removed.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private Object root;

    private static class Listener {
        List<String> path;
        ValueEventListener valueListener;
        ChildEventListener childListener;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized void listen(List<String> path, ValueEventListener valueListener, ChildEventListener childListener) {
        Listener listener = new Listener();
        listener.path = path;
        listener.valueListener = valueListener;
        listener.childListener = childListener;
        listeners.add(listener);
        dispatch(listener, null, root, true);
    }

    synchronized void unlisten(Object listener) {
        listeners.removeIf(entry -> entry.valueListener == listener || entry.childListener == listener);
    }

    synchronized void write(List<String> path, Object value) {
        Object before = root;
        root = put(root, path, 0, normalize(value));
        for (Listener listener : listeners) {
            dispatch(listener, before, root, false);
        }
    }

    /** Tells one listener what differs at its path between two versions of the tree. */
    private void dispatch(Listener listener, Object before, Object after, boolean added) {
        Object old = get(before, listener.path);
        Object now = get(after, listener.path);
        // Here a value event is posted before the child events for the same change, whereas
        // Firebase raises a location's value event after its child events.
        if (listener.valueListener != null && (added || !Objects.equals(old, now))) {
            DataSnapshot snapshot = new DataSnapshot(DataSnapshot.keyOf(listener.path), now);
            mainHandler.post(() -> listener.valueListener.onDataChange(snapshot));
        }
        if (listener.childListener == null) {
            return;
        }
        ChildEventListener childListener = listener.childListener;
        Map<String, Object> oldChildren = children(old);
        Map<String, Object> newChildren = children(now);
        for (Map.Entry<String, Object> child : oldChildren.entrySet()) {
            if (!newChildren.containsKey(child.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                mainHandler.post(() -> childListener.onChildRemoved(snapshot));
            }
        }
        // previousChildName follows TreeMap string order rather than Firebase's key order, which
        // puts integer-like keys first by number, so keys such as "2" and "10" come in the other
        // order.
        String previous = null;
        for (Map.Entry<String, Object> child : newChildren.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
            Object oldChild = oldChildren.get(child.getKey());
            String previousKey = previous;
            if (oldChild == null) {
                mainHandler.post(() -> childListener.onChildAdded(snapshot, previousKey));
            } else if (!oldChild.equals(child.getValue())) {
                mainHandler.post(() -> childListener.onChildChanged(snapshot, previousKey));
            }
            previous = child.getKey();
        }
    }

    static Object get(Object node, List<String> path) {
        for (String name : path) {
            node = children(node).get(name);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }

    /** Returns a copy of node with value at path; empty nodes vanish, as on the server. */
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>(children(node));
        Object child = put(map.get(path.get(depth)), path, depth + 1, value);
        if (child == null) {
            map.remove(path.get(depth));
        } else {
            map.put(path.get(depth), child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Maps become sorted maps and whole numbers Longs, as the server stores them. */
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) ? (Object) ((Number) value).longValue() : (Object) number;
        }
        // Lists and custom objects are kept as given here, while Firebase turns lists and bean
        // objects into maps and rejects value types it does not support.
        return value;
    }
}
