// Stand-in for Firebase's DatabaseError (stubs/): the in-process database never refuses a read, so no
// callback receives one; the app only names it as a parameter type.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
