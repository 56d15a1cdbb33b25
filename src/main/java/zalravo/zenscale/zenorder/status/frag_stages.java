/*
 * Runs the stage management screen. It lists every locally stored stage, searches by code or
 * document type, opens dlg_add_stages to add or edit a stage, and removes a stage after a long
 * press and a confirmation. status_list is the master list; searching only swaps in an adapter
 * over a filtered copy. The i_stages callbacks from dlg_add_stages and fire_stages update
 * status_list and the current adapter. Removing a stage marks it deleted and saves it to Firebase
 * and the local database, rather than calling delete_status.
 */
package zalravo.zenscale.zenorder.status;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class frag_stages extends Fragment implements i_stages, adp_stages_details.ItemClickListener,adp_stages_details.ItemLongClickListener {
ArrayList<struct_stages> status_list = new ArrayList<>();
EditText search;
adp_stages_details adapter;
RecyclerView list;
ProgressDialog dialog_loader;
ProgressBar loader;
FloatingActionButton add_new;
/**
 * Static, so it is shared across instances; it is set to true when a new stage is added here.
 */
public static boolean new_entry;

    /**
     * Stores the flag under the key "navi" in the fragment arguments.
     */
    public static frag_stages newInstance(boolean navi) {
        frag_stages kot = new frag_stages();
        Bundle args = new Bundle();
        args.putBoolean("navi",navi);
        kot.setArguments(args);
        return kot;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a frag_activity, otherwise the casts below throw
        // ClassCastException.
        View v = inflater.inflate(R.layout.frag_status, container, false);
        ((frag_activity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((frag_activity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((frag_activity) getActivity()).getSupportActionBar().setTitle(constants.const_menu_stages);
        dialog_loader = new ProgressDialog(getActivity());
        loader =v.findViewById(R.id.pb_bar);
        list = v.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1);
        list.addItemDecoration(dividerItemDecoration);
        search = v.findViewById(R.id.edt_search_cus);
        // The adapter is built over status_list itself, so later changes to it show up after
        // notifyDataSetChanged.
        adapter = new adp_stages_details(getActivity(), status_list);
        new utils().hidekeyboard_focus(getActivity());
        list.setAdapter(adapter);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);

        dbhelper dbhelper = new dbhelper(getActivity());
        // Passes null as the type, whereas the stage list dialog passes a specific stage type.
        ArrayList<struct_stages> list = dbhelper.fetch_stages( null);
        status_list.addAll(list);
        adapter.notifyDataSetChanged();
        loader.setVisibility(View.GONE);

        add_new = v.findViewById(R.id.add);
        add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes status_list so the add dialog can see the existing stages.
                dlg_add_stages dlg_add_stages = new dlg_add_stages(getActivity(), frag_stages.this, status_list);
                dlg_add_stages.show();
            }
        });


        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<struct_stages> filtered_list = new ArrayList<>();
                // An empty query restores an adapter over the full status_list.
                if (s.length() > 0) {
                    int length = s.length();
                    for (struct_stages i : status_list) {
                        boolean filtered = false;
                        // A stage matches when the query, ignoring case, appears in its code or
                        // its document type. Example: the query "ack" matches the code "PACKED".
                        // The length checks skip fields shorter than the query.
                        if (length<=i.getCode().length()) {
                            if (i.getCode().toLowerCase().contains(s.toString().toLowerCase())) {
                                filtered = true;
                            }
                        }
                        if (length<=i.getDocument_type().length()) {
                            if (i.getDocument_type().toLowerCase().contains(s.toString().toLowerCase())) {
                                filtered = true;
                            }
                        }
                       if (filtered) {
                           filtered_list.add(i);
                       }
                    }
                    adapter = new adp_stages_details(getActivity(), filtered_list);
                    frag_stages.this.list.setAdapter(adapter);
                    adapter.setClickListener(frag_stages.this);
                    adapter.setLongClickListener(frag_stages.this);
                } else {
                    adapter = new adp_stages_details(getActivity(), status_list);
                    frag_stages.this.list.setAdapter(adapter);
                    adapter.setClickListener(frag_stages.this);
                    adapter.setLongClickListener(frag_stages.this);
                }
            }
        });

        return v;
    }

    @Override
    public void status_added(struct_stages status) {
        Log.e("editing",status.isEditing()+"/");
        // An edit replaces the entry in place; a new stage goes to the top of the list instead.
        if (status.isEditing()) {
            // The edit position is the stage's position in status_list, even after a search.
            status_list.set(status.getEdit_position(),status);
            adapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), "Stage updated Sucessfully", Toast.LENGTH_SHORT).show();
        }else {
            status_list.add(0, status);
            new_entry = true;
            adapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), "Stage added Sucessfully", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void status_fetched(ArrayList<struct_stages> ss_list) {
        // Appends, so any stages already loaded from the local database stay in the list.
        status_list.addAll(ss_list);
        adapter.notifyDataSetChanged();
        loader.setVisibility(View.GONE);
    }

    @Override
    public void none_created() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void status_deleted(int edit_position) {
        dialog_loader.dismiss();
        // The adapter removes its own row at that position, then redraws.
        adapter.delete_status(edit_position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void status_in_use() {
        dialog_loader.dismiss();
        Toast.makeText(getActivity(), "Stage Already in use, Deletion Disallowed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(View view, int position) {
        struct_stages status = adapter.getItem(position);
        // indexOf looks up the tapped object in status_list, so the edit position stays correct
        // while a filtered adapter is shown.
        status.setEdit_position(status_list.indexOf(status));
        status.setEditing(true);
        dlg_add_stages dlg_booking_stages = new dlg_add_stages(getActivity(), this, status, status_list);
        dlg_booking_stages.show();
    }

    @Override
    public boolean onItemLongClicked(final int edit_position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // edit_position here is the row position in the current adapter, and it is
                        // stored as the stage's edit position.
                        struct_stages status = adapter.getItem(edit_position);
                        status.setEdit_position(edit_position);
                        // The stage is marked deleted and saved, so Firebase copies the change to
                        // other users and the local row is written with the flag.
                        status.setIsdeleted(constants.const_key_deletion);
                        fire_stages fireStages = new fire_stages(frag_stages.this);
                        fireStages.save_status(status);
                        dbhelper dbhelper = new dbhelper(getActivity());
                        dbhelper.insert_stage(null,status);
                        // The row is removed from the adapter by position, and from status_list by
                        // object, so the master list stays in step even while a filter is active.
                        adapter.delete_status(edit_position);
                        status_list.remove(status);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to Remove Stage ?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();


        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

}
