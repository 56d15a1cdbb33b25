/*
 * A dialog listing two fixed paper layouts: an 8-by-3 sticker sheet with key "8*3" and a single
 * barcode with key "1". Tapping a row hands that struct_paper_layout to the owning dlg_settings
 * through paper_fetched and closes the picker. dlg_settings uses the key to decide whether margins
 * must be entered, so the key strings matter.
 */
package zalravo.zenscale.zenorder.barcode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_select_paper extends Dialog implements adp_paper_layout.ItemClickListener{
    Context c;
    dlg_settings ds;
    adp_paper_layout adapter;
    ProgressBar progress_dialog;
    ArrayList<struct_paper_layout> paper_layout_list = new ArrayList<>();

    RecyclerView rv;
    /**
     * The dlg_settings given here is the only receiver of the selection.
     */
    public dlg_select_paper(Context context, dlg_settings ds) {
        super(context);
        c = context;
        this.ds= ds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paper_list);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // The order of the adds sets the row positions: 0 is the sheet and 1 is the single
        // barcode. onItemClick looks entries up by that same position.
        struct_paper_layout spl = new struct_paper_layout();
        spl.setKey("8*3");
        spl.setValue("8 Rows * 3 Columns = 24 Stickers");
        paper_layout_list.add(spl);
        struct_paper_layout spl1 = new struct_paper_layout();
        spl1.setKey("1");
        spl1.setValue("Single barcode");
        paper_layout_list.add(spl1);
        rv = findViewById(R.id.list);
        rv.setLayoutManager(new LinearLayoutManager(c));
        DividerItemDecoration  itemDecoration = new DividerItemDecoration (c,LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(itemDecoration);
        adapter = new adp_paper_layout(c,paper_layout_list);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);
    }


    @Override
    public void onItemClick(View view, int position) {
        // If no dlg_settings was given, a tap does nothing and the picker stays open.
        if(ds!=null) {
            ds.paper_fetched(paper_layout_list.get(position));
            dismiss();
        }

    }
}
