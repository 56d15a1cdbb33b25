/*
 * Shows the company's discount coupons in a searchable list and lets users add, edit and delete
 * them. The list first shows coupons from the local database, then is refilled with the Firebase
 * copy when fire_discount_coupon.get_discount_coupon calls back. Taps open the add dialog in edit
 * mode, long taps ask for confirmation and start the usage check that ends in a delete or an "in
 * use" message. Search builds a new adapter over a filtered copy, so adapter positions can differ
 * from indexes in discount_coupon_list, and the callbacks below convert between the two.
 */
package zalravo.zenscale.zenorder.discount_coupon;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import zalravo.zenscale.zenorder.utility.utils;

import static zalravo.zenscale.zenorder.utility.constants.*;

/**
 * Receives results from fire_discount_coupon and the add dialog through i_discount_coupon, and row
 * taps from the adapter.
 */
public class frag_discount_coupon extends Fragment implements  i_discount_coupon,adp_discount_coupon_detail.ItemClickListener,
        adp_discount_coupon_detail.ItemLongClickListener{

    EditText search;
    adp_discount_coupon_detail adapter;
    FloatingActionButton add_new;
    /**
     * Master list that every search filters from; the fetch and add callbacks update this same
     * object in place so the unfiltered adapter built over it stays in step.
     */
    ArrayList<struct_discount_coupon>discount_coupon_list=new ArrayList<>();
    ProgressDialog dialog_loader;
    ProgressBar loader;
    /**
     * Static, so it is shared by all instances; it is set to true whenever a new coupon is
     * inserted at the top of the list.
     */
    public static boolean new_entry;
    RecyclerView list;
    /**
     * Stores the flag under the "navi" key in the fragment arguments.
     */
    public static frag_discount_coupon newInstance(boolean args)
    {
        frag_discount_coupon preview=new frag_discount_coupon();
        Bundle pic=new Bundle();
        pic.putBoolean("navi",args);
        preview.setArguments(pic);
        return preview;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.frag_discount_coupon,container,false);
        ((frag_activity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((frag_activity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((frag_activity)getActivity()).getSupportActionBar().setTitle(const_menu_discount_coupon);
        // Created once and reused as a blocking spinner while a delete request is running.
        dialog_loader=new ProgressDialog(getActivity());
        // The request is asynchronous, so its result arrives after the adapter below has been
        // created; the fetch callback relies on adapter already being set.
        new fire_discount_coupon(frag_discount_coupon.this).get_discount_coupon();
        loader=(ProgressBar)root.findViewById(R.id.pb_bar);
        list=(RecyclerView)root.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL);
        list.addItemDecoration(dividerItemDecoration);
        search=(EditText)root.findViewById(R.id.search);
        utils u=new utils();
        u.hidekeyboard_focus(getActivity());
        loader.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
        dbhelper dbh=new dbhelper(getActivity());
        // Local coupons are shown right away; discount_coupon_fetched later replaces the contents
        // with the Firebase copy.
        discount_coupon_list=dbh.fetch_discount_coupon();
        adapter = new adp_discount_coupon_detail(getActivity(), discount_coupon_list);
        list.setAdapter(adapter);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);
        add_new=(FloatingActionButton)root.findViewById(R.id.add);
        add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("role",const_sa.getRole()+"/");
                // Only the "A" role may add coupons; every other role gets a message.
                if (!const_sa.getRole().equals("A")) {
                    Toast.makeText(getActivity(), "You are not authorized to add Discount coupon", Toast.LENGTH_LONG).show();
                    return;
                }
                new dlg_add_discount_coupon(getActivity(),frag_discount_coupon.this,discount_coupon_list).show();
            }
        });

        search.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Matches the query case-insensitively as a substring of the code, the description or
            // the formatted validity date; for example "sale" matches the code "SUMMERSALE". A
            // field shorter than the query is skipped because it cannot contain it.
            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<struct_discount_coupon> sf = new ArrayList<>();
                if (s.length() > 0) {
                    int length = s.length();
                    for (struct_discount_coupon seq : discount_coupon_list) {
                        boolean contains = false;
                        if (length <= seq.getCode().length())
                            if (seq.getCode().toLowerCase().contains(s.toString().toLowerCase()))
                                contains = true;
                        if (length <= seq.getDesc().length())
                            if (seq.getDesc().toLowerCase().contains(s.toString().toLowerCase()))
                                contains = true;
                        String d=new utils().get_date_from_ms(seq.getValidity_date_ms());
                        if (length <= d.length())
                            if (d.toLowerCase().contains(s.toString().toLowerCase()))
                                contains = true;

                        if (contains) {
                            sf.add(seq);
                        }

                    }
                    // A new adapter over the filtered list means row positions now index into sf,
                    // not into discount_coupon_list.
                    adapter = new adp_discount_coupon_detail(getActivity(), sf);
                    list.setAdapter(adapter);
                    adapter.setClickListener(frag_discount_coupon.this);
                    adapter.setLongClickListener(frag_discount_coupon.this);
                } else {
                    // Clearing the search restores an adapter over the full master list.
                    adapter = new adp_discount_coupon_detail(getActivity(), discount_coupon_list);
                    list.setAdapter(adapter);
                    adapter.setClickListener(frag_discount_coupon.this);
                    adapter.setLongClickListener(frag_discount_coupon.this);
                }
            }

        });

        return root;
    }

    @Override
    public void discount_coupon_added(struct_discount_coupon sdc) {
        Log.e("editing",sdc.isEditing()+"/");
        // The edit path is chosen by the flag set in onItemClick; otherwise the coupon is treated
        // as new.
        if(sdc.isEditing()) {
            // Edit_position is an index in the full list; the edited coupon is the same object the
            // shown (possibly filtered) list holds, so a refresh shows the change.
            discount_coupon_list.set(sdc.getEdit_position(), sdc);
            adapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), "Discount Coupon updated Sucessfully", Toast.LENGTH_SHORT).show();
        }
        else {

            // New coupons go to index 0 so they appear at the top of the list.
            discount_coupon_list.add(0, sdc);
            new_entry=true;
            adapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), "Discount Coupon added Sucessfully", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void discount_coupon_fetched(ArrayList<struct_discount_coupon> sdc) {

        // Clearing and refilling keeps the same list object, so the adapter built over it only
        // needs a refresh.
        discount_coupon_list.clear();
        discount_coupon_list.addAll(sdc);
        adapter.notifyDataSetChanged();
        loader.setVisibility(View.GONE);
    }

    @Override
    public void none_created() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void discount_coupon_deleted(int position) {
        // Ends the spinner shown when deletion was confirmed.
        dialog_loader.dismiss();
        // The coupon is read before the adapter removes the row, since afterwards the position
        // points to the next row; it is then removed from the master list by object so filtered
        // and full lists stay consistent.
        struct_discount_coupon sdc = adapter.getItem(position);
        adapter.delete_discount(position);
        discount_coupon_list.remove(sdc);
        adapter.notifyDataSetChanged();
        Toast.makeText(getActivity(), "Discount Coupon Deleted Sucessfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void discount_coupon_in_use() {
        // Ends the spinner; the coupon stays in the list because the used list contains its key.
        dialog_loader.dismiss();
        Toast.makeText(getActivity(), "Discount Coupon Already in use, Deletion Disallowed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is relative to the current, possibly filtered adapter, so the full-list index
        // is looked up with indexOf.
        struct_discount_coupon sdc=adapter.getItem(position);
        // Storing the index in the full list and the editing flag lets discount_coupon_added
        // replace this row instead of inserting a new one.
        sdc.setEdit_position(discount_coupon_list.indexOf(sdc));
        sdc.setEditing(true);
        new dlg_add_discount_coupon(getActivity(),frag_discount_coupon.this,sdc,discount_coupon_list).show();

    }

    @Override
    public boolean onItemLongClicked(final int position) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        if (const_sa.getRole().equals("E")) {
                            Toast.makeText(getActivity(), "You are not authorized to delete Discount coupon", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Not cancelable, so the user cannot act on the list until the Firebase
                        // callback dismisses it.
                        dialog_loader.show();
                        dialog_loader.setCancelable(false);
                        dialog_loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog_loader.setContentView(R.layout.pb_bar);
                        struct_discount_coupon sdc=adapter.getItem(position);
                        // Stores the adapter position, not the master-list index, because
                        // discount_coupon_deleted uses it with adapter.getItem.
                        sdc.setEdit_position(position);
                        new fire_discount_coupon(frag_discount_coupon.this).check_usage(sdc);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        dialog.cancel();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to Remove Discount Coupon ?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();

        // Returning true consumes the long press so it is not also handled as a normal tap.
        return true;
    }
}
