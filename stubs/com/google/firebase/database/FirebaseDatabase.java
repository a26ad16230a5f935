/*
 * Stand-in for the Firebase Realtime Database client, written for this project: one in-memory
 * tree per process, shared by every getInstance(). Listener callbacks are posted to the main
 * thread, as the real client's are.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps one in-memory tree of TreeMaps, shared by every reference and query, and posts child
 * events to the main thread after each write; nothing is saved or synced.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    final TreeMap<String, Object> root = new TreeMap<>();
    final List<Query> childQueries = new ArrayList<>();
    final List<ChildEventListener> childListeners = new ArrayList<>();
    private long lastKey;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    /** Keys that sort as strings in the order they were made. */
    String newKey() {
        lastKey = Math.max(System.currentTimeMillis(), lastKey + 1);
        // Push keys here are a dash and 19 digits, unlike the real client's 20-character keys with
        // random parts.
        return String.format("-%019d", lastKey);
    }

    /** A value as the tree holds it: a Map becomes a node of copied children, null ones left out. */
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> node = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            if (entry.getValue() != null) {
                node.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    Object get(List<String> path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(segment);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    void set(List<String> path, Object value) {
        List<Object> before = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            Object next = node.get(path.get(i));
            before.add(next);
            if (!(next instanceof Map)) {
                next = new TreeMap<String, Object>();
                node.put(path.get(i), next);
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        before.add(node.get(last));
        // A null value is kept as a key holding null, unlike the real client, where setValue(null)
        // deletes the path and fires onChildRemoved.
        node.put(last, copy(value));
        // Tell each child listener above the written path of the child that now holds it.
        for (int i = 0; i < childQueries.size(); i++) {
            Query query = childQueries.get(i);
            int depth = query.path.size();
            if (depth < path.size() && path.subList(0, depth).equals(query.path)) {
                String key = path.get(depth);
                if (query.admits(key)) {
                    DataSnapshot snapshot = new DataSnapshot(key, get(path.subList(0, depth + 1)));
                    post(childListeners.get(i), snapshot, before.get(depth) != null);
                }
            }
        }
    }

    void addChildEventListener(Query query, ChildEventListener listener) {
        childQueries.add(query);
        childListeners.add(listener);
        Object node = get(query.path);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
                String key = (String) child.getKey();
                if (query.admits(key)) {
                    post(listener, new DataSnapshot(key, child.getValue()), false);
                }
            }
        }
    }

    void removeEventListener(ChildEventListener listener) {
        for (int i = childListeners.size() - 1; i >= 0; i--) {
            if (childListeners.get(i) == listener) {
                childQueries.remove(i);
                childListeners.remove(i);
            }
        }
    }

    private static void post(final ChildEventListener listener, final DataSnapshot snapshot, final boolean changed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (changed) {
                    listener.onChildChanged(snapshot, null);
                } else {
                    listener.onChildAdded(snapshot, null);
                }
            }
        });
    }
}
