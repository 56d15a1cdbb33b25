/*
 * Shows the company's discounts in a searchable list, starting from the copy in the local
 * database, and lets the user add, edit or remove them. A tap opens the add dialog in edit mode,
 * and the floating button opens it empty. A long press asks for confirmation, then fire_discount
 * checks usage and deletes. Results return through the i_discount callbacks, which change
 * discount_list and refresh the adapter. discount_list is the master list; a search only builds a
 * filtered copy that holds the same objects, and the adapter is rebuilt on each keystroke.
 */
package zalravo.zenscale.zenorder.discount;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public class frag_discount  extends Fragment implements i_discount,adp_discount_details.ItemClickListener ,adp_discount_details.ItemLongClickListener {
    RecyclerView list;
    adp_discount_details adapter;
    EditText search;
    FloatingActionButton add_new;
    ProgressBar loader;
    ProgressDialog dialog_loader;
    ArrayList<struct_discount> discount_list=new ArrayList<>();
    public static boolean new_entry;
    /**
     * Set only for role "E" when the disallow-discount preference is on; it blocks both adding and
     * removing, but not tapping to edit.
     */
    boolean  restrict_executive_discount=false;

    public  static frag_discount newInstance(boolean navi)
    {
        frag_discount frag=new frag_discount();
        Bundle b=new Bundle();
        b.putBoolean("navi",navi);
        frag.setArguments(b);
        return  frag;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.frag_discount,container,false);
        ((frag_activity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((frag_activity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((frag_activity)getActivity()).getSupportActionBar().setTitle(constants.const_menu_discount);
        // Shown during the usage check and delete; it is dismissed by either discount_deleted or
        // discount_in_use.
        dialog_loader=new ProgressDialog(getActivity());
        loader=((ProgressBar)v.findViewById(R.id.pb_bar));
        list=((RecyclerView)v.findViewById(R.id.list));
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        search=((EditText)v.findViewById(R.id.edt_search_cus));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1);
        list.addItemDecoration(itemDecoration);
        SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(getActivity());


        if(constants.const_sa.getRole().equals("E"))
        {
            restrict_executive_discount = s.getBoolean(getActivity().getResources().getString(R.string.key_disallow_discount), false);

        }


        loader.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
        dbhelper dbh=new dbhelper(getActivity());
        // The list starts from the local database, not from Firebase.
        discount_list=dbh.fetch_discount();
        adapter=new adp_discount_details(getActivity(),discount_list);

        utils u=new utils();
        u.hidekeyboard_focus(getActivity());
        list.setAdapter(adapter);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);
        add_new=((FloatingActionButton)v.findViewById(R.id.add));
        add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(restrict_executive_discount)
                {
                    Toast.makeText(getActivity(),"Being an executive, you are not authorized to use it.",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The add dialog receives discount_list itself, not the filtered copy.
                dlg_add_discount dad=new dlg_add_discount(getActivity(),frag_discount.this,discount_list);
                dad.show();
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


                ArrayList<struct_discount> searched=new ArrayList<>();
                // An empty query restores an adapter over the full discount_list.
                if(s.length()>0)
                {
                    int search_length=s.length();
                    for (struct_discount sit: discount_list
                    ) {
                        boolean status_found=false;
                        // A query longer than the text cannot be contained in it, so the contains
                        // check is skipped.
                        if(search_length<=sit.getDesc().length()) {
                            if (sit.getDesc().toLowerCase().contains(s.toString().toLowerCase())) {
                                status_found = true;
                            }
                        }

                        // The rate is matched as String.valueOf(float), so 5 is searched as "5.0";
                        // the query "5" matches both 5.0 and 15.5.
                        if(search_length<=String.valueOf(sit.getRate()).length()) {
                            if (String.valueOf(sit.getRate()).toLowerCase().contains(s.toString().toLowerCase())) {
                                status_found = true;
                            }
                        }
                        if(status_found)
                        {
                            searched.add(sit);
                        }
                    }
                    // A fresh adapter is built for every change, so the click listeners must be
                    // attached again each time.
                    adapter=new adp_discount_details(getActivity(),searched);
                    list.setAdapter(adapter);
                    adapter.setClickListener(frag_discount.this);
                    adapter.setLongClickListener(frag_discount.this);
                }else
                {
                    adapter = new adp_discount_details(getActivity(), discount_list);
                    list.setAdapter(adapter);
                    adapter.setClickListener(frag_discount.this);
                    adapter.setLongClickListener(frag_discount.this);
                }
            }
        });
        return v;
    }
    @Override
    public void onItemClick(View view, int position) {
        // The item comes from the current, possibly filtered, adapter. indexOf still finds its
        // slot in discount_list because both lists hold the same object references and
        // struct_discount does not override equals.
        struct_discount sd=adapter.getItem(position);
        sd.setEdit_position(discount_list.indexOf(sd));
        sd.setEditing(true);

        dlg_add_discount dad=new dlg_add_discount(getActivity(),frag_discount.this,sd,discount_list);
        dad.show();
    }

    @Override
    public boolean onItemLongClicked(final int position) {
        // Returning false leaves the long press unconsumed.
        if(restrict_executive_discount)
        {
            Toast.makeText(getActivity(),"Being an executive, you are not authorized to use it.",Toast.LENGTH_SHORT).show();
            return false;
        }
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        dialog_loader.show();
                        dialog_loader.setCancelable(false); // user has to wait for the usage check to finish
                        dialog_loader.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog_loader.setContentView(R.layout.pb_bar);
                        // position is the adapter's position, not a discount_list index;
                        // discount_deleted looks it up in the adapter again.
                        struct_discount sd=adapter.getItem(position);
                        sd.setEdit_position(position);
                        fire_discount discount=new fire_discount(frag_discount.this);
                        discount.check_usage(sd);

                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        dialog.cancel();
                        break;
                }
            }

        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to Remove Discount ?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();


        // Returning true consumes the long press so that no tap is also handled.
        return true;
    }

    @Override
    public void discount_added(struct_discount discount) {
        Log.e("editing", discount.isEditing() + "/");
        // In this file editing is set only by onItemClick, so a discount from the add button takes
        // the insert branch.
        if (discount.isEditing()) {
            // edit_position indexes discount_list directly, even when the item was picked from a
            // filtered search.
            discount_list.set(discount.getEdit_position(),discount);
            adapter.notifyDataSetChanged();
            Toast.makeText(getActivity(),"Discount updated Sucessfully",Toast.LENGTH_SHORT).show();
        }else
        {
            // New discounts go to the top of the list.
            discount_list.add(0,discount);
            // new_entry is static, so the flag outlives this fragment instance.
            new_entry=true;
            adapter.notifyDataSetChanged();
            Toast.makeText(getActivity(),"Discount added Sucessfully",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void discount_fetched(struct_discount sd,Long count) {
        discount_list.add(0,sd);
        adapter.notifyDataSetChanged();
        // The loader hides once the list size reaches the total count; with a count of 3 and an
        // empty list, that happens on the third call.
        if(discount_list.size()==count)
        {
            loader.setVisibility(View.GONE);
        }
    }

    @Override
    public void none_created() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void discount_deleted(int pos) {
        dialog_loader.dismiss();
        struct_discount sd = adapter.getItem(pos);
        adapter.delete_discount(pos);
        // The item is removed from discount_list by object rather than by pos, because pos may be
        // a position in the filtered list.
        discount_list.remove(sd);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void discount_in_use() {

        dialog_loader.dismiss();
        Toast.makeText(getActivity(),"Discount Already in use, Deletion Disallowed",Toast.LENGTH_SHORT).show();

    }

    /**
     * This screen does not use the whole-list callback; get_discount_list delivers it to the list
     * dialog instead.
     */
    @Override
    public void discount_list_fetched(ArrayList<struct_discount> dis_list) {

    }
}
