/*
 * Lets the user browse sales channels in a full-width dialog and add customers from them to the
 * shared bulk-SMS recipient list. onCreate builds the adapter over arrylist_sc, then loads
 * channels synchronously through dbhelper and feeds them to sc_fetched. The search box rebuilds
 * the adapter over channels whose value contains the query. add_item, given a customer and its row
 * position, appends a recipient to the static bulk_sms_campaign.count_list up to a configured
 * maximum and removes that row from the current adapter. Done and the cross both only dismiss, and
 * recipients already added stay in count_list.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.i_sales_channel;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_campaign_sales_channel extends Dialog implements i_sales_channel {
    Context context;
    private Button done;
    struct_search_sms searchSms = new struct_search_sms();
    ArrayList<struct_customer> arry_list = new ArrayList<>();
    adapter_sales_channel_list adapter;
    RecyclerView list;
    EditText edt_search;
    /**
     * Master list of every loaded channel; the search filter reads from it and an empty query
     * shows it again.
     */
    ArrayList<struct_sales_channel> arrylist_sc = new ArrayList<>();

    public dlg_campaign_sales_channel(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.campaign_sc_list);
        this.setCancelable(true);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        Window dialog = this.getWindow();
        lWindowParams.copyFrom(dialog.getAttributes());
        lWindowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.setAttributes(lWindowParams);

        dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        done = (Button) findViewById(R.id.done);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dismiss();
            }
        });


        list = (RecyclerView) findViewById(R.id.list);
        edt_search = (EditText) findViewById(R.id.edt_search);

        list.setLayoutManager(new LinearLayoutManager(context));
        ImageView cross = (ImageView) findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        new utils().hidekeyboard_focus((Activity) context);
        // The adapter has to exist before the channel load below, because sc_fetched notifies it.
        adapter = new adapter_sales_channel_list(dlg_campaign_sales_channel.this,
                context, arrylist_sc);
        list.setAdapter(adapter);

        dbhelper helper = new dbhelper(context);
        // The channels are fetched on the main thread, and the callback is called directly rather
        // than by a background task.
        ArrayList<struct_sales_channel> sc_list = helper.fetch_sales_channel();
        sc_fetched(sc_list);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<struct_sales_channel> filter = new ArrayList<>();
                if (s.length() > 0) {
                    int length = s.length();
                    for (struct_sales_channel h : arrylist_sc) {
                        boolean addIt = false;
                        // A channel is kept when its value contains the query, ignoring case; for
                        // example "ret" matches "Retail". Values shorter than the query are
                        // skipped, since they cannot contain it.
                        if (length <= h.getValue().length()) {
                            if (h.getValue().toLowerCase().contains(s.toString().
                                    toLowerCase()))
                                addIt = true;
                        }


                        if(addIt){
                            filter.add(h);
                        }
                    }

                    // A new adapter is built on each keystroke, so add_item's remove_item always
                    // acts on the list that is on screen.
                    adapter = new adapter_sales_channel_list(dlg_campaign_sales_channel.this,
                            context, filter);
                    list.setAdapter(adapter);
                } else {
                    adapter = new adapter_sales_channel_list(dlg_campaign_sales_channel.this,
                            context, arrylist_sc);
                    list.setAdapter(adapter);
                }
            }
        });
    }



    public void add_item(struct_customer customer, int position) {
        // The limit comes from a stored setting and defaults to 10. With that default and 10
        // recipients already in count_list, the next add shows the alert and adds nothing.
        long maxC = new utils().getLong(constants.const_key_max_contacts_sms,10);
        // count_list is static and shared with bulk_sms_campaign and dlg_campaign_list. Recipients
        // loaded for editing count toward the same limit.
        if(bulk_sms_campaign.count_list.size() <maxC) {
            struct_campaign_item item = new struct_campaign_item();
            item.setCustomer_id(customer.getKey());
            item.setCustomer_name(customer.getName());
            item.setMobile(customer.getMobile());
            bulk_sms_campaign.count_list.add(item);
            // Removing the row stops the same customer from being offered twice in this adapter;
            // position must index the current adapter.
            adapter.remove_item(position);
        } else {
            new utils().alert_dialog_sms_bulk(context, "You have exceeded the maximum limit to add recipient.To change this limit go to Setting icon.","ALERT!!");
        }
    }

    @Override
    public void none_created() {

    }

    @Override
    public void sc_created(struct_sales_channel channel) {

    }

    @Override
    public void sc_fetched(ArrayList<struct_sales_channel> sc_list) {
        // The channels are appended, not replaced, so each call adds to what is already there.
        arrylist_sc.addAll(sc_list);
        adapter.notifyDataSetChanged();
    }
}
