// Stand-in for Query of the Firebase Realtime Database Android SDK (not served by any registry): a
// location of the in-memory tree, optionally narrowed to the children whose given child equals a
// value.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderByChild;
    private final String equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String path) {
        return new Query(database, this.path, path, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    // hears the value at this location once, on the main thread
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(getLastKey(), currentValue()));
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }

    String getLastKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    // the value the query sees now (a copy, so later writes don't change what a listener was given)
    Object currentValue() {
        Object value = Values.copy(database.read(path));
        if (orderByChild == null || equalTo == null) {
            return value;
        }
        if (!(value instanceof Map)) {
            return null;
        }
        TreeMap<String, Object> matches = new TreeMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
            Object field = child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderByChild) : null;
            if (equalTo.equals(field)) {
                matches.put((String) child.getKey(), child.getValue());
            }
        }
        return matches.isEmpty() ? null : matches;
    }
}
