/*
 * Shows the HSN/SAC code list and lets the user search, add, edit and remove codes. onCreateView
 * loads saved codes through dbhelper, and results come back through the i_hsn_code callbacks:
 * hsn_code_fetched fills the list, and none_created opens the add dialog. A tap shows a progress
 * dialog and asks fire_hsn_code for the tax data; the tax_fetched_* callbacks then open
 * dlg_add_hsncode, and hsn_code_added saves the result. The field pos links the tap to the save:
 * it is -1 for a new code, otherwise the code's index in code_list.
 */
package zalravo.zenscale.zenorder.hsn_code;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.tax_code.fire_tax_code;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class frag_hsn_code extends Fragment implements i_hsn_code,adp_hsn_code_details.ItemClickListener,adp_hsn_code_details.ItemLongClickListener{

    /**
     * Static, so it is shared by every instance; hsn_code_added sets it to true whenever it
     * inserts a new code.
     */
    public static boolean newentry;
    adp_hsn_code_details adapter;
    FloatingActionButton add_code;
    RecyclerView rv;
    ProgressBar progressBar;
    /**
     * Full list of codes; the unfiltered adapter displays this same list, so changes to it show up
     * after notifyDataSetChanged.
     */
    ArrayList<struct_hsn_code> code_list=new ArrayList<>();
    EditText edt;
    ProgressDialog myloader;
    /**
     * Index in code_list of the code being edited; -1 makes the next hsn_code_added insert instead
     * of replace.
     */
    int pos=-1;
    /**
     * When true, adding and long-click removal are blocked with a toast.
     */
    boolean revoke_Editing=false;

    /**
     * Stores the navi flag in the fragment arguments, so it is kept when the fragment is
     * recreated.
     */
    public static frag_hsn_code newInstance(boolean navi) {
        frag_hsn_code fragment = new frag_hsn_code();
        Bundle args = new Bundle();
        args.putBoolean("navi",navi);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.frag_hsncode,container,false);
        new utils().hidekeyboard_focus(getActivity());

        add_code=(FloatingActionButton)v.findViewById(R.id.add_code);
        progressBar=(ProgressBar)v.findViewById(R.id.pb_bar);
        progressBar.setVisibility(View.GONE);
        edt=(EditText)v.findViewById(R.id.edt_search_cus);

        // Editing is blocked if the material-module preference is true or the company type is "C";
        // either one is enough.
        revoke_Editing=new utils().getBoolean(getActivity().getResources().getString(R.string.key_module_material),false);
        if(new utils().getString(getActivity().getResources().getString(R.string.key_company_type),"").equals("C"))
            revoke_Editing=true;

        add_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(revoke_Editing){
                    Toast.makeText(getActivity(),"Creation disallowed",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Resets pos so the saved dialog result is inserted as a new code rather than
                // overwriting the last edited one.
                pos=-1;
                dlg_add_hsncode dlg=new dlg_add_hsncode(getActivity(),frag_hsn_code.this,code_list);
                dlg.show();
            }
        });
        ((frag_activity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((frag_activity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((frag_activity)getActivity()).getSupportActionBar().setTitle("HSN/SAC Code");

        progressBar.setVisibility(View.VISIBLE);
        dbhelper db=new dbhelper(getActivity(),this);
        // Fills the list asynchronously; the progress bar stays visible until hsn_code_fetched or
        // none_created hides it.
        db.fetch_all_hsns();

        rv=(RecyclerView)v.findViewById(R.id.code_list);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itdc=new DividerItemDecoration(getActivity(),LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(itdc);
        adapter=new adp_hsn_code_details(getActivity(),code_list);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);

        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-insensitive substring match on key or description, e.g. typing "99" matches
                // key "9983" and any description containing "99"; a code is added once even if
                // both match.
                ArrayList<struct_hsn_code> searched_array=new ArrayList<struct_hsn_code>();
                if(s.length()>0) {
                    boolean cond;
                    for (struct_hsn_code cust_info : code_list) {
                        cond=false;
                        if(s.length() <=cust_info.getKey().length() && cust_info.getKey().toLowerCase().contains(s.toString().toLowerCase()))
                            cond=true;

                        if(s.length() <=cust_info.getDesc().length() && cust_info.getDesc().toLowerCase().contains(s.toString().toLowerCase()))
                            cond=true;

                        if(cond)
                            searched_array.add(cust_info);
                    }
                    // The filtered list is a separate copy, so adapter positions no longer match
                    // code_list indexes; the listeners must be set again on each new adapter.
                    adapter = new adp_hsn_code_details(getActivity(),searched_array);
                    rv.setAdapter(adapter);
                    adapter.setClickListener(frag_hsn_code.this);
                    adapter.setLongClickListener(frag_hsn_code.this);
                }else {
                    adapter = new adp_hsn_code_details(getActivity(),code_list);
                    rv.setAdapter(adapter);
                    adapter.setClickListener(frag_hsn_code.this);
                    adapter.setLongClickListener(frag_hsn_code.this);
                }
            }
        });

        return v;
    }

    @Override
    public void hsn_code_fetched(ArrayList<struct_hsn_code> lst_cus_info) {
        // Appends into the list the adapter already displays, so only a refresh is needed.
        code_list.addAll(lst_cus_info);
        progressBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hsn_code_added(struct_hsn_code hsn_code) {

        dbhelper db=new dbhelper(getActivity());
        new fire_tax_code();

        // A non-negative pos, set by onItemClick, means the dialog edited an existing code; the
        // list entry and the database row are both replaced.
        if(pos>=0){
            rv.smoothScrollToPosition(pos);
            code_list.set(pos,hsn_code);
            db.update_hsn_row(hsn_code);
        }else{
            // New codes go to the top of the list and into the local database.
            code_list.add(0,hsn_code);
            newentry=true;
            db.insert_hsn(hsn_code);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hsn_in_use() {
        myloader.dismiss();
        Toast.makeText(getActivity(),"HSN code Already in use, deletion Disallowed",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hsn_deleted(int pos) {
        // pos is an adapter position, so the item is read from the current, possibly filtered,
        // adapter.
        struct_hsn_code obj=adapter.get_item(pos);


        dbhelper db=new dbhelper(getActivity());
        db.trash_hsn_row(obj.getKey());

        fire_hsn_code fh=new fire_hsn_code(this);
        fh.save_userwise(obj.getKey());

        myloader.dismiss();
        adapter.delete_hsn(pos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void add_view_data(EditText edt, struct_tax_code val) {

    }

    @Override
    public void tax_fetched_value(struct_hsn_code dbobj) {
        // Closes the progress dialog opened in onItemClick and opens the edit dialog filled with
        // the fetched code.
        myloader.dismiss();
        dlg_add_hsncode dlg=new dlg_add_hsncode(getActivity(),dbobj,this,code_list);
        dlg.show();
    }

    @Override
    public void tax_fetched_lower_slab(struct_hsn_code dbobj) {
        // Runs another tax lookup and does not dismiss the loader, which stays up until a later
        // callback closes it.
        fire_hsn_code fhc=new fire_hsn_code(this);
        fhc.get_tax_code(dbobj);
    }

    @Override
    public void tax_fetched_upper_slab(struct_hsn_code dbobj) {
        myloader.dismiss();
        dlg_add_hsncode dlg=new dlg_add_hsncode(getActivity(),dbobj,this,code_list);
        dlg.show();
    }

    @Override
    public void selected_hsncode_desc(struct_hsn_master obj) {

    }

    @Override
    public void none_created() {
        progressBar.setVisibility(View.GONE);
        // With no saved codes, opens the add dialog straight away; if editing is blocked, this
        // shows the toast instead.
        add_code.performClick();
    }

    @Override
    public void onItemClick(View view, int pos) {

        myloader=new ProgressDialog(getActivity());
        myloader.show();
        myloader.setCancelable(false);
        // show() comes before setContentView because the dialog builds its default layout when it
        // is first shown, and that layout would replace an earlier one.
        myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myloader.setContentView(R.layout.pb_bar);

        struct_hsn_code obj=new struct_hsn_code();
        obj=adapter.get_item(pos);

        // Maps the adapter position to the full list, e.g. row 0 of a filtered view whose code
        // sits at index 5 of code_list gives pos 5.
        this.pos=code_list.indexOf(obj);

        fire_hsn_code fhc=new fire_hsn_code(this);
        fhc.get_tax_code(obj);
    }

    @Override
    public boolean onItemLongClicked(final int pos) {

        if(revoke_Editing){
            Toast.makeText(getActivity(),"Editing disallowed",Toast.LENGTH_SHORT).show();
            // Returning false leaves the long press unconsumed.
            return false;
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:

                        // Marks the code as deleted, sends it to fire_hsn_code and updates the
                        // local row instead of removing it.
                        struct_hsn_code obj=adapter.get_item(pos);
                        obj.setEdit_position(pos);
                        obj.setIsdeleted(constants.const_key_deletion);

                        fire_hsn_code fhc=new fire_hsn_code(frag_hsn_code.this);
                        fhc.sub_add_code(obj);

                        //Change the deletion status of list
                        dbhelper db=new dbhelper(getActivity());
                        db.update_hsn_row(obj);

                        //Remove from adapter
                        adapter.delete_hsn(pos);
                        // Removes the code from both lists because a filtered adapter holds its
                        // own copy, separate from code_list.
                        code_list.remove(obj);

                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to Remove HSN code ?").setPositiveButton("Yes",
                dialogClickListener).setNegativeButton("No", dialogClickListener).show();

        return true;
    }
}
