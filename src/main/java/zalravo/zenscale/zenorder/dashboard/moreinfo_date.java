/*
 * Shows a screen with a toolbar titled "More Info" and an up arrow, and fills the dcontent_frame
 * container with a bare Fragment. The up arrow follows the same path as the Back button.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import zalravo.zenscale.zenorder.R;

public class moreinfo_date extends AppCompatActivity{
    TextView thirty_tv;
    TextView sixty_tv;
    TextView ninety_tv;
    TextView above_tv;

    Button thirty_btn;
    Button sixty_btn;
    Button ninety_btn;
    Button above_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreinfo_date);
        // The toolbar must be installed as the action bar first, because getSupportActionBar()
        // would return null before that.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("More Info");

        android.support.v4.app.Fragment frag_dashboard = new Fragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, and since the transaction is not
        // added to the back stack, Back does not undo it.
        ft.replace(R.id.dcontent_frame, frag_dashboard);
        ft.commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true reports the up event as handled.
        return true;
    }

}
