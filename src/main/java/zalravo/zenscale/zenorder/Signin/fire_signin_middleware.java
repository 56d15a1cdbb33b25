/*
 * Reads a company's account and settings from Firebase Realtime Database and passes each result to
 * middleware through a callback. Every path starts at the company code from const_sa, except
 * check_pushed_from_scale, which starts at const_zenscale. Sign-in runs as a chain. check_status,
 * when billing exists, starts the profile, number-range and scale reads together. The profile read
 * leads to the plan read, the plan to the role, and the role to a fixed sequence of settings
 * reads, each started from the previous read's callback and ending with the sales-invoice SMS.
 * get_material_sync and set_setting_change_log are separate entry points that work under the sync
 * node.
 */
package zalravo.zenscale.zenorder.Signin;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.billing.struct_check_status;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.struct_global_executive_Restrictions;
import zalravo.zenscale.zenorder.setting.struct_global_inventory;
import zalravo.zenscale.zenorder.setting.struct_global_modules;
import zalravo.zenscale.zenorder.setting.struct_global_number_range;
import zalravo.zenscale.zenorder.setting.struct_global_pricing;
import zalravo.zenscale.zenorder.setting.struct_global_purchase;
import zalravo.zenscale.zenorder.setting.struct_global_sales;
import zalravo.zenscale.zenorder.setting.struct_sms;
import zalravo.zenscale.zenorder.structures.struct_plan;
import zalravo.zenscale.zenorder.structures.struct_sync;
import zalravo.zenscale.zenorder.team.struct_team;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

import static zalravo.zenscale.zenorder.utility.constants.*;

/**
 * Keeps no fetched data of its own. Results go straight to middleware, and the plan is also stored
 * in const_sa.
 */
public class fire_signin_middleware {
    /**
     * Shared by every fetch and reassigned by each one, so after the first call it points at
     * whatever path was requested last; get_module_settings reads it back inside its callback
     * (only for a log line).
     */
    DatabaseReference ref1 ;
    /**
     * Receives every result. Only the one-argument constructor sets it.
     */
    signin_middleware middleware;
    DatabaseReference database2,ref2,ref3;
    int nodes_to_fetch = -1;
    /**
     * Leaves middleware unset. The fetch methods call into it, so they need an instance built with
     * the other constructor.
     */
    public fire_signin_middleware() {
    }

    public fire_signin_middleware(signin_middleware middleware) {
        this.middleware = middleware;
    }

