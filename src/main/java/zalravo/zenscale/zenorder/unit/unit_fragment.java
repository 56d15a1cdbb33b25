/*
 * Lists units in a RecyclerView backed by an in-memory list, which the database fills later
 * through all_units_fetched. The fragment is the callback target for dbhelper, firebase_2 and
 * unit_add_new. The add button and row taps open the unit_add_new dialog, which hands the saved
 * unit back through unit_fetched. The pos value, set just before the dialog opens, decides whether
 * that unit is inserted or updated. Long press marks a unit deleted after confirmation, writes it
 * through firebase_2 and the local database, and drops it from the adapter. Search swaps in an
 * adapter over a filtered copy, so adapter positions and unitlist indices differ while a query is
 * typed.
 */
package zalravo.zenscale.zenorder.unit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.interfaces.unit_interface;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.firebase_2;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Lists units, and handles add, edit on tap, delete on long press, and word search; the unit
 * twin of frag_category.
 */
public class unit_fragment extends Fragment implements unit_interface, unit_adapter_details.ItemClickListener, unit_adapter_details.ItemLongClickListener {
    /** -1 for a new unit, else the index in unitlist of the unit being edited. */
    private int pos = -1;
    /**
     * Replaced on every show() call, so it always wraps whichever list is on screen: either
     * unitlist itself or a filtered copy.
     */
    unit_adapter_details unitAdapter;
    /**
     * Master list of all units. The first adapter wraps this same instance, so addAll followed by
     * notifyDataSetChanged refreshes the screen.
     */
    ArrayList<unit_struct> unitlist = new ArrayList<>();
    /**
     * Shown in onCreateView and dismissed by whichever callback arrives: all_units_fetched,
     * none_created, unit_in_use or unit_delete.
     */
    ProgressDialog myloader;
    EditText search;
    RecyclerView unit_list;
    /**
     * When true, the add button and long-press deletion are blocked with a toast.
     */
    boolean revoke_Editing = false;

