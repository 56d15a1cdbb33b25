/*
 * Lets the user tick purchase items in a dialog and passes the chosen ones, with their summed
 * totals, back to a dlg_purchase_list. Selections come in through a select-all checkbox, row
 * clicks (onItemClick) and the adapter's get_item callback. Each of these updates chk_data_list
 * and the header's qty and value together. onCreate first zeroes the header totals, so they count
 * only this dialog's selections. The Add button hands the list and header to
 * item_fetched_invoicing_intermediate and closes, but only if at least one item is ticked.
 */
package zalravo.zenscale.zenorder.purchase;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_pur_intermediate_list extends Dialog implements i_dlg_pur_intermediate_list, adp_purchase_intermediate_mat.ItemClickListener {
    Button add_data;
    CheckBox chk_all;
    ArrayList<struct_purchase_i> item_data = new ArrayList<>();
    /**
     * Starts at 3, which is the only mode that builds a title in onCreate.
     */
    int mode_selected = 3;
    Context con;
    RecyclerView list;
    String title;
    /**
     * Holds the same item objects as item_data, so removal by object finds them.
     */
    ArrayList<struct_purchase_i> chk_data_list = new ArrayList<>();
    dlg_purchase_list purchaseListDialog;
    struct_purchase_h purchaseHeader;

    adp_purchase_intermediate_mat adapter;

    utils utilities;

    /**
     * item_data and purchaseHeader are kept by reference; the header totals are written directly
     * into the caller's object.
     */
    public dlg_pur_intermediate_list(Context con, dlg_purchase_list purchaseListDialog, ArrayList<struct_purchase_i> item_data, struct_purchase_h purchaseHeader) {
        super(con);

        this.con = con;
        this.purchaseListDialog = purchaseListDialog;
        this.item_data = item_data;
        this.purchaseHeader = purchaseHeader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_invoice_list);

        if (mode_selected == 3) {
            title = constants.const_title_invoicing + " List";
        }

        utilities = new utils();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        // Widens the dialog to full screen width while its height follows the content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        list = (RecyclerView) findViewById(R.id.list);
        chk_all = (CheckBox) findViewById(R.id.chk_all);
        add_data = (Button) findViewById(R.id.add);

        list.setLayoutManager(new LinearLayoutManager(con));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(con, LinearLayoutManager.VERTICAL);
        list.addItemDecoration(itemDecoration);

        // The adapter receives this dialog as its owner alongside the shared item list.
        adapter = new adp_purchase_intermediate_mat(this, con, item_data);
        list.setAdapter(adapter);
        adapter.setClickListener(this);

        // Any totals the header carried in are discarded here.
        purchaseHeader.setQty(0);
        purchaseHeader.setValue(0);
        add_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchaseListDialog != null) {
                    // With nothing ticked, a toast is shown and the dialog stays open; with no
                    // purchaseListDialog the button does nothing.
                    if (chk_data_list.size() > 0) {
                        purchaseListDialog.item_fetched_invoicing_intermediate(chk_data_list, purchaseHeader);
                        dismiss();
                    } else {
                        Toast.makeText(con, "Please select atleast 1 material.", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });


        chk_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // totals are rebuilt from scratch so items selected one by one are not counted twice
                purchaseHeader.setQty(0);
                purchaseHeader.setValue(0);
                if (isChecked) {
                    chk_data_list.clear();
                    // Every item becomes selected and the totals are summed; for example, items
                    // with qty 2 and 3 give a header qty of 5.
                    chk_data_list.addAll(item_data);
                    for (struct_purchase_i item : item_data) {
                        item.setSelect_to_add(true);
                        purchaseHeader.setQty(purchaseHeader.getQty() + item.getQty());
                        purchaseHeader.setValue(purchaseHeader.getValue() + item.getNet_value());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Unticking needs no total change because qty and value were already zeroed
                    // above.
                    chk_data_list.clear();
                    for (struct_purchase_i item : item_data) {
                        item.setSelect_to_add(false);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row checkbox is looked up inside the clicked view and toggled, and the totals move
        // with it.
        CheckBox chk = (CheckBox) view.findViewById(R.id.chk_material);
        if (chk.isChecked()) {
            struct_purchase_i item = adapter.get_item(position);
            // ArrayList.remove(Object) drops only the first entry that equals the item.
            chk_data_list.remove(item);
            chk.setChecked(false);
            // For example, header qty 5 with a ticked item of qty 2 becomes 3 after unticking.
            purchaseHeader.setQty(purchaseHeader.getQty() - item.getQty());
            purchaseHeader.setValue(purchaseHeader.getValue() - item.getNet_value());
        } else {
            struct_purchase_i item = adapter.get_item(position);
            purchaseHeader.setQty(purchaseHeader.getQty() + item.getQty());
            purchaseHeader.setValue(purchaseHeader.getValue() + item.getNet_value());

            chk_data_list.add(item);
            chk.setChecked(true);
        }
    }

    @Override
    public void get_item(struct_purchase_i item, boolean check) {
        if (check) {
            chk_data_list.add(item);
            purchaseHeader.setQty(purchaseHeader.getQty() + item.getQty());
            purchaseHeader.setValue(purchaseHeader.getValue() + item.getNet_value());
        } else {
            chk_data_list.remove(item);
            purchaseHeader.setQty(purchaseHeader.getQty() - item.getQty());
            purchaseHeader.setValue(purchaseHeader.getValue() - item.getNet_value());
        }
    }
}
