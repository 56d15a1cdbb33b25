/*
 * Runs Firebase sign-in, verification-mail and password-reset requests for the sign-in,
 * registration, team and reset screens, and reports each outcome back to the screen that created
 * the object. Each constructor stores one screen, and the callbacks check which screen field is
 * set, preferring log over dep where both are tested. Successful sign-ins write the user id, and
 * the password or email, into the shared constants.const_sa object. Google sign-in continues into
 * check_existence, which either finishes login or starts sign-up, depending on whether a users
 * entry exists for that id.
 */
package zalravo.zenscale.zenorder.common_fire;

import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import zalravo.zenscale.zenorder.ResetPassword;
import zalravo.zenscale.zenorder.Signin.dlg_admin_user;
import zalravo.zenscale.zenorder.Signin.signin;
import zalravo.zenscale.zenorder.registration.dlg_enter_password;
import zalravo.zenscale.zenorder.registration.register;
import zalravo.zenscale.zenorder.team.team;
import zalravo.zenscale.zenorder.utility.constants;

public class profile {

    /**
     * Fetched again at the start of each auth method rather than in a constructor.
     */
    private FirebaseAuth auth;
    /**
     * database2 points at the users entry that check_existence reads.
     */
    DatabaseReference database,database2;

    dlg_enter_password dep;
    signin log;
    register reg;
    team users;
    ResetPassword reset;
    dlg_admin_user dau;

    /**
     * Each instance has only one screen field set, and each method calls back only to the screens
     * its branches check. start_login suits signin or dlg_enter_password, reset_password suits
     * ResetPassword, and check_existence and Google sign-in suit signin.
     */
    public profile(register reg){
        this.reg = reg;
    }

    public profile(team users){
        this.users = users;
    }

    public profile(signin log){
        this.log = log;
    }
    public profile(ResetPassword reset){
        this.reset = reset;
    }

    public profile(dlg_admin_user dau){
        this.dau = dau;
    }

    public profile(dlg_enter_password dep){
        this.dep = dep;
    }

    /**
     * Signs in with the email already stored in constants.const_sa and the given password, so that
     * email must be set before this is called.
     */
    public void start_login(final String password){
        auth= FirebaseAuth.getInstance();
        database= FirebaseDatabase.getInstance().getReference();
        auth.signInWithEmailAndPassword(constants.const_sa.getEmail(),password).addOnCompleteListener(
                new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser authresult=auth.getCurrentUser();
                            // Stored before the verification check, so the uid and password stay
                            // in const_sa even when an unverified account is turned away.
                            constants.const_sa.setUid(authresult.getUid());
                            constants.const_sa.setPassword(password);
                            // check if user's email is verified
                            boolean emailVerified = authresult.isEmailVerified();
                            if(emailVerified){
                                if(log!=null) {
                                    log.login_email_verified_done();
                                }else if(dep!=null){
                                    dep.login_email_verified_done();
                                }
                            }
                            else{
                                //stop the unverified email id from going into next activity
                                if(log!=null) {
                                    log.login_failed("Please check your email for verification");
                                }else if(dep!=null) {
                                    dep.login_failed("Please check your email for verification");
                                }
                            }

                        }else{
                            // A failed sign-in with a password shorter than six characters is
                            // reported as an invalid password; longer ones get the generic
                            // email-and-password message, since the task's exception is not
                            // inspected.
                            if(password.length()<6) {
                                if(log!=null) {
                                    log.login_failed("Invalid Password");
                                }else if(dep!=null) {
                                    dep.login_failed("Invalid Password");
                                }
                            }
                            else{
                                if(log!=null) {
                                    log.login_failed("Please check your email id and password");
                                }else if(dep!=null) {
                                    dep.login_failed("Please check your email id and password");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends a fresh verification mail to the user who is currently signed in, so a sign-in must
     * come first. The result reaches only a signin screen, through login_failed even on success.
     */
    public void resend_verification(String email){
        auth= FirebaseAuth.getInstance();
        final FirebaseUser user = auth.getCurrentUser();
        constants.const_sa.setUid(user.getUid());
        user.sendEmailVerification().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    if(log!=null) {
                        log.login_failed("Verification email has ben sent.");
                    }
                }else{
                    if(log!=null) {
                        log.login_failed(task.getException().getMessage());
                    }
                }
            }
        });

    }

    /**
     * Asks Firebase Auth to mail a reset link to the given address; the result goes to the
     * ResetPassword screen, so this needs the ResetPassword constructor.
     */
    public void reset_password(String email){
        auth= FirebaseAuth.getInstance();
        database= FirebaseDatabase.getInstance().getReference();
        auth.sendPasswordResetEmail(email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            reset.reset_email_sent("We have sent you instructions to reset your password!");
                        } else {
                            reset.reset_failed("Failed to send reset email!");
                        }
                    }
                });
    }

    /**
     * Reads the users entry keyed by s once. An existing entry completes the login on the signin
     * screen, a missing one starts sign-up there, and a cancelled read does nothing; log must be
     * set.
     */
    public void check_existence(String s){
        database2 = FirebaseDatabase.getInstance().getReference()
                                    .child(constants.const_users)
                                    .child(s);
        database2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    log.login_email_verified_done();
                }
                else{
                    log.start_signup();
                }
            }

            @Override
            public void onCancelled(DatabaseError dbError) {
            }
        });
    }

    /**
     * Exchanges the Google account's ID token for a Firebase credential, passing no access token.
     */
    public void firebaseAuthWithGoogle(GoogleSignInAccount credential) {
        AuthCredential authcredential = GoogleAuthProvider.getCredential(credential.getIdToken(), null);
        auth = FirebaseAuth.getInstance();
        auth.signInWithCredential(authcredential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = auth.getCurrentUser();
                            // Google sign-in takes the email from the Firebase user and overwrites
                            // the one in const_sa, which start_login reads.
                            constants.const_sa.setEmail(user.getEmail());
                            constants.const_sa.setUid(user.getUid());

                            boolean emailverification = user.isEmailVerified();
                            // Only a verified account on a signin screen goes on to
                            // check_existence, keyed by its uid; a verified account with no log
                            // set gets no callback.
                            if (emailverification == true) {
                                if(log!=null) {
                                    check_existence(user.getUid());

                                }
                            } else {
                                //stop the unverified email id from going into next activity
                                if(log!=null) {
                                    log.login_failed("Please check your email for verification");
                                }
                            }
                        } else {
                            // On failure, the task's own exception message is shown on the signin
                            // screen.
                            log.login_failed(task.getException().getMessage());
                        }
                    }
                });
    }
}
