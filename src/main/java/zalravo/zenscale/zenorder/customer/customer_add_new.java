/*
 * Shows the customer list in a fragment. A search box filters the list, the button opens
 * dlg_customer_create for a new customer, a tap opens the same dialog for editing, and a long
 * press asks before marking a customer deleted. The full list lives in custlist, which is handed
 * to the adapter and the dialogs. The i_customer callbacks change custlist as customers are
 * fetched, edited or deleted, then refresh the adapter. pos carries the custlist index of the row
 * being edited from the tap to customer_edited, and -1 marks a new customer. Two preference flags
 * can block creation and deletion.
 */
package zalravo.zenscale.zenorder.customer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import zalravo.zenscale.zenorder.adapters.customer_adapter_details;
import zalravo.zenscale.zenorder.adapters.customer_adapter_recyclerview;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_customer;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.profile.struct_state_master;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.firebase_2;
import zalravo.zenscale.zenorder.utility.utils;

public class customer_add_new extends Fragment implements i_customer, customer_adapter_recyclerview.ItemClickListener,customer_adapter_recyclerview.ItemLongClickListener {

    RecyclerView customer_list;
    /**
     * Full, unfiltered customer list. Search builds separate filtered lists from it, and the
     * adapter is rebuilt over one or the other.
     */
    ArrayList<struct_customer> custlist=new ArrayList<>();
    customer_adapter_details customerAdapter;
    FloatingActionButton create_customer;
    EditText edt_search;
    ProgressDialog myloader;
    /**
     * Index in custlist of the customer opened for editing, or -1 when the dialog is for a new
     * customer. customer_edited reads it to choose between replacing a row and inserting one.
     */
    int pos=-1;
    SharedPreferences preferences;
    /**
     * True when the sync-customer preference is set, in which case both creation and deletion are
     * refused.
     */
    boolean isCustomer=false;
    /**
     * Read from preferences only when the role is "E"; for any other role it stays false.
     */
    boolean restrict_executive_creation=false;


