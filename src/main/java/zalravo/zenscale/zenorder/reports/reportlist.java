package zalravo.zenscale.zenorder.reports;

import android.os.Bundle;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.dashboard.frag_reports_menu;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Report hub: hosts the reports menu (frag_reports_menu) in content_frame.
 */
public class reportlist extends frag_activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(constants.const_menu_reports);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new frag_reports_menu()).commit();
        }
    }
}
