/*
 * Rows appear only after fire_profile answers: profile_fetched passes the company profile and
 * none_fetched passes null. Both rebuild the same nine rows in a fixed order and attach a new
 * adapter_implementation. After an edit, the rows call changes_updates to rebind. The info button
 * opens dlg_info with this fragment and the "company" key.
 */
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
import zalravo.zenscale.zenorder.Signin.adapter_implementation;
import zalravo.zenscale.zenorder.Signin.struct_assistance;
import zalravo.zenscale.zenorder.help_feedback.struct_help;
import zalravo.zenscale.zenorder.profile.fire_profile;
import zalravo.zenscale.zenorder.profile.struct_profile;

/**
 * Company settings tab: one row per settings area (adapter_implementation shows each area's
 * current values and its editor), built once the company profile has been read.
 */
public class Settings extends Fragment implements i_zenguru {
    RecyclerView rec_settings;
    adapter_implementation adapter;
    /**
     * This list is a field, so it outlives a single callback; show_rows clears it first.
     */
    ArrayList<struct_assistance> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_settings, container, false);
        rec_settings = v.findViewById(R.id.rec_settings);
        rec_settings.setLayoutManager(new LinearLayoutManager(getActivity()));
        v.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets this fragment and the "company" topic.
                new dlg_info(getActivity(), Settings.this, "company").show();
            }
        });
        // The recycler stays empty until one of the profile callbacks builds the rows.
        new fire_profile(this).get_profile();
        return v;
    }

    private void show_rows(struct_profile profile) {
        // Without this, a second profile answer would append to the old rows and give 18 instead
        // of 9.
        list.clear();
        add_row("profile", "Company Profile");
        add_row("sales", "Sales Settings");
        add_row("purchase", "Purchase Settings");
        add_row("pricing", "Pricing Model");
        add_row("modules", "Modules");
        add_row("sms", "SMS Settings");
        add_row("range", "Number Range");
        add_row("res", "Executive Restrictions");
        add_row("inventory", "Inventory");
        // The profile may be null here when none_fetched built the rows.
        adapter = new adapter_implementation(this, getActivity(), list, profile);
        rec_settings.setAdapter(adapter);
    }

    private void add_row(String key, String title) {
        struct_assistance sa = new struct_assistance();
        sa.setKey(key);
        sa.setTitle(title);
        list.add(sa);
    }

    /**
     * A setting was changed from a row: the rows are bound again with the stored values.
     */
    public void changes_updates() {
        // The adapter is null until the first profile answer, so an earlier call does nothing.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void profile_fetched(struct_profile profile) {
        if (isAdded()) show_rows(profile);
    }

    @Override
    public void none_fetched() {
        // With no stored profile the rows are still built, with a null profile.
        if (isAdded()) show_rows(null);
    }

    @Override
    public void videos_fetched(ArrayList<struct_help> videos) {
    }
}
