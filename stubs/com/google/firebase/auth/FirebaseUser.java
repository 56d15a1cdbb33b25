// Stand-in for Firebase Auth's FirebaseUser (stubs/): one account of the in-process sign-in service
// (FirebaseAuth), with its uid, e-mail address, password and whether the address has been confirmed.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {
    private final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    private final String email;
    final String password;
    volatile boolean verified;

    FirebaseUser(String email, String password, boolean verified) {
        this.email = email;
        this.password = password;
        this.verified = verified;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** Accounts here sign in by e-mail or Google and never have a phone number linked. */
    public String getPhoneNumber() {
        return null;
    }

    /**
     * Sees confirmation at once; Firebase's cached user needs reload() first.
     */
    public boolean isEmailVerified() {
        return verified;
    }

    /** Records the mail in FirebaseAuth.mails; FirebaseAuth.confirm_email stands for the user's click on its link. */
    public Task<Void> sendEmailVerification() {
        FirebaseAuth.mails.add("verify:" + email);
        return Tasks.forResult(null);
    }
}
