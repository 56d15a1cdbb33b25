/*
 * Shows a full-width dialog listing four fixed document-type titles taken from constants. When the
 * user taps one, it passes that title to the dlg_add_stages that opened it and closes. onCreate
 * builds the list and registers this dialog as the adapter's click listener, so onItemClick
 * indexes the same doc_arr the adapter shows.
 */
package zalravo.zenscale.zenorder.status;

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
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_document_type extends Dialog implements adp_document_type.ItemClickListener {
/**
 * Filled in onCreate in display order, so a tapped row's position is also its index here.
 */
ArrayList<String> doc_arr = new ArrayList<>();
RecyclerView list;
ProgressBar loader;
Context con;
adp_document_type adapter;
dlg_add_stages addStages;

    public dlg_document_type(Context context, dlg_add_stages addStages) {
        super(context);
        this.con = context;
        this.addStages = addStages;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Must come before setContentView, because Android rejects window feature requests once
         // content has been added.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_document_type);

             // Copies the current window attributes and overrides only the size, so the dialog
             // spans the screen width and is as tall as its content.
             WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        doc_arr.add(constants.const_title_booking);
        doc_arr.add(constants.const_title_saleorder);
        doc_arr.add(constants.const_title_invoicing);
        doc_arr.add(constants.const_title_purchase_invoice);


        loader = findViewById(R.id.loader);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(con));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(con, 1);
        list.addItemDecoration(dividerItemDecoration);

        // The adapter gets doc_arr itself, not a copy, so row positions and list indexes stay
        // aligned.
        adapter = new adp_document_type(con,doc_arr);
        list.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // With no owner the choice is dropped, but the dialog is still dismissed.
        if (addStages!=null) {
            addStages.document_type_selected(doc_arr.get(position));
        }
        dismiss();
    }
}