    /**
     * Reads the billing node once. When that node is absent, nothing is reported and none of the
     * later reads start, so the whole sign-in chain depends on this node existing.
     */
    public void check_status(){
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_account)
                .child(const_subscription)
                .child(const_billing);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists())
                {

                    utils utils1 = new utils();
                    struct_check_status status = dataSnapshot.getValue(struct_check_status.class);

                    // utils computes a day count from the current-date constant and the
                    // subscription end in milliseconds. The count is passed along with the raw end
                    // date, the status and the user count.
                    long days = utils1.calculate_days(constants.const_current_date,status.getEnd_date_ms());

                    middleware.payment_status_fetched(days,status.getEnd_date_ms(),status.getStatus(),status.getUsers());
                    // These three reads start together and finish in whatever order Firebase
                    // answers. Callbacks from the profile and plan chain, the number range and the
                    // scale check can therefore interleave.
                    get_profile();
                    get_number_range();
                    check_pushed_from_scale();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reads the profile once and passes it on even when the node is absent, in which case profile
     * is null. The plan read starts only from this callback.
     */
    public void get_profile(){
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_account)
                .child(const_profile);

        Log.e("role",ref1.toString());

        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_profile profile = dataSnapshot.getValue(struct_profile.class);
                middleware.profile_fetched(profile);
                get_compny_plan();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Collects every child of the number-range node into a list and tags each one with its key as
     * type. An absent node yields an empty list, and that empty list is still reported.
     */
    public void get_number_range(){
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_global_settings)
                .child(const_number_range);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                ArrayList<struct_global_number_range> list = new ArrayList<>();

                if(dataSnapshot.exists())
                {
                    for(DataSnapshot child:dataSnapshot.getChildren())
                    {
                        struct_global_number_range range = child.getValue(struct_global_number_range.class);
                        // The key is not part of the stored value, so it is copied in here; a
                        // child stored under key K arrives as a range whose type is K.
                        range.setType(child.getKey());
                        list.add(range);
                    }
                }
                middleware.update_number_range(list);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Unlike the other reads, this attaches a persistent listener. It fires now and again on every
     * later change to the plan, and each firing rewrites const_sa's plan and reruns the role
     * lookup and the whole settings chain after it.
     */
    public void get_compny_plan(){
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_account)
                .child(const_subscription)
                .child(const_plan);

        ref1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                struct_plan plan = dataSnapshot.getValue(struct_plan.class);
                // The plan is stored in const_sa before middleware is told, so code reached from
                // company_plan_fetched can already read it from const_sa.
                const_sa.setSp(plan);
                middleware.company_plan_fetched(plan);
                // Any other email goes through the team lookup in get_role. Both branches lead to
                // get_sales_settings once a role is reported.
                if(const_sa.getEmail().equals(const_admin_email))
                {
                    // the admin email gets role "A" without a team lookup
                    middleware.role_fetched("A");
                    get_sales_settings();
                }
                else
                {
                    get_role();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }
    /**
     * Looks up this user's team entry under their uid. The role string from that entry is reported
     * before the settings chain begins.
     */
    public void get_role()
    {
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_account)
                .child(const_team)
                .child(const_sa.getUid());

        Log.e("role",ref1.toString());

        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_team profile = dataSnapshot.getValue(struct_team.class);
                // A missing team entry for this uid makes profile null, and the chain ends there.
                if(profile == null)
                {
                    return;
                }
                middleware.role_fetched(profile.getRole());
                get_sales_settings();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Starts the settings chain. This read and each read after it report null when their node is
     * absent (sales pricing reports "app" instead) and still start the next read, so a missing
     * setting never stops the chain. onCancelled is empty, so a cancelled read ends the chain
     * without any callback.
     */
    public void get_sales_settings()
    {
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_global_settings)
                .child(const_global_sales_settings);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists())
                {
                    struct_global_sales sales = dataSnapshot.getValue(struct_global_sales.class);
                    middleware.sales_settings_fetched(sales);
                }
                else
                {
                    middleware.sales_settings_fetched(null);
                }
                get_module_settings();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Third link of the settings chain. A module-settings node that exists is mapped to
     * struct_global_modules before the executive restrictions are read.
     */
    public void get_module_settings()
    {
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_global_settings)
                .child(const_global_module_settings);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists())
                {
                    Log.e("data", ref1.toString() + "/" + dataSnapshot.getValue());

                    struct_global_modules modules = dataSnapshot.getValue(struct_global_modules.class);
                    middleware.global_modules_fetched(modules);
                }
                else
                {
                    middleware.global_modules_fetched(null);

                }
                get_executive_restriction_settings();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    /**
     * Reads the executive restrictions, then hands on to the purchase settings.
     */
    public void get_executive_restriction_settings()
    {
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_global_settings)
                .child(const_global_executive_restrictions_settings);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists())
                {
                    struct_global_executive_Restrictions restrictions = dataSnapshot.getValue(struct_global_executive_Restrictions.class);
                    middleware.global_executive_restrictions_fetched(restrictions);
                }
                else
                {
                    middleware.global_executive_restrictions_fetched(null);
                }
                get_purchase_settings();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    /**
     * Reads the purchase settings, then hands on to the inventory settings.
     */
    public void get_purchase_settings()
    {
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_global_settings)
                .child(const_global_purchase_settings);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists())
                {
                    struct_global_purchase purchase = dataSnapshot.getValue(struct_global_purchase.class);
                    middleware.purchase_settings_fetched(purchase);
                }
                else
                {
                    middleware.purchase_settings_fetched(null);
                }
                get_inventory_settings();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    /**
     * Reads the inventory settings, then hands on to the global pricing settings.
     */
    public void get_inventory_settings()
    {
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_global_settings)
                .child(const_global_inventory_settings);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists())
                {
                    struct_global_inventory inventory = dataSnapshot.getValue(struct_global_inventory.class);
                    middleware.global_inventory_fetched(inventory);
                }
                else
                {
                    middleware.global_inventory_fetched(null);
                }
                get_global_pricing_setting();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }


    /**
     * Reads the global pricing settings, then hands on to the sales pricing type.
     */
    public void get_global_pricing_setting()
    {
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_global_settings)
                .child(const_global_pricing_setting);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists())
                {
                    struct_global_pricing pricing = dataSnapshot.getValue(struct_global_pricing.class);
                    middleware.global_prcing_fetched(pricing);
                }
                else
                {
                    middleware.global_prcing_fetched(null);
                }
                get_sales_pricing();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Unlike the settings reads, this one reads the pricing type node directly under the company,
     * not under global settings.
     */
    public void get_sales_pricing()
    {
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_pricing)
                .child(const_type);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A node with children passes its value child as text. An absent node, or one
                // holding a plain value, has no children and falls back to the literal "app".
                if(dataSnapshot.hasChildren())
                {
                    middleware.sales_pricing_fetched(dataSnapshot.child("value").getValue().toString());
                }
                else
                {
                    middleware.sales_pricing_fetched("app");
                }
                sms_booking();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }



    // booking sms function
    public void sms_booking()
    {
        // The three SMS reads share one pattern and run in order: booking, then sales order, then
        // sales invoice.
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_global_settings)
                .child(const_global_sms_settings)
                .child(const_fb_booking);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_sms sms = null ;
                // Only a node with children is mapped. The type set on it is the snapshot key,
                // which is the last path segment, const_fb_booking. An absent node reports null
                // and the chain still moves on.
                if(dataSnapshot.hasChildren())
                {
                    sms = dataSnapshot.getValue(struct_sms.class);
                    sms.setType(dataSnapshot.getKey());
                }

                middleware.sms_booking_fetched(sms);
                sms_salesorder();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
