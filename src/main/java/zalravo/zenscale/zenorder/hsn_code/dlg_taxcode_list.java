/*
 * Lists tax codes in a full-width dialog and passes the one the user taps, together with an
 * EditText, to the dlg_add_hsncode that opened it. onCreate binds code_list to the adapter and
 * asks dbhelper, with this dialog as listener, for every tax, which arrive in tax_code_fetched.
 * The Add button opens dlg_add_code over the same code_list, and a new code returns through
 * tax_code_added, which saves it to the database and to Dashboard.taxlist as well as showing it.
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
import zalravo.zenscale.zenorder.tax_code.adp_tax_code;
import zalravo.zenscale.zenorder.tax_code.dlg_add_code;
import zalravo.zenscale.zenorder.tax_code.i_tax_code;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_taxcode_list extends Dialog implements
        i_tax_code,adp_tax_code.ItemClickListener {

    RecyclerView rv;
    ProgressBar progressBar;

    adp_tax_code adapter;
    /**
     * Only mutated, never reassigned, since the adapter and dlg_add_code receive this same object.
     */
    ArrayList<struct_tax_code> code_list = new ArrayList<>();
    Context c;

    EditText et;

    Button add_new;

    /**
     * Appends to code_list and relies on onCreate having already set progressBar and adapter.
     */
    @Override
    public void tax_code_fetched(ArrayList<struct_tax_code> list) {
        progressBar.setVisibility(View.GONE);
        code_list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    dlg_add_hsncode dah;
    public dlg_taxcode_list(Context context, dlg_add_hsncode add_hsncode, EditText et1) {
        super(context);
        c = context;
        et = et1;
        dah = add_hsncode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_taxcode_list);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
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

         adapter = new adp_tax_code(c, code_list);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);
        add_new = findViewById(R.id.add);

        // The fetch starts before the Add button gets its listener; results come back through the
        // i_tax_code callbacks, not a return value.
        dbhelper db = new dbhelper(c, this);
        db.fetch_all_taxes();

        add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg_add_code dlg = new dlg_add_code(c, dlg_taxcode_list.this, code_list);
                dlg.show();
            }
        });

    }

    @Override
    public void none_created() {

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void tax_in_use() {


    }

    @Override
    public void tax_deleted(int position) {


    }

    /**
     * code_list gains the entry before notifyDataSetChanged runs, and the same entry also goes
     * into the database and the static Dashboard.taxlist shared outside this dialog.
     */
    @Override
    public void tax_code_added(struct_tax_code tc) {

        code_list.add(tc);
        dbhelper db = new dbhelper(c);
        db.insert_tax(tc);
        Dashboard.taxlist.add(tc);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // With a null dah the tap still closes the dialog, but nothing is passed back.
        struct_tax_code selectedcode = adapter.getItem(position);
        if(dah!=null){
            dah.add_view_data(et, selectedcode);
        }
        dismiss();
    }
}
