// Stand-in for FirebaseFirestore of the Firestore Android SDK (not served by any registry): a
// document store whose collections are read from the backend stand-in at
// <api.base.url>firestore/<collection>.
package com.google.firebase.firestore;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
