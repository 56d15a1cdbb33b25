// Stand-in for Firebase Storage (stubs/): the bucket is a local folder, the system property
// "firebase.storage.dir" or else <java.io.tmpdir>/firebase-storage; an object's path is its file's path
// below it.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    static File folder() {
        return new File(System.getProperty("firebase.storage.dir", new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath()));
    }
}
