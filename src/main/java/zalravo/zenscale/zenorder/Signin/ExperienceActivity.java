package zalravo.zenscale.zenorder.Signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import zalravo.zenscale.zenorder.registration.register;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * "Experience the app", once the mobile number is known (pref signupnumber, which register
 * reads): marks the experience as taken and goes on to the sign-up.
 */
public class ExperienceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before register starts, so the flag holds even if the sign-up is left unfinished.
        new utils().setBoolean("experience_executed", true);
        startActivity(new Intent(this, register.class));
        // Finished so that Back from register does not land here.
        finish();
    }
}
