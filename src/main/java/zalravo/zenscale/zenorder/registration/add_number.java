/*
 * An activity that shows a small entry layout, asks for a mobile number and hands it back to the
 * activity that started it. Pressing add checks the entry; if it passes, the number is returned
 * under the extra "mob" with RESULT_OK and the screen closes; otherwise a toast explains the
 * problem and the screen stays open.
 */
package zalravo.zenscale.zenorder.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.Signin.signin;
import zalravo.zenscale.zenorder.utility.utils;

public class add_number extends AppCompatActivity {

    Context con;
    signin s;
    register reg;
    EditText number;
    Button add, cancel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_enter_number);

        number = (EditText) findViewById(R.id.card_payment);
        add = (Button) findViewById(R.id.add);
        cancel = (Button) findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty input and wrong length get different toasts; only the character count is
                // tested, so "123456789" (9 characters) is rejected while any 10 characters pass.
                if (number.getText().length() > 0) {

                    if (number.getText().length() == 10) {
                        // The keyboard is hidden before finish so it does not stay open over the
                        // calling screen.
                        new utils().hideKeyboard(add_number.this, number);
                        new utils().hidekeyboard_focus(add_number.this);

                        // The caller reads "mob" from this intent in its result handler; leaving
                        // with the back key instead gives the default RESULT_CANCELED with no
                        // data.
                        Intent intent = new Intent();
                        intent.putExtra("mob", number.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();


                    } else {
                        Toast.makeText(add_number.this, "Please check your number.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(add_number.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
}
