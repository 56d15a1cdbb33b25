/*
 * Shows a searchable dialog of customers that can be added to the bulk SMS campaign held in the
 * static bulk_sms_campaign.count_list. onCreate turns the campaign's customer ids into a quoted
 * list and loads customers from dbhelper with it into arry_list. It binds arry_list to
 * customer_list_for_sms_adapter, which is given this dialog. Picking one customer (add_item) or
 * every customer with a mobile number (the select-all label) moves entries from arry_list into
 * count_list and passes a preview of the first ten picks to utils.camp_adapter_changes.
 * search_detail_fetched replaces arry_list with a new query result, and customer_created appends a
 * newly created customer. Each edit of the search box builds a filtered copy for display and
 * leaves arry_list unchanged.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.dlg_customer_create;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * arry_list holds the customers still available to add, while the list on screen may be a filtered
 * copy of it, so moves have to update arry_list and the shown adapter.
 */
public class dlg_campaign_all_contact extends Dialog {
    customer_list_for_sms_adapter adapter;
    EditText edt_search;
    RecyclerView list;
    /**
     * Replaced by search_detail_fetched; nothing in onCreate reads it.
     */
    struct_search_sms sss = new struct_search_sms();
    ArrayList<struct_customer> arry_list = new ArrayList<struct_customer>();
    Context c;
    TextView create_new_customer;
    Button done;
    TextView txt_Selectall;

