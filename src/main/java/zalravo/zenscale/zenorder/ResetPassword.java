/*
 * Lets a user ask for a password-reset email: the button handler trims the typed address, rejects
 * an empty one with a toast, shows a loader that cannot be cancelled, and hands the address to a
 * profile object built with this activity. The activity implements reset_password, and its two
 * callbacks close the loader before showing the outcome. The loader is the state that links the
 * click, both callbacks and onDestroy.
 */
package zalravo.zenscale.zenorder;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

import zalravo.zenscale.zenorder.Signin.signin;
import zalravo.zenscale.zenorder.alerts.Alert;
import zalravo.zenscale.zenorder.common_fire.profile;
import zalravo.zenscale.zenorder.interfaces.reset_password;
import zalravo.zenscale.zenorder.utility.constants;

public class ResetPassword extends AppCompatActivity implements reset_password {

    Button resetPassword;
    private EditText inputEmail;
    private FirebaseAuth auth;
    ProgressDialog myloader;
    ImageView logo_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpassword);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(constants.const_reset_password);

        auth = FirebaseAuth.getInstance();
        resetPassword = (Button) findViewById(R.id.reset);
        inputEmail = (EditText)findViewById(R.id.email);
        logo_image=(ImageView)findViewById(R.id.logo_image);

        // The header logo depends on the build: when the application's package name equals
        // constants.const_package_sms the logo_sms drawable is shown, otherwise the default logo.
        if(getApplication().getPackageName().equals(constants.const_package_sms)){
            logo_image.setImageResource(R.drawable.logo_sms);
        }else{
            logo_image.setImageResource(R.drawable.logo);
        }

        myloader = new ProgressDialog(this);
        resetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means an entry of only spaces counts as empty and is stopped by
                // the check below.
                String email = inputEmail.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(getApplication(), "Enter your registered email id", Toast.LENGTH_SHORT).show();
                    return;
                }
                myloader.show();
                myloader.setCancelable(false); // to set dialog box not cancelable
                myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // to set background transparent
                // The pb_bar layout is set after show() because ProgressDialog builds its own
                // spinner layout when first shown, which would replace a view set earlier.
                myloader.setContentView(R.layout.pb_bar);
                profile f = new profile(ResetPassword.this);
                f.reset_password(email);
            }
        });
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a loader that is still showing from outliving its activity's
        // window.
        if (myloader != null && myloader.isShowing()) {
            myloader.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void reset_email_sent(String message) {
        // Both callbacks dismiss the loader first; a result that arrives after the activity is
        // gone finds the loader already dismissed in onDestroy and is dropped.
        if (!myloader.isShowing()) return;
        myloader.dismiss();
        Alert.alert_callactivity(ResetPassword.this, message, new signin());
    }

    @Override
    public void reset_failed(String message) {
        if (!myloader.isShowing()) return;
        myloader.dismiss();
        // Unlike the success path, no next activity is passed to Alert here.
        Alert.showAlert1(ResetPassword.this, message);
    }
}
