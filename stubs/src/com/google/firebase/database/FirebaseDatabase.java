/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves. Its tree is
 * the JSON of a local file: the system property "firebase.data", by default stubs/firebase.json.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
