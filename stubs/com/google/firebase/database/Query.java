/*
 * Stand-in for the Firebase Realtime Database client: a read of the in-memory tree that
 * FirebaseDatabase holds, by key order.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    final String startKey;

    Query(FirebaseDatabase database, List<String> path, String startKey) {
        this.database = database;
        this.path = path;
        this.startKey = startKey;
    }

    /** The last path segment, null at the root. */
    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    boolean admits(String key) {
        return startKey == null || key.compareTo(startKey) >= 0;
    }

    public Query orderByKey() {
        return this;
    }

    /** Only the children whose key is at or after the given one. */
    public Query startAt(String key) {
        // Filters by key even without orderByKey(). Firebase would compare priorities then.
        return new Query(database, path, key);
    }

    /** onChildAdded for each child already there, in key order, then for each one added later. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildEventListener(this, listener);
        return listener;
    }

    /** No more calls to that listener, on whichever query it was added. */
    public void removeEventListener(ChildEventListener listener) {
        database.removeEventListener(listener);
    }

    /** onDataChange once, with what the path holds now, whether it exists or not. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(key(), database.get(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
