package zalravo.zenscale.zenorder.assistance_tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.Signin.struct_assistance;

/**
 * User settings tab: the settings of this device's user, whose "add" row shows the additional
 * options and opens their editor.
 */
public class UserSettings extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_user_settings, container, false);
        // The single "add" row.
        ArrayList<struct_assistance> list = new ArrayList<>();
        struct_assistance sa = new struct_assistance();
        sa.setKey("add");
        sa.setTitle("Additional Settings");
        list.add(sa);
        RecyclerView rv = v.findViewById(R.id.rec_user_settings);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(new adapter_user_settings(this, getActivity(), list));
        return v;
    }

    /**
     * Back from the additional settings: the ticks show the stored options again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so the view and its adapter are already set here.
        RecyclerView rv = getView().findViewById(R.id.rec_user_settings);
        // Rebinding reads the stored options again rather than a copy kept in the list.
        rv.getAdapter().notifyDataSetChanged();
    }
}
