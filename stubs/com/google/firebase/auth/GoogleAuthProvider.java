// Stand-in for Firebase Auth's GoogleAuthProvider (stubs/): wraps a Google sign-in ID token as a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /**
     * The access token is ignored; only the ID token's email counts.
     */
    public static AuthCredential getCredential(String id_token, String access_token) {
        return new AuthCredential(id_token);
    }
}
