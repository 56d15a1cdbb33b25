// Stand-in for Firebase Auth's AuthResult (stubs/): the result of a sign-in Task; the app reads the
// signed-in user from FirebaseAuth.getCurrentUser() instead.
package com.google.firebase.auth;

public class AuthResult {
    /**
     * Carries no user, unlike Firebase's, whose getUser() gives the signed-in one.
     */
    AuthResult() {
    }
}
