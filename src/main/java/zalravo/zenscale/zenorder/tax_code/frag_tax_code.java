/*
 * Shows the stored tax codes in a searchable list and lets the user add, edit and remove them.
 * onCreateView starts a load through dbhelper, and the results come back through the i_tax_code
 * callbacks, which fill code_list, the list also handed to the adapter and to each dlg_add_code. A
 * row tap opens dlg_add_code for editing and the button opens it for a new code. tax_code_added
 * uses pos to tell the two apart and then writes the row through dbhelper. A long press marks a
 * code deleted, sends it through fire_tax_code and rewrites the local row, while revoke_Editing
 * blocks creation and removal.
 */
package zalravo.zenscale.zenorder.tax_code;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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

public class frag_tax_code extends Fragment implements i_tax_code, adp_tax_code_detail.ItemClickListener, adp_tax_code_detail.ItemLongClickListener {
    RecyclerView rv;
    adp_tax_code_detail adapter;
    ProgressBar progressBar;
    EditText search;
    ProgressDialog myloader;
    FloatingActionButton add_code;
    /**
     * Master list of every loaded code; the unfiltered adapter and every dlg_add_code are given
     * this same instance, and the callbacks change it before calling notifyDataSetChanged.
     */
    ArrayList<struct_tax_code> code_list = new ArrayList<>();

    /**
     * Index in code_list of the code being edited, or -1 when the next saved code is new;
     * onItemClick sets it, the add button resets it, and tax_code_added reads it.
     */
    int pos = -1;
    /**
     * When true, adding and removing codes are refused with a toast.
     */
    boolean revoke_Editing = false;
    public frag_tax_code() {
        // Required empty public constructor
    }

