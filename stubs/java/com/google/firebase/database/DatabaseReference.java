// Stand-in for DatabaseReference of the Firebase Realtime Database Android SDK (not served by any
// registry): a location of the in-memory tree that can be read, listened to and written.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /** A child at a new key, unique and later in order than every key pushed before. */
    public DatabaseReference push() {
        return child(database.nextPushId());
    }

    public String getKey() {
        return getLastKey();
    }

    /** Stores the value (a bean by its getters, a Map, a String, number or Boolean; null deletes). */
    public Task<Void> setValue(Object value) {
        database.write(path, Values.toTree(value));
        return Tasks.forResult(null);
    }
}
