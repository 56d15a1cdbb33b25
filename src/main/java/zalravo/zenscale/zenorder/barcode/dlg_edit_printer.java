/*
 * A dialog that lists saved printer margin records and opens them for editing. On creation it asks
 * fire_barcode for the printers, and printer_fetched appends them to the adapter's list and hides
 * the progress bar. Tapping a row fetches that record's full data; data_fetched then opens
 * dlg_add_margin with this dialog as parent. The add button opens dlg_settings to create a new
 * record, and margin_updated inserts a returned record at the top of the list.
 */
package zalravo.zenscale.zenorder.barcode;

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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_edit_printer extends Dialog implements adapter_printer.ItemClickListener,i_settings{
    Context c;
    RecyclerView rv;
    EditText search;
    ProgressBar progress_dialog;
    /**
     * The list given to the adapter. Changes to it are followed by notifyDataSetChanged so the
     * rows redraw.
     */
    ArrayList<struct_margin> list = new ArrayList<>();
    ArrayList<struct_margin> listt = new ArrayList<>();
    String paper_layout;
    adapter_printer adapter;
    Button add;
    TextView title;
    struct_margin sm = new struct_margin();
    public dlg_edit_printer(Context context) {
        super(context);
        c = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.printer_list);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        search = findViewById(R.id.search);
        progress_dialog = findViewById(R.id.progress_dialog);
        add = findViewById(R.id.add);
         title = findViewById(R.id.title);
        // Results arrive later in printer_fetched rather than being returned here.
        new fire_barcode(this).get_printer();
        rv = findViewById(R.id.list);
        rv.setLayoutManager(new LinearLayoutManager(c));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(c,LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(itemDecoration);
        adapter = new adapter_printer(c,list);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_settings(c,dlg_edit_printer.this).show();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Keeps the tapped record. The position goes along to get_data and comes back as the
        // second argument of data_fetched.
        sm = adapter.getItem(position);
        Log.e("printer",sm.getPrinter());
        new fire_barcode(this).get_data(sm,position);
    }

    @Override
    public void printer_fetched(ArrayList<struct_margin> list) {
        // Hides the loading indicator and appends the received records to the existing list
        // without clearing it first.
        progress_dialog.setVisibility(View.GONE);
        this.list.addAll(list);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void data_fetched(struct_margin sm, int pos) {
        // Replaces the kept record with the fetched full data before opening the margin editor.
        this.sm= sm;
        new dlg_add_margin(c,sm,this).show();
        Log.e("margin",sm.getColumn().getCol1_left()+"");

    }

    @Override
    public void paper_fetched(struct_paper_layout spl) {

    }

    @Override
    public void margin_updated(struct_margin sm) {
        // Index 0 puts the newly saved record first in the list.
        list.add(0,sm);
        adapter.notifyDataSetChanged();
    }
}
