// Stand-in for Firebase's DatabaseError (stubs/): the in-process database never refuses a read, so no
// callback receives one; the app names it as a parameter type and logs its message.
package com.google.firebase.database;

/**
 * Carries only a message here; Firebase's DatabaseError also has a code and details.
 */
public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
