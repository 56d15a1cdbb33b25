package zalravo.zenscale.zenorder.setting;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * A settings screen: a toolbar over a column of rows. A yes/no row shows a preference flag; a tap
 * stores the new value there and hands it to changed(key, 1 or 0), which the company settings
 * write through fire_global_settings (read back into preferences at the next sign-in). Company
 * settings are changed by the admin (role "A") alone.
 */
public abstract class setting_list extends AppCompatActivity {
    /**
     * Filled by open(); any row added before open() has no column to go into.
     */
    LinearLayout rows;
    boolean admin;

    void open(String title) {
        setContentView(R.layout.setting_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        rows = findViewById(R.id.rows);
        // The role is read once, when the screen opens. A role change shows only after the screen
        // is reopened.
        admin = "A".equals(constants.const_sa.getRole());
    }

    /** A row that opens something when tapped. */
    TextView row(String label, View.OnClickListener listener) {
        TextView t = new TextView(this);
        t.setText(label);
        t.setPadding(24, 24, 24, 24);
        t.setOnClickListener(listener);
        rows.addView(t);
        return t;
    }

    /** A yes/no row over the preference pref; a row with a company settings key is the admin's. */
    void add(String label, int pref, final String key) {
        final String p = getString(pref);
        CheckBox c = new CheckBox(this);
        c.setText(label);
        c.setChecked(new utils().getBoolean(p, false));
        // A row without a key is a device preference and anyone may toggle it. A keyed row is the
        // admin's alone.
        c.setEnabled(admin || key == null);
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean on = ((CheckBox) v).isChecked();
                // Stored before changed() runs, so the preference holds the new value even though
                // changed() does nothing here.
                new utils().setBoolean(p, on);
                changed(key, on ? 1 : 0);
            }
        });
        rows.addView(c);
    }

    /**
     * Does nothing by default. key is null for a device-only row; value is 1 or 0.
     */
    void changed(String key, int value) {
    }

    /** A settings record holding value in the field named key (the fields carry the keys' names). */
    <T> T record(String key, int value, Class<T> c) {
        // For example, key "booking" with value 1 parses {"booking":1}. The key goes in unescaped,
        // so it must be a plain field name. A name with no field leaves every field at 0.
        return new Gson().fromJson("{\"" + key + "\":" + value + "}", c);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