    public dlg_campaign_all_contact(Context con) {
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
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog spans the screen width and is
        // only as tall as its content. The attributes are copied from the window first so its
        // other settings are kept.
        layoutParams.width = -1;
        layoutParams.height = -2;
        window.setAttributes(layoutParams);
        window.setSoftInputMode(19);
        this.list = (RecyclerView) findViewById(R.id.list);
        this.edt_search = (EditText) findViewById(R.id.edt_search);
        this.done = (Button) findViewById(R.id.done);
        this.create_new_customer = (TextView) findViewById(R.id.create_new_customer);
        this.done.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dlg_campaign_all_contact.this.dismiss();
            }
        });
        this.list.setLayoutManager(new LinearLayoutManager(this.c));
        ((ImageView) findViewById(R.id.cross)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg_campaign_all_contact.this.dismiss();
            }
        });
        // The cast requires the Context passed to the constructor to be an Activity; any other
        // Context throws ClassCastException here.
        new utils().hidekeyboard_focus((Activity) this.c);
        dbhelper DBHelper = new dbhelper(this.c);
        this.txt_Selectall = (TextView) findViewById(R.id.select_all);
        this.txt_Selectall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                struct_campaign_item sci = new struct_campaign_item();
                ArrayList<struct_customer> shareArray = new ArrayList<>();
                // The loop runs over a copy because customers are removed from arry_list inside
                // it, and removing from the list a for-each is walking would throw
                // ConcurrentModificationException.
                shareArray.addAll(dlg_campaign_all_contact.this.arry_list);
                for (struct_customer customer : shareArray) {
                    // Only customers with a positive mobile number are moved; customers with zero
                    // or a negative number stay in arry_list and on screen.
                    if (customer.getMobile() > 0) {
                        Log.d("cusomer", "onClick: " + customer.getName());
                        sci = new struct_campaign_item();
                        sci.setCustomer_id(customer.getKey());
                        sci.setCustomer_name(customer.getName());
                        sci.setMobile(customer.getMobile());
                        bulk_sms_campaign.count_list.add(sci);
                        dlg_campaign_all_contact.this.arry_list.remove(customer);
                    }
                }
                // Setting the search text again rebuilds the shown list from arry_list, so a
                // filtered list drops the moved customers too.
                String query = dlg_campaign_all_contact.this.edt_search.getText().toString();
                dlg_campaign_all_contact.this.edt_search.setText(query);
                dlg_campaign_all_contact.this.edt_search.setSelection(query.length());
                utils u = new utils();
                String s = "";
                // Preview text: with 12 picks it is the first 10 as "\nName(mobile)" lines plus a
                // final "..." line. With 10 or fewer picks it lists all of them, and with none it
                // is the empty string.
                if (bulk_sms_campaign.count_list.size() > 10) {
                    for (int i = 0; i < 10; i++) {
                        sci = bulk_sms_campaign.count_list.get(i);
                        s = s + "\n" + sci.getCustomer_name() + "(" + sci.getMobile() + ")";
                    }
                    if (bulk_sms_campaign.count_list.size() > 10) {
                        s = s + "\n" + "...";
                    }
                } else {
                    for (int i = 0; i < bulk_sms_campaign.count_list.size(); i++) {
                        sci = bulk_sms_campaign.count_list.get(i);
                        s = s + "\n" + sci.getCustomer_name() + "(" + sci.getMobile() + ")";
                    }
                }
                u.camp_adapter_changes(s);
            }
        });
        // comma-separated quoted ids of the customers already in the campaign
        String list = "";
        // With ids A1 and B2 the string becomes 'A1','B2'. The last item gets no trailing comma,
        // and an empty campaign gives an empty string.
        for (int i = 0; i < bulk_sms_campaign.count_list.size(); i++) {
            struct_campaign_item sci = bulk_sms_campaign.count_list.get(i);
            if (i == bulk_sms_campaign.count_list.size() - 1) {
                list = list + "'" + sci.getCustomer_id() + "'";
            } else {
                list = list + "'" + sci.getCustomer_id() + "',";
            }
        }
        // The result is copied into the existing arry_list rather than assigned, so arry_list
        // stays the same object the adapter and dlg_customer_create receive below.
        ArrayList<struct_customer> fetch = DBHelper.get_customer_bulk_list(list);
        this.arry_list.addAll(fetch);
        // The adapter gets this dialog and arry_list itself, not a copy.
        this.adapter = new customer_list_for_sms_adapter(this, this.c, this.arry_list);
        this.list.setAdapter(this.adapter);
        this.create_new_customer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // dlg_customer_create gets this dialog and the current arry_list; customer_created
                // below appends the new customer and notifies the adapter.
                new dlg_customer_create(dlg_campaign_all_contact.this.c, dlg_campaign_all_contact.this, dlg_campaign_all_contact.this.arry_list).show();
            }
        });
        this.edt_search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable editable) {
                boolean check_len;
                ArrayList<struct_customer> oArray = new ArrayList<>();
                // An empty query rebinds a new adapter over the full arry_list instead of
                // filtering.
                if (editable.length() <= 0) {
                    dlg_campaign_all_contact.this.adapter = new customer_list_for_sms_adapter(dlg_campaign_all_contact.this, dlg_campaign_all_contact.this.c, dlg_campaign_all_contact.this.arry_list);
                    dlg_campaign_all_contact.this.list.setAdapter(dlg_campaign_all_contact.this.adapter);
                    return;
                }
                int l_len = editable.length();
                for (struct_customer ent : dlg_campaign_all_contact.this.arry_list) {
                    boolean condition_satisfied = false;
                    // A customer matches when the query is a case-insensitive substring of the
                    // name or of the mobile number's decimal text. The length checks only skip
                    // fields shorter than the query. For example, query "98" keeps a customer with
                    // mobile 9876543210 whatever the name.
                    check_len = l_len <= ent.getName().length() ? ent.getName().toLowerCase().contains(editable.toString().toLowerCase()) : false;
                    String mobile = String.valueOf(ent.getMobile());
                    if (l_len <= mobile.length()) {
                        condition_satisfied = mobile.toLowerCase().contains(editable.toString().toLowerCase());
                    }
                    if (check_len || condition_satisfied) {
                        oArray.add(ent);
                    }
                }
                // Each edit binds a new adapter over oArray, so later adapter.remove_item calls
                // act on this filtered list while arry_list keeps every entry.
                dlg_campaign_all_contact.this.adapter = new customer_list_for_sms_adapter(dlg_campaign_all_contact.this, dlg_campaign_all_contact.this.c, oArray);
                dlg_campaign_all_contact.this.list.setAdapter(dlg_campaign_all_contact.this.adapter);
            }
        });
    }

    /**
     * arry_list is reassigned to a new list, not cleared. When check_sms_table is true, a customer
     * is dropped if its key appears in fetch_customer_sms_list_string; otherwise the search result
     * is used unfiltered.
     */
    public void search_detail_fetched(struct_search_sms sss) {
        this.arry_list = new ArrayList<>();
        this.sss = sss;
        dbhelper DBHelper = new dbhelper(this.c);
        if (DBHelper.check_sms_table()) {
            ArrayList<struct_customer> fetch = DBHelper.get_customer_serach_list(sss);
            ArrayList<String> sms_list = DBHelper.fetch_customer_sms_list_string();
            for (struct_customer customer : fetch) {
                // ArrayList.contains compares with equals, so a customer is excluded only when an
                // equal value is in sms_list.
                if (!sms_list.contains(customer.getKey())) {
                    this.arry_list.add(customer);
                }
            }
        } else {
            this.arry_list = DBHelper.get_customer_serach_list(sss);
        }
        this.adapter = new customer_list_for_sms_adapter(this, this.c, this.arry_list);
        this.list.setAdapter(this.adapter);
        Log.d("customer_list", ": " + this.arry_list.size());
    }

    /**
     * The customer becomes a campaign item built from its key, name and mobile and is appended to
     * the shared count_list. The preview is rebuilt in the same way as in select-all. Then the row
     * at position is removed from the current adapter, which may hold a filtered list, and the
     * customer is removed from arry_list.
     */
    public void add_item(struct_customer customer, int position) {
        struct_campaign_item sci = new struct_campaign_item();
        sci.setCustomer_id(customer.getKey());
        sci.setCustomer_name(customer.getName());
        sci.setMobile(customer.getMobile());
        bulk_sms_campaign.count_list.add(sci);
        utils u = new utils();
        String s = "";
        if (bulk_sms_campaign.count_list.size() > 10) {
            for (int i = 0; i < 10; i++) {
                sci = bulk_sms_campaign.count_list.get(i);
                s = s + "\n" + sci.getCustomer_name() + "(" + sci.getMobile() + ")";
            }
            if (bulk_sms_campaign.count_list.size() > 10) {
                s = s + "\n" + "...";
            }
        } else {
            for (int i = 0; i < bulk_sms_campaign.count_list.size(); i++) {
                sci = bulk_sms_campaign.count_list.get(i);
                s = s + "\n" + sci.getCustomer_name() + "(" + sci.getMobile() + ")";
            }
        }
        u.camp_adapter_changes(s);
        this.adapter.remove_item(position);
        this.arry_list.remove(customer);
    }

    /**
     * The parameter c shadows the Context field c. The customer is appended to arry_list and the
     * current adapter is notified.
     */
    public void customer_created(struct_customer c) {
        this.arry_list.add(c);
        this.adapter.notifyDataSetChanged();
    }
}
