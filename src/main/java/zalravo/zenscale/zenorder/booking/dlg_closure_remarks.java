/*
 * Lists stored closure remarks, filters them by text, and returns the tapped one to the dlg_status
 * that opened the dialog. onCreate starts the load through fire_booking, and results come back
 * through the i_closure_remarks callbacks. Each remark is placed first in arrayList, while an
 * empty result opens the create dialog at once. The add button opens dlg_create_closure_remarks
 * for a new remark.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_closure_remarks extends Dialog implements i_closure_remarks, adp_closure_remarks.ItemClickListener{
    Context c;
    /**
     * Receiver of the chosen remark, called by onItemClick; only the two-argument constructor sets
     * it.
     */
    dlg_status ds;
    RecyclerView list;
    adp_closure_remarks adapter;
    /**
     * Full unfiltered list: the callbacks add to it, and the filter reads it to build each
     * filtered copy.
     */
    ArrayList<struct_closure_remarks> arrayList = new ArrayList<>();
    EditText search;
    ProgressBar progress_dialog;
    Button add;

    public dlg_closure_remarks(Context c, dlg_status ds) {
        super(c);
        this.c = c;
        this.ds = ds;
    }

    public dlg_closure_remarks(Context c) {
        super(c);
        this.c = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.closure_remarks_list);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        search = findViewById(R.id.search);
        progress_dialog  = findViewById(R.id.progress_dialog);
        add = findViewById(R.id.add);

        new fire_booking(this).get_closure_remarks();
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(c));
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(c, LinearLayoutManager.VERTICAL);
        list.addItemDecoration(dividerItemDecoration);
        adapter = new adp_closure_remarks(c,arrayList);
        list.setAdapter(adapter);
        adapter.setClickListener(this);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                int textlength = s.length();
                ArrayList<struct_closure_remarks> arraylist = new ArrayList<>();


                // Matches on the remark value only, ignoring case; for example "late" matches
                // "Delivered late".
                for (struct_closure_remarks sm : arrayList) {
                    boolean match = false;
                    if (textlength <= sm.getValue().length())
                        if (sm.getValue().toLowerCase().contains(s.toString().toLowerCase()))
                            match = true;

                    if(match)
                        arraylist.add(sm);
                }

                // The filtered adapter replaces the field, so onItemClick reads positions from the
                // list the user sees.
                adapter = new adp_closure_remarks(c,arraylist);
                list.setAdapter(adapter);
                adapter.setClickListener(dlg_closure_remarks.this);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new dlg_create_closure_remarks(c).show();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        struct_closure_remarks ss = adapter.getItem(position);

        ds.closure_remarks_fetched(ss);
        dismiss();
    }

    @Override
    public void none_created() {
        // With no remarks at all, the add button is clicked in code so the user goes straight to
        // creating one.
        progress_dialog.setVisibility(View.GONE);
        add.performClick();
    }

    @Override
    public void closure_remarks_fetched(struct_closure_remarks ss) {
        progress_dialog.setVisibility(View.GONE);
        // Search and add appear only once a remark exists; each new remark goes first and the list
        // scrolls to the top so it stays visible.
        search.setVisibility(View.VISIBLE);
        add.setVisibility(View.VISIBLE);
        arrayList.add(0,ss);
        list.smoothScrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closure_remarks_created() {

    }
}
