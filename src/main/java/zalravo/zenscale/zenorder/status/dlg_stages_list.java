/*
 * Shows a dialog with the locally stored stages of one document type, lets the user filter them by
 * description, and lets them pick one or add a new one. Each constructor records which caller
 * opened it, such as a booking, sale return, date dialog, purchase or purchase return. onCreate
 * turns mode into a stage type and loads the matching stages from dbhelper. A tap forwards the
 * chosen struct_stages to every non-null caller field. Stages added through dlg_add_stages come
 * back via status_added and are put at the top of list_arr.
 */
package zalravo.zenscale.zenorder.status;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.purchase.purchase_return;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_stages_list extends Dialog implements i_stages, adp_stages_list.ItemClickListener {
String type;
/**
 * Chooses the stage type in onCreate: 1 booking, 2 sale order, 3 sales invoice, 6 purchase. Any
 * other value leaves type null unless a purchase or purchase-return caller is set.
 */
int mode;
dlg_date dateDialog;
booking booking;
purchase purchase;
purchase_return purchaseReturn;
EditText search;
ProgressBar progress_dialog;
Button add_new;
RecyclerView list;
adp_stages_list adapter;
Context context;
ArrayList<struct_stages> list_arr = new ArrayList<>();
/**
 * Static, so it is shared by every instance; it is set to true whenever a stage is added here.
 */
public static boolean newentry;
fire_stages fireStages;
sale_return saleReturn;
String stage;

    public dlg_stages_list(Context context, booking booking, int mode,String stage) {
        super(context);
        this.context = context;
        this.booking = booking;
        this.mode = mode;
        this.stage = stage;
    }

    public dlg_stages_list(Context context, sale_return saleReturn, int mode,String stage) {
        super(context);
        this.context = context;
        this.saleReturn = saleReturn;
        this.mode = mode;
        this.stage = stage;
    }

    /**
     * Date-dialog callers pass no stage, so the adapter receives a null stage and the add button
     * is hidden.
     */
    public dlg_stages_list(Context context, dlg_date dlgDate, int mode) {
        super(context);
        this.context = context;
        this.dateDialog = dlgDate;
        this.mode = mode;
    }

    /**
     * The purchase constructors leave mode at 0, so type comes only from the purchase check after
     * the switch.
     */
    public dlg_stages_list(Context context, purchase purchase,String stage) {
        super(context);
        this.context = context;
        this.purchase = purchase;
        this.stage = stage;
    }

    public dlg_stages_list(Context context, purchase_return purchaseReturn,String stage) {
        super(context);
        this.context = context;
        this.purchaseReturn = purchaseReturn;
        this.stage = stage;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_stages_list);

        // Example: mode 2 sets type to const_stage_saleorder, which is the type later used both
        // for the local fetch and for new stages.
        switch (mode) {
            case 1:
                type = constants.const_stage_booking;
                break;
            case 2:
                type = constants.const_stage_saleorder;
                break;
            case 3:
                type = constants.const_stage_salesinvoice;
                break;
            case 6:
                type = constants.const_stage_purchase;
                break;
        }

        // Runs after the switch, so a purchase or purchase-return caller always gets the purchase
        // stage type whatever mode holds.
        if (purchase!=null||purchaseReturn!=null) {
            type = constants.const_stage_purchase;
        }


        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        search = findViewById(R.id.search);
        progress_dialog = findViewById(R.id.progress_dialog);
        add_new = findViewById(R.id.add);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, 1);
        list.addItemDecoration(dividerItemDecoration);


        // Callers from the date dialog can only pick an existing stage, never create one.
        if (dateDialog!=null) {
            add_new.setVisibility(View.GONE);
        }else {
            add_new.setVisibility(View.VISIBLE);
        }

        // Built over the empty list_arr first; the local load below fills that same list in place
        // and notifies the adapter.
        adapter = new adp_stages_list(context, list_arr,stage);
        list.setAdapter(adapter);
        adapter.setClickListener(this);

        dbhelper dbhelper = new dbhelper(context);
        // This local list hides the RecyclerView field of the same name, which is why the search
        // listener writes dlg_stages_list.this.list.
        ArrayList<struct_stages> list = dbhelper.fetch_stages( type);
        list_arr.addAll(list);
        adapter.notifyDataSetChanged();
        progress_dialog.setVisibility(View.GONE);


        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A stage is kept when its description contains the query, ignoring case. The length
            // check skips descriptions shorter than the query, which could not contain it anyway.
            // Example: typing "del" keeps "Delivered" and drops "Packed".
            int length = s.length();
                ArrayList<struct_stages> filtered_list = new ArrayList<>();
                for (struct_stages i : list_arr) {
                    if (length<=i.getDesc().length()) {
                        if (i.getDesc().toLowerCase().contains(s.toString().toLowerCase())) {
                            filtered_list.add(i);
                        }
                    }
                }
                // Each keystroke builds a new adapter over a fresh filtered copy and leaves
                // list_arr unchanged; the click listener has to be registered again on the new
                // adapter.
                adapter = new adp_stages_list(context, filtered_list,stage);
                dlg_stages_list.this.list.setAdapter(adapter);
                adapter.setClickListener(dlg_stages_list.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Hands the resolved type and the full list_arr to the add dialog, which reports back
            // through status_added.
            dlg_add_stages dlgAddStages = new dlg_add_stages(context,dlg_stages_list.this,type,list_arr);
            dlgAddStages.show();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
    // Every non-null caller field receives the stage; each constructor sets only one of them.
    if (dateDialog!=null) {
    dateDialog.stage_fetched(list_arr.get(position));
    }
    if (booking!=null) {
            booking.stage_selected(list_arr.get(position));
    }
    if (saleReturn!=null) {
        saleReturn.stage_selected(list_arr.get(position));
    }
    if (purchase!=null) {
        purchase.stage_selected(list_arr.get(position));
    }
        if (purchaseReturn!=null) {
            purchaseReturn.stage_selected(list_arr.get(position));
        }
        dismiss();
    }

    @Override
    public void status_added(struct_stages status) {
            // Puts the new stage at the top and rebuilds the adapter over list_arr without passing
            // the stage argument.
            list_arr.add(0, status);
            newentry = true;
            adapter = new adp_stages_list(context,list_arr);
            list.setAdapter(adapter);
            adapter.setClickListener(this);
            // The callers are sent null rather than the new stage after an add.
            if (booking!=null) {
                booking.stage_selected(null);
            }
            if (saleReturn!=null) {
                saleReturn.stage_selected(null);
            }
            if (purchase!=null) {
                purchase.stage_selected(null);
            }
        if (purchaseReturn!=null) {
            purchaseReturn.stage_selected(null);
        }
    }

    @Override
    public void status_fetched(ArrayList<struct_stages> status) {
    Log.e("list",status.size()+"/");
        // Appends to whatever is already in list_arr, including stages loaded earlier from the
        // local database.
        list_arr.addAll(status);
        adapter.notifyDataSetChanged();
        progress_dialog.setVisibility(View.GONE);
    }

    /**
     * With no stages, it hides the progress bar and simulates a click on the add button, which
     * opens the add dialog straight away.
     */
    @Override
    public void none_created() {
progress_dialog.setVisibility(View.GONE);
add_new.setVisibility(View.VISIBLE);
add_new.performClick();

    }

    /**
     * Deletion and in-use results are not handled by this dialog.
     */
    @Override
    public void status_deleted(int position) {
    }

    @Override
    public void status_in_use() {
    }

}