// sales order sms function
    public void sms_salesorder()
    {
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_global_settings)
                .child(const_global_sms_settings)
                .child(const_fb_saleorder);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_sms sms = null;
                if(dataSnapshot.hasChildren())
                {
                    sms = dataSnapshot.getValue(struct_sms.class);
                    // The type becomes the snapshot key, here const_fb_saleorder.
                    sms.setType(dataSnapshot.getKey());
                }
                middleware.sms_salesorder_fetched(sms);
                sms_salesinvoice();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    // sales invoice sms function
    public void sms_salesinvoice()
    {
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_global_settings)
                .child(const_global_sms_settings)
                .child(const_fb_invoicing);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_sms sms = null;
                if(dataSnapshot.hasChildren())
                {
                    sms = dataSnapshot.getValue(struct_sms.class);
                    sms.setType(dataSnapshot.getKey());
                }
                // Last link of the sign-in chain. Nothing is started after this callback.
                middleware.sms_salesinvoice_fetched(sms);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Walks the sync timestamps in a fixed order (product, category, unit, HSN code, tax code) by
     * calling itself with the next type from each callback. A step continues only when its node
     * exists, so a missing timestamp stops the walk and no later type is reported. Starting with
     * const_product covers all five. Any other type matches no branch and reports nothing.
     */
    public void get_material_sync(String type){
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_sync)
                .child(type);

        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The listener captures type, so each callback compares against the type of the
                // read that created it.
                if (type.equals(const_product)) {
                    if(dataSnapshot.exists()){
                        struct_sync sync = dataSnapshot.getValue(struct_sync.class);
                        middleware.material_last_sync(sync.getLast_sync());

                        get_material_sync(const_category);
                    }

                } else if (type.equals(const_category)) {
                    if(dataSnapshot.exists()){
                        struct_sync sync = dataSnapshot.getValue(struct_sync.class);
                        middleware.category_last_sync(sync.getLast_sync());

                        get_material_sync(const_unit);
                    }

                } else if (type.equals(const_unit)) {
                    Log.d("onDataChange", "onDataChange: " + const_unit);
                    if(dataSnapshot.exists()){
                        struct_sync sync = dataSnapshot.getValue(struct_sync.class);
                        middleware.unit_last_sync(sync.getLast_sync());

                        get_material_sync(const_hsncode);
                    }

                } else if (type.equals(const_hsncode)) {
                    if(dataSnapshot.exists()){
                        struct_sync sync = dataSnapshot.getValue(struct_sync.class);
                        middleware.hsn_last_sync(sync.getLast_sync());

                        get_material_sync(const_tax_code);
                    }
                } else if (type.equals(const_tax_code)) {

                    // Final step: the tax timestamp is reported and no further read starts.
                    if(dataSnapshot.exists()){
                        struct_sync sync = dataSnapshot.getValue(struct_sync.class);
                        middleware.tax_last_sync(sync.getLast_sync());

                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }


    /**
     * Increments the change-log counter under sync. A stored 4 becomes 5, and an absent node is
     * created as 1. The read and the write are two separate calls.
     */
    public void set_setting_change_log(){
        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(const_sa.getCompany_code())
                .child(const_sync)
                .child(const_setting_change_log);


          ref1.addListenerForSingleValueEvent(new ValueEventListener() {
              @Override
              public void onDataChange(DataSnapshot dataSnapshot) {

                  long log ;
                  if(dataSnapshot.exists()){
                      log = dataSnapshot.getValue(Long.class);
                      log = log + 1 ;
                  }
                  else{
                      log = 1 ;
                  }
                  // Writes through the snapshot's own reference, so the change-log path is used
                  // whatever the shared field points at now.
                  dataSnapshot.getRef().setValue(log);

              }

              @Override
              public void onCancelled(DatabaseError databaseError) {

              }
          });


    }

    /**
     * Only existence matters: any data under const_zenscale and the company code reports true,
     * otherwise false. It uses ref3, so it never reassigns ref1.
     */
    public void check_pushed_from_scale(){

        ref3=FirebaseDatabase.getInstance().getReference()
                .child(const_zenscale)
                .child(const_sa.getCompany_code());
        ref3.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    middleware.data_pushed_scale(true);
                }
                else{

                    middleware.data_pushed_scale(false);


                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

}
