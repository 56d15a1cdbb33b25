/*
 * Each view creation starts a fresh request for the help entries, and the answer comes back on
 * videos_fetched. That callback binds getP to the title and getS to the text. This tab only needs
 * the entries, so the other two i_zenguru callbacks do nothing.
 */
package zalravo.zenscale.zenorder.assistance_tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.help_feedback.struct_help;
import zalravo.zenscale.zenorder.profile.struct_profile;

/**
 * Help tab: the step-by-step help entries of global/zenguru/help, title and text per row.
 */
public class Help extends Fragment implements i_zenguru {
    ListView list_help;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_help, container, false);
        list_help = v.findViewById(R.id.list_help);
        // The empty view shows until an adapter with rows is set, which means while loading and
        // after none_fetched.
        list_help.setEmptyView(v.findViewById(R.id.empty));
        new fire_assistance(this).get_help_videos();
        return v;
    }

    @Override
    public void videos_fetched(ArrayList<struct_help> videos) {
        // The answer can come after the fragment has left its activity, and then getActivity()
        // would be null.
        if (!isAdded()) return;
        list_help.setAdapter(new ArrayAdapter<struct_help>(getActivity(), R.layout.row_help, videos) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Recycled rows are reused, so the layout is inflated only when no row is handed
                // in.
                if (row == null) row = getLayoutInflater().inflate(R.layout.row_help, parent, false);
                ((TextView) row.findViewById(R.id.txt_title)).setText(getItem(position).getP());
                ((TextView) row.findViewById(R.id.txt_derc)).setText(getItem(position).getS());
                return row;
            }
        });
    }

    /**
     * Nothing happens, so the list keeps its empty view.
     */
    @Override
    public void none_fetched() {
    }

    @Override
    public void profile_fetched(struct_profile profile) {
    }
}
