// Stand-in for FirebaseDatabase of the Firebase Realtime Database Android SDK (not served by any
// registry): one in-memory JSON tree for the whole process. Writes change it at once; value
// listeners hear the value at their location when added and again each time it changes, on the
// main thread, until they are removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        Object last;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private TreeMap<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushId;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Empties the tree and drops every listener, as a new process would start. Robolectric runs many
     * tests in one JVM; a test calls this so that data and listeners of earlier tests stay out.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    synchronized String nextPushId() {
        // time-ordered, so push keys sort in the order they were made
        lastPushId = Math.max(System.currentTimeMillis() * 1000, lastPushId + 1);
        return "-" + Long.toString(lastPushId, 36);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value) {
        synchronized (this) {
            if (path.isEmpty()) {
                root = value instanceof TreeMap ? (TreeMap<String, Object>) value : new TreeMap<String, Object>();
            } else {
                List<TreeMap<String, Object>> parents = new ArrayList<>();
                TreeMap<String, Object> node = root;
                for (int i = 0; i < path.size() - 1; i++) {
                    parents.add(node);
                    Object child = node.get(path.get(i));
                    if (!(child instanceof TreeMap)) {
                        child = new TreeMap<String, Object>();
                        node.put(path.get(i), child);
                    }
                    node = (TreeMap<String, Object>) child;
                }
                String last = path.get(path.size() - 1);
                if (value == null) {
                    node.remove(last);
                } else {
                    node.put(last, value);
                }
                // a location left without children no longer exists
                for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    parents.get(i).remove(path.get(i));
                    node = parents.get(i);
                }
            }
        }
        dispatch(null);
    }

    void addListener(Query query, ValueEventListener listener) {
        Registration registration = new Registration(query, listener);
        synchronized (this) {
            registrations.add(registration);
        }
        dispatch(registration);
    }

    synchronized void removeListener(ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).listener == listener) {
                registrations.remove(i);
            }
        }
    }

    // On the main thread: gives the added registration its first value, or (first == null) gives
    // every registration whose value is no longer the one it last heard its new value.
    private void dispatch(final Registration first) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Registration> all;
                synchronized (FirebaseDatabase.this) {
                    all = new ArrayList<>(registrations);
                }
                for (Registration registration : all) {
                    if (first != null && registration != first) {
                        continue;
                    }
                    Object value = registration.query.currentValue();
                    boolean changed = value == null ? registration.last != null : !value.equals(registration.last);
                    if (first != null || changed) {
                        registration.last = value;
                        registration.listener.onDataChange(new DataSnapshot(registration.query.getLastKey(), value));
                    }
                }
            }
        });
    }
}
