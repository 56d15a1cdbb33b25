/*
 * A dialog that loads the global industry type list, lets the user filter it by text and pick one,
 * and after confirmation copies that type's HSN and tax codes into the company's data. It is
 * opened either from Home, where it cannot be cancelled, or from setting with the company's
 * current type, which is shown highlighted. fire_industry_type does the database work and calls
 * back through industry_fetched and then tax_hsn_synced, after which the dialog tells its opener
 * and closes.
 */
package zalravo.zenscale.zenorder.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.setting.setting;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_industry_type extends Dialog implements i_industry_type, adp_industry_type.ItemClickListener {

    EditText search;
    adp_industry_type adapter;
    ProgressBar progress_dialog;
    RecyclerView listView;
    ArrayList<struct_industry_type> arraylist = new ArrayList<>();
    /**
     * Current type passed in from setting; with the Home constructor it stays a fresh empty entry.
     */
    struct_industry_type sit = new struct_industry_type();
    Context c;
    Home h;
    setting s;

    public dlg_industry_type(Context c, Home h) {
        super(c);
        this.c = c;
        this.h = h;
    }

    public dlg_industry_type(Context c, setting s, struct_industry_type sit) {
        super(c);
        this.c = c;
        this.s = s;
        this.sit = sit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.industry_list);

        // Only the Home flow blocks back-key and outside-touch cancellation, so a type must be
        // chosen there.
        if (h != null) {
            setCancelable(false);
        }

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        search = findViewById(R.id.search);
        progress_dialog = findViewById(R.id.progress_dialog);
        progress_dialog.setVisibility(View.GONE);

        // Loads the list only while it is empty; the results arrive later in industry_fetched,
        // which fills this same list object that the adapter below is given.
        if (arraylist.size() <= 0) {
            progress_dialog.setVisibility(View.VISIBLE);
            fire_industry_type fir = new fire_industry_type(this);
            fir.get_industry_type();
        }

        listView = (RecyclerView) findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(c));

        //Adding divider
        DividerItemDecoration devider = new DividerItemDecoration(c, 1);
        listView.addItemDecoration(devider);

        adapter = new adp_industry_type(c, arraylist);
        listView.setAdapter(adapter);
        adapter.setClickListener(this);

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Filters case-insensitively by substring, skipping values shorter than the query
                // since they cannot contain it. An empty query keeps every entry, and "cem" keeps
                // e.g. "Cement" but not "Steel".
                int textlength = s.length();
                ArrayList<struct_industry_type> tempArrayList = new ArrayList<>();

                for (struct_industry_type tmp : arraylist) {
                    if (textlength <= tmp.getValue().length()) {
                        if (tmp.getValue().toLowerCase().contains(s.toString().toLowerCase())) {
                            tempArrayList.add(tmp);
                        }
                    }
                }
                // A new adapter over the filtered list replaces the old one, so click positions
                // and getItem afterwards refer to the filtered list, not arraylist.
                adapter = new adp_industry_type(c, tempArrayList);
                listView.setAdapter(adapter);
                adapter.setClickListener(dlg_industry_type.this);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        Dialog dialoginfo;
        TextView infomsg;
        TextView info_ok, info_cancel;
        // Taken from whichever adapter is current, so the entry matches the filtered row that was
        // clicked.
        final struct_industry_type sit = adapter.getItem(position);
        dialoginfo = new Dialog(c);
        dialoginfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoginfo.setContentView(R.layout.infodlg);
        infomsg = dialoginfo.findViewById(R.id.infomsg);
        info_ok = dialoginfo.findViewById(R.id.info_ok);

        // Home gets an OK-only notice; setting gets a Continue or No choice, and No just closes
        // the notice.
        if (h != null) {
            infomsg.setText("On basis of your selection, HSN and Tax codes will be In corporated in your data!");
            info_ok.setText("OK");
        } else if (s != null) {
            infomsg.setText("On basis of your selection, new HSN and Tax codes will be In corporated in your data," +
                    "Do you want to continue?");
            info_ok.setText("Continue");

            info_cancel = dialoginfo.findViewById(R.id.info_cancel);
            info_cancel.setText("No");
            dialoginfo.show();

            info_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v1) {
                    dialoginfo.dismiss();
                }
            });
        }
        dialoginfo.show();

        info_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                // Shows progress, then fetches the chosen type's HSN codes, which also pulls their
                // tax codes, and saves the key as the company's type; tax_hsn_synced ends the
                // wait.
                progress_dialog.setVisibility(View.VISIBLE);
                dialoginfo.dismiss();
                fire_industry_type fe = new fire_industry_type(dlg_industry_type.this);
                fe.get_industry_hsn(sit.getKey());
                fe.save_industry_type(sit.getKey());
            }
        });
    }

    @Override
    public void industry_fetched(ArrayList<struct_industry_type> sit) {
        progress_dialog.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
        // Copies the exists flag onto the fetched entry whose key matches the current type, so the
        // adapter shades that row grey.
        for (struct_industry_type t : sit) {
            if (t.getKey().equals(this.sit.getKey())) {
                t.setExists(this.sit.isExists());
            }
        }
        arraylist.addAll(sit);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void tax_hsn_synced() {
        progress_dialog.setVisibility(View.GONE);
        // Home is checked before setting, matching whichever constructor was used.
        if (h != null) {
            h.industry_fetched();
        } else if (s != null) {
            s.industry_fetched();
        }
        dismiss();
    }
}
