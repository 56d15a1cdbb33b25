/*
 * Reads the stored text under const_key_promotional into the field once, when the screen is
 * created, with an empty string if nothing is stored. Only the save button writes it back, so
 * leaving by back discards the edit and returns no OK result.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/** Edits the promotional text (const_key_promotional); saved, it returns RESULT_OK. */
public class add_new_promotional_text extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_promotional_text);
        final EditText promotional = findViewById(R.id.promotional);
        promotional.setText(new utils().getString(constants.const_key_promotional, ""));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole field replaces the stored value, so an empty field stores an empty
                // string.
                new utils().setString(constants.const_key_promotional, promotional.getText().toString());
                // The result is set before finish() so that it reaches the caller along with the
                // closed screen.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
