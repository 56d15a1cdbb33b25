package zalravo.zenscale.zenorder.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.home.dlg_industry_type;
import zalravo.zenscale.zenorder.home.fire_industry_type;
import zalravo.zenscale.zenorder.home.struct_industry_type;

/**
 * The settings hub (Dashboard's settings item, the drawer): the industry type, whose HSN and tax
 * codes are copied into the company's masters; the receipt printer; the company settings, which
 * are the assistance page of the Dashboard.
 */
public class setting extends setting_list {
    TextView industry;
    struct_industry_type sit = new struct_industry_type();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open("Settings");
        industry = row("Industry type", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_industry_type(setting.this, setting.this, sit).show();
            }
        });
        row("Printer", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_pick_printer(setting.this).show();
            }
        });
        row("Company settings", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home(true);
            }
        });
        new fire_industry_type(this).check_industry_type();
    }

    /** The saved industry type (sit.exists tells whether one is saved). */
    public void check_industry_type(struct_industry_type sit) {
        this.sit = sit;
        industry.setText(sit.isExists() ? "Industry type (change)" : "Industry type (pick one)");
    }

    /** The picked type's HSN and tax codes are in the company's masters. */
    public void industry_fetched() {
        Toast.makeText(this, "HSN and Tax codes updated", Toast.LENGTH_SHORT).show();
        new fire_industry_type(this).check_industry_type();
    }

    @Override
    public void onBackPressed() {
        home(false);
    }

    /** The drawer finished the Dashboard on its way here, so leaving goes back to a new one. */
    void home(boolean settings) {
        Intent i = new Intent(this, Dashboard.class);
        i.putExtra("fromsetting", settings);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
