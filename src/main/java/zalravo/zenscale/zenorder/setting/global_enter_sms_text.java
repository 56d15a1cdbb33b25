package zalravo.zenscale.zenorder.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.fire_booking;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Edits one document type's SMS template (extra "type"; "pref" is its preference key). Fields
 * such as <<document no>> are put in at the cursor from dlg_pick_text, which leaves out those the
 * text already holds; the document's SMS fills them in.
 */
public class global_enter_sms_text extends AppCompatActivity implements i_sms {
    EditText text;
    String type;
    int pref;
    ArrayList<String> variables = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_enter_sms_text);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SMS Text");
        type = getIntent().getStringExtra("type");
        pref = getIntent().getIntExtra("pref", R.string.key_booking_sms);
        text = findViewById(R.id.sms_text);
        text.setText(new utils().getString(getString(pref), ""));
        Button save = findViewById(R.id.save);
        save.setEnabled("A".equals(constants.const_sa.getRole()));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                struct_sms s = new struct_sms();
                s.setType(type);
                s.setText(text.getText().toString().trim());
                new fire_global_settings(global_enter_sms_text.this).update_sms_settings(s);
            }
        });
        findViewById(R.id.add_field).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> used = new ArrayList<>();
                for (String f : variables) {
                    if (text.getText().toString().contains(f)) used.add(f);
                }
                new dlg_pick_text(global_enter_sms_text.this, global_enter_sms_text.this, type, used).show();
            }
        });
        new fire_booking(this).fetch_global_sms_variable();
    }

    /** A field picked in dlg_pick_text goes in at the cursor. */
    @Override
    public void type_fetched(struct_sms sms) {
        text.getText().insert(Math.max(text.getSelectionStart(), 0), sms.getText());
    }

    @Override
    public void sms_array_saved() {
        new utils().setString(getString(pref), text.getText().toString().trim());
        Toast.makeText(this, "SMS text saved", Toast.LENGTH_SHORT).show();
        finish();
    }

    /** All the fields a template may hold. */
    @Override
    public void sms_array_fetched(ArrayList<String> list) {
        variables = list;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
