/*
 * Shows HSN codes in a full-width dialog list and hands the one the user taps back to the
 * item_add_new_dialog that opened it. onCreate binds code_list to the adapter and asks a dbhelper,
 * given this dialog as listener, for every code; they come back through hsn_code_fetched. The Add
 * button opens dlg_add_hsncode with this dialog and the same code_list, and a new code returns
 * through hsn_code_added.
 */
package zalravo.zenscale.zenorder.hsn_code;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.material.item_add_new_dialog;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_hsncode_list extends Dialog implements
        i_hsn_code,adp_hsn_code.ItemClickListener {

    RecyclerView rv;
    ProgressBar progressBar;

    adp_hsn_code adapter;
    /**
     * Only mutated, never reassigned, because the adapter and dlg_add_hsncode are handed this same
     * object; notifyDataSetChanged is what makes additions show.
     */
    ArrayList<struct_hsn_code> code_list = new ArrayList<>();
    Context c;
    /**
     * Receiver of the chosen code; when null, a tap only closes the dialog.
     */
    item_add_new_dialog item;

    Button add_new;

    /**
     * Appends rather than replaces, so entries already present stay; it needs onCreate to have run
     * first, as it uses progressBar and adapter.
     */
    @Override
    public void hsn_code_fetched(ArrayList<struct_hsn_code> list) {
        progressBar.setVisibility(View.GONE);
        code_list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public dlg_hsncode_list(Context context, item_add_new_dialog item_add_new_dialog) {
        super(context);
        c = context;
        item = item_add_new_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_hsncode_list);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Copying the current attributes first keeps every setting except width and height as the
        // window had them.
        params.copyFrom(window.getAttributes());

        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        rv = findViewById(R.id.list);
        progressBar = findViewById(R.id.pb_bar);
        rv.setLayoutManager(new LinearLayoutManager(c));
// add a divider after each item for more clarity
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(c, 1);
        rv.addItemDecoration(dividerItemDecoration);

        adapter = new adp_hsn_code(c, code_list);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);
        add_new = findViewById(R.id.add);
        add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg_add_hsncode dlg = new dlg_add_hsncode(c, dlg_hsncode_list.this, code_list);
                dlg.show();
            }
        });

        // The dialog is passed as listener, so results arrive through the i_hsn_code callbacks
        // such as hsn_code_fetched rather than as a return value.
        dbhelper db = new dbhelper(c, this);
        db.fetch_all_hsns();

    }


    @Override
    public void onItemClick(View view, int position) {
        struct_hsn_code selectedcode = adapter.get_item(position);
        if (item != null) {
            item.hsn_selected(selectedcode);
        }
        dismiss();
    }

    @Override
    public void none_created() {

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hsn_in_use() {


    }

    @Override
    public void hsn_deleted(int position) {


    }

    /**
     * Updates three places in one step, this list, the database row and the static
     * Dashboard.hsnlist, and refreshes the adapter last, after code_list has grown.
     */
    @Override
    public void hsn_code_added(struct_hsn_code hc) {
        code_list.add(hc);
        dbhelper db = new dbhelper(c);
        db.insert_hsn(hc);
        Dashboard.hsnlist.add(hc);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void tax_fetched_lower_slab(struct_hsn_code hc) {

    }

    @Override
    public void tax_fetched_upper_slab(struct_hsn_code hc) {

    }

    @Override
    public void tax_fetched_value(struct_hsn_code htc) {

    }

    @Override
    public void selected_hsncode_desc(struct_hsn_master hmaster) {

    }

    @Override
    public void add_view_data(EditText et, struct_tax_code tc) {

    }
}
