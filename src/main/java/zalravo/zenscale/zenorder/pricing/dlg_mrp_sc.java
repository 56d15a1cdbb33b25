/*
 * The dialog is both caller and callback target: dlg_customer_sc and fire_pricing are given this
 * dialog and answer through i_mrp_sc. The loader therefore stays up from the add press until
 * mrp_sc_created arrives, and the channel field changes only when sales_channel_fetched runs.
 */
package zalravo.zenscale.zenorder.pricing;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.dlg_customer_sc;

/**
 * Adds or edits the mark-down to MRP of one sales channel: the channel is picked in
 * dlg_customer_sc, the entry saved by fire_pricing.save_mrp_sc and handed back to the list.
 */
public class dlg_mrp_sc extends Dialog implements i_mrp_sc {
    Context c;
    frag_pricing_sc_mrp frag;
    /**
     * A fresh entry with no channel key means adding. The three-argument constructor replaces it
     * with the entry being edited.
     */
    struct_pricing_master spm = new struct_pricing_master();
    EditText sc, rate;
    ProgressBar loader;

    public dlg_mrp_sc(Context c, frag_pricing_sc_mrp frag) {
        super(c);
        this.c = c;
        this.frag = frag;
    }

    public dlg_mrp_sc(Context c, frag_pricing_sc_mrp frag, struct_pricing_master spm) {
        // Chains to the two-argument constructor first, then sets the entry to edit.
        this(c, frag);
        this.spm = spm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_mrp_sc);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes and widens the dialog to the full screen width,
        // after the content view is set.
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        sc = findViewById(R.id.sc);
        rate = findViewById(R.id.rate);
        loader = findViewById(R.id.loader);
        Button add = findViewById(R.id.add);
        Button cancel = findViewById(R.id.cancel);
        loader.setVisibility(View.GONE);
        // A channel key marks an existing entry, so its channel name and rate are filled in for
        // editing.
        if (spm.getSales_channel_key() != null) {
            sc.setText(spm.getSales_channel_value());
            rate.setText(String.valueOf(spm.getRate_mrp()));
        }
        sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is given this dialog so the chosen channel reaches
                // sales_channel_fetched.
                new dlg_customer_sc(c, dlg_mrp_sc.this).show();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: channel, then an empty rate, then a rate that does not
                // parse. Each failure shows a toast and leaves the dialog open.
                if (spm.getSales_channel_key() == null) {
                    Toast.makeText(c, "Select Sales Channel!", Toast.LENGTH_SHORT).show();
                } else if (rate.getText().toString().trim().length() == 0) {
                    Toast.makeText(c, "Specify Mark Down Percentage!", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Float.valueOf accepts text such as 12.5. Text such as "12%" throws and
                        // is caught below.
                        spm.setRate_mrp(Float.valueOf(rate.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                        Toast.makeText(c, "Specify Mark Down Percentage!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The loader stays visible until mrp_sc_created hides it.
                    loader.setVisibility(View.VISIBLE);
                    new fire_pricing(dlg_mrp_sc.this).save_mrp_sc(spm);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void sales_channel_fetched(struct_sales_channel ssc) {
        // Key and value are stored together so the saved entry names the channel both ways.
        spm.setSales_channel_key(ssc.getKey());
        spm.setSales_channel_value(ssc.getValue());
        sc.setText(ssc.getValue());
    }

    @Override
    public void none_created() {
    }

    @Override
    public void mrp_sc_fetched(ArrayList<struct_pricing_master> spm) {
    }

    @Override
    public void mrp_sc_created(struct_pricing_master spm) {
        loader.setVisibility(View.GONE);
        Toast.makeText(c, "Mark down saved", Toast.LENGTH_SHORT).show();
        frag.mrp_sc_created(spm);
        dismiss();
    }
}
