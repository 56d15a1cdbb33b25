/*
 * Lets the user search the HSN master entries and pass one to the dlg_add_hsncode that opened it.
 * onCreate asks fire_hsn_code, with this dialog as listener, for the master list, which arrives in
 * hsn_master_fetched and fills code_list. Each edit in the search box builds a new adapter over
 * the matching entries, and a tap hands the chosen entry to selected_hsncode_desc before closing.
 */
package zalravo.zenscale.zenorder.hsn_code;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class dlg_search_hsnlist extends Dialog implements
        i_hsn_master,adp_search_hsncode.ItemClickListener {

    RecyclerView rv;
    ProgressBar progressBar;

    adp_search_hsncode adapter;
    /**
     * Holds every loaded master entry; filtering never removes from it, it only builds separate
     * lists for new adapters.
     */
    ArrayList<struct_hsn_master> code_list = new ArrayList<>();
    Context c;
    dlg_add_hsncode dah;



    EditText search;

    /**
     * Builds a fresh adapter over the full code_list, so anything typed before the data arrived
     * stops filtering the view.
     */
    @Override
    public void hsn_master_fetched(ArrayList<struct_hsn_master> list) {
        progressBar.setVisibility(View.GONE);
        code_list.addAll(list);
         adapter = new adp_search_hsncode(c, code_list);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    public dlg_search_hsnlist(Context context, dlg_add_hsncode add_hsncode) {
        super(context);
        c = context;
        dah = add_hsncode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_search_hsnlist);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());

        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        rv = findViewById(R.id.list);
        progressBar = findViewById(R.id.pb_bar);

        search = findViewById(R.id.search);

        // The request goes out before the adapter below exists; this works because
        // hsn_master_fetched creates and attaches its own adapter.
        fire_hsn_code db = new fire_hsn_code(this);
        db.get_hsn_master();


        rv.setLayoutManager(new LinearLayoutManager(c));

        adapter = new adp_search_hsncode(c, code_list);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filters from the full code_list each time, so deleting characters widens the
                // matches again, and an empty box matches every key since every string contains
                // the empty one. Example: typing 0401 keeps a key 04011000 and drops 04021000.
                int textlength=s.length();
                boolean isnumeric = TextUtils.isDigitsOnly(s);
                ArrayList<struct_hsn_master> tempArrayList = new ArrayList<>();
                for(struct_hsn_master c: code_list){
                    // A key shorter than the typed text can never contain it, so the length test
                    // only skips those before contains runs.
                    if(textlength <= c.getKey().length() && c.getKey().contains(s) ){
                        tempArrayList.add(c);
                    }
                }
                // Here c is the dialog's Context again, because the loop variable with the same
                // name is out of scope.
                adapter = new adp_search_hsncode(c, tempArrayList);
                rv.setAdapter(adapter);
                adapter.setClickListener(dlg_search_hsnlist.this);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter attached now, which after a search is the filtered list,
        // not code_list.
        struct_hsn_master selectedcode = adapter.get_item(position);
        if (dah != null) {
            dah.selected_hsncode_desc(selectedcode);
        }
        dismiss();
    }


}
