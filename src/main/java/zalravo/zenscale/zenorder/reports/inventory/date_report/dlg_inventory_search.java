/*
 * Collects a search period in a full-width dialog and hands it to the screen that opened it. When
 * opened from frag_inventory_report, the month row is hidden and only the trimmed year text goes
 * to search_initiate. When opened from dlg_detail_sales_purchase, a two-digit month followed by
 * the year text goes to that dialog's search_initiate. Both fields start at the current month and
 * year, reset restores those values, and search dismisses the dialog after calling back.
 */
package zalravo.zenscale.zenorder.reports.inventory.date_report;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_inventory_search extends Dialog implements i_dlg_inventory_search{
    Context con;
    /**
     * Exactly one of fidr and did is set, depending on the constructor used. The search handler
     * checks each in turn.
     */
    frag_inventory_report fidr;
    dlg_detail_sales_purchase did;
    Spinner month;
    EditText year;
    String period;
    String currentyear;
    /**
     * Captured once in onCreate. Reset restores from this same instant instead of reading the
     * clock again.
     */
    Calendar c;
    utils ut;
    struct_inventory_listing si;
    LinearLayout month_layout;
    TextView material;
    struct_product sp;
    public dlg_inventory_search(Context context, frag_inventory_report frag) {
        super(context);
        con = context;
        fidr = frag;
    }

    public dlg_inventory_search(Context context, dlg_detail_sales_purchase dlg) {
        super(context);
        con = context;
        did = dlg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_inventory_search);
        // Spinner positions follow this array's order. The selection uses Calendar.MONTH, which is
        // zero-based, so the array must list months in calendar order from index 0.
        String[] months = con.getResources().getStringArray(R.array.month);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        month_layout = (LinearLayout) findViewById(R.id.month_layout);
        // The year-only search for the fragment has no use for a month, so the month row is
        // hidden.
        if(fidr!=null){
            month_layout.setVisibility(View.GONE);
        }
        year = (EditText) findViewById(R.id.year);
        month = (Spinner) findViewById(R.id.month);
        Button search = (Button) findViewById(R.id.search);
        Button reset = (Button) findViewById(R.id.reset);

        ArrayList<String> ind_list = new ArrayList<String>();
        ArrayList<String> ind_list_data = new ArrayList<String>();
        for (String s : months) ind_list.add(s);
        ArrayAdapter<String> adp = new ArrayAdapter<String>(con, android.R.layout.simple_spinner_item, ind_list);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(adp);
        c = Calendar.getInstance();
        currentyear = String.valueOf(c.get(Calendar.YEAR));
        year.setText(currentyear);
        year.setText(currentyear);
        month.setSelection(c.get(Calendar.MONTH));
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentyear = String.valueOf(c.get(Calendar.YEAR));
                year.setText(currentyear);
                month.setSelection(c.get(Calendar.MONTH));
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fidr != null) {
                    String search_year = year.getText().toString().trim();
                    fidr.search_initiate(search_year);
                }
                if (did != null) {
                    // Positions are zero-based, so adding 1 gives the month number. One-digit
                    // numbers get a leading zero, e.g. position 2 gives "03" and position 10 gives
                    // "11", so the month part is always two characters.
                    String search_month = String.valueOf(month.getSelectedItemPosition() + 1);
                    if (search_month.length() == 1) {
                        search_month = "0" + search_month;
                    }
                    // The year text is appended directly after the month with no separator.
                    String search_string = search_month + year.getText().toString().trim();
                    did.search_initiate(search_string);
                }
                // Runs after either callback, so the dialog closes on every search tap.
                dismiss();
            }
        });
    }

    @Override
    public void material_fetched(struct_product data) {
        material.setText(data.getValue());
        sp = data;
    }
}
