/*
 * Callbacks a registration screen implements so that asynchronous work can report Firebase sign-up
 * results, completion, sign-in start, country and state picks, plan fetches and Google login.
 */
package zalravo.zenscale.zenorder.registration;

import com.google.firebase.auth.FirebaseUser;

import zalravo.zenscale.zenorder.profile.struct_state_master;
import zalravo.zenscale.zenorder.structures.struct_plan;

public interface i_register {

    void signup_firebase_done();
    void signup_firebase_failed(String message);
    /**
     * Receives fire_register's time value, which stays -1 when that instance copied no sync
     * entries.
     */
    void signup_complete(long timestamp);
    void start_signin();
    void country_selected(String country);
    void state_selected(struct_state_master ssm);
    void get_company_code_for_multiuser(struct_register sr);
    void global_plan_fetched(struct_plan p);
    void google_login_complete(FirebaseUser user);


}
