package zalravo.zenscale.zenorder.Signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.alerts.Alert;

/**
 * Landing chooser after the intro, a sign-up or a logout: e-mail sign-in, Google sign-in or
 * registration, each done by the signin screen (its perform* extras). signin answers a failed
 * Google sign-in with the "result" message, shown here.
 */
public class signin_initial extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_initial);
        perform(R.id.bt_email, "performemail");
        perform(R.id.google, "performgoogle");
        perform(R.id.signup, "performregister");
    }

    /**
     * Each button starts signin with its own boolean extra set to true.
     */
    private void perform(int id, final String extra) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the only one used, so onActivityResult does not check it.
                startActivityForResult(new Intent(signin_initial.this, signin.class).putExtra(extra, true), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying a result message shows an alert. A cancel, or an OK without
        // it, shows nothing.
        if (resultCode == RESULT_OK && data != null && data.getStringExtra("result") != null) {
            Alert.showAlert1(this, data.getStringExtra("result"));
        }
    }
}