    /**
     * Passing navi true makes onCreateView click the add button at once, so the fragment opens
     * straight into the new-unit dialog.
     */
    public static unit_fragment newInstance(boolean navi) {
        unit_fragment frag = new unit_fragment();
        Bundle args = new Bundle();
        args.putBoolean("navi", navi);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.category_fragment, container, false);
        FloatingActionButton floatingActionButton = v.findViewById(R.id.add);
        search = v.findViewById(R.id.edt_search_cus);
        revoke_Editing = new utils().getBoolean(getActivity().getResources().getString(R.string.key_module_material), false);
        // Company type "C" forces read-only mode whatever the module preference says.
        if (new utils().getString(getActivity().getResources().getString(R.string.key_company_type), "").equals("C")) {
            revoke_Editing = true;
        }
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (revoke_Editing) {
                    Toast.makeText(getActivity(), "Creation disallowed", Toast.LENGTH_SHORT).show();
                    return;
                }
                pos = -1;
                new unit_add_new(getActivity(), unit_fragment.this, unitlist).show();
            }
        });
        ((frag_activity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((frag_activity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((frag_activity) getActivity()).getSupportActionBar().setTitle(constants.const_menu_unit);

        // Runs after revoke_Editing is set, so the automatic open obeys the same restriction as a
        // real tap.
        if (getArguments().getBoolean("navi")) floatingActionButton.performClick();
        new utils().hidekeyboard_focus(getActivity());
        myloader = new ProgressDialog(getActivity());
        myloader.show();
        myloader.setCancelable(false);
        myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myloader.setContentView(R.layout.pb_bar);

        unit_list = v.findViewById(R.id.cat_list);
        unit_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        unit_list.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        // Attaches an adapter to the still-empty master list before the fetch starts. Without it,
        // unitAdapter would be null when all_units_fetched calls notifyDataSetChanged.
        show(unitlist);
        new dbhelper(getActivity(), unit_fragment.this).fetch_all_units();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    show(unitlist);
                    return;
                }
                // Every space-separated word must occur in the name.
                String[] arr = editable.toString().toLowerCase().split(" ");
                ArrayList<unit_struct> unit_display = new ArrayList<>();
                for (unit_struct us : unitlist) {
                    // Counts the query words found in this name. For the query "kg box", the words
                    // are ["kg","box"]. A name "Box KG" matches both, so found is 2, equal to
                    // arr.length, and the unit is shown. A double space yields an empty word,
                    // which contains() matches in every name.
                    int found = 0;
                    for (String word : arr) {
                        if (us.getValue().toLowerCase(Locale.getDefault()).contains(word)) found++;
                    }
                    if (found == arr.length) unit_display.add(us);
                }
                show(unit_display);
            }
        });
        return v;
    }

    /**
     * A new adapter does not inherit the old one's listeners, so both are set again on every call.
     */
    void show(ArrayList<unit_struct> list) {
        unitAdapter = new unit_adapter_details(getActivity(), list);
        unit_list.setAdapter(unitAdapter);
        unitAdapter.setClickListener(this);
        unitAdapter.setLongClickListener(this);
    }

    @Override
    public void all_units_fetched(ArrayList<unit_struct> ar_uni) {
        myloader.dismiss();
        unitlist.addAll(ar_uni);
        unitAdapter.notifyDataSetChanged();
    }

    /**
     * A saved unit from unit_add_new: pos from onItemClick picks update over insert.
     */
    @Override
    public void unit_fetched(unit_struct us) {
        dbhelper database = new dbhelper(getActivity());
        // pos is an index into unitlist, not an adapter position, so the edit lands in the master
        // list even when a filtered list is on screen.
        if (pos > -1) {
            unitlist.set(pos, us);
            database.update_unit_row(us);
            unit_list.smoothScrollToPosition(pos);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            Gson gson = new Gson();
            // The "unit" preference holds one unit as JSON. It is rewritten only when it has the
            // same key as the edited unit, so the stored copy follows the edit.
            unit_struct stored = gson.fromJson(prefs.getString("unit", null), unit_struct.class);
            if (stored != null && stored.getKey().equals(us.getKey())) {
                prefs.edit().putString("unit", gson.toJson(us)).commit();
            }
        } else {
            // New units go to the top of the master list and the view scrolls there.
            unitlist.add(0, us);
            unit_list.smoothScrollToPosition(0);
            database.insert_unit(us);
        }
        unitAdapter.notifyDataSetChanged();
    }

    @Override
    public void unit_selected(unit_struct us) {
    }

    @Override
    public void unit_created() {
    }

    @Override
    public void none_created() {
        myloader.dismiss();
    }

    public void unit_in_use() {
        myloader.dismiss();
        Toast.makeText(getActivity(), "Unit Already in use, deletion Disallowed", Toast.LENGTH_SHORT).show();
    }

    /**
     * position is an adapter position. The row is read before delete_unit removes it, then trashed
     * locally by key and recorded per user through firebase_2. The "unit" preference is cleared
     * whichever unit it held.
     */
    public void unit_delete(int position) {
        myloader.dismiss();
        Toast.makeText(getActivity(), "Unit Deleted", Toast.LENGTH_SHORT).show();
        unit_struct us = unitAdapter.get_item(position);
        new dbhelper(getActivity()).trash_unit_row(us.getKey());
        new firebase_2().save_userwise(us.getKey(), constants.const_unit);
        unitAdapter.delete_unit(position);
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("unit", null).commit();
    }

    @Override
    public void onItemClick(View view, int position) {
        unit_struct u = unitAdapter.get_item(position);
        // Filtered lists hold the same unit_struct instances as unitlist, so indexOf maps the
        // tapped row back to its master index for unit_fetched.
        pos = unitlist.indexOf(u);
        new unit_add_new(getActivity(), this, u, unitlist).show();
    }

    @Override
    public boolean onLongItemClick(View view, final int position) {
        if (revoke_Editing) {
            Toast.makeText(getActivity(), "Editing disallowed", Toast.LENGTH_SHORT).show();
            return false;
        }
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // BUTTON_POSITIVE is the "Yes" button. "No" only cancels the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    unit_struct us = unitAdapter.get_item(position);
                    // Records the adapter position on the unit, marks it deleted, and passes it to
                    // firebase_2 with this fragment as the callback target before the local row is
                    // updated.
                    us.setEdit_position(position);
                    us.setIsdeleted(constants.const_key_deletion);
                    new firebase_2(unit_fragment.this).save_unit_final(us, null);
                    new dbhelper(getActivity()).update_unit_row(us);
                    // While a search is active the adapter wraps a filtered copy, so the unit is
                    // also removed from unitlist here. With no query, the adapter wraps unitlist
                    // directly.
                    if (search.getText().length() > 0) unitlist.remove(us);
                    unitAdapter.delete_unit(position);
                } else {
                    dialog.cancel();
                }
            }
        };
        new AlertDialog.Builder(getActivity()).setMessage("Do you want to Remove Unit ?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
        return true;
    }
}
