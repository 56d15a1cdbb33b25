/*
 * Form dialog for adding a team member. The user fills in name, email and mobile and picks a role
 * through dlg_add_role, which calls role_selected to fill the role field and keep its key. On a
 * valid submit the dialog builds a struct_register with the company code from constants.const_sa.
 * It adds a payment status read from the default shared preferences, passes the record to
 * team.team_creation_initiate and closes.
 */
package zalravo.zenscale.zenorder.team;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.billing.struct_check_status;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_add_team extends Dialog implements i_dlg_add_team {
    Context c;
    EditText role_et;
    team t;
    /**
     * role holds the key of the chosen role, while role_et shows its value.
     */
    String role; SharedPreferences sp;


    public dlg_add_team(team t, Context c) {
        super(c);
        this.c = c;
        this.t = t;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addteam);
        sp=PreferenceManager.getDefaultSharedPreferences(c);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        final EditText m_number =(EditText) findViewById(R.id.mob_number);

        final EditText nameTeamMem = (EditText) findViewById(R.id.nameteammem);

        final EditText emailTeamMem =(EditText) findViewById(R.id.emailMem);
        role_et =(EditText) findViewById(R.id.member_role);

        Button btn_add_team = (Button) findViewById(R.id.add_teambtn);
        btn_add_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = nameTeamMem.getText().toString();

                String email = emailTeamMem.getText().toString();
                String mobile = m_number.getText().toString();

                // The checks run in the order name, email, role and stop at the first failure with
                // a toast. Name and email need at least one character, the role needs non-blank
                // text, and mobile may be empty.
                if (username.length() <= 0)
                    Toast.makeText(c, "Team member name is missing", Toast.LENGTH_SHORT).show();
                else if (email.length() <= 0) {
                    Toast.makeText(c, "Team member email is missing", Toast.LENGTH_SHORT).show();
                }
                else if (role_et.getText().toString().trim().length() <= 0) {
                    Toast.makeText(c, "Team member role is missing", Toast.LENGTH_SHORT).show();
                }
                else {
                    struct_register obj = new struct_register();

                    obj.setEmail(email);
                    obj.setMobile(mobile);
                    // The key from role_selected is sent, not the text on screen; since role_et
                    // cannot be typed into, non-blank role text means role_selected has run and
                    // role is set.
                    obj.setRole(role);
                    obj.setPassword("DEFAULT_PASSWORD");
                    obj.setSource("FTR");
                    obj.setName(username);
                    obj.setCompany_code(constants.const_sa.getCompany_code());
                    // When the preference keys are absent, the payment status falls back to "T",
                    // the user count to 1 and the end date to 0 ms.
                    String status = sp.getString(c.getResources().getString(R.string.key_sync_payment_status), "T");
                    Log.e("xxxx_00",status);
                    int users = sp.getInt(c.getResources().getString(R.string.key_sync_users), 1);
                    struct_check_status status_obj = new struct_check_status();  // to create check status struct and putting values to the same
                    status_obj.setStatus(status);
                    status_obj.setUsers(users);
                    status_obj.setEnd_date_ms(sp.getLong(c.getResources().getString(R.string.key_sync_end_date), 0L));
                    obj.setPayment_status(status_obj);
                    // dismiss runs as soon as team_creation_initiate returns.
                    t.team_creation_initiate(obj);

                    dismiss();

                }
            }
        });
        Button btn2 = (Button) findViewById(R.id.cancel_teambtn);

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        nameTeamMem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameTeamMem.requestFocus();
            }
        });

        // Because the field is not focusable, the keyboard never opens for it; a tap opens the
        // role picker instead, and role_selected fills it in.
        role_et.setFocusable(false);
        role_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dlg_add_role obj  = new dlg_add_role(c,dlg_add_team.this);
                obj.show();
            }
        });
    }

    @Override
    public void role_selected(struct_role add) {

            role_et.setText(add.getValue());
        role = add.getKey();

    }


}