    /**
     * The navi flag makes onCreateView open the add dialog as soon as the view is built.
     */
    public static frag_tax_code newInstance(boolean navi) {
        frag_tax_code fragment = new frag_tax_code();
        Bundle args = new Bundle();
        args.putBoolean("navi",navi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.frag_tax_code, container, false);
        new utils().hidekeyboard_focus(getActivity());

        search = (EditText) layout.findViewById(R.id.edt_search_cus);
        add_code = (FloatingActionButton) layout.findViewById(R.id.add_code);
        progressBar = (ProgressBar) layout.findViewById(R.id.pb_bar);
        progressBar.setVisibility(View.GONE);

        // Editing is revoked when the material-module preference is on, or when the stored company
        // type is "C"; either one is enough.
        revoke_Editing = new utils().getBoolean(getActivity().getResources().getString(R.string.key_module_material), false);
        if (new utils().getString(getActivity().getResources().getString(R.string.key_company_type), "").equals("C")) {
            revoke_Editing = true;
        }
        add_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(revoke_Editing){
                    Toast.makeText(getActivity(), "Creation disallowed", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Without this reset, tax_code_added would overwrite the row edited last
                    // instead of inserting the new code.
                    pos = -1;
                    dlg_add_code dac = new dlg_add_code(getActivity(), frag_tax_code.this, code_list);
                    dac.show();
                }
            }
        });
        // performClick runs the listener above, so the revoke check still applies; code_list may
        // still be empty here because the load is started further down.
        if (getArguments().getBoolean("navi")) {
            add_code.performClick();
        }
        ((frag_activity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((frag_activity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((frag_activity) getActivity()).getSupportActionBar().setTitle("Tax Code");
        // The bar stays visible until tax_code_fetched or none_created hides it.
        progressBar.setVisibility(View.VISIBLE);
        new dbhelper(getActivity(), this).fetch_all_taxes();
        rv = (RecyclerView) layout.findViewById(R.id.code_list);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.ItemDecoration itemDecoration = new
                DividerItemDecoration(getActivity(), 1);
        rv.addItemDecoration(itemDecoration);
        // tax_code_fetched and tax_code_added change code_list and then only call
        // notifyDataSetChanged on this adapter.
        adapter = new adp_tax_code_detail(getActivity(), code_list);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Filter by code value, rate or cess; an empty query shows the full list
                ArrayList<struct_tax_code> data = new ArrayList<>();
                if (s.length() > 0) {
                    int length = s.length();
                    for (struct_tax_code str : code_list) {
                        boolean isadd = false;
                        // A query longer than the field text cannot be contained in it, so the
                        // contains test is skipped for that field.
                        if (length <= str.getValue().length()) {
                            if (str.getValue().toLowerCase().contains(s.toString().toLowerCase())) {
                                isadd = true;
                            }
                        }
                        // Rate and cess are matched on their float text; for example, a rate of 18
                        // becomes "18.0", so the queries "18" and "8.0" both match it.
                        String a = String.valueOf(str.getRate());
                        if (length <= a.length()) {
                            if (a.toLowerCase().contains(s.toString().toLowerCase()))
                                isadd = true;
                        }
                        a = String.valueOf(str.getCess());
                        if (length <= a.length()) {
                            if (a.toLowerCase().contains(s.toString().toLowerCase()))
                                isadd = true;
                        }
                        if (isadd)
                            data.add(str);
                    }
                    // Each keystroke puts in a new adapter over the filtered list, so both
                    // listeners must be attached again, and positions from this adapter refer to
                    // the filtered list, not to code_list.
                    adapter = new adp_tax_code_detail(getActivity(), data);
                    rv.setAdapter(adapter);
                    adapter.setClickListener(frag_tax_code.this);
                    adapter.setLongClickListener(frag_tax_code.this);
                } else {
                    // An empty query goes back to an adapter over code_list.
                    adapter = new adp_tax_code_detail(getActivity(), code_list);
                    rv.setAdapter(adapter);
                    adapter.setClickListener(frag_tax_code.this);
                    adapter.setLongClickListener(frag_tax_code.this);
                }
            }
        });
        return layout;
    }

    @Override
    public void tax_code_fetched(ArrayList<struct_tax_code> data) {
        code_list.addAll(data);
        progressBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void tax_code_added(struct_tax_code code) {
        Log.e("position", String.valueOf(pos));
        dbhelper obj_help = new dbhelper(getActivity());
        // pos >= 0 means the dialog came from a row tap, so the row at pos is replaced and updated
        // in the database. Otherwise the code is new: it goes to the top of code_list,
        // dlg_add_code.newentry is set and the row is inserted.
        if (pos >= 0) {
            rv.smoothScrollToPosition(pos);
            code_list.set(pos, code);
            obj_help.update_tax_row(code);
        } else {
            code_list.add(0, code);
            dlg_add_code.newentry = true;
            obj_help.insert_tax(code);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void none_created() {
        // With no codes stored, the add dialog opens automatically, still subject to
        // revoke_Editing.
        progressBar.setVisibility(View.GONE);
        add_code.performClick();
    }
    @Override
    public void tax_in_use() {
        myloader.dismiss();
        Toast.makeText(getActivity(), "Tax code Already in use, deletion Disallowed", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void tax_deleted(int position) {

        // position comes from the adapter, so the item is looked up in the current, possibly
        // filtered, adapter.
        struct_tax_code x = adapter.getItem(position);
        dbhelper objdb = new dbhelper(getActivity());
        // The row is removed locally by its key, then fire_tax_code is given the same key through
        // save_userwise.
        objdb.trash_tax_row(x.getKey());
        fire_tax_code obj = new fire_tax_code(frag_tax_code.this);
        obj.save_userwise(x.getKey());
        myloader.dismiss();
        adapter.delete_tax(position);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onItemClick(View view, int position) {
        // The adapter may be showing a filtered list, so the tapped code is found in code_list by
        // indexOf. indexOf compares by identity here because struct_tax_code does not override
        // equals, and the filtered list holds the same objects.
        struct_tax_code code = new struct_tax_code();
        code = adapter.getItem(position);
        pos = code_list.indexOf(code);
        dlg_add_code obj = new dlg_add_code(getActivity(), code, this, code_list);
        obj.show();
    }

    @Override
    public boolean onItemLongClicked(final int position) {
        if(revoke_Editing){
            Toast.makeText(getActivity(), "Editing disallowed", Toast.LENGTH_SHORT).show();
            return false;
        }
        else
        {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // The code is not dropped from storage. It is flagged with
                            // const_key_deletion and its adapter position is kept in
                            // edit_position. It is then sent through sub_add_code and rewritten
                            // locally, and only after that removed from the adapter and from
                            // code_list.
                            struct_tax_code code = adapter.getItem(position);
                            code.setEdit_position(position);
                            code.setIsdeleted(constants.const_key_deletion);
                            fire_tax_code obj_fire = new fire_tax_code(frag_tax_code.this);
                            obj_fire.sub_add_code(code);
                            dbhelper obj_db=new dbhelper(getActivity());
                            obj_db.update_tax_row(code);
                            adapter.delete_tax(position);
                            code_list.remove(code);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.cancel();
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Do you want to Remove Tax code ?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        }
        return true;
    }
}
