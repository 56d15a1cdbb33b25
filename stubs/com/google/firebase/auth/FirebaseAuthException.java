// Stand-in for Firebase Auth's FirebaseAuthException (stubs/): why the sign-in service refused a request;
// the app shows its message.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    /**
     * No error code, unlike Firebase's, whose getErrorCode() names the cause.
     */
    FirebaseAuthException(String message) {
        super(message);
    }
}
