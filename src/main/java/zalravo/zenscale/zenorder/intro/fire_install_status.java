/*
 * Records a device's install status in the Firebase Realtime Database under
 * constants.const_status, keyed by device id. app_installed reads that node once. Times already
 * stored there for install, sign-in and sign-up overwrite the ones in the passed object, so
 * earlier times survive, and the merged object is then written back. Each of the three
 * constructors stores one caller object, and app_installed uses none of them.
 */
package zalravo.zenscale.zenorder.intro;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import zalravo.zenscale.zenorder.Signin.signin;
import zalravo.zenscale.zenorder.registration.register;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_install_status {
    register registerView;
    signin signinView;
    /**
     * Kept as a field so that the listener writes to the same node it has just read.
     */
    DatabaseReference def;
    IntroActivity introActivity;

    public fire_install_status(register registerView) {
        this.registerView = registerView;
    }

    public fire_install_status(signin signinView) {
        this.signinView = signinView;
    }

    public fire_install_status(IntroActivity introActivity) {
        this.introActivity = introActivity;
    }

    public void app_installed(final struct_install_status sis) {
        Log.e("test","called"+"/"+sis.getDevice_id()+"/"+sis.getInstalled_on());
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_status).child(sis.getDevice_id());
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // With no stored node, sis is written exactly as passed in.
                if (dataSnapshot.exists()) {
                    struct_install_status sis2 = new struct_install_status();
                    sis2 = dataSnapshot.getValue(struct_install_status.class);
                    // Each pair of string and millisecond values is copied only when the stored
                    // string is non-null. For example, a stored installed_on with a null
                    // signed_up_on keeps the old install time and the new sign-up time from sis.
                    if (sis2.getInstalled_on() != null) {
                        sis.setInstalled_on(sis2.getInstalled_on());
                        sis.setInstalled_on_ms(sis2.getInstalled_on_ms());
                    }
                    if (sis2.getSigned_in_on() != null) {
                        sis.setSigned_in_on(sis2.getSigned_in_on());
                        sis.setSigned_in_on_ms(sis2.getSigned_in_on_ms());
                    }
                    if (sis2.getSigned_up_on() != null) {
                        sis.setSigned_up_on(sis2.getSigned_up_on());
                        sis.setSigned_up_on_ms(sis2.getSigned_up_on_ms());
                    }
                }
                // Runs in both cases, so the node ends up holding the merged record.
                def.setValue(sis);
            }

            // A cancelled read writes nothing.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

}
