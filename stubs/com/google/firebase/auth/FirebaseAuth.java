// Stand-in for Firebase Auth, the sign-in service (stubs/): accounts by e-mail address and password (or
// by the e-mail address of a Google ID token) kept in memory for the process, the signed-in user, and the
// mails the service sends (verification, password reset) recorded in FirebaseAuth.mails. Results come as
// play-services Tasks, whose listeners run on the main looper.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {
    /** The mails sent, in order: "verify:<address>" and "reset:<address>". */
    public static final List<String> mails = Collections.synchronizedList(new ArrayList<>());
    private static final FirebaseAuth instance = new FirebaseAuth();
    private static final Map<String, FirebaseUser> accounts = new HashMap<>();
    private volatile FirebaseUser current;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** What following the link of the verification mail does: the account's address counts as confirmed. */
    public static synchronized void confirm_email(String email) {
        FirebaseUser u = accounts.get(email.toLowerCase(Locale.ROOT));
        if (u != null) u.verified = true;
    }

    /** No accounts, mails or signed-in user, as when the process starts (for a test's own setup). */
    public static synchronized void reset() {
        accounts.clear();
        mails.clear();
        instance.current = null;
    }

    public FirebaseUser getCurrentUser() {
        return current;
    }

    public void signOut() {
        current = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        synchronized (FirebaseAuth.class) {
            // Only checks for an '@'; Firebase Auth rejects more malformed addresses.
            if (email == null || !email.contains("@")) return failed("The email address is badly formatted.");
            if (password == null || password.length() < 6) return failed("The password must be at least 6 characters long.");
            String key = email.toLowerCase(Locale.ROOT);
            if (accounts.containsKey(key)) return failed("The email address is already in use by another account.");
            FirebaseUser u = new FirebaseUser(email, password, false);
            accounts.put(key, u);
            return signed_in(u);
        }
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        synchronized (FirebaseAuth.class) {
            FirebaseUser u = email == null ? null : accounts.get(email.toLowerCase(Locale.ROOT));
            if (u == null) return failed("There is no account with this email address.");
            if (u.password == null || !u.password.equals(password)) return failed("The password is wrong.");
            return signed_in(u);
        }
    }

    /** A Google account's address is confirmed by Google; its first sign-in creates the account. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        synchronized (FirebaseAuth.class) {
            String email = credential.email();
            if (email == null) return failed("The supplied credential is malformed.");
            FirebaseUser u = accounts.get(email.toLowerCase(Locale.ROOT));
            if (u == null) accounts.put(email.toLowerCase(Locale.ROOT), u = new FirebaseUser(email, null, true));
            u.verified = true;
            return signed_in(u);
        }
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        synchronized (FirebaseAuth.class) {
            if (email == null || !accounts.containsKey(email.toLowerCase(Locale.ROOT))) {
                return Tasks.forException(new FirebaseAuthException("There is no account with this email address."));
            }
        }
        mails.add("reset:" + email);
        return Tasks.forResult(null);
    }

    private Task<AuthResult> signed_in(FirebaseUser u) {
        current = u;
        return Tasks.forResult(new AuthResult());
    }

    private static Task<AuthResult> failed(String message) {
        return Tasks.forException(new FirebaseAuthException(message));
    }
}
