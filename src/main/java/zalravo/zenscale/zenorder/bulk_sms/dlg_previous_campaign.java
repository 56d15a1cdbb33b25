/*
 * Shows previously stored campaign headers in a dialog that can be searched by name only. onCreate
 * starts async_sqlite_fetch_campaign_header with this dialog as its i_bulk_sms callback and binds
 * adapter_previous_camp to arrylist_sc. camgaign_head_fetched refills that list in place and
 * refreshes the adapter. The search box swaps in an adapter over a filtered copy, or back over the
 * full list when the box is empty. The done button and the cross both only close the dialog.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch_campaign_header;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_previous_campaign extends Dialog implements i_bulk_sms
{
    RecyclerView list;
    private Button done;
    /**
     * The full header list; the adapter built in onCreate holds this instance, and the fetch
     * callback refills it without replacing it.
     */
    ArrayList<struct_campaign_head> arrylist_sc=new ArrayList<>();
    Context c;
    EditText edt_search;
    adapter_previous_camp adapter;
    struct_search_sms sss=new struct_search_sms();
    ImageView close;
    public dlg_previous_campaign(Context c) {
        super(c);
        this.c=c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.campaign_prev_camp);
        setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // The window resizes for the keyboard, which starts hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        done = (Button) findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        list = (RecyclerView) findViewById(R.id.rec_prec_camp);
        edt_search = (EditText) findViewById(R.id.edt_search);
        close = (ImageView) findViewById(R.id.cross);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The layout manager is set once; later adapter swaps reuse it.
        list.setLayoutManager(new LinearLayoutManager(c));
        // The cast requires an Activity context; any other Context throws ClassCastException.
        new utils().hidekeyboard_focus((Activity) c);

        //for fetching the data from the database
        new async_sqlite_fetch_campaign_header(c, this).execute();


        // The adapter must exist before camgaign_head_fetched runs, since that callback calls
        // notifyDataSetChanged on it.
        adapter = new adapter_previous_camp(this, c, arrylist_sc);
        list.setAdapter(adapter);


        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                ArrayList<struct_campaign_head> sear_list = new ArrayList<>();
                // An empty box restores the adapter over the full arrylist_sc.
                if (editable.length() > 0) {
                    int textlength = editable.length();
                    for (struct_campaign_head grp : arrylist_sc)
                    {
                        boolean ispresent = false;
                        // Matches on name only, ignoring case: "ann" matches "Annual Offer". Null
                        // names and names shorter than the query are skipped.
                        if (grp.getName() != null&&textlength <= grp.getName().length()) {
                            if (grp.getName().toLowerCase().contains(editable.toString().toLowerCase())) {
                                ispresent = true;
                            }
                        }
                        if (ispresent)
                        {
                            sear_list.add(grp);
                        }
                    }
                    // for showing details in ui again
                    adapter = new adapter_previous_camp(dlg_previous_campaign.this, c, sear_list);
                    list.setAdapter(adapter);

                } else
                {
                    adapter = new adapter_previous_camp(dlg_previous_campaign.this, c, arrylist_sc);
                    list.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Appends three fixed headers to arrylist_sc, each with id "1" and a total equal to success
     * plus failure (10 + 10 = 20, 13 + 13 = 26). It does not notify the adapter, so it must run
     * before the adapter is built, or be followed by notifyDataSetChanged.
     */
    private void add_dummy_data()
    {
        struct_campaign_head sch= new struct_campaign_head();
        sch.setId("1");
        sch.setName("anna");
        sch.setMessage("Success it is");
        sch.setSucess(10);
        sch.setFailure(10);
        sch.setStatus("Succuess ");
        sch.setTotal(20);
        arrylist_sc.add(sch);
        sch= new struct_campaign_head();
        sch.setId("1");
        sch.setName("bruno");
        sch.setMessage("Success it is");
        sch.setSucess(13);
        sch.setFailure(13);
        sch.setStatus("Succuess ");
        sch.setTotal(26);
        arrylist_sc.add(sch);
        sch= new struct_campaign_head();
        sch.setId("1");
        sch.setName("clara");
        sch.setMessage("Success it is");
        sch.setStatus("Succuess ");
        sch.setSucess(10);
        sch.setFailure(10);
        sch.setTotal(20);
        arrylist_sc.add(sch);
    }

    /**
     * Has an empty body; calling it changes nothing.
     */
    public void add_item(struct_customer struct_customer, int i)
    {

    }

    /**
     * cancel_sms_send, initiate_edit_campaign, initiate_remove_campaign and initiate_sms_send have
     * empty bodies; only the fetch callback does work here.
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
        // clear and addAll keep the list instance held by the adapter from onCreate, so its
        // refresh shows the fetched rows.
        arrylist_sc.clear();
        arrylist_sc.addAll(arr);

        adapter.notifyDataSetChanged();

    }
}
