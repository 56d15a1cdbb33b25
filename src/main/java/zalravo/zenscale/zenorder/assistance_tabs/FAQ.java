package zalravo.zenscale.zenorder.assistance_tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.help_feedback.frag_help_feedback;

/**
 * FAQ tab: hosts the help articles in its own content_frame, starting with the most viewed ones;
 * the article screens replace that frame and come back here.
 */
public class FAQ extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_faq, container, false);
        // Only on first creation. After recreation the child manager restores the article shown,
        // and replacing would reset to the start list.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.content_frame, new frag_help_feedback()).commit();
        }
        return v;
    }
}
