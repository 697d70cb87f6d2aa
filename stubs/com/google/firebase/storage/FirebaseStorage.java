// Stand-in for Firebase Storage (com.google.firebase:firebase-storage, not served): the bucket is the folder
// named by the system property "firebase.storage.dir"; without it every download fails, as offline.
package com.google.firebase.storage;

public class FirebaseStorage {
    public static final String STORAGE_DIR_PROPERTY = "firebase.storage.dir";
    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
