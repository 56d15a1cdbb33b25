/*
 * Fills a RecyclerView list of settings summary cards, one per struct_assistance row, picking
 * which section of row_item_implementation to show from the row's key. Each card is filled from
 * stored preferences, the saved profile JSON and utils lookups. onBindViewHolder does most of the
 * work: it sets the visibility of every section on each bind, wires an Edit link that opens the
 * matching settings screen, and wires Yes/No buttons that record the inventory choice locally and
 * through fire_global_settings before rebinding. show_alert confirms that choice in a dialog whose
 * OK button calls back into the owning Settings screen. The data list is shared by reference with
 * the caller, and the add, update and delete methods change it and then refresh the list.
 */
package zalravo.zenscale.zenorder.Signin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.assistance_tabs.Settings;
import zalravo.zenscale.zenorder.assistance_tabs.fire_assistance;
import zalravo.zenscale.zenorder.profile.profile;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.fire_global_settings;
import zalravo.zenscale.zenorder.setting.global_executive_restrictions;
import zalravo.zenscale.zenorder.setting.global_modules;
import zalravo.zenscale.zenorder.setting.global_number_range;
import zalravo.zenscale.zenorder.setting.global_purchase;
import zalravo.zenscale.zenorder.setting.global_sales;
import zalravo.zenscale.zenorder.setting.global_sms_setting;
import zalravo.zenscale.zenorder.setting.pricing;
import zalravo.zenscale.zenorder.setting.struct_global_inventory;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * All rows use one view type, and a row's key, not its view type, decides what it displays.
 * Recycled holders can therefore carry sections from a different key, so each bind must reset all
 * of them.
 */
