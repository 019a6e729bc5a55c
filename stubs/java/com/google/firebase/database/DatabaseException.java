// Stand-in for DatabaseException of the Firebase Realtime Database Android SDK (not served by any
// registry).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
