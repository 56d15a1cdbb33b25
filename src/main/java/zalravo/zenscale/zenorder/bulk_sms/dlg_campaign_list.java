/*
 * Shows a full-width dialog that lists saved bulk-SMS campaign headers and lets the user search
 * and pick one. onCreate starts an asynchronous header fetch, then builds the adapter; the result
 * comes back through camgaign_head_fetched, which refills arr_list in place and notifies whichever
 * adapter is current. The search box rebuilds the adapter over headers whose name, message or
 * status contains the query. Tapping a row opens dlg_campaign_list_details for that header.
 * initiate_edit_campaign loads the campaign's items into the shared bulk_sms_campaign.count_list,
 * hands the header to the bulk_sms_campaign screen and closes this dialog.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_campaign_header;
import zalravo.zenscale.zenorder.database.db_campaign;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_campaign_list extends Dialog implements adapter_campaign_list.ItemClickListener, i_bulk_sms {
    /**
     * Unfiltered master list of headers. The search filter always reads from it, and an empty
     * query shows it again, so it must keep holding every fetched header.
     */
    ArrayList<struct_campaign_head> arr_list = new ArrayList<>();
    Context context;
    private adapter_campaign_list adapter;
    RecyclerView list;
    EditText search;
    RecyclerView rec_list;
    ProgressBar progressBar;
    /**
     * Screen that receives the chosen header when a campaign is opened for editing.
     */
    bulk_sms_campaign smsCampaign;

    public dlg_campaign_list(Context context, bulk_sms_campaign campaign) {
        super(context);
        this.context = context;
        this.smsCampaign = campaign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.campaign_list_all_detail);
        this.setCancelable(true);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        Window dialog = this.getWindow();
        lWindowParams.copyFrom(dialog.getAttributes());
        lWindowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.setAttributes(lWindowParams);

        // The keyboard stays hidden when the dialog opens, and the window resizes instead of being
        // covered when the keyboard does appear.
        dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        rec_list = (RecyclerView) findViewById(R.id.rec_list);
        search = (EditText) findViewById(R.id.edt_search);

        arr_list = new ArrayList<>();

        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        new utils().hidekeyboard_focus((Activity) context);

        ImageView cross = (ImageView) findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The fetch starts before the adapter is created. camgaign_head_fetched dereferences
        // adapter, so the result must not be delivered until onCreate has finished.
        async_sqlite_fetch_campaign_header sqlite = new async_sqlite_fetch_campaign_header(context,this);
        sqlite.execute();

        adapter = new adapter_campaign_list(this, context, arr_list);
        adapter.setClickListener(dlg_campaign_list.this);
        rec_list.setLayoutManager(new LinearLayoutManager(context));
        rec_list.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<struct_campaign_head> filter = new ArrayList<>();
                // An empty query (length 0) goes to the else branch and restores the full list.
                if (s.length() > 0) {
                    int length = s.length();
                    for (struct_campaign_head h : arr_list) {
                        boolean addIt = false;
                        // A header matches if any of its name, message or status contains the
                        // query, ignoring case; for example "sent" matches status "Sent". Null
                        // fields and fields shorter than the query are skipped, since they cannot
                        // contain it.
                        if (h.getName() != null && length <= h.getName().length()) {
                            if (h.getName().toLowerCase().contains(s.toString().
                                    toLowerCase()))
                                addIt = true;
                        }
                        if (h.getMessage() != null && length <= h.getMessage().length()) {
                            if (h.getMessage().toLowerCase().contains(s.toString().
                                    toLowerCase()))
                                addIt = true;
                        }
                        if (h.getStatus() != null && length <= h.getStatus().length()) {
                            if (h.getStatus().toLowerCase().contains(s.toString().
                                    toLowerCase()))
                                addIt = true;
                        }

                        if(addIt){
                            filter.add(h);
                        }
                    }

                    // Each keystroke builds a fresh adapter and replaces the adapter field. This
                    // lets onItemClick and camgaign_head_fetched act on the list that is on
                    // screen; for example, with 2 of 10 headers matching, position 1 is the second
                    // match.
                    adapter = new adapter_campaign_list(dlg_campaign_list.this,
                            context, filter);
                    adapter.setClickListener(dlg_campaign_list.this);
                    rec_list.setLayoutManager(new LinearLayoutManager(context));
                    rec_list.setAdapter(adapter);

                } else {
                    // Rebinding to arr_list shows every fetched header again once the search box
                    // is cleared.
                    adapter = new adapter_campaign_list(dlg_campaign_list.this,
                            context, arr_list);
                    adapter.setClickListener(dlg_campaign_list.this);
                    rec_list.setLayoutManager(new LinearLayoutManager(context));
                    rec_list.setAdapter(adapter);
                }
            }
        });
    }



    @Override
    public void onItemClick(View view, int position) {
        struct_campaign_head cH = new struct_campaign_head();
        // The empty header built above is discarded. The real one comes from the current adapter,
        // which after a search is the filtered one, so position indexes the visible rows.
        cH = adapter.getItem(position);
        dlg_campaign_list_details dlg = new dlg_campaign_list_details(context,this,cH);
        dlg.show();
    }

    @Override
    public void initiate_sms_send() {

    }

    @Override
    public void cancel_sms_send() {

    }

    @Override
    public void camgaign_head_fetched(ArrayList<struct_campaign_head> list) {
        // arr_list is cleared and refilled rather than replaced, so later searches filter the
        // fetched headers. Only the current adapter is notified, and after a search that adapter
        // wraps the filtered list.
        arr_list.clear();
        arr_list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initiate_edit_campaign(struct_campaign_head cH) {
        dbhelper helper = new dbhelper(context);
        db_campaign dbc = new db_campaign(helper);
        // count_list is a static list shared with bulk_sms_campaign. It is emptied, then replaced
        // with the stored items of this campaign, looked up by its id.
        bulk_sms_campaign.count_list.clear();
        bulk_sms_campaign.count_list = dbc.fetch_campaign_item_direct(cH.getId(),null,"",true);

        // The campaign screen is told about the header before this dialog dismisses itself.
        smsCampaign.initiate_edit_campaign(cH);
        dismiss();
    }

    @Override
    public void initiate_remove_campaign(struct_campaign_head campaign) {

    }
}
