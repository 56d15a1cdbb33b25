/*
 * Lists open bulk SMS campaigns in a searchable dialog and lets the user remove one or load one
 * for editing. onCreate starts async_sqlite_fetch_campaign_header with the open status and this
 * dialog as its receiver, and binds adapter_edit_campaign to arr_list. camgaign_head_fetched later
 * refills that same list in place. Removal goes through fire_bulk_sms and db_campaign and then
 * refreshes the open count on the owning bulk_sms_campaign. Editing replaces the static count_list
 * with the campaign's items, hands the head back to bulk_sms_campaign and closes the dialog.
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
import zalravo.zenscale.zenorder.database.db_campaign;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_campaign_edit_list extends Dialog implements adapter_edit_campaign.ItemClickListener, i_bulk_sms {


    /**
     * Must stay the same object the first adapter is built on; camgaign_head_fetched clears and
     * refills it instead of reassigning it.
     */
    ArrayList<struct_campaign_head> arr_list = new ArrayList<struct_campaign_head>();
    db_campaign campaign;
    fire_bulk_sms fbs;

    ProgressBar pb;
    private adapter_edit_campaign adapter;
    RecyclerView rec_list;
    EditText search;
    Context c;
    RecyclerView list;
    bulk_sms_campaign bsc;
    public dlg_campaign_edit_list(Context con, bulk_sms_campaign bsc){
        super(con);
        this.c = con;
        this.bsc = bsc;

    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.campaign_list);
        setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = -1;
        layoutParams.height = -2;
        window.setAttributes(layoutParams);
        window.setSoftInputMode(19);
        rec_list = (RecyclerView)findViewById(R.id.rec_list);
        search= (EditText)findViewById(R.id.edt_search);
        // Assigned before the fetch starts and before the adapter is built, so fetched heads land
        // in the list the adapter shows.
        arr_list = new ArrayList<>();
        utils u = new utils();
        u.hidekeyboard_focus((Activity)c);

        ((ImageView) findViewById(R.id.cross)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The open count on bulk_sms_campaign is refreshed before closing. Dismissing by
                // back press, which setCancelable(true) allows, does not make this call.
                bsc.update_open_count();
                dlg_campaign_edit_list.this.dismiss();
            }
        });
        fbs = new fire_bulk_sms();
        dbhelper DBHelper = new dbhelper(c);
        campaign = new db_campaign(DBHelper);
        // Started with execute() and given this dialog as the i_bulk_sms receiver, with
        // constants.const_campaign_status_open selecting which heads to fetch.
        async_sqlite_fetch_campaign_header sqlite_fetch_campaign_header = new async_sqlite_fetch_campaign_header(c,dlg_campaign_edit_list.this, constants.const_campaign_status_open);
        sqlite_fetch_campaign_header.execute();
        adapter = new adapter_edit_campaign(dlg_campaign_edit_list.this, c, arr_list);
        adapter.setClickListener(dlg_campaign_edit_list.this);
        rec_list.setLayoutManager(new LinearLayoutManager(c));
        rec_list.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable editable) {
                boolean check_len;
                ArrayList<struct_campaign_head> oArray = new ArrayList<>();
                // An empty query rebinds the full arr_list with a fresh adapter, click listener
                // and layout manager.
                if (editable.length() <= 0) {
                    adapter = new adapter_edit_campaign(dlg_campaign_edit_list.this, c, arr_list);
                    adapter.setClickListener(dlg_campaign_edit_list.this);
                    rec_list.setLayoutManager(new LinearLayoutManager(c));
                    rec_list.setAdapter(adapter);
                    return;
                }
                int l_len = editable.length();
                for (struct_campaign_head ent : arr_list) {
                    boolean condition_satisfied = false;
                    // A head is kept when the query is a case-insensitive substring of its name,
                    // message or status; null fields never match. So query "sale" keeps a head
                    // named "Summer Sale" even when its message and status do not contain it.
                    check_len = ent.getName()!=null && l_len <= ent.getName().length() ? ent.getName().toLowerCase().contains(editable.toString().toLowerCase()) : false;
                    if (ent.getMessage()!=null && l_len <= ent.getMessage().length()) {
                        condition_satisfied = ent.getMessage().toLowerCase().contains(editable.toString().toLowerCase());
                    }
                    if (ent.getStatus()!=null && l_len <= ent.getStatus().length()
                            && ent.getStatus().toLowerCase().contains(editable.toString().toLowerCase())) {
                        condition_satisfied = true;
                    }
                    if (check_len || condition_satisfied) {
                        oArray.add(ent);
                    }
                }
                // Each new adapter needs the click listener set again, and a new
                // LinearLayoutManager is attached with it.
                adapter = new adapter_edit_campaign(dlg_campaign_edit_list.this, c, oArray);
                adapter.setClickListener(dlg_campaign_edit_list.this);
                rec_list.setLayoutManager(new LinearLayoutManager(c));
                rec_list.setAdapter(adapter);
            }
        });

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void camgaign_head_fetched(ArrayList<struct_campaign_head> arr_list) {
        // Clearing and refilling keeps arr_list the same object. While a filter is active, the
        // shown adapter holds its own list, so new heads appear only when the query changes.
        this.arr_list.clear();
        this.arr_list.addAll(arr_list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initiate_remove_campaign(struct_campaign_head head) {
        // The head goes to fire_bulk_sms first, is then deleted through db_campaign, and then the
        // owner's open count is refreshed. The list shown here is left as it is.
        fbs.remove_campaign(head);
        campaign.remove_campaign(head);
        bsc.update_open_count();
    }

    @Override
    public void initiate_edit_campaign(struct_campaign_head head) {
        // count_list is cleared before it is replaced, so any other holder of the old list, such
        // as the arry_list of a count-list dialog, sees it emptied. The new list comes from
        // fetch_campaign_item_direct for the head's id.
        bulk_sms_campaign.count_list.clear();
        bulk_sms_campaign.count_list = campaign.fetch_campaign_item_direct(head.getId(),null,"",false);
        // count_list already holds the loaded items when bulk_sms_campaign.initiate_edit_campaign
        // runs.
        bsc.initiate_edit_campaign(head);
        dismiss();
        Log.e("tag", bulk_sms_campaign.count_list.size()+"/");
    }

    @Override
    public void initiate_sms_send() {

    }

    @Override
    public void cancel_sms_send() {

    }
}