    /**
     * Builds the fragment with the navi flag. When the flag is true, onCreateView clicks the
     * create button at once, so the create dialog opens on arrival unless a restriction applies.
     */
    public static customer_add_new newInstance(boolean navi) {
        customer_add_new fragment = new customer_add_new();
        Bundle args = new Bundle();
        args.putBoolean("navi", navi);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_fragment, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Resources resource=getActivity().getResources();
        isCustomer=preferences.getBoolean(resource.getString(R.string.key_sync_customer),false);
        edt_search=(EditText)view.findViewById(R.id.edt_search_cus);
        create_customer=(FloatingActionButton)view.findViewById(R.id.create_customer);
        // The disallow-creation preference applies only to role "E", and onItemLongClicked uses
        // the same flag to block deletion.
        if(constants.const_sa.getRole().equals("E"))
        {
            restrict_executive_creation=preferences.getBoolean(resource.getString(R.string.key_disallow_customer_creation),false);
        }
        create_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets pos so that a customer later reported through customer_edited is inserted
                // at the top instead of overwriting the last row tapped.
                pos=-1;
                if(restrict_executive_creation)
                {
                    Toast.makeText(getActivity(),"Creation Disallowed",Toast.LENGTH_SHORT).show();
                }
                else if(isCustomer){
                    Toast.makeText(getActivity(),"Customer Already Synced With Scale, Creation Disallowed",Toast.LENGTH_SHORT).show();
                }
                else
                new dlg_customer_create(getActivity(),custlist,customer_add_new.this).show();
            }
        });
        ((frag_activity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((frag_activity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((frag_activity)getActivity()).getSupportActionBar().setTitle(constants.const_menu_customer);

        boolean from_order=getArguments().getBoolean("navi");
        if(from_order)
        {
            // Runs before the list is fetched, so the dialog may get custlist while it is still
            // empty. It is the same list object that the fetch fills later.
            create_customer.performClick();
        }
        new utils().hidekeyboard_focus(getActivity());

        firebase_2 fb=new firebase_2(this);
        // Starts the local database fetch with this fragment passed in as its callback target.
        new async_sqlite_fetch_customer(getActivity(),this).execute();
        // set up the RecyclerView
        customer_list = (RecyclerView)view.findViewById(R.id.customer_list);
        customer_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1);
        customer_list.addItemDecoration(itemDecoration);
        // The unfiltered adapter is given custlist. The callbacks below change custlist and then
        // call notifyDataSetChanged on whichever adapter is current.
        customerAdapter=new customer_adapter_details(getActivity(),custlist);
        customer_list.setAdapter(customerAdapter);
        customerAdapter.setClickListener(this);
        customerAdapter.setLongClickListener(this);
        // Filtering runs after every change to the search text and replaces the adapter each time,
        // so the click and long-click listeners must be set again on each new adapter. An empty
        // query restores an adapter over the full custlist.
        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<struct_customer> filter_data=new ArrayList<>();
                if(s.length()>0)
                {

                    // A field shorter than the query cannot contain it, so the length check skips
                    // the substring test for that field.
                    int textlength=s.length();
                    // A customer is kept when any of name, mobile, city, state, country, email or
                    // sales-channel value contains the query, ignoring case. For example, "pun"
                    // keeps a customer whose city is "Pune".
                    for(struct_customer sd:custlist )
                    {
                        boolean found=false;
                        if(sd.getName()!=null && textlength<=sd.getName().length())
                        {
                            if (sd.getName().toLowerCase().contains(s.toString().toLowerCase()))
                                found = true;
                        }
                        String mobile = String.valueOf(sd.getMobile());
                        if (mobile != null && textlength <= mobile.length()) {
                            if (mobile.toLowerCase().contains(s.toString().toLowerCase()))
                                found = true;
                        }
                        if (sd.getCity() != null && textlength <= sd.getCity().length()) {
                            if (sd.getCity().toLowerCase().contains(s.toString().toLowerCase()))
                                found = true;
                        }

                        if (sd.getState()!=null && textlength<=sd.getState().length())
                        {
                            if (sd.getState().toLowerCase().contains(s.toString().toLowerCase()))
                                found=true;
                        }
                        if (sd.getCountry()!=null && textlength<=sd.getCountry().length())
                        {
                            if (sd.getCountry().toLowerCase().contains(s.toString().toLowerCase()))
                                found=true;
                        }
                        if (sd.getEmail()!=null && textlength<=sd.getEmail().length())
                        {
                            if (sd.getEmail().toLowerCase().contains(s.toString().toLowerCase()))
                                found=true;
                        }
                        if (sd.getSales_channel()!=null && textlength<=sd.getSales_channel_struct().getValue().length())
                        {
                            if (sd.getSales_channel_struct().getValue().toLowerCase().contains(s.toString().toLowerCase()))
                                found=true;
                        }
                        // filter_data holds the same objects as custlist, which lets onItemClick
                        // map a filtered row back to its custlist index with indexOf.
                        if(found)
                            filter_data.add(sd);
                    }
                    customerAdapter=new customer_adapter_details(getActivity(),filter_data);
                    customer_list.setAdapter(customerAdapter);
                    customerAdapter.setClickListener(customer_add_new.this);
                    customerAdapter.setLongClickListener(customer_add_new.this);



                }
                else {
                    customerAdapter=new customer_adapter_details(getActivity(),custlist);
                    customer_list.setAdapter(customerAdapter);
                    customerAdapter.setClickListener(customer_add_new.this);
                    customerAdapter.setLongClickListener(customer_add_new.this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        return view;
    }

    @Override
    public void customer_created(struct_customer cs) {

    }

    /**
     * A single fetched customer goes to the top of custlist, and the list scrolls there so the new
     * entry is visible.
     */
    @Override
    public void customer_fetched(struct_customer cs) {
        if(myloader!=null)
            myloader.dismiss();
        custlist.add(0,cs);
        customer_list.smoothScrollToPosition(0);
        customerAdapter.notifyDataSetChanged();

    }
    @Override
    public void customer_list_fetched(ArrayList<struct_customer> list) {
        // Replaces the existing entries, so a second fetch does not duplicate them.
        custlist.clear();
        custlist.addAll(list);
        customerAdapter.notifyDataSetChanged();
    }

    /**
     * Reopens the create dialog through the button, so the restriction checks run again.
     */
    @Override
    public void none_created() {
        myloader.dismiss();
        create_customer.performClick();
    }

    /**
     * Replaces the row at pos for an edit, or inserts at the top for a new customer. It then keeps
     * the customer stored in preferences under "customer" in step with the change.
     */
    @Override
    public void customer_edited(struct_customer cs) {
        if(pos>-1){
            custlist.set(pos,cs);
            customer_list.smoothScrollToPosition(pos);
        }
        else {
            custlist.add(0,cs);
        }
        Gson gson=new Gson();
        struct_customer cus=gson.fromJson(preferences.getString("customer",null),struct_customer.class);
        if(cus!=null){
            // Overwrites the stored customer only when its key matches the edited one; any other
            // stored customer is left as it is.
            if(cus.getKey().equals(cs.getKey())) {
                Log.e("customer",cs.getKey());
                SharedPreferences.Editor editor=preferences.edit();
                editor.putString("customer",new Gson().toJson(cs));
                editor.commit();
            }
        }
        customerAdapter.notifyDataSetChanged();
        new utils().hidekeyboard_focus(getActivity());
    }

    @Override
    public void customer_deleted(int pos) {
        // Reads the customer before delete_customer removes it, because after removal the position
        // names a different row or none. The key is then used to trash the local record and to
        // call save_userwise.
        struct_customer cs=customerAdapter.getItem(pos);
        myloader.dismiss();
        customerAdapter.delete_customer(pos);
        customerAdapter.notifyDataSetChanged();
        dbhelper dbh=new dbhelper(getActivity());
        dbh.trash_customer(cs.getKey());
        fire_customer fc=new fire_customer(this);
        fc.save_userwise(cs.getKey());
    }

    @Override
    public void customer_in_use() {
        myloader.dismiss();
        Toast.makeText(getActivity(),"Customer Already in use, deletion Disallowed",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void country_selected(String state) {

    }

    @Override
    public void sales_channel_fetched(struct_sales_channel scs) {

    }

    @Override
    public void onItemClick(View view, int position) {
        struct_customer cs=new struct_customer();
        cs=customerAdapter.getItem(position);
        // The tapped position belongs to the current adapter, which may be filtered, so the
        // custlist index is looked up with indexOf. For example, the second of two search matches
        // may sit at index 7 of custlist.
        pos=custlist.indexOf(cs);
        new dlg_customer_create(getActivity(),cs,this,custlist).show();
    }

    @Override
    public void state_selected(struct_state_master state) {

    }

    /**
     * Returns false without a dialog when deletion is blocked, leaving the long press unconsumed.
     * Otherwise it shows a Yes/No dialog and returns true.
     */
    @Override
    public boolean onItemLongClicked(final int position) {
        if(restrict_executive_creation)
        {
            Toast.makeText(getActivity(),"Deletion Disallowed",Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(isCustomer){
            Toast.makeText(getActivity(),"Customer Already Synced With Scale, Deletion Disallowed!",Toast.LENGTH_SHORT).show();
            return false;
        }
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // On Yes, the customer is given its position and the deletion flag, saved
                        // remotely and locally as an update, and only then removed from the lists.
                        struct_customer cus=customerAdapter.getItem(position);
                        cus.setEdit_position(position);
                        cus.setIsdeleted(constants.const_key_deletion);
                        firebase_2 fc=new firebase_2(customer_add_new.this);
                        fc.save_customer(cus);
                        dbhelper dbh=new dbhelper(getActivity());
                        dbh.update_customer(cus);
                        // Removes the row from the current adapter's list, which may be the
                        // filtered one, and from custlist.
                        customerAdapter.delete_customer(position);
                        custlist.remove(cus);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to Remove Customer ?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
        return true;
    }
}
