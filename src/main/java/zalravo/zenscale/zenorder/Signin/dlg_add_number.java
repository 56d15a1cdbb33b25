/*
 * Checks only the length of the input, so any ten characters pass, then starts the sign-up request
 * and dismisses before calling signin. signin therefore goes on without waiting for the backend's
 * answer.
 */
package zalravo.zenscale.zenorder.Signin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.registration.send_signup_details;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Asks for the mobile number before the experience screen: sent to the sign-up backend (mobile
 * mode of send_signup_details) and handed to signin.number_fetched.
 */
public class dlg_add_number extends Dialog {
    /**
     * The signin screen that opened this dialog; it receives the accepted number.
     */
    signin log;

    public dlg_add_number(Context c, signin log) {
        super(c);
        this.log = log;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_enter_number);
        // In this layout the field with id card_payment is the number input.
        final EditText number = (EditText) findViewById(R.id.card_payment);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = number.getText().toString();
                // For example, "987654321" has 9 characters, so it shows the toast and the dialog
                // stays open for another try.
                if (mobile.length() != 10) {
                    Toast.makeText(getContext(), "Please check your number.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // "ZS" is sent when the app runs under the const_package_sms package name, and
                // "ZT" otherwise.
                String via = getContext().getPackageName().equals(constants.const_package_sms) ? "ZS" : "ZT";
                new send_signup_details(dlg_add_number.this, mobile, via).execute(constants.backend("https://www.app-backend.example/mm/mail_send_signup"));
                dismiss();
                // This runs after dismiss(), so signin takes over with the dialog already gone.
                log.number_fetched(mobile);
            }
        });
    }
}
