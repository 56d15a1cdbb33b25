/*
 * Shows the company's price slabs in a list next to the mrp ratio, flat discount and rounding
 * fields, and lets the user add and delete slabs and edit the parameters. It builds a fire_pricing
 * around itself, so every Firebase result comes back through its i_price_slab methods. Those
 * methods update the shared slab list and parameter object and hide the loader. The pos field
 * decides whether a slab returned from the slab dialog is inserted or replaces an entry. A slab
 * being deleted carries its list index so the deletion callback can remove its row.
 */
package zalravo.zenscale.zenorder.pricing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.discount.dlg_discount_list;
import zalravo.zenscale.zenorder.discount.struct_discount;

public class
frag_pricing_cp_slab extends Fragment implements i_price_slab{

    FloatingActionButton add;
    ProgressBar loader;

    /**
     * The same list instance backs the adapter and is passed to the price_slab dialog, so any
     * change here shows after notifyDataSetChanged.
     */
    ArrayList<struct_price_slab> slabs = new ArrayList<>();

    price_list_adapter adapter;

    fire_pricing firebase;

    EditText mrp_ratio,flat_discount,rounding;
    /**
     * Starts as a default object so the click handlers have something to edit before param_fetched
     * replaces it.
     */
    pricing_param_struct pricingParams =new pricing_param_struct();

    /**
     * The navi flag goes into the fragment arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static frag_pricing_cp_slab newInstance(boolean navi){
        frag_pricing_cp_slab fpc = new frag_pricing_cp_slab();
        Bundle b =new Bundle();
        b.putBoolean("navi",navi);
        fpc.setArguments(b);

        return fpc;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.price_setting_dialog, container, false);


        flat_discount = dialogView.findViewById(R.id.flat_discount);
        rounding = dialogView.findViewById(R.id.rounding);

        ListView lv = dialogView.findViewById(R.id.mylist);

        add = dialogView.findViewById(R.id.add);

        loader = dialogView.findViewById(R.id.loader);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String pricing_type =pref.getString(
                getActivity().getResources().getString(R.string.key_sales_pricing_type),
                "");
        boolean managed =pref.getBoolean(
                getActivity().getResources().getString(R.string.key_sales_discount_itemwise),
                false);

        // The flat discount field shows only when the item-wise discount preference is on, and
        // that preference defaults to false.
        if(managed) {
            flat_discount.setVisibility(View.VISIBLE);
        }
        else{
            flat_discount.setVisibility(View.GONE);
        }


        mrp_ratio =  dialogView.findViewById(R.id.mrpratio);

        adapter = new price_list_adapter(getActivity(),R.layout.price_setting_dialog,slabs);
        lv.setAdapter(adapter);

        firebase =new fire_pricing(this);

        // Both reads are asynchronous and independent, so slab_fetched, param_fetched or
        // none_created may arrive in either order.
        firebase.get_slab();
        firebase.get_price_param(pricing_type);


        add.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resetting pos to -1 makes price_slab_created insert the returned slab
                        // instead of replacing one.
                        pos = -1;
                        new price_slab(frag_pricing_cp_slab.this,slabs).show();
                    }
                }


        );

        lv.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int pos, long l) {

                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        loader.setVisibility(View.VISIBLE);

                                        struct_price_slab k = slabs.get(pos);
                                        // The index travels with the slab so that slab_deleted can
                                        // remove the right row after the asynchronous delete.
                                        k.setEdit_position(pos);


                                        firebase =new fire_pricing(frag_pricing_cp_slab.this);

                                        firebase.delete_slab(k);

                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.cancel();
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setMessage("Do you want to Remove this slab ?");
                        builder1.setPositiveButton("Yes", dialogClickListener);
                        builder1.setNegativeButton("No", dialogClickListener);
                        builder1.show();
                        return true;
                    }
                }
        );

        lv.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    }
                }
        );


        ((frag_activity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((frag_activity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((frag_activity)getActivity()).getSupportActionBar().setTitle("Product MRP Slabs");



        mrp_ratio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is sent to the dialog as a ratio of 0.
                if(mrp_ratio.getText().length()>0){
                    pricingParams.setMrp_ratio(Float.valueOf(mrp_ratio.getText().toString()));
                }
                else{
                    pricingParams.setMrp_ratio(0f);
                }
                pricing_param_mrp_ratio pmr =new pricing_param_mrp_ratio(frag_pricing_cp_slab.this,pricingParams);

                pmr.show();
            }
        });


        flat_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loader.setVisibility(View.VISIBLE);
                // The loader stays visible until discount_saved runs, which happens after the
                // chosen discount is written.
                dlg_discount_list ddl = new dlg_discount_list(frag_pricing_cp_slab.this,getActivity());
                ddl.show();
            }
        });

        rounding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rounding.getText().length()>0){
                    pricingParams.setRounding_sp(Float.valueOf(rounding.getText().toString()));
                }
                else{
                    pricingParams.setRounding_sp(0f);
                }
                pricing_param_round prr =new pricing_param_round(frag_pricing_cp_slab.this,pricingParams);
                prr.show();

            }
        });

        adapter.notifyDataSetChanged();


        return dialogView;
    }

    @Override
    public void none_created() {

        // With no slabs, the add button is clicked in code so the create dialog opens at once.
        // get_price_param also lands here when the params node has no children.
        loader.setVisibility(View.GONE);

        add.performClick();
    }

    @Override
    public void slab_fetched(ArrayList<struct_price_slab> arr_ksp) {

        loader.setVisibility(View.GONE);


        // Fetched slabs are appended to whatever the list already holds.
        slabs.addAll(arr_ksp);

        adapter.notifyDataSetChanged();
    }

    /**
     * A value of -1 means a new slab, and any index from 0 up selects the row that
     * price_slab_created replaces.
     */
    int pos = -1;

    @Override
    public void price_slab_created(struct_price_slab sps) {

        if(pos > -1){
            slabs.set(pos,sps);
        }
        else {
            // A new slab goes to the top, so with slabs [A, B] a created S gives [S, A, B].
            slabs.add(0, sps);
        }


        adapter.notifyDataSetChanged();
        loader.setVisibility(View.GONE);
    }

    @Override
    public void param_fetched(pricing_param_struct param) {

        // The fetched object replaces the default one. Later edits by the click handlers change
        // it, and save_price_param0 writes it back.
        pricingParams =param;

        rounding.setText("" + pricingParams.getRounding_sp());
        flat_discount.setText("" +pricingParams.getDiscount_sp());
        mrp_ratio.setText("" + pricingParams.getMrp_ratio());

    }

    @Override
    public void slab_deleted(struct_price_slab s) {

        // Removes the row by the index stored when the delete was confirmed, so a slab
        // long-pressed at row 2 removes row 2.
        slabs.remove(s.getEdit_position());

        Toast.makeText(getActivity(),"Slab Deleted Sucessfully",Toast.LENGTH_SHORT).show();
        adapter.notifyDataSetChanged();
        loader.setVisibility(View.GONE);


    }


    @Override
    public void discount_fetched(struct_discount s0) {

        // The chosen discount's rate is written into the field and then parsed back as the
        // discount. The whole discount record is kept with the params before they are saved.
        flat_discount.setText("" +s0.getRate());

        if(flat_discount.getText().length()>0){
            pricingParams.setDiscount_sp(Float.valueOf(flat_discount.getText().toString()));
            pricingParams.setSd_struct(s0);
        }
        else{
            pricingParams.setDiscount_sp(0f);
        }

        // A new fire_pricing built on this fragment is needed because save_price_param0 takes its
        // context from the fragment and reports back through discount_saved.
        fire_pricing fsd =new fire_pricing(this);
        fsd.save_price_param0(pricingParams);
    }

    /**
     * Hides the loader that was shown when the flat discount field was clicked.
     */
    @Override
    public void discount_saved() {
        loader.setVisibility(View.GONE);
    }
}
