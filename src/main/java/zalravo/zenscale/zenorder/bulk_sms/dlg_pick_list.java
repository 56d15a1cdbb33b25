/*
 * Lists stored campaign headers in a searchable dialog and hands the tapped one to a
 * dlg_campaign_add_text. onCreate starts async_sqlite_fetch_campaign_header with this dialog as
 * its i_bulk_sms callback. camgaign_head_fetched then fills arr_list in place and refreshes the
 * adapter. Typing in the search box rebuilds the adapter over the headers whose name, message or
 * status contains the text, ignoring case. A tap passes the header at that adapter position to
 * fetch_clicked_data and closes the dialog. The other i_bulk_sms methods have empty bodies.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_campaign_header;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_pick_list extends Dialog implements adapter_pick_campaign_list.ItemClickListener, i_bulk_sms
{
    RecyclerView rec_list;
    EditText search;

    private adapter_pick_campaign_list adapter;
    RecyclerView list;

    ProgressBar pb;
    /**
     * Holds the full, unfiltered header list; search results go into separate lists, so this one
     * keeps every fetched row.
     */
    ArrayList<struct_campaign_head> arr_list = new ArrayList<>();
    Context c;
    bulk_sms_campaign bsc;
    dlg_campaign_add_text dcat;
    public dlg_pick_list(Context c, bulk_sms_campaign bsc, dlg_campaign_add_text dcat)
    {
        super(c);
        this.c=c;
        this.bsc=bsc;
        this.dcat=dcat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pick_list);
        setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        rec_list = (RecyclerView) findViewById(R.id.rec_list);
        search = (EditText) findViewById(R.id.edt_search);
        arr_list = new ArrayList<>();

        // The cast requires an Activity context; any other Context throws ClassCastException.
        new utils().hidekeyboard_focus((Activity) c);
        ImageView cross = (ImageView) findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // camgaign_head_fetched calls notifyDataSetChanged on adapter, so the adapter created just
        // below must exist by the time the fetch delivers its rows.
        new async_sqlite_fetch_campaign_header(c, this).execute();
        // The adapter holds arr_list itself, which the fetch callback later fills through clear
        // and addAll.
        adapter = new adapter_pick_campaign_list(this, c, arr_list);
        adapter.setClickListener(this);
        rec_list.setLayoutManager(new LinearLayoutManager(c));
        rec_list.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<struct_campaign_head> sear_list = new ArrayList<>();

                // Clearing the search box rebuilds the adapter over the full arr_list.
                if (s.length() > 0) {
                    int textlength = s.length();
                    for (struct_campaign_head grp : arr_list) {
                        boolean ispresent = false;
                        // A field shorter than the query cannot contain it, and null fields are
                        // skipped. Example: query "sal" matches the name "Diwali Sale" once both
                        // are lowercased.
                        if (grp.getName()!=null&&textlength <= grp.getName().length()) {
                            if (grp.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                ispresent = true;
                            }

                        }
                        textlength = s.length();
                        if (grp.getMessage()!=null&&textlength <= grp.getMessage().length()) {
                            if (grp.getMessage().toLowerCase().contains(s.toString().toLowerCase())) {
                                ispresent = true;
                            }

                        }
                        textlength = s.length();
                        if (grp.getStatus()!=null&&textlength <= grp.getStatus().length()) {
                            if (grp.getStatus().toLowerCase().contains(s.toString().toLowerCase())) {
                                ispresent = true;
                            }

                        }
                        // A header is added at most once, even when its name, message and status
                        // all match.
                        if (ispresent) {
                            sear_list.add(grp);

                        }

                    }
                    // The adapter field is replaced on every keystroke, so onItemClick reads
                    // positions from the list currently on screen.
                    adapter = new adapter_pick_campaign_list(dlg_pick_list.this, c, sear_list);
                    adapter.setClickListener(dlg_pick_list.this);
                    rec_list.setLayoutManager(new LinearLayoutManager(c));
                    rec_list.setAdapter(adapter);


                } else {
                    adapter = new adapter_pick_campaign_list(dlg_pick_list.this, c, arr_list);
                    adapter.setClickListener(dlg_pick_list.this);
                    rec_list.setLayoutManager(new LinearLayoutManager(c));
                    rec_list.setAdapter(adapter);

                }
            }

        });


    }


    @Override
    public void onItemClick(View view, int position)
    {
        struct_campaign_head d=new struct_campaign_head();
        // Uses the current adapter, so position 0 in a filtered view maps to the first match, not
        // the first stored header.
        d=adapter.getItem(position);
        dcat.fetch_clicked_data(d);
        dismiss();
    }

    /**
     * cancel_sms_send, initiate_edit_campaign, initiate_remove_campaign and initiate_sms_send have
     * empty bodies; this dialog only handles the fetch callback.
     */
    @Override
    public void cancel_sms_send() {

    }
    @Override
    public void initiate_edit_campaign(struct_campaign_head struct_campaign_head) {
    }

    @Override
    public void initiate_remove_campaign(struct_campaign_head struct_campaign_head) {
    }

    @Override
    public void initiate_sms_send() {
    }

    @Override
    public void camgaign_head_fetched(ArrayList<struct_campaign_head> arr) {
        // clear and addAll keep the same list instance the adapter was built on, so
        // notifyDataSetChanged shows the new rows.
        arr_list.clear();
        arr_list.addAll(arr);
        Log.d("AAAAAA", "camgaign_head_fetched: " + arr_list.size());
        adapter.notifyDataSetChanged();
    }
}
