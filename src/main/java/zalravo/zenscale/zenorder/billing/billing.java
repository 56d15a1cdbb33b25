/*
 * Shows the company's subscription state and entry points for paying or managing users. On create
 * it reads the payment status, end date and user count from default shared preferences, and
 * restores the saved plan from JSON into constants.const_sa. It then fills the plan, status and
 * user views. Depending on the status it has fire_billing either create or update a client log
 * carrying the company code, end date and user count. Pay-now opens dlg_billing, the users button
 * opens team with an "is_billing" flag, and back or up navigation returns to Dashboard.
 */
package zalravo.zenscale.zenorder.billing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.registration.struct_client_log;
import zalravo.zenscale.zenorder.structures.struct_plan;
import zalravo.zenscale.zenorder.team.struct_team;
import zalravo.zenscale.zenorder.team.team;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class billing extends AppCompatActivity {


    ArrayList<struct_team> data = new ArrayList<>();
    SharedPreferences sp;
    /**
     * Holds the stored status code at first, then is overwritten with the display label "Trial" or
     * "Premium".
     */
    String status;
    /**
     * Stays 0 when no end date has been saved.
     */
    long end_date_ms;
    String price;
    int users_val;
    String end_date_val;

    ProgressDialog myloader;

    TextView plan_desc, plan_price,bill_status,end_date,users_count;
    LinearLayout ll_pricing,status_layout;

    Button pay_now,users;
    fire_billing fb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing status defaults to "T", so a device with nothing synced is treated as on
        // trial.
        status = sp.getString(getResources().getString(R.string.key_sync_payment_status), "T");
        end_date_ms = sp.getLong(getResources().getString(R.string.key_sync_end_date), 0);
        end_date_val = new utils().get_date_from_ms(end_date_ms);
        // The user count defaults to 1 when nothing is stored.
        users_val = sp.getInt(getResources().getString(R.string.key_sync_users),1);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.billing));

        plan_desc = (TextView) findViewById(R.id.plan_desc);
        plan_price = (TextView) findViewById(R.id.plan_price);
        bill_status = (TextView) findViewById(R.id.billing_status);
        end_date = (TextView)findViewById(R.id.end_date);
        pay_now = (Button)findViewById(R.id.pay_now);
        users = (Button)findViewById(R.id.users);
        users_count = (TextView)findViewById(R.id.user_count);
        status_layout = (LinearLayout)findViewById(R.id.status_layout);

        ll_pricing = (LinearLayout) findViewById(R.id.ll_pricing);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ll_pricing.setVisibility(View.VISIBLE);

        Gson gson = new Gson();
        String json = sp.getString("company_plan", null);
        // This local named sp shadows the SharedPreferences field for the rest of onCreate, so
        // later uses of sp here mean the plan.
        struct_plan sp = new struct_plan();
        if (json != null) {
            sp = gson.fromJson(json, struct_plan.class);
            // The plan is stored globally so other screens can read it; dlg_billing takes its
            // price from here.
            constants.const_sa.setSp(sp);

        }

        // With no saved JSON, const_sa keeps whatever plan it already held; if it holds none, the
        // plan views keep their layout text.
        if (constants.const_sa.getSp() != null) {
            plan_desc.setText(constants.const_sa.getSp().getDesc());
            String price_val = String.valueOf(constants.const_sa.getSp().getPrice());
            // Plan type "U" marks per-user pricing and gets the per-month suffix; any other type
            // shows the bare price.
            if (constants.const_sa.getSp().getType().equals("U"))
                price_val = price_val + " Per User Per Month";
            plan_price.setText(price_val);
        }

        fb = new fire_billing();

        struct_client_log scl = new struct_client_log();
        scl.setCompany_code(constants.const_sa.getCompany_code());
        scl.setEnd_date_ms(end_date_ms);
        scl.setUsers(users_val);

        // Any stored status other than "T" counts as Premium and shows status_layout; a trial
        // creates a new client log, while Premium updates the existing one.
        if(status.equals("T")) {
            status = "Trial";

            end_date.setText("Trial End Date: "+end_date_val);
            status_layout.setVisibility(View.GONE);
            fb.create_client_log(scl);
        }
        else         {
            status = "Premium";

            end_date.setText("Paid Till: "+end_date_val);
            status_layout.setVisibility(View.VISIBLE);
            fb.update_client_log(scl);
        }


        bill_status.setText(status);
        users_count.setText(String.valueOf(users_val));

        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dlg_billing db = new dlg_billing(billing.this);
                db.show();
            }
        });


        users.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(billing.this, team.class);
                i.putExtra("is_billing",true);
                startActivity(i);
                // Finishing removes billing from the back stack, so leaving team does not come
                // back to this screen.
                finish();

            }
        });




    }

    @Override
    public boolean onSupportNavigateUp() {
         // Up is routed through onBackPressed so both paths lead to Dashboard.
         onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Dashboard is started explicitly and this screen finished, instead of simply popping the
        // back stack.
        Intent dash = new Intent(billing.this, Dashboard.class);
        dash.putExtra("fromdash", false);
        startActivity(dash);
        finish();
    }
}
