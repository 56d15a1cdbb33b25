/*
 * Deletes the current user's entry under the company's sync change-record node in the Firebase
 * Realtime Database, using codes from constants.const_sa.
 */
package zalravo.zenscale.zenorder.home;

import com.google.firebase.database.FirebaseDatabase;

import zalravo.zenscale.zenorder.utility.constants;

public class fire_home {

    public void clear_uid(){
        FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).
                child(constants.const_change_record).child(constants.const_sa.getUid()).removeValue();
    }
}