public class adapter_implementation extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Default shared preferences for the context. They are read directly for the profile JSON, the
     * pricing type, the SMS texts and the presence check of the inventory flag.
     */
    private final SharedPreferences sp;
    /**
     * Rows to show. The constructors replace this initial empty list with the caller's own list,
     * so changes made through add_item, update_item and delete_item are seen by the caller, and
     * changes the caller makes are seen here.
     */
    ArrayList<struct_assistance> data = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    /**
     * Context used to inflate rows, start settings activities, read string resources, show toasts
     * and build the confirmation dialog.
     */
    Context con;
    /**
     * Owning Settings screen. It is handed to fire_assistance and is told of changes when the
     * confirmation dialog is closed with OK.
     */
    Settings ia;
    /**
     * Set to the row being bound at the start of each onBindViewHolder call and read through the
     * rest of that call to choose the card's section.
     */
    struct_assistance us;
    /**
     * Created from ia in both constructors; btn_yes passes the tapped row to its save_setting.
     */
    fire_assistance fa;
    boolean  isShown = true;
    /**
     * Collects rows passed by the hide listener; add does no duplicate check, so the same row can
     * appear more than once.
     */
    ArrayList<struct_assistance> hidden_data_array = new ArrayList<>();
    /**
     * Profile given to the second constructor. Whenever a profile row is bound it is replaced by
     * the parsed saved profile, which may be null.
     */
    struct_profile profile;

    /**
     * Builds the adapter without a profile. The inflater, preferences and fire_assistance are all
     * derived from the given context and Settings screen. con is later used to build a Dialog and
     * start activities, so an activity context is expected.
     */
    public adapter_implementation(Settings ia, Context con, ArrayList<struct_assistance> data) {
        this.inflater = LayoutInflater.from(con);
        this.data = data;
        this.ia=ia;
        this.con=con;
        // Both constructors resolve the preferences and fire_assistance once, so binds reuse them
        // instead of looking them up per row.
        this.sp=PreferenceManager.getDefaultSharedPreferences(this.con);
        this.fa=new fire_assistance(ia);
    }

    /**
     * Same as the first constructor but also keeps a profile; onBindViewHolder overwrites it from
     * preferences whenever a profile row is bound.
     */
    public adapter_implementation(Settings ia, Context con, ArrayList<struct_assistance> data,struct_profile profile) {
        this.inflater = LayoutInflater.from(con);
        this.data = data;
        this.ia=ia;
        this.con=con;
        this.sp=PreferenceManager.getDefaultSharedPreferences(this.con);
        this.fa=new fire_assistance(ia);
        this.profile=profile;
    }



    /**
     * Every row inflates the same layout holding all sections. attachToRoot is false so the
     * RecyclerView attaches the view itself while layout params still come from parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_item_implementation, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Binds one row in fixed stages: title and Edit link, the inventory message, the
     * inventory-only layout, then one key-specific branch, and finally the hide, Yes and No
     * handlers. Because holders move between rows with different keys, each branch must set the
     * visibility of every section it could leave visible. Dropping one setVisibility call would
     * let a section from a previously bound row show through.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Local utils helper named us. It shadows the us field, so a bare us below means this
        // helper, and the row has to be reached as this.us.
        final utils us = new utils();
        final ViewHolder viewHolder = (ViewHolder) holder;
       // The row's key picks the branch below. Because equals is called on it, every row needs a
       // non-null key.
       this.us = data.get(position);
        // Underlines the whole word: the span runs from index 0 to content.length(), which is 4
        // for Edit, with no span flags.
        final String content = new  String("Edit");
        SpannableString spanString = new SpannableString(content);
        spanString.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        viewHolder.edit.setText(spanString);
        viewHolder.heading.setText(this.us.getTitle());
        // A new listener is set on every bind, replacing the one left from the holder's previous
        // row, so a recycled Edit link follows the row just bound.
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                struct_assistance st = data.get(position);
                // Each key opens its own settings screen. Keys with no match here, such as
                // inventory, do nothing on tap, and their Edit link is hidden anyway by the final
                // else branch below.
                if(st.getKey().equals("profile")) {
                    Intent i = new Intent(con, profile.class);
                    con.startActivity(i);
                }
                else if(st.getKey().equals("sales")){
                    Intent i = new Intent(con, global_sales.class);
                    con.startActivity(i);
                }
                else if(st.getKey().equals("purchase")){
                    Intent i = new Intent(con, global_purchase.class);
                    con.startActivity(i);
                }
                else if(st.getKey().equals("pricing")){
                    Intent i = new Intent(con, pricing.class);
                    con.startActivity(i);
                }
                else if(st.getKey().equals("modules")){
                    Intent i = new Intent(con, global_modules.class);
                    con.startActivity(i);
                }
                else if(st.getKey().equals("sms")){
                    Intent i = new Intent(con, global_sms_setting.class);
                    con.startActivity(i);
                }
                else if(st.getKey().equals("range")){
                    Intent i = new Intent(con, global_number_range.class);
                    con.startActivity(i);
                }
                else if(st.getKey().equals("res")){
                    Intent i = new Intent(con, global_executive_restrictions.class);
                    con.startActivity(i);
                }
            }
        });
        // The message strip appears only once the default preferences hold the inventory flag,
        // whatever its value. Its text then follows the value read through utils, which defaults
        // to false and so gives the not-opted message.
        if(sp.contains(constants.const_maintain_inventory)){
            viewHolder.ll_message.setVisibility(View.VISIBLE);
            viewHolder.hide_content.setVisibility(View.GONE);
           if(new utils().getBoolean(constants.const_maintain_inventory,false)) {
               viewHolder.message.setText("You have opted to manage inventory. ");
            }
           else{
               viewHolder.message.setText("You have not opted to manage inventory. ");
            }
        }
        else{
            // With no stored choice the message strip is hidden; hide_content is hidden in both
            // cases of this check.
            viewHolder.ll_message.setVisibility(View.GONE);
            viewHolder.hide_content.setVisibility(View.GONE);
        }

        // Runs after the message block so it can override it: any row other than inventory loses
        // the message strip and the inventory layout, which leaves ll_message visible only on the
        // inventory row. sales is not set here because every key branch below sets it itself.
        if(!this.us.getKey().equals("inventory")){
            viewHolder.ll_message.setVisibility(View.GONE);
            viewHolder.hide_content.setVisibility(View.GONE);
            viewHolder.layout.setVisibility(View.GONE);
            viewHolder.purchase.setVisibility(View.GONE);
            viewHolder.pricing.setVisibility(View.GONE);
            viewHolder.module.setVisibility(View.GONE);
            viewHolder.sms.setVisibility(View.GONE);
            viewHolder.range.setVisibility(View.GONE);
            viewHolder.restrictions.setVisibility(View.GONE);
        }
        else {
            // Only the inventory row shows layout. None of the key branches below touch layout or
            // hide_content, so the values set here stand for the rest of the bind.
            viewHolder.layout.setVisibility(View.VISIBLE);
        }

        // Profile card: shows the profile section, hides the others, then fills the section from
        // the JSON stored under profile in the default preferences.
        if(this.us.getKey().equals("profile")){
            viewHolder.profile.setVisibility(View.VISIBLE);
            viewHolder.edit.setVisibility(View.VISIBLE);
            viewHolder.sales.setVisibility(View.GONE);
            viewHolder.purchase.setVisibility(View.GONE);
            viewHolder.pricing.setVisibility(View.GONE);
            viewHolder.module.setVisibility(View.GONE);
            viewHolder.sms.setVisibility(View.GONE);
            viewHolder.range.setVisibility(View.GONE);
            viewHolder.restrictions.setVisibility(View.GONE);
            Gson gson = new Gson();
            // When no profile is stored, sp.getString returns null and Gson returns null for null
            // input. The fields below are then not set, and keep whatever text they already held.
            struct_profile profile = gson.fromJson(sp.getString("profile",null),struct_profile.class);
            // The profile field therefore reflects the most recent profile-row bind.
            this.profile = profile;
            if(profile!=null) {
                viewHolder.company_name.setText(profile.getCompanyName());
                viewHolder.company_email.setText(profile.getEmail());
                viewHolder.mobile.setText(profile.getPhone());
                viewHolder.website.setText(profile.getHttp());
                viewHolder.address.setText(profile.getAddLine1());
            if(profile.getAddLine2()!=null && profile.getAddLine2().length()>0)
                viewHolder.address.setText(viewHolder.address.getText().toString()+", "+profile.getAddLine2());
                if(profile.getAddLine3()!=null && profile.getAddLine3().length()>0)
                  viewHolder.address.setText(viewHolder.address.getText().toString()+", "+profile.getAddLine3());
                // Country and city get a trailing space appended; state and zip are set exactly as
                // stored.
                viewHolder.country.setText(profile.getCountry()+" ");
                viewHolder.state.setText(profile.getState());
                viewHolder.city.setText(profile.getCity()+" ");
                viewHolder.zipcode.setText(profile.getZip());
                viewHolder.gstin.setText(profile.getGstin());
            }
        }
        else if(this.us.getKey().equals("sales")){
            // Sales card: each ImageView below gets a tick when its preference, looked up by a
            // string-resource key through utils, is true, and a cancel mark otherwise. A missing
            // preference counts as false and shows cancel.
            viewHolder.profile.setVisibility(View.GONE);
            viewHolder.edit.setVisibility(View.VISIBLE);
            viewHolder.sales.setVisibility(View.VISIBLE);
            viewHolder.purchase.setVisibility(View.GONE);
            viewHolder.pricing.setVisibility(View.GONE);
            viewHolder.module.setVisibility(View.GONE);
            viewHolder.sms.setVisibility(View.GONE);
            viewHolder.range.setVisibility(View.GONE);
            viewHolder.restrictions.setVisibility(View.GONE);
            if(new utils().getBoolean(con.getString(R.string.key_booking_hide_prices),false)){
                viewHolder.hide_prices.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.hide_prices.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_booking_head_remarks),false)){
                viewHolder.head_remarks.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.head_remarks.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_booking_item_remarks),false)){
                viewHolder.item_remarks.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.item_remarks.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_booking_agent),false)){
                viewHolder.agent.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.agent.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_sales_discount),false)){
                viewHolder.head_discount.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.head_discount.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_sales_discount_value),false)){
                viewHolder.head_discount_value.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.head_discount_value.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_sales_discount_itemwise),false)){
                viewHolder.item_discount.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.item_discount.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_sales_discount_coupon),false)){
                viewHolder.discount_coupon.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.discount_coupon.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_sales_stages),false)){
                viewHolder.stages.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.stages.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_sales_inclusive_tax),false)){
                viewHolder.inclusive_tax.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.inclusive_tax.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_restrict_sale_return),false)){
                viewHolder.restrict_sale_return.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.restrict_sale_return.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_customer_contact),false)){
                viewHolder.customer_contact.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.customer_contact.setBackgroundResource(R.drawable.cancel);
            }

            if(new utils().getBoolean(con.getString(R.string.key_booking_delivery_date),false)){
                viewHolder.delivery_date.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.delivery_date.setBackgroundResource(R.drawable.cancel);
            }
            // The delivery date and its mandatory flag are read separately, so the card can tick
            // the mandatory flag even when the delivery date flag is false.
            if(new utils().getBoolean(con.getString(R.string.key_booking_delivery_date_mandatory),false)){
                viewHolder.delivery_date_mandate.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.delivery_date_mandate.setBackgroundResource(R.drawable.cancel);
            }
            // The tick on back_date_posting shows that the key_back_posting_disallow flag is true.
            if(new utils().getBoolean(con.getString(R.string.key_back_posting_disallow),false)){
                viewHolder.back_date_posting.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.back_date_posting.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_change_document_number),false)){
                viewHolder.change_doc.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.change_doc.setBackgroundResource(R.drawable.cancel);
            }

            if(new utils().getBoolean(con.getString(R.string.key_rounding_nearest),false)){
                viewHolder.rounding.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.rounding.setBackgroundResource(R.drawable.cancel);
            }

            if(new utils().getBoolean(con.getString(R.string.key_mat_color_size),false)){
                    viewHolder.mat_color_size.setBackgroundResource(R.drawable.tick);
                }
                else{
                    viewHolder.mat_color_size.setBackgroundResource(R.drawable.cancel);
                }

            if(new utils().getBoolean(con.getString(R.string.key_article_sorting),false)){
                viewHolder.article_sorting.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.article_sorting.setBackgroundResource(R.drawable.cancel);
            }
        }
        else if(this.us.getKey().equals("purchase")){
            // Purchase card: same tick-or-cancel pattern as the sales card, over four purchase
            // flags that each default to false.
            viewHolder.profile.setVisibility(View.GONE);
            viewHolder.edit.setVisibility(View.VISIBLE);
            viewHolder.sales.setVisibility(View.GONE);
            viewHolder.purchase.setVisibility(View.VISIBLE);
            viewHolder.pricing.setVisibility(View.GONE);
            viewHolder.module.setVisibility(View.GONE);
            viewHolder.sms.setVisibility(View.GONE);
            viewHolder.range.setVisibility(View.GONE);
            viewHolder.restrictions.setVisibility(View.GONE);
            if(new utils().getBoolean(con.getString(R.string.key_purchase_head_remarks),false)){
                viewHolder.head_wise_remarks.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.head_wise_remarks.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_purchase_item_remarks),false)){
                viewHolder.item_wise_remarks.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.item_wise_remarks.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_purchase_stages),false)){
                viewHolder.item_stages.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.item_stages.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_purchase_bill_reference),false)){
                viewHolder.bill_reference.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.bill_reference.setBackgroundResource(R.drawable.cancel);
            }
        }
        else if(this.us.getKey().equals("pricing")){
            viewHolder.profile.setVisibility(View.GONE);
            viewHolder.edit.setVisibility(View.VISIBLE);
            viewHolder.sales.setVisibility(View.GONE);
            viewHolder.purchase.setVisibility(View.GONE);
            viewHolder.pricing.setVisibility(View.VISIBLE);
            viewHolder.ll_message.setVisibility(View.GONE);
            viewHolder.module.setVisibility(View.GONE);
            viewHolder.sms.setVisibility(View.GONE);
            viewHolder.range.setVisibility(View.GONE);
            viewHolder.restrictions.setVisibility(View.GONE);
            // The pricing type is read straight from preferences and falls back to the manual
            // constant when unset, so an unset type shows Manual. A stored value matching none of
            // the three constants sets no text, leaving whatever pricingtext already held.
            String pricing = sp.getString(con.getResources().getString(R.string.key_sales_pricing_type),constants.const_pricing_app_manual);
            if(pricing.equals(constants.const_pricing_app_manual)){
                viewHolder.pricingtext.setText("Manual");
            }
            else if(pricing.equals(constants.const_pricing_app_cp_slab)){
                viewHolder.pricingtext.setText("Slab Wise Pricing based on Cost Price");
            }
            else if(pricing.equals(constants.const_pricing_app_sc_mrp)){
                viewHolder.pricingtext.setText("Mark Down to MRP based on Sales Channel");
            }
        }
        else if(this.us.getKey().equals("modules")){
            // Modules card: one tick or cancel per module flag read through utils, each false by
            // default.
            viewHolder.profile.setVisibility(View.GONE);
            viewHolder.edit.setVisibility(View.VISIBLE);
            viewHolder.sales.setVisibility(View.GONE);
            viewHolder.purchase.setVisibility(View.GONE);
            viewHolder.pricing.setVisibility(View.GONE);
            viewHolder.ll_message.setVisibility(View.GONE);
            viewHolder.module.setVisibility(View.VISIBLE);
            viewHolder.sms.setVisibility(View.GONE);
            viewHolder.range.setVisibility(View.GONE);
            viewHolder.restrictions.setVisibility(View.GONE);
            if(new utils().getBoolean(con.getString(R.string.key_module_booking),false)){
                viewHolder.booking.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.booking.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_module_salesinvoice),false)){
                viewHolder.sales_invoice.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.sales_invoice.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_module_salesorder),false)){
                viewHolder.sale_order.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.sale_order.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_module_purchase),false)){
                viewHolder.purchse.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.purchse.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_module_material),false)){
                viewHolder.material.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.material.setBackgroundResource(R.drawable.cancel);
            }
        }
        else if(this.us.getKey().equals("sms")){
            // SMS card: shows the stored message text for three document types, each after its
            // label.
            viewHolder.profile.setVisibility(View.GONE);
            viewHolder.edit.setVisibility(View.VISIBLE);
            viewHolder.sales.setVisibility(View.GONE);
            viewHolder.purchase.setVisibility(View.GONE);
            viewHolder.pricing.setVisibility(View.GONE);
            viewHolder.ll_message.setVisibility(View.GONE);
            viewHolder.module.setVisibility(View.GONE);
            viewHolder.sms.setVisibility(View.VISIBLE);
            viewHolder.range.setVisibility(View.GONE);
            viewHolder.restrictions.setVisibility(View.GONE);
            // An unset key yields an empty string, so the line reads just Booking: with nothing
            // after it.
            String sms_b = sp.getString(con.getString(R.string.key_booking_sms),"");
            String sms_so = sp.getString(con.getString(R.string.key_salesorder_sms),"");
            String sms_si = sp.getString(con.getString(R.string.key_salesinvoice_sms),"");
            viewHolder.mes_b.setText("Booking: "+sms_b);
            viewHolder.mes_so.setText("Sales Order: "+sms_so);
            viewHolder.mes_si.setText("Sales Invoice: "+sms_si);
        }
        else if(this.us.getKey().equals("range")){
            viewHolder.profile.setVisibility(View.GONE);
            viewHolder.edit.setVisibility(View.VISIBLE);
            viewHolder.sales.setVisibility(View.GONE);
            viewHolder.purchase.setVisibility(View.GONE);
            viewHolder.pricing.setVisibility(View.GONE);
            viewHolder.ll_message.setVisibility(View.GONE);
            viewHolder.module.setVisibility(View.GONE);
            viewHolder.sms.setVisibility(View.GONE);
            viewHolder.range.setVisibility(View.VISIBLE);
            viewHolder.restrictions.setVisibility(View.GONE);
            // us here is the local utils helper, not the row field, so these are utils getLong
            // lookups by resource key.
            long r_b = us.getLong(con.getString(R.string.key_booking_number_range));
            long r_so = us.getLong(con.getString(R.string.key_salesorder_number_range));
            long r_si = us.getLong(con.getString(R.string.key_salesinvoice_number_range));
            long r_sr = us.getLong(con.getString(R.string.key_salesreturn_number_range));
            long r_pi = us.getLong(con.getString(R.string.key_purchase_number_range));
            long r_pr = us.getLong(con.getString(R.string.key_purchasereturn_number_range));

            // A positive number shows a tick and the value, so 1001 gives Booking: 1001. Zero or a
            // negative value shows cancel and the bare label Booking. The same rule holds for the
            // five checks that follow.
            if(r_b>0){
                viewHolder.r_booking.setBackgroundResource(R.drawable.tick);
                viewHolder.rr_booking.setText("Booking: "+String.valueOf(r_b));
            }
            else{
                viewHolder.r_booking.setBackgroundResource(R.drawable.cancel);
                viewHolder.rr_booking.setText("Booking");
            }
            if(r_so>0){
                viewHolder.r_so.setBackgroundResource(R.drawable.tick);
                viewHolder.rr_so.setText("Sales Order: "+String.valueOf(r_so));
            }
            else{
                viewHolder.r_so.setBackgroundResource(R.drawable.cancel);
                viewHolder.rr_so.setText("Sales Order");
            }
            if(r_si>0){
                viewHolder.r_si.setBackgroundResource(R.drawable.tick);
                viewHolder.rr_si.setText("Sales Invoice: "+String.valueOf(r_si));
            }
            else{
                viewHolder.r_si.setBackgroundResource(R.drawable.cancel);
                viewHolder.rr_si.setText("Sales Invoice");
            }

            if(r_sr>0){
                viewHolder.r_sr.setBackgroundResource(R.drawable.tick);
                viewHolder.rr_sr.setText("Sales Return: "+String.valueOf(r_sr));
            }
            else{
                viewHolder.r_sr.setBackgroundResource(R.drawable.cancel);
                viewHolder.rr_sr.setText("Sales Return");
            }

            if(r_pi>0){
                viewHolder.r_pi.setBackgroundResource(R.drawable.tick);
                viewHolder.rr_pi.setText("Purchase Invoice: "+String.valueOf(r_pi));
            }
            else{
                viewHolder.r_pi.setBackgroundResource(R.drawable.cancel);
                viewHolder.rr_pi.setText("Purchase Invoice");
            }
            if(r_pr>0){
                viewHolder.r_pr.setBackgroundResource(R.drawable.tick);
                viewHolder.rr_pr.setText("Purchase Return: "+String.valueOf(r_pr));
            }
            else{
                viewHolder.r_pr.setBackgroundResource(R.drawable.cancel);
                viewHolder.rr_pr.setText("Purchase Return");
            }
        }
        else if(this.us.getKey().equals("res")){
            // Restrictions card: a tick means the matching disallow flag read through utils is
            // true; all four default to false.
            viewHolder.profile.setVisibility(View.GONE);
            viewHolder.edit.setVisibility(View.VISIBLE);
            viewHolder.sales.setVisibility(View.GONE);
            viewHolder.purchase.setVisibility(View.GONE);
            viewHolder.pricing.setVisibility(View.GONE);
            viewHolder.ll_message.setVisibility(View.GONE);
            viewHolder.module.setVisibility(View.GONE);
            viewHolder.sms.setVisibility(View.GONE);
            viewHolder.range.setVisibility(View.GONE);
            viewHolder.restrictions.setVisibility(View.VISIBLE);
            if(new utils().getBoolean(con.getString(R.string.key_disallow_customer_creation),false)){
                viewHolder.cc_cust.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.cc_cust.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_disallow_sales_channel_creation),false)){
                viewHolder.cc_sales.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.cc_sales.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_disallow_price_change),false)){
                viewHolder.cc_price.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.cc_price.setBackgroundResource(R.drawable.cancel);
            }
            if(new utils().getBoolean(con.getString(R.string.key_disallow_discount),false)){
                viewHolder.cc_discount.setBackgroundResource(R.drawable.tick);
            }
            else{
                viewHolder.cc_discount.setBackgroundResource(R.drawable.cancel);
            }

        }
        else{
            // Any other key, including inventory, hides every key-specific section and the Edit
            // link. layout and ll_message keep what the earlier checks set, so the inventory row
            // keeps its heading, layout and, once a choice is stored, the message strip.
            viewHolder.profile.setVisibility(View.GONE);
            viewHolder.edit.setVisibility(View.GONE);
            viewHolder.sales.setVisibility(View.GONE);
            viewHolder.purchase.setVisibility(View.GONE);
            viewHolder.pricing.setVisibility(View.GONE);
            viewHolder.module.setVisibility(View.GONE);
            viewHolder.sms.setVisibility(View.GONE);
            viewHolder.range.setVisibility(View.GONE);
            viewHolder.restrictions.setVisibility(View.GONE);
        }


        // Appends the current value of the us field to hidden_data_array; the data list and the
        // row's views are not changed by this tap.
        viewHolder.hide_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden_data_array.add(adapter_implementation.this.us);
            }
        });

        // The Yes and No labels are underlined the same way as Edit, each span covering the whole
        // word.
        final String content_yes = new  String("Yes");
        SpannableString spanString_yes = new SpannableString(content_yes);
        spanString_yes.setSpan(new UnderlineSpan(), 0, content_yes.length(), 0);
        viewHolder.yes_text.setText(spanString_yes);

        final String content_no = new  String("No");
        SpannableString spanString_no = new SpannableString(content_no);
        spanString_no.setSpan(new UnderlineSpan(), 0, content_no.length(), 0);
        viewHolder.no_text.setText(spanString_no);



        // Only a user whose constants.const_sa role is A may change the inventory choice. Anyone
        // else gets a short toast, and nothing is written.
        viewHolder.btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!constants.const_sa.getRole().equals("A")){
                    Toast.makeText(con,"Please contact your Admin to make changes",Toast.LENGTH_SHORT).show();
                    return;
                }
                // After the role check the steps run in order: show the dialog, save the tapped
                // row through fa, store manage-inventory true and negative-inventory false through
                // utils, and send the same pair as 1 and 0 through update_inventory_settings. It
                // then sets const_key_assistance to false and rebinds, so the message strip reads
                // the new choice.
                show_alert("You have opted to manage inventory.");
                // position was captured when this row was bound, so this reads whichever row sits
                // at that index when tapped.
                struct_assistance us = data.get(position);
                fa.save_setting(us);
                new utils().setBoolean(constants.const_maintain_inventory,true);
                new utils().setBoolean(con.getResources().getString(R.string.key_inventory_negative),false);
                fire_global_settings fs = new fire_global_settings();
                struct_global_inventory g = new struct_global_inventory();
                // The struct uses 0 and 1 for false and true, so opting in sends manage 1 and
                // negative 0.
                g.setNegative_inventory(0);
                g.setManage_inventory(1);
                fs.update_inventory_settings(g,constants.const_setting_inventory_negative);
                new utils().setBoolean(constants.const_key_assistance,false);
                notifyDataSetChanged();
            }
        });
        // Mirror of btn_yes with the values swapped: manage inventory false locally and 0
        // remotely, negative inventory true locally and 1 remotely. It does not pass the row to
        // fa. notifyDataSetChanged is called right after the manage flag is written. The rebind
        // runs on a later layout pass, and the flag that binding reads has already been stored by
        // then.
        viewHolder.btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!constants.const_sa.getRole().equals("A")){
                    Toast.makeText(con,"Please contact your Admin to make changes",Toast.LENGTH_SHORT).show();
                    return;
                }
                show_alert("You have not opted to manage inventory.");
                new utils().setBoolean(constants.const_maintain_inventory,false);
                notifyDataSetChanged();
                new utils().setBoolean(con.getResources().getString(R.string.key_inventory_negative),true);
                fire_global_settings fs = new fire_global_settings();
                struct_global_inventory g = new struct_global_inventory();
                g.setNegative_inventory(1);
                g.setManage_inventory(0);
                fs.update_inventory_settings(g,constants.const_setting_inventory_negative);
                new utils().setBoolean(constants.const_key_assistance,false);
            }
        });

    }

    /**
     * The count comes straight from the shared data list, so rows added to that list elsewhere
     * appear only after a notify call.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Shows a one-button info dialog with the given message. OK dismisses it and then calls
     * changes_updates on the owning Settings screen. The No view is made INVISIBLE, so it keeps
     * its space in the layout but is neither shown nor tappable.
     */
    public void show_alert(String message){
        final Dialog dialoginfo = new Dialog(con);
        // FEATURE_NO_TITLE has to be requested before setContentView; Android throws if a window
        // feature is requested after content is set.
        dialoginfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoginfo.setContentView(R.layout.infodlg);
        // infodlg must contain infomsg, info_ok and info_cancel, and the casts require all three
        // to be TextViews.
        TextView viewById = (TextView) dialoginfo.findViewById(R.id.infomsg);
        viewById.setText(message);
        TextView yes = (TextView) dialoginfo.findViewById(R.id.info_ok);
        yes.setText("OK");
        dialoginfo.show();
        // changes_updates runs only through OK, after dismiss. Closing the dialog another way,
        // such as with the back key, skips it.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoginfo.dismiss();
                ia.changes_updates();
            }
        });

        TextView no = (TextView) dialoginfo.findViewById(R.id.info_cancel);
        no.setText("No");
        no.setVisibility(View.INVISIBLE);
        dialoginfo.show();
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoginfo.dismiss();
            }
        });
    }

    /**
     * Looks up every view of all sections once per inflated row, so binds only set text, images
     * and visibility. It also passes whole-row taps to the registered click listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        ImageView  back_date_posting,cc_cust,cc_sales,cc_price,cc_discount;
        LinearLayout restrictions;
        TextView rr_booking,rr_si,rr_so,rr_pr,rr_pi,rr_sr;

        LinearLayout range;
        ImageView r_booking,  r_si,  r_so,  r_sr,  r_pi,  r_pr;

        TextView mes_b,mes_si,mes_so;
        LinearLayout sms;
        ImageView sms_b,sms_so,sms_si;
        LinearLayout module;

        ImageView  booking,   material,    sale_order, purchse,    sales_invoice;
        TextView pricingtext;
        LinearLayout pricing;
        ImageView manual, mark_down,slab_wise;
        TextView heading, yes_text, no_text,  edit,message,hide_content;
        LinearLayout btn_no,btn_yes,ll_message;
        LinearLayout profile,sales,purchase;
        ImageView image;
        LinearLayout layout;

        TextView company_name, company_email,mobile,gstin;
        TextView website,address,country,state,city,zipcode;
        ImageView head_remarks,hide_prices,item_remarks,delivery_date,delivery_date_mandate;
        ImageView head_discount, head_discount_value,agent,item_discount,discount_coupon,stages,inclusive_tax,customer_contact,restrict_sale_return;
        ImageView head_wise_remarks,item_wise_remarks,item_stages,bill_reference;
        ImageView change_doc,rounding,mat_color_size,article_sorting;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in row_item_implementation. findViewById returns null for a
            // missing id, and the first setText or setVisibility on that field would then throw.
            back_date_posting=(ImageView)itemView.findViewById(R.id.back_date_posting);
            cc_cust=(ImageView)itemView.findViewById(R.id.cc_cust_creation);
            cc_sales=(ImageView)itemView.findViewById(R.id.cc_chan_cretaion);
            cc_price=(ImageView)itemView.findViewById(R.id.cc_price);
            cc_discount=(ImageView)itemView.findViewById(R.id.cc_discount);
            restrictions=(LinearLayout) itemView.findViewById(R.id.restrictions);
            rr_booking=(TextView)itemView.findViewById(R.id.rr_booking);
            rr_si=(TextView)itemView.findViewById(R.id.rr_si);
            rr_so=(TextView)itemView.findViewById(R.id.rr_so);
            rr_pr=(TextView)itemView.findViewById(R.id.rr_pr);
            rr_pi=(TextView)itemView.findViewById(R.id.rr_pi);
            rr_sr=(TextView)itemView.findViewById(R.id.rr_sr);

            range=(LinearLayout) itemView.findViewById(R.id.range);
            r_booking=(ImageView) itemView.findViewById(R.id.range_b);  r_si=(ImageView) itemView.findViewById(R.id.range_si);  r_so=(ImageView) itemView.findViewById(R.id.range_so);  r_sr=(ImageView) itemView.findViewById(R.id.range_sr);   r_pi=(ImageView) itemView.findViewById(R.id.range_pi);   r_pr=(ImageView) itemView.findViewById(R.id.range_pr);

            mes_b=(TextView)itemView.findViewById(R.id.mes_booking); mes_si=(TextView) itemView.findViewById(R.id.mes_si); mes_so=(TextView) itemView.findViewById(R.id.mes_so);
            sms=(LinearLayout) itemView.findViewById(R.id.sms);
            sms_b=(ImageView) itemView.findViewById(R.id.sms_booking);  sms_so=(ImageView) itemView.findViewById(R.id.sms_salesorder); sms_si=(ImageView) itemView.findViewById(R.id.sms_invoice);
            module=(LinearLayout)itemView.findViewById(R.id.module);
            booking=(ImageView)itemView.findViewById(R.id.mod_booking);    material=(ImageView)itemView.findViewById(R.id.mode_material);  sale_order=(ImageView) itemView.findViewById(R.id.mode_salesorder); purchse=(ImageView)itemView.findViewById(R.id.mode_purchase);  sales_invoice=(ImageView) itemView.findViewById(R.id.mode_saleinvoice);
            pricingtext=(TextView)itemView.findViewById(R.id.pricing_text);
            pricing=(LinearLayout) itemView.findViewById(R.id.pricing);
            manual=(ImageView)itemView.findViewById(R.id.manual);

            heading = (TextView) itemView.findViewById(R.id.txt_heading);

            yes_text=(TextView)itemView.findViewById(R.id.yes_text);
            no_text=(TextView)itemView.findViewById(R.id.no_text);
            edit=(TextView)itemView.findViewById(R.id.edit);
            message = (TextView) itemView.findViewById(R.id.txt_message);

            btn_no=(LinearLayout)itemView.findViewById(R.id.btn_no);
            btn_yes=(LinearLayout)itemView.findViewById(R.id.btn_yes);
            hide_content=(TextView) itemView.findViewById(R.id.txt_hide);
            ll_message=(LinearLayout) itemView.findViewById(R.id.ll_message);
            profile=(LinearLayout)itemView.findViewById(R.id.profile);
            sales=(LinearLayout)itemView.findViewById(R.id.sales);
            purchase=(LinearLayout)itemView.findViewById(R.id.purchase);

            image=(ImageView) itemView.findViewById(R.id.done_icon);
            layout=(LinearLayout) itemView.findViewById(R.id.layout);

            company_name=(TextView)itemView.findViewById(R.id.company_name);
            company_email=(TextView)itemView.findViewById(R.id.company_email);
            mobile=(TextView)itemView.findViewById(R.id.mobile);
            gstin=(TextView)itemView.findViewById(R.id.gstin);
            website=(TextView)itemView.findViewById(R.id.website);
            address=(TextView)itemView.findViewById(R.id.address);
            country=(TextView)itemView.findViewById(R.id.country);
            state=(TextView)itemView.findViewById(R.id.state);
            city=(TextView)itemView.findViewById(R.id.city);
            zipcode=(TextView)itemView.findViewById(R.id.zipcode);

            head_remarks=(ImageView)itemView.findViewById(R.id.head_remarks);
            hide_prices=(ImageView)itemView.findViewById(R.id.hide_price);
            item_remarks=(ImageView)itemView.findViewById(R.id.item_remarks);
            delivery_date=(ImageView)itemView.findViewById(R.id.delivery_date);

            head_discount=(ImageView)itemView.findViewById(R.id.head_discount);
            head_remarks=(ImageView)itemView.findViewById(R.id.head_remarks);
            agent=(ImageView)itemView.findViewById(R.id.agent);
            item_discount=(ImageView)itemView.findViewById(R.id.item_discount);
            discount_coupon=(ImageView)itemView.findViewById(R.id.discount_coupon);
            stages=(ImageView)itemView.findViewById(R.id.stages);
            inclusive_tax=(ImageView)itemView.findViewById(R.id.inclusive_tax);
            delivery_date_mandate=(ImageView)itemView.findViewById(R.id.delivery_date_mandate);
            head_discount_value=(ImageView)itemView.findViewById(R.id.head_discount_value);
            customer_contact=(ImageView)itemView.findViewById(R.id.customer_contact);
            restrict_sale_return=(ImageView)itemView.findViewById(R.id.restrict_sale_return);

            head_wise_remarks=(ImageView)itemView.findViewById(R.id.head_wise_remarks);
            item_wise_remarks=(ImageView)itemView.findViewById(R.id.item_wise_remarks);
            item_stages=(ImageView)itemView.findViewById(R.id.item_stages);
            bill_reference=(ImageView)itemView.findViewById(R.id.bill_reference);

            change_doc=(ImageView)itemView.findViewById(R.id.change_doc);
            rounding=(ImageView)itemView.findViewById(R.id.rounding);
            mat_color_size=(ImageView)itemView.findViewById(R.id.mat_color_size);
            article_sorting=(ImageView)itemView.findViewById(R.id.sorting_article);

            // Row taps go to onClick below, which passes them on to mClickListener.
            itemView.setOnClickListener(this);


        }



        /**
         * getAdapterPosition can return RecyclerView.NO_POSITION, which is -1, while a row is
         * being removed or before a data change is laid out, so a listener must allow for -1.
         */
        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        /**
         * Returns true so the long press is consumed whether or not a listener is set; the
         * listener's own return value is ignored.
         */
        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null)mLongClickListener.onItemLongClicked(getAdapterPosition());
            return true;
        }


    }



    /**
     * Replaces the row at position and redraws the whole list. position must be between 0 and
     * size-1, or ArrayList.set throws IndexOutOfBoundsException.
     */
    public void update_item(struct_assistance st,int position){
        data.set(position,st);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of the shared list, so the new row lands at index size-1, then redraws
     * everything.
     */
    public void add_item(struct_assistance us){
        data.add(us);
        notifyDataSetChanged();
    }

    /**
     * Removes the row, shifting later rows down by one, then signals the removal and a full
     * refresh. With five rows, deleting position 1 moves the rows at 2 to 4 to positions 1 to 3.
     */
    public void delete_item(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Returns a new empty list whatever pos is; data is not read.
     */
    public List<String> getItem(int pos){
        return new ArrayList<>();
    }

    /**
     * Returns the row object held in data, so changes made to it show on the next bind; an
     * out-of-range pos throws.
     */
    public struct_assistance get_item(int pos){
        return data.get(pos);
    }



    /**
     * Stores the tap listener read by ViewHolder.onClick. Passing null stops taps being passed on,
     * since onClick checks for null.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Stores the listener read by ViewHolder.onLongClick; null is allowed and simply skips the
     * call.
     */
    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    /**
     * Callback for a tap on a whole row, given the tapped view and the row's adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

    }

    /**
     * Callback for a long press on a row, given its adapter position; the adapter discards the
     * boolean it returns.
     */
    public interface ItemLongClickListener {

        boolean onItemLongClicked(int position);
    }
}
