/*
 * Shows the company's vendors in a searchable list and routes add, edit and remove actions.
 * Vendors are loaded from local SQLite by async_sqlite_fetch_vendor, which is given this fragment,
 * and changes come back through the i_vendor callbacks. The pos field links the two steps of an
 * edit: it is set when a dialog opens (-1 for a new vendor, the index in list_arr for an edit) and
 * read in vendor_created to decide between insert and replace. The adapter is rebuilt whenever the
 * search text changes, so the positions it reports may refer to a filtered list rather than
 * list_arr.
 */
package zalravo.zenscale.zenorder.vendor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_vendor;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.profile.struct_state_master;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class frag_vendor extends Fragment implements i_vendor, adp_vendor.ItemClickListener, adp_vendor.ItemLongClickListener  {

    RecyclerView list;
    FloatingActionButton add_vendor;
    adp_vendor_details adapter;
    /**
     * Full, unfiltered vendor list; search results are built from it.
     */
    ArrayList<struct_vendor> list_arr = new ArrayList<>();
    EditText edy_search;
    ProgressDialog myloader;
    /**
     * Index in list_arr of the vendor being edited, or -1 while adding; read by vendor_created.
     */
    int pos = -1;
    /**
     * Default preferences, where a vendor is stored as JSON under the "vendor" key.
     */
    SharedPreferences sp;


    /**
     * Builds the fragment with the "navi" flag; onCreateView reads its arguments, so the fragment
     * must be made this way rather than through the empty constructor.
     */
    public static frag_vendor newInstance(boolean navi) {
        frag_vendor fragment = new frag_vendor();
        Bundle args = new Bundle();
        args.putBoolean("navi",navi);
        fragment.setArguments(args);
        return fragment;
    }

    public frag_vendor() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vendor_fragment, container, false);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        add_vendor =  view.findViewById(R.id.add);
        edy_search = view.findViewById(R.id.edt_search_cus);
        add_vendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets pos so the dialog's result is inserted as a new vendor rather than
                // replacing one.
                pos = -1;
                new dlg_add_vendor(getActivity(),frag_vendor.this,list_arr).show();
            }
        });
        ((frag_activity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((frag_activity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((frag_activity)getActivity()).getSupportActionBar().setTitle("Vendor");

        // With navi set, the add dialog opens at once, before the list is built.
        if(getArguments().getBoolean("navi")){
            add_vendor.performClick();
        }

        new utils().hidekeyboard_focus(getActivity());

        new async_sqlite_fetch_vendor(getActivity(),frag_vendor.this).execute();

        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(),1);
        list.addItemDecoration(divider);

        // Starts with the full list; the search watcher swaps in other adapters.
        adapter = new adp_vendor_details(getActivity(),list_arr);
        list.setAdapter(adapter);
        adapter.setClickListener(frag_vendor.this);
        adapter.setLongClickListener(frag_vendor.this);

        edy_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<struct_vendor> list_used = new ArrayList<>();
                // A vendor matches when the query appears, ignoring case, in its value, mobile,
                // GSTN, city, state, country or email; each check is skipped for a null field or
                // one shorter than the query, which could not contain it. Example: "pun" matches a
                // vendor whose city is "Pune" even if no other field matches.
                if (s.length() > 0) {
                    int fl = s.length();
                    for (struct_vendor cl : list_arr) {
                        boolean flag = false;
                        if (cl.getValue() != null && fl <= cl.getValue().length()) {
                            if (cl.getValue().toLowerCase().contains(s.toString().toLowerCase())) {
                                flag = true;
                            }
                        }
                        String cont = String.valueOf(cl.getMobile());
                        if (cont != null && fl <= cont.length()) {
                            if (cont.toLowerCase().contains(s.toString().toLowerCase())) {
                                flag = true;
                            }
                        }
                        String city = cl.getGstn_no();
                        if (city != null && fl <= city.length()) {
                            if (city.toLowerCase().contains(s.toString().toLowerCase())) {
                                flag = true;
                            }
                        }
                        String city1 = cl.getCity();
                        if (city1 != null && fl <= city1.length()) {
                            if (city1.toLowerCase().contains(s.toString().toLowerCase())) {
                                flag = true;
                            }
                        }
                        String city2 = cl.getState();
                        if (city2 != null && fl <= city2.length()) {
                            if (city2.toLowerCase().contains(s.toString().toLowerCase())) {
                                flag = true;
                            }
                        }
                        String city3 = cl.getCountry();
                        if (city3 != null && fl <= city3.length()) {
                            if (city3.toLowerCase().contains(s.toString().toLowerCase())) {
                                flag = true;
                            }
                        }
                        String city4 = cl.getEmail();
                        if (city4 != null && fl <= city4.length()) {
                            if (city4.toLowerCase().contains(s.toString().toLowerCase())) {
                                flag = true;
                            }
                        }
                        if (flag) {
                            list_used.add(cl);
                        }
                    }
                    // The new adapter indexes list_used, so the positions it reports no longer
                    // match list_arr; onItemClick maps them back.
                    adapter = new adp_vendor_details(getActivity(),list_used);
                    list.setAdapter(adapter);
                    adapter.setClickListener(frag_vendor.this);
                    adapter.setLongClickListener(frag_vendor.this);
                } else {
                    adapter = new adp_vendor_details(getActivity(),list_arr);
                    list.setAdapter(adapter);
                    adapter.setClickListener(frag_vendor.this);
                    adapter.setLongClickListener(frag_vendor.this);
                }
            }
        });
        return view;
    }

    @Override
    public void vendor_fetched(ArrayList<struct_vendor> list_arr) {
        // Replaces the entries of the list the adapter wraps, so a second fetch does not duplicate them.
        this.list_arr.clear();
        this.list_arr.addAll(list_arr);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void none_created() {
        // With no vendors stored, the add dialog opens straight away.
        myloader.dismiss();
        add_vendor.performClick();
    }

    @Override
    public void vendor_created(struct_vendor sv) {
        Log.e("position",String.valueOf(pos));
        // An edit replaces the entry in place and, if the vendor stored in preferences has the
        // same key, rewrites that JSON so it reflects the edit.
        if(pos >= 0){
            list.smoothScrollToPosition(pos);
            list_arr.set(pos,sv);
            struct_vendor sAgent = new Gson().fromJson(sp.getString("vendor", null), struct_vendor.class);
            if(sAgent != null && sAgent.getKey().equals(sv.getKey())){
                Log.e("vendor",sv.getKey());
                SharedPreferences.Editor e = sp.edit();
                e.putString("vendor",new Gson().toJson(sv));
                e.commit();
            }
        }else {
            dlg_add_vendor.newentry = true;
            // A new vendor goes to the top of the list.
            list_arr.add(0,sv);
            dlg_add_vendor.newentry = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void vendor_in_use() {
        myloader.dismiss();
        Toast.makeText(getActivity(),"Vendor Already in use, deletion Disallowed",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void vendor_deleted(int pos) {
        // The vendor is read before the adapter removes it, since afterwards the position points
        // at the next item.
        struct_vendor vendor = adapter.getItem(pos);
        myloader.dismiss();
        adapter.delete_vendor(pos);
        adapter.notifyDataSetChanged();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor e = sp.edit();
        // The stored vendor is cleared whatever its key, then the local row is trashed by key.
        e.putString("vendor",null);
        e.commit();
        new dbhelper(getActivity()).trash_vendor(vendor.getKey());
    }

    @Override
    public void country_selected(String c_name) {

    }

    @Override
    public void state_selected(struct_state_master sm) {

    }

    @Override
    public void onItemClick(View view, int position) {
        struct_vendor vendor = new struct_vendor();
        pos = position;
        vendor = adapter.getItem(position);
        // Converts the adapter position to an index in list_arr. Example: list_arr holds A, B and
        // C and the search shows only C; a tap at position 0 gives pos 2, so vendor_created
        // replaces list_arr[2].
        pos = list_arr.indexOf(vendor);
        new dlg_add_vendor(getActivity(), frag_vendor.this, vendor,list_arr).show();
    }

    @Override
    public boolean onItemLongClicked(final int position) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Removal is a soft delete: the vendor is flagged with const_key_deletion,
                        // saved to Firebase under its existing key (which also copies it into
                        // other users' sync records), updated in the local table, then dropped
                        // from both the adapter and list_arr. No usage check runs on this path.
                        struct_vendor vendor = adapter.getItem(position);
                        vendor.setEdit_position(position);
                        vendor.setIsdeleted(constants.const_key_deletion);
                        new fire_vendor(frag_vendor.this).save_vendor(vendor);
                        new dbhelper(getActivity()).update_vendor_table(vendor);
                        adapter.delete_vendor(position);
                        // Removes by object, so it works even when the adapter shows a filtered
                        // list with other positions.
                        list_arr.remove(vendor);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to Remove Vendor ?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();

        return true;
    }

}
