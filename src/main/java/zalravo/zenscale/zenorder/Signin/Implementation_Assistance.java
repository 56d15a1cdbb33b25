package zalravo.zenscale.zenorder.Signin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.assistance_tabs.Settings;
import zalravo.zenscale.zenorder.dashboard.Dashboard;

/**
 * A new company's set-up help: its settings rows (the Settings tab, with the inventory yes/no),
 * then Continue to the dashboard. From the drawer (fromnav "true") Continue goes back.
 */
public class Implementation_Assistance extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_implementation_assistance);
        // Replace rather than add, so a recreated activity still shows a single Settings tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Settings()).commit();
        findViewById(R.id.bt_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a missing or other fromnav starts the dashboard. From the drawer the
                // dashboard is still underneath, so finishing goes back to it.
                if (!"true".equals(getIntent().getStringExtra("fromnav"))) {
                    startActivity(new Intent(Implementation_Assistance.this, Dashboard.class).putExtra("fromassis", true));
                }
                finish();
            }
        });
    }
}
