package zalravo.zenscale.zenorder;

import android.os.Bundle;

import zalravo.zenscale.zenorder.dashboard.frag_masters_menu;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Host of the masters menu (frag_masters_menu) in content_frame; the screens it opens there use this
 * screen's action bar.
 */
public class masters extends frag_activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(constants.const_menu_masters);
        // Only on a fresh start; after recreation the FragmentManager restores the fragment, and
        // replacing it again would reset it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new frag_masters_menu()).commit();
        }
    }
}
