/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves. Its tree is
 * the JSON of a local file: the system property "firebase.data", by default stubs/firebase.json.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
