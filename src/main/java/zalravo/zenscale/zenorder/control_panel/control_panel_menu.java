/*
 * Activity that shows the control_panel_menu layout and wires only its help_editor view, which
 * opens the help editor activity.
 */
package zalravo.zenscale.zenorder.control_panel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import zalravo.zenscale.zenorder.R;

/** The control panel of the company that keeps the app's help: its editor. */
public class control_panel_menu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.control_panel_menu);
        findViewById(R.id.help_editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new help activity, and this activity stays on the back stack
                // beneath it.
                startActivity(new Intent(control_panel_menu.this, help.class));
            }
        });
    }
}
