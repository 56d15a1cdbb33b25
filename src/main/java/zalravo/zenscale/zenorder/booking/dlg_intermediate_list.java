/*
 * Lets the user choose some or all booking items from a given list and returns the chosen ones to
 * dlg_booking_list. Two pieces of state change together: chk_data_list holds the selection, and
 * sbh holds the running quantity and net-value totals of that selection. Select-all rebuilds both
 * from scratch, and single toggles through get_item or onItemClick add or subtract one item. The
 * Add button hands chk_data_list and sbh back and closes only when at least one item is selected.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.invoicing_mat_adapter;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_intermediate_list extends Dialog implements i_dlg_intermediate_list, invoicing_mat_adapter.ItemClickListener {

    String title;
    utils u;
    Context con;
    RecyclerView list;
    invoicing_mat_adapter adapter;
    /**
     * The constructor replaces this with the caller's list, so the select flags set below change
     * the caller's item objects.
     */
    ArrayList<struct_booking_i> item_data= new ArrayList<>();
    ArrayList<struct_booking_i>chk_data_list=new ArrayList<>();
    int mode_selected = 3;
    dlg_booking_list dlg_booking_list;
    Button add_data;
    /**
     * The caller's header object; its qty and value are overwritten with the selection totals.
     */
    struct_booking_h sbh;
    CheckBox chk_all;

    public dlg_intermediate_list(Context c, dlg_booking_list dlg_booking_list,ArrayList<struct_booking_i> data,struct_booking_h sbh) {
        super(c);
        con=c;
        this.dlg_booking_list=dlg_booking_list;
        this.item_data=data;
        this.sbh=sbh;
    }

    @Override
    protected void onCreate(Bundle data)
    {
        super.onCreate(data);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_invoice_list);
        if (mode_selected == 3){
            title= constants.const_title_invoicing+" List";
        }
        u=new utils();
        Window window = getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        list=(RecyclerView) findViewById(R.id.list);
        chk_all=(CheckBox)findViewById(R.id.chk_all);
        add_data=(Button)findViewById(R.id.add);
        list.setLayoutManager(new LinearLayoutManager(con));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(con,
                DividerItemDecoration.VERTICAL);
        list.addItemDecoration(dividerItemDecoration);
        // The dialog is passed to the adapter as well as registered as its click listener.
        adapter = new invoicing_mat_adapter(this,con,item_data);
        list.setAdapter(adapter);
        adapter.setClickListener(this);
        // Totals start at zero on every opening, so figures the caller's header already carried
        // are discarded.
        sbh.setQty(0F);
        sbh.setValue(0F);

        add_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dlg_booking_list!=null){
                    // With nothing selected, a toast is shown and the dialog stays open.
                    if (chk_data_list.size() > 0) {
                        dlg_booking_list.item_fetched_invoicing_intermediate(chk_data_list,sbh);
                        dismiss();
                    }
                    else {
                        Toast.makeText(con, "Please select atleast one material!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        chk_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Clearing first stops items already picked one by one from being counted twice.
                // Example: items with qty 2, 1, 4 and net 100, 50, 200 give qty 7 and value 350.
                if (isChecked == true) {
                    chk_data_list.clear();
                    sbh.setQty(0F);
                    sbh.setValue(0F);
                    chk_data_list.addAll(item_data);
                    for (struct_booking_i sbi : item_data) {
                        sbi.setSelect_to_add(true);
                            adapter.notifyDataSetChanged();
                            sbh.setQty(sbh.getQty()+sbi.getQty());
                            sbh.setValue(sbh.getValue()+sbi.getNet_value());
                        }
                    }
                else {
                    // Unchecking select-all drops the whole selection and zeroes both totals,
                    // whatever single picks came before.
                    chk_data_list.clear();

                    sbh.setQty(0F);
                    sbh.setValue(0F);
                    for (struct_booking_i sbi : item_data) {
                        sbi.setSelect_to_add(false);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void get_item(struct_booking_i sbi, boolean selected) {
        // Each change must be reported once. A repeated true adds the item a second time and
        // counts its qty and value again, and a false removes one occurrence while subtracting
        // once.
        if (selected==true){
            chk_data_list.add(sbi);
            sbh.setQty(sbh.getQty()+sbi.getQty());
            sbh.setValue(sbh.getValue()+sbi.getNet_value());
       }
        else {
            chk_data_list.remove(sbi);
            sbh.setQty(sbh.getQty()-sbi.getQty());
            sbh.setValue(sbh.getValue()-sbi.getNet_value());
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        CheckBox check;
        check = (CheckBox) view.findViewById(R.id.chk_material);
        // The row checkbox's current state decides the direction. Example: with value 350, tapping
        // a checked row with net 50 unchecks it and leaves 300.
        if (check.isChecked()==true) {
            struct_booking_i sbi = adapter.get_item(position);
            chk_data_list.remove(sbi);
            check.setChecked(false);
            sbh.setQty(sbh.getQty()-sbi.getQty());
            sbh.setValue(sbh.getValue()-sbi.getNet_value());
        }
        else {
            struct_booking_i sbi = adapter.get_item(position);
            Log.e("wew", "onItemClick 11: "+sbh.getValue());
            Log.e("wew", "onItemClick 22: "+sbi.getNet_value());
            chk_data_list.add(sbi);
            check.setChecked(true);
            sbh.setQty(sbh.getQty()+sbi.getQty());
            sbh.setValue(sbh.getValue()+sbi.getNet_value());

        }
    }
}
