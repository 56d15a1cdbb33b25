/*
 * Shows the list of mark-down-by-sales-channel pricing entries and lets the user add or edit them.
 * onCreateView starts the fetch through fire_pricing, opens a loader that cannot be cancelled, and
 * binds the RecyclerView to materiallist. Results arrive in mrp_sc_fetched or
 * general_pricing_fetched, which append the entries, ask fire_pricing for each entry's sales
 * channel value and close the loader. Creating and editing both open dlg_mrp_sc with this fragment
 * as listener. mrp_sc_created then merges the saved entry back by its sales channel value, using
 * the pos field it shares with the click handlers.
 */
package zalravo.zenscale.zenorder.pricing;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.material.item_add_new_dialog;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;

public class frag_pricing_sc_mrp extends Fragment implements i_mrp_sc,i_pricing,adapter_pricing_sc_mrp.ItemClickListener {
    RecyclerView material_list;
    adapter_pricing_sc_mrp materialAdapter;
    /**
     * Handed to the adapter when it is built; the callbacks change this list in place and then
     * call notifyDataSetChanged instead of giving the adapter a new list.
     */
    ArrayList<struct_pricing_master> materiallist=new ArrayList<>();
    ProgressDialog myloader;
    fire_pricing fp;
    FloatingActionButton create_material;
    item_add_new_dialog customer;
    /**
     * Becomes true only for role "E" when the preference that disallows sales channel creation is
     * set; while true, the create button shows a toast and opens no dialog.
     */
    boolean restrict_executive_creation=false;
    /**
     * Stores the navi flag in the arguments Bundle, which Android keeps when it re-creates the
     * fragment.
     */
    public static frag_pricing_sc_mrp newInstance(boolean navi)
    {
        frag_pricing_sc_mrp f=new frag_pricing_sc_mrp();
        Bundle b=new Bundle();
        b.putBoolean("navi",navi);
        f.setArguments(b);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.pricing_fragment,container,false);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        fp=new fire_pricing(frag_pricing_sc_mrp.this);
        // The callbacks use materialAdapter and myloader, which are assigned further down in this
        // method, so fetch results must arrive after onCreateView returns.
        fp.get_mrp_sc();
        // Roles other than "E" keep the false default, so for them creation is never blocked.
        if(constants.const_sa.getRole().equals("E"))
        {
            restrict_executive_creation=sharedPref.getBoolean(getActivity().getResources().getString(R.string.key_disallow_sales_channel_creation),false);
        }
        create_material=(FloatingActionButton)v.findViewById(R.id.create_material);
        create_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(restrict_executive_creation==true)
                {
                    Toast.makeText(getActivity(),"Creation Disallowed",Toast.LENGTH_SHORT).show();
                    return;
                }
                // -1 marks a new entry, so mrp_sc_created inserts the saved entry at the top
                // unless a matching sales channel already exists.
                pos=-1;
                new dlg_mrp_sc(getActivity(),frag_pricing_sc_mrp.this).show();
            }
        });
        ((frag_activity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((frag_activity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((frag_activity) getActivity()).getSupportActionBar().setTitle("Mark Down Based on SC");
        // Closed by mrp_sc_fetched, general_pricing_fetched or none_created; the transparent
        // background leaves only the pb_bar layout visible.
        myloader = new ProgressDialog(getActivity());
        myloader.show();
        myloader.setCancelable(false);
        myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myloader.setContentView(R.layout.pb_bar);
        material_list=(RecyclerView)v.findViewById(R.id.material_list);
        material_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration div=new DividerItemDecoration(getActivity(), 1);
        material_list.addItemDecoration(div);
        materialAdapter=new adapter_pricing_sc_mrp(getActivity(),materiallist);
        material_list.setAdapter(materialAdapter);
        materialAdapter.setClickListener(frag_pricing_sc_mrp.this);
        return v;
    }

    @Override
    public void general_pricing_fetched(ArrayList<struct_pricing_master> materiallist) {
        // Appends to whatever is already shown, then requests each entry's sales channel value;
        // each answer reaches sales_channel_fetched, which redraws the list.
        this.materiallist.addAll(materiallist);
        materialAdapter.notifyDataSetChanged();
        for (struct_pricing_master spm:materiallist)
        {
            fp.get_sales_channel_value(spm);
        }
        // The loader closes as soon as the requests are issued, not when the sales channel values
        // arrive.
        myloader.cancel();
    }

    @Override
    public void sales_channel_fetched(struct_pricing_master spm) {
        // Redraws the whole list without adding anything; the spm argument is not read here.
        materialAdapter.notifyDataSetChanged();
    }
    /**
     * Static, so all instances share it; mrp_sc_created sets it when it inserts a new entry at the
     * top.
     */
    public static boolean new_entry=false;
    /**
     * Row being edited, or -1 for a new entry; mrp_sc_created overwrites it when it finds a
     * matching sales channel.
     */
    int pos;
    @Override
    public void onItemClick(View view, int position) {
        struct_pricing_master spm=new struct_pricing_master();
        // Remembers the clicked row, so a save with no sales channel match replaces this row.
        pos=position;
        spm=materialAdapter.getItem(pos);
        new dlg_mrp_sc(getActivity(),frag_pricing_sc_mrp.this,spm).show();

    }

    @Override
    public void none_created() {
        // With nothing created yet, the loader closes and the create button is clicked in code, so
        // the role check and pos=-1 run exactly as for a user tap.
        myloader.dismiss();
        create_material.performClick();
    }

    @Override
    public void mrp_sc_fetched(ArrayList<struct_pricing_master> spm) {
        // Same steps as general_pricing_fetched, for the fetch reported through i_mrp_sc.
        this.materiallist.addAll(spm);
        materialAdapter.notifyDataSetChanged();
        for (struct_pricing_master spm2:spm)
        {
            fp.get_sales_channel_value(spm2);
        }
        myloader.cancel();
    }

    @Override
    public void mrp_sc_created(struct_pricing_master spm) {
        // Matches sales channel values ignoring case; for example, a saved "Retail" matches
        // "retail" at index 2, so pos becomes 2, the list scrolls there and that entry is
        // replaced.
        for (int i=0;i<materiallist.size();i++)
        {
            // An entry whose sales channel was not found has no value and is skipped.
            if(materiallist.get(i).getSales_channel_value()!=null && materiallist.get(i).getSales_channel_value().equalsIgnoreCase(spm.getSales_channel_value()))
            {
                pos=i;break;
            }
        }
        // With no match, pos keeps its earlier value: -1 from the create button inserts at the
        // top, while a row index from onItemClick replaces that row.
        if(pos>=0)
        {
            material_list.smoothScrollToPosition(pos);
            materiallist.set(pos,spm);
        }
        else{
            materiallist.add(0,spm);
            new_entry=true;
        }

        materialAdapter.notifyDataSetChanged();
    }

    @Override
    public void sales_channel_fetched(struct_sales_channel ssc) {

    }
}
