/*
 * A dialog that asks for the password of the email held in struct_register, runs a login through
 * profile and, on success, passes the record on to whichever of register or team the constructor
 * supplied. profile reports back through the i_dlg_enter_password methods,
 * login_email_verified_done or login_failed, and both close the progress spinner shown while the
 * login runs. Login details travel through the shared constants.const_sa object: the email is put
 * there before the login, and uid and password are read from it afterwards.
 */
package zalravo.zenscale.zenorder.registration;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.alerts.Alert;
import zalravo.zenscale.zenorder.common_fire.profile;
import zalravo.zenscale.zenorder.team.team;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_enter_password extends Dialog implements i_dlg_enter_password{
    register reg;
    struct_register sr;
    EditText password;
    Context con;
    ProgressDialog dialog;
    team team;

    /**
     * Each constructor sets only one of reg and team; the other stays null, and this decides which
     * branch runs after a successful login.
     */
    public dlg_enter_password(Context con, register reg, struct_register sr) {
        super(con);
        this.reg = reg;
        this.sr = sr;
        this.con = con;
    }

    public dlg_enter_password(Context con, team team, struct_register sr) {
        super(con);
        this.sr = sr;
        this.con = con;
        this.team = team;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The back key and taps outside cannot close the dialog; only the cancel button or a
        // finished login do.
        setCancelable(false);
        setContentView(R.layout.enter_password_dialog);

        password = (EditText) findViewById(R.id.qty);
        EditText email = (EditText) findViewById(R.id.email);

        Button add = (Button) findViewById(R.id.add);
        Button cancel = (Button) findViewById(R.id.cancel);

        dialog = new ProgressDialog(con);

        // Copies the window's current attributes, then widens the dialog to full screen width
        // while its height follows the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        email.setText(sr.getEmail());

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                if (password.getText().length() > 0) {
                    // setContentView comes after show because ProgressDialog installs its own
                    // layout when it is first shown; set earlier, the pb_bar layout would be
                    // replaced.
                    dialog.show();
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.pb_bar);

                    constants.const_sa.setEmail(sr.getEmail());

                    new profile(dlg_enter_password.this).start_login(password.getText().toString());

                } else {
                    Toast.makeText(con, "Please Enter Password!!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg_enter_password.this.dismiss();
            }
        });
    }

    @Override
    public void login_email_verified_done() {

        dialog.dismiss();
        // uid and password come back from constants.const_sa and are copied into sr before it is
        // handed on.
        sr.setUid(constants.const_sa.getUid());
        sr.setPassword(constants.const_sa.getPassword());

        if (reg != null) {
            // Role "A" is set only on the register path; the team path keeps whatever role sr
            // already has.
            sr.setRole("A");
            reg.get_company_code_for_multiuser(sr);
        }else if (team!=null){
            team.add_team_for_multi_user(sr);
        }


        dismiss();

    }

    @Override
    public void login_failed(String message) {

        dialog.dismiss();
        // The password dialog stays open, so the user can try again after the alert.
        Alert.showAlert1(con, message);
    }
}
