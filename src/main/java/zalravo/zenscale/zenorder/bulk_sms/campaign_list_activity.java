/*
 * Lists campaign heads in a RecyclerView. onCreate binds the adapter to arr_list and starts
 * async_sqlite_fetch_campaign_header with this activity as its callback, and the rows arrive later
 * in camgaign_head_fetched. A tap opens dlg_campaign_list_details for the head at that position.
 * The other i_bulk_sms callbacks do nothing here.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_campaign_header;

/** The processed campaigns with their counts; a tap opens the campaign's success and failure tabs. */
public class campaign_list_activity extends AppCompatActivity implements i_bulk_sms, adapter_campaign_list_dash.ItemClickListener {
    /**
     * The adapter holds this same list object, so it is changed in place and never reassigned.
     */
    ArrayList<struct_campaign_head> arr_list = new ArrayList<>();
    adapter_campaign_list_dash adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campaign_list_activity);
        RecyclerView rec_list = findViewById(R.id.rec_list);
        rec_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new adapter_campaign_list_dash(this, this, arr_list);
        adapter.setClickListener(this);
        rec_list.setAdapter(adapter);
        new async_sqlite_fetch_campaign_header(this, this).execute();
    }

    @Override
    public void onItemClick(View view, int position) {
        new dlg_campaign_list_details(this, this, adapter.getItem(position)).show();
    }

    @Override
    public void camgaign_head_fetched(ArrayList<struct_campaign_head> list) {
        // The rows are replaced as a whole on each fetch, so a repeated fetch never duplicates
        // them.
        arr_list.clear();
        arr_list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initiate_edit_campaign(struct_campaign_head head) {
    }

    @Override
    public void initiate_remove_campaign(struct_campaign_head head) {
    }

    @Override
    public void initiate_sms_send() {
    }

    @Override
    public void cancel_sms_send() {
    }
}
