/*
 * Builds a full-width summary dialog for one inventory report item. It shows the item's name, then
 * quantity and value pairs for opening, purchase, purchase return, transfer in, sales, sales
 * return, transfer out, physical inventory and closing. onCreate binds every view, fills in the
 * text from the report and hides each section whose quantity is zero. The company type then
 * overrides the purchase and transfer-in sections. Tapping a section opens a dlg_inventory_detail
 * for the same report, with the constant naming that section, or shows a toast when the section's
 * quantity text reads zero. The search callbacks do nothing here.
 */
package zalravo.zenscale.zenorder.reports.inventory.date_report;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_detail_sales_purchase_inventory extends Dialog implements i_frag_inventory_date_report {

    Context con;
    /**
     * Quantity views carry the tt_ or _qty names and value views the _val or _value names. The
     * view named opening shows the closing quantity, while tt_open and tt_value show the opening
     * pair.
     */
    TextView label,tt_purc,tt_sale,tt_transfer_in,tt_tranfer_out,transfer_in_val,transfer_out_val,sales_val,purc_val,closing_val,total,
            opening,tt_open,tt_value,pur_r_value,pur_r_qty,sales_r_qty,saler_r_value,physical_inv,physical_inv_value,inv_sign;
    struct_inventory_report sir;
    /**
     * These are the section containers whose visibility is switched on or off, and which receive
     * the tap handlers.
     */
    LinearLayout ll_pur,ll_sale,ll_closing,ll_closingval,ll_tranfer_out,ll_transfer_in,ll_opening, ll_salereturn,ll_pur_return,ll_physical_inv;

    public dlg_detail_sales_purchase_inventory(Context context, struct_inventory_report sir){
        super(context);
        this.con=context;
        this.sir=sir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because Android rejects window features
        // requested after the content has been set.
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        setContentView (R.layout.dlg_detail_sales_purchase_inventory);
        tt_purc = (TextView)findViewById(R.id.total_purc);
        tt_sale = (TextView)findViewById(R.id.total_sales);
        tt_transfer_in = (TextView)findViewById(R.id.total_tranfer_in);
        tt_tranfer_out = (TextView)findViewById(R.id.total_transfer_out);
        sales_r_qty = (TextView)findViewById(R.id.total_sales_return);
        saler_r_value = (TextView)findViewById(R.id.sales_value_return);
        pur_r_qty = (TextView)findViewById(R.id.total_purchase_return);
        pur_r_value = (TextView)findViewById(R.id.purchase_value_return);
        physical_inv = (TextView)findViewById(R.id.total_physical_inv);
        physical_inv_value = (TextView)findViewById(R.id.physical_inv_value);
        inv_sign = (TextView)findViewById(R.id.inv_sign);
        sales_val = (TextView)findViewById(R.id.sales_value);
        purc_val = (TextView)findViewById(R.id.purc_value);
        transfer_in_val = (TextView)findViewById(R.id.tranfer_in_value);
        transfer_out_val = (TextView)findViewById(R.id.transfer_out_value);
        closing_val = (TextView)findViewById(R.id.closing_value);
        total = (TextView)findViewById(R.id.total);
        opening = (TextView)findViewById(R.id.opening);
        ll_opening = (LinearLayout)findViewById(R.id.ll_opening);
        tt_open = (TextView)findViewById(R.id.open_total);
        tt_value = (TextView)findViewById(R.id.open_value);
        ll_pur = (LinearLayout)findViewById(R.id.ll_purc);
        ll_sale = (LinearLayout)findViewById(R.id.ll_sales);
        ll_closing = (LinearLayout)findViewById(R.id.closing_layout);
        ll_closingval = (LinearLayout)findViewById(R.id.closing_layout_value);
        ll_pur_return = (LinearLayout)findViewById(R.id.ll_purreturn);
        ll_salereturn = (LinearLayout)findViewById(R.id.ll_salesreturn);
        ll_transfer_in = (LinearLayout)findViewById(R.id.ll_transfer_in);
        ll_tranfer_out = (LinearLayout)findViewById(R.id.ll_tranfer_out);
        ll_physical_inv = (LinearLayout)findViewById(R.id.ll_physical_inv);
        label = (TextView)findViewById(R.id.label);
        label.setText(sir.getName());
        tt_purc.setText(String.valueOf(sir.getPurchase()));
        purc_val.setText(String.valueOf(sir.getPurchase_value()));
        tt_transfer_in.setText(String.valueOf(sir.getTransfer_in()));
        tt_tranfer_out.setText(String.valueOf(sir.getTransfer_out()));
        transfer_in_val.setText(String.valueOf(sir.getTransfer_in_value()));
        transfer_out_val.setText(String.valueOf(sir.getTransfer_out_value()));
        tt_sale.setText(String.valueOf(sir.getSales()));
        sales_val.setText(String.valueOf(sir.getSale_value()));
        closing_val.setText(String.valueOf(sir.getClosing_value()));
        // The view named opening gets the closing quantity, paired with closing_val as the closing
        // value.
        opening.setText(String.valueOf(sir.getClosing()));
        tt_open.setText(String.valueOf(sir.getOpening()));
        tt_value.setText(String.valueOf(sir.getOpening_value()));
        pur_r_value.setText(String.valueOf(sir.getPurchase_r_value()));
        pur_r_qty.setText(String.valueOf(sir.getPurchase_r_qty()));
        sales_r_qty.setText(String.valueOf(sir.getSales_r_qty()));
        saler_r_value.setText(String.valueOf(sir.getSales_r_value()));

        // A negative physical inventory is shown as a "-" in inv_sign followed by the magnitude,
        // which is made by stripping the minus from the printed number; -5.0 shows "-" and "5.0".
        // The value is stripped the same way whenever the quantity is negative. A zero or positive
        // quantity gets "+".
        if(sir.getPhysical_inventory()<0){
            inv_sign.setText("-");
            String s = String.valueOf(sir.getPhysical_inventory()).replace("-","");
            String sv = String.valueOf(sir.getPhysical_inventory_value()).replace("-","");
            physical_inv.setText(s);
            physical_inv_value.setText(sv);
        }
        else{
            inv_sign.setText("+");
            physical_inv.setText(String.valueOf(sir.getPhysical_inventory()));
            physical_inv_value.setText(String.valueOf(sir.getPhysical_inventory_value()));
        }
        sir.getPurchase_value();
        sir.getSale_value();

        // Zero is detected on the printed form. That matches "0" for an integer getter and "0.0"
        // for a floating one, so the check holds for either numeric type. A section with zero
        // quantity is hidden and the others are shown.
        if(String.valueOf(sir.getPurchase_r_qty()).equals("0")|| String.valueOf(sir.getPurchase_r_qty()).equals("0.0"))
            ll_pur_return.setVisibility(View.GONE);
        else
            ll_pur_return.setVisibility(View.VISIBLE);

        if(String.valueOf(sir.getSales_r_qty()).equals("0")|| String.valueOf(sir.getSales_r_qty()).equals("0.0"))
            ll_salereturn.setVisibility(View.GONE);
        else
            ll_salereturn.setVisibility(View.VISIBLE);

        if(String.valueOf(sir.getPhysical_inventory()).equals("0")|| String.valueOf(sir.getPhysical_inventory()).equals("0.0"))
            ll_physical_inv.setVisibility(View.GONE);
        else
            ll_physical_inv.setVisibility(View.VISIBLE);

        if(String.valueOf(sir.getOpening()).equals("0")|| String.valueOf(sir.getOpening()).equals("0.0"))
            ll_opening.setVisibility(View.GONE);
        else
            ll_opening.setVisibility(View.VISIBLE);

        if(String.valueOf(sir.getPurchase()).equals("0")|| String.valueOf(sir.getPurchase()).equals("0.0"))
            ll_pur.setVisibility(View.GONE);
        else
            ll_pur.setVisibility(View.VISIBLE);

        if(String.valueOf(sir.getSales()).equals("0")|| String.valueOf(sir.getSales()).equals("0.0"))
            ll_sale.setVisibility(View.GONE);
        else
            ll_sale.setVisibility(View.VISIBLE);

        // The closing quantity row and the closing value row are hidden or shown together.
        if(String.valueOf(sir.getClosing()).equals("0")|| String.valueOf(sir.getClosing()).equals("0.0")) {
            ll_closing.setVisibility(View.GONE);
            ll_closingval.setVisibility(View.GONE);
        }
        else {
            ll_closing.setVisibility(View.VISIBLE);
            ll_closingval.setVisibility(View.VISIBLE);
        }

        if(String.valueOf(sir.getTransfer_in()).equals("0")|| String.valueOf(sir.getTransfer_in()).equals("0.0"))
            ll_transfer_in.setVisibility(View.GONE);
        else
            ll_transfer_in.setVisibility(View.VISIBLE);

        if(String.valueOf(sir.getTransfer_out()).equals("0")|| String.valueOf(sir.getTransfer_out()).equals("0.0"))
            ll_tranfer_out.setVisibility(View.GONE);
        else
            ll_tranfer_out.setVisibility(View.VISIBLE);

        // This block runs after the zero checks, so it overrides them for these two rows. For
        // company type "C", transfer in is shown and purchase hidden; otherwise the reverse. This
        // holds even when the row that is shown has a zero quantity.
        if(new utils().getString("key_company_type","").equals("C")){
            ll_transfer_in.setVisibility(View.VISIBLE);
            ll_pur.setVisibility(View.GONE);
        }
        else{
            ll_transfer_in.setVisibility(View.GONE);
            ll_pur.setVisibility(View.VISIBLE);
        }

        // The existing attributes are copied so that only the size changes: full screen width,
        // with height fitted to the content.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams ();
        Window window = getWindow ();
        wmlp.copyFrom (window.getAttributes ());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes (wmlp);

        ll_pur.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // The guard compares the displayed text with "0.0", so only a quantity printed
                // exactly that way shows the toast. Any other text opens the detail dialog.
                if(!tt_purc.getText().equals("0.0")) {
                    // The detail dialog receives this dialog, the same report and the constant
                    // that identifies the purchase section.
                    dlg_inventory_detail did = new dlg_inventory_detail(con,dlg_detail_sales_purchase_inventory.this,sir, constants.const_inventory_purchase);
                    did.show ();
                }
                else{
                    Toast.makeText(con, "No purchase to view", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_transfer_in.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // The zero branch is reached only when the company-type rule forces this row
                // visible at a zero quantity; in that case the toast appears instead of the detail
                // dialog.
                if(!tt_transfer_in.getText().equals("0.0")) {
                    dlg_inventory_detail did = new dlg_inventory_detail(con, dlg_detail_sales_purchase_inventory.this, sir, constants.const_inventory_transfer_in);
                    did.show();
                }
                else{
                    Toast.makeText(con, "No transactions to view", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_sale.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(!tt_sale.getText().equals("0.0")) {
                    dlg_inventory_detail did = new dlg_inventory_detail(con, dlg_detail_sales_purchase_inventory.this, sir, constants.const_inventory_sales);
                    did.show();
                }
                else{
                    Toast.makeText(con, "No Sales to view", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_tranfer_out.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(!tt_tranfer_out.getText().equals("0.0")) {
                    dlg_inventory_detail did = new dlg_inventory_detail(con, dlg_detail_sales_purchase_inventory.this, sir, constants.const_inventory_transfer_out);
                    did.show();
                }
                else{
                    Toast.makeText(con, "No transactions to view", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // This handler opens the detail dialog with no zero check. The row is hidden whenever the
        // physical inventory quantity prints as zero, and the company-type rule never re-shows it.
        ll_physical_inv.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                dlg_inventory_detail did = new dlg_inventory_detail(con,dlg_detail_sales_purchase_inventory.this,sir, constants.const_inventory_physical_inv);
                did.show ();
            }
        });

        ll_opening.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // The opening row is already hidden when the opening quantity prints as zero, so
                // the toast is only a fallback for that case.
                if(!tt_open.getText().equals("0.0")) {
                    dlg_inventory_detail did = new dlg_inventory_detail(con, dlg_detail_sales_purchase_inventory.this, sir, constants.const_inventory_opening);
                    did.show();
                }
                else{
                    Toast.makeText(con, "No Opening value to view", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_salereturn.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // The guard uses the return quantity view, the same quantity that decides whether
                // this row is visible.
                if(!sales_r_qty.getText().equals("0.0")) {
                    dlg_inventory_detail did = new dlg_inventory_detail(con, dlg_detail_sales_purchase_inventory.this, sir,  constants.const_inventory_sale_return);
                    did.show();
                }else{
                    Toast.makeText(con, "No Sales return value to view", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_pur_return.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // The purchase-return row follows the same pattern, guarded on its own return
                // quantity.
                if(!pur_r_qty.getText().equals("0.0")) {
                    dlg_inventory_detail did = new dlg_inventory_detail(con, dlg_detail_sales_purchase_inventory.this, sir,  constants.const_inventory_purchase_return);
                    did.show();
                }else{
                    Toast.makeText(con, "No Purchase return value to view", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * These methods are left empty, so any search callbacks that reach this dialog change nothing
     * on screen.
     */
    @Override
    public void search_initiate(String txt) {}

    @Override
    public void none_created() {}

    @Override
    public void data_fetched(ArrayList<struct_inevntory_date_report> dukaan_arraylist) {}
}
