// Stand-in for Firebase's ValueEventListener (stubs/): receives a node's whole value on the main looper.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /**
     * This stub never calls it; the service does when a read is denied.
     */
    void onCancelled(DatabaseError error);
}
