// Stand-in for Firebase Auth's AuthCredential (stubs/): a Google ID token (a JWT) handed to
// FirebaseAuth.signInWithCredential, which signs in the account of the e-mail address it names.
package com.google.firebase.auth;

import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class AuthCredential {
    private final String id_token;

    AuthCredential(String id_token) {
        this.id_token = id_token;
    }

    /** The "email" claim of the token's payload, or null for a token that is not a JWT naming one. */
    String email() {
        try {
            // Signature and expiry go unchecked; Firebase Auth verifies them.
            String payload = new String(Base64.getUrlDecoder().decode(id_token.split("\\.")[1]), StandardCharsets.UTF_8);
            return JsonParser.parseString(payload).getAsJsonObject().get("email").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
