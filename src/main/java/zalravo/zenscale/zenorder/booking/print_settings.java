/*
 * Shows one radio button per layout and stores the chosen layout's number in the default shared
 * preferences. The intent extra mode selects both the key and the labels. Mode 1 writes template_b
 * and mode 2 writes template_so, both with plain layout names. Any other mode writes template_si
 * with A4 and A5 layout names.
 */
package zalravo.zenscale.zenorder.booking;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Picks the print template of a document type (extra "mode"): the preference template_b
 * (booking), template_so (sales order) or template_si (invoice, transfer out, sale return) that
 * booking.profile_fetched reads.
 */
public class print_settings extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra the mode is 3, so the screen edits template_si.
        int mode = getIntent().getIntExtra("mode", 3);
        // For example, mode 2 gives the key template_so and the labels "Layout 1" to "Layout 4".
        final String key = mode == 1 ? "template_b" : mode == 2 ? "template_so" : "template_si";
        String[] names = mode == 1 || mode == 2 ? new String[]{"Layout 1", "Layout 2", "Layout 3", "Layout 4"}
                : new String[]{"Layout 1 A4", "Layout 2 A4", "Layout 1 A5", "Layout 2 A5"};
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        RadioGroup group = new RadioGroup(this);
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids run from 1 to 4, so a button's id is the very layout number saved under the key.
            button.setId(i + 1);
            button.setText(names[i]);
            group.addView(button);
        }
        // With no saved value the first layout is checked; a saved value below 1, such as 0, is
        // raised to 1.
        group.check(Math.max(sp.getInt(key, 1), 1));
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int id) {
                // Stores the checked button's id at once, with no save button; apply writes it in
                // the background.
                sp.edit().putInt(key, id).apply();
            }
        });
        setTitle("Print Settings");
        setContentView(group);
    }
}
