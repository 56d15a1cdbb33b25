/*
 * Shows the customers already chosen for the bulk SMS campaign in a searchable dialog, reusing the
 * campaign_contact_list layout with the select-all label hidden. onCreate points arry_list at the
 * static bulk_sms_campaign.count_list itself, not a copy. It binds that list to
 * adapter_customer_count_list, which is given this dialog. Each edit of the search box builds a
 * filtered list from the same items. add_item turns a customer into a campaign item appended to
 * count_list and then removes a row from the adapter.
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
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_campaign_count_list extends Dialog {
    adapter_customer_count_list adapter;
    EditText edt_search;
    RecyclerView list;
    Context c;
    Button done;
    struct_search_sms sss = new struct_search_sms();
    /**
     * onCreate replaces this empty list with count_list; before onCreate runs it stays empty.
     */
    ArrayList<struct_campaign_item> arry_list = new ArrayList<struct_campaign_item>();

    public dlg_campaign_count_list(Context con) {
        super(con);
        this.c = con;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.campaign_contact_list);
        setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full screen width, height fitting the
        // content. Copying the window attributes first keeps its other settings.
        layoutParams.width = -1;
        layoutParams.height = -2;
        window.setAttributes(layoutParams);
        window.setSoftInputMode(19);
        this.list = (RecyclerView) findViewById(R.id.list);
        ImageView cross = (ImageView) findViewById(R.id.cross);
        this.done = (Button) findViewById(R.id.done);
        this.done.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dlg_campaign_count_list.this.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dlg_campaign_count_list.this.dismiss();
            }
        });
        ((TextView) findViewById(R.id.select_all)).setVisibility(View.GONE);
        this.edt_search = (EditText) findViewById(R.id.edt_search);
        this.list.setLayoutManager(new LinearLayoutManager(this.c));
        // The cast requires the Context to be an Activity; any other Context throws
        // ClassCastException here.
        new utils().hidekeyboard_focus((Activity) this.c);
        // arry_list and count_list become one object, so a change made through either shows in
        // both. If count_list is later reassigned, as dlg_campaign_edit_list does, this field
        // keeps the old object.
        this.arry_list = bulk_sms_campaign.count_list;
        this.adapter = new adapter_customer_count_list(this, this.c, this.arry_list);
        this.list.setAdapter(this.adapter);
        this.edt_search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable editable) {
                boolean check_len;
                ArrayList<struct_campaign_item> oArray = new ArrayList<>();
                // An empty query shows the full count_list again through a new adapter.
                if (editable.length() <= 0) {
                    dlg_campaign_count_list.this.adapter = new adapter_customer_count_list(dlg_campaign_count_list.this, dlg_campaign_count_list.this.c, dlg_campaign_count_list.this.arry_list);
                    dlg_campaign_count_list.this.list.setAdapter(dlg_campaign_count_list.this.adapter);
                    return;
                }
                int l_len = editable.length();
                for (struct_campaign_item ent : dlg_campaign_count_list.this.arry_list) {
                    boolean condition_satisfied = false;
                    // An item matches on a case-insensitive substring of its customer name or of
                    // its mobile number's digits. So query "ann" keeps "Joanne", and query "555"
                    // keeps mobile 9555012345.
                    check_len = l_len <= ent.getCustomer_name().length() ? ent.getCustomer_name().toLowerCase().contains(editable.toString().toLowerCase()) : false;
                    String mobile = String.valueOf(ent.getMobile());
                    if (l_len <= mobile.length()) {
                        condition_satisfied = mobile.toLowerCase().contains(editable.toString().toLowerCase());
                    }
                    if (check_len || condition_satisfied) {
                        oArray.add(ent);
                    }
                }
                // The filtered adapter holds oArray, so a position it reports refers to oArray,
                // not to count_list.
                dlg_campaign_count_list.this.adapter = new adapter_customer_count_list(dlg_campaign_count_list.this, dlg_campaign_count_list.this.c, oArray);
                dlg_campaign_count_list.this.list.setAdapter(dlg_campaign_count_list.this.adapter);
            }
        });
    }

    /**
     * Builds the campaign item from the customer's key, name and mobile, appends it to count_list,
     * then asks the adapter to drop the row at position. Unlike add_item in the contact dialog, it
     * does not rebuild any preview text.
     */
    public void add_item(struct_customer customer, int position) {
        struct_campaign_item sci = new struct_campaign_item();
        sci.setCustomer_id(customer.getKey());
        sci.setCustomer_name(customer.getName());
        sci.setMobile(customer.getMobile());
        bulk_sms_campaign.count_list.add(sci);
        this.adapter.remove_item(position);
    }
}
