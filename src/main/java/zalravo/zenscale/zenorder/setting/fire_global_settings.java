/*
 * Writes company-wide settings to the Firebase Realtime Database under the company code, then the
 * global settings node, then one section per kind of setting. Each change is recorded through
 * fire_signin_middleware. Most update methods read the section once, copy the single field named
 * by key from the passed struct onto the stored values, and write the result back. Pricing and
 * number ranges overwrite their node without reading. The listeners write through the shared def
 * field, which each update call reassigns, so a write goes to the path set by the latest call on
 * that instance.
 */
package zalravo.zenscale.zenorder.setting;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import zalravo.zenscale.zenorder.Signin.fire_signin_middleware;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_global_settings {
    DatabaseReference def;
    global_sales gs;
    global_enter_sms_text sms_activity;

    public fire_global_settings(global_sales gs) {
        this.gs = gs;
    }

    public fire_global_settings() {
        gs = gs;
    }

    /**
     * Needed before update_sms_settings, because its completion callback goes to sms_activity.
     */
    public fire_global_settings(global_enter_sms_text sms_activity) {
        this.sms_activity = sms_activity;
    }

    /**
     * key picks the single field of sgs that is copied; the other fields of sgs are ignored
     * because the rest come from the stored values.
     */
    public void update_sales_settings(final struct_global_sales sgs, final String key) {
        // constants.const_sa must already hold the company, since its code is the first path
        // segment.
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_global_settings).child(constants.const_global_sales_settings);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Starts from a fresh struct when the node does not exist yet, so the first save
                // writes the struct's default values for every field except the one being changed.
                struct_global_sales gs = new struct_global_sales();
                if (dataSnapshot.exists()) {
                    gs = dataSnapshot.getValue(struct_global_sales.class);
                }
                if (key.equals(constants.const_setting_sales_hide_prices)) {
                    gs.setHide_price(sgs.getHide_price());
                } else if (key.equals(constants.const_setting_sales_header_remarks)) {
                    gs.setHeaderwise_remarks(sgs.getHeaderwise_remarks());
                } else if (key.equals(constants.const_setting_sales_item_remarks)) {
                    gs.setItemwise_remarks(sgs.getItemwise_remarks());
                } else if (key.equals(constants.const_setting_sales_delivery_date)) {
                    gs.setDelivery_date(sgs.getDelivery_date());
                } else if (key.equals(constants.const_setting_sales_delivery_date_mandate)) {
                    gs.setDelivery_date_mandate(sgs.getDelivery_date_mandate());
                } else if (key.equals(constants.const_setting_sales_agent)) {
                    gs.setAgent(sgs.getAgent());
                } else if (key.equals(constants.const_setting_sales_header_discount)) {
                    gs.setHeaderwise_discount(sgs.getHeaderwise_discount());
                } else if (key.equals(constants.const_setting_sales_item_discount)) {
                    gs.setItemwise_discount(sgs.getItemwise_discount());
                } else if (key.equals(constants.const_setting_sales_discount_coupon)) {
                    gs.setDiscount_coupon(sgs.getDiscount_coupon());
                } else if (key.equals(constants.const_setting_sales_stages)) {
                    gs.setStages(sgs.getStages());
                } else if (key.equals(constants.const_setting_sales_header_discount_value)) {
                    gs.setHeaderwise_discount_value(sgs.getHeaderwise_discount_value());
                } else if (key.equals(constants.const_setting_sales_inclusive_tax)) {
                    gs.setInclusive_tax(sgs.getInclusive_tax());
                } else if (key.equals(constants.const_setting_restrict_sale_return)) {
                    gs.setRestrict_sale_return(sgs.getRestrict_sale_return());
                } else if (key.equals(constants.const_setitng_sale_customer_contact)) {
                    gs.setCustomer_contact(sgs.getCustomer_contact());
                } else if (key.equals(constants.const_setitng_sale_change_doc)) {
                    gs.setChange_doc(sgs.getChange_doc());
                } else if (key.equals(constants.const_setitng_rounding)) {
                    gs.setRounding(sgs.getRounding());
                } else if (key.equals(constants.const_setting_mat_color_size)) {
                    gs.setMat_with_color_size(sgs.getMat_with_color_size());
                } else if (key.equals(constants.const_setting_article_sorting)) {
                    gs.setArticle_sorting(sgs.getArticle_sorting());
                }
                // The whole object is written back, so an unknown key rewrites the stored values
                // unchanged and still logs a change.
                def.setValue(gs);
                new fire_signin_middleware().set_setting_change_log();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reuses the sales key constants for the remarks and stages fields, with a purchase-only key
     * for the bill reference; any other key writes the stored object back as it was.
     */
    public void update_purchase_settings(final struct_global_purchase sgp, final String key) {
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_global_settings).child(constants.const_global_purchase_settings);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_global_purchase sp = new struct_global_purchase();
                if (dataSnapshot.exists()) {
                    sp = dataSnapshot.getValue(struct_global_purchase.class);
                }
                if (key.equals(constants.const_setting_sales_header_remarks)) {
                    sp.setHeaderwise_remarks(sgp.getHeaderwise_remarks());
                } else if (key.equals(constants.const_setting_sales_item_remarks)) {
                    sp.setItemwise_remarks(sgp.getItemwise_remarks());
                } else if (key.equals(constants.const_setting_sales_stages))
                {
                    sp.setStages(sgp.getStages());
                }
                else if (key.equals(constants.const_setting_purchase_bill_reference))
                {
                    sp.setBill_reference(sgp.getBill_reference());
                }
                def.setValue(sp);
                new fire_signin_middleware().set_setting_change_log();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void update_module_settings(final struct_global_modules sgm, final String key) {
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_global_settings).child(constants.const_global_module_settings);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_global_modules gm = new struct_global_modules();
                if (dataSnapshot.exists()) {
                    gm = dataSnapshot.getValue(struct_global_modules.class);
                }
                // Each module flag is written to its own child, so only that flag changes on the
                // server and the other modules keep their stored values.
                if (key.equals(constants.const_setting_modules_booking)) {
                    def.child(constants.const_fb_booking).setValue(sgm.getBooking());
                } else if (key.equals(constants.const_setting_modules_salesorder)) {
                    def.child(constants.const_fb_saleorder).setValue(sgm.getSalesorder());
                } else if (key.equals(constants.const_setting_modules_salesinvoice)) {
                    def.child(constants.const_fb_invoicing).setValue(sgm.getSalesinvoice());

                } else if (key.equals(constants.const_setting_modules_purchase)) {
                    def.child("purchase").setValue(sgm.getPurchase());
                } else if (key.equals(constants.const_setting_modules_material)) {
                    def.child(constants.const_product).setValue(sgm.getMaterial());
                }
                // The change is logged even when key matches no module and nothing was written.
                new fire_signin_middleware().set_setting_change_log();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void update_executive_restrictions(final struct_global_executive_Restrictions sgm, final String key) {
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_global_settings).child(constants.const_global_executive_restrictions_settings);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The key doubles as the child name: const_setting_restrict_discount both selects
                // getDisallow_discount and names the child that receives its value.
                if (key.equals(constants.const_setting_restrict_customer)) {
                    def.child(constants.const_setting_restrict_customer).setValue(sgm.getDisallow_customer_creation());
                } else if (key.equals(constants.const_setting_restrict_sales_channel)) {
                    def.child(constants.const_setting_restrict_sales_channel).setValue(sgm.getDisallow_sales_channel_creation());
                } else if (key.equals(constants.const_setting_restrict_price_change)) {
                    def.child(constants.const_setting_restrict_price_change).setValue(sgm.getDisallow_price_change());

                } else if (key.equals(constants.const_setting_restrict_discount)) {
                    def.child(constants.const_setting_restrict_discount).setValue(sgm.getDisallow_discount());
                }
                new fire_signin_middleware().set_setting_change_log();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Overwrites the whole pricing node with sgp in one write and no prior read, so sgp must carry
     * every pricing field.
     */
    public void update_pricing_settings(struct_global_pricing sgp) {
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_global_settings).child(constants.const_global_pricing_setting);
        def.setValue(sgp);
        new fire_signin_middleware().set_setting_change_log();
    }

    public void update_inventory_settings(final struct_global_inventory sgi, final String key) {
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_global_settings).child(constants.const_global_inventory_settings);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_global_inventory gs = new struct_global_inventory();
                if (dataSnapshot.exists()) {
                    gs = dataSnapshot.getValue(struct_global_inventory.class);
                }
                // Both inventory flags are copied every time, whichever one the user changed, so
                // sgi must hold current values for both.
                gs.setNegative_inventory(sgi.getNegative_inventory());
                gs.setManage_inventory(sgi.getManage_inventory());
                def.setValue(gs);
                new fire_signin_middleware().set_setting_change_log();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /** One document type's number range, kept under the type. */
    public void update_number_range(struct_global_number_range sgn) {
        // The record's own type is the child name, so a second save for the same type replaces the
        // first while other types are untouched.
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_global_settings).child(constants.const_number_range).child(sgn.getType());
        def.setValue(sgn);
        new fire_signin_middleware().set_setting_change_log();
    }

    public void update_sms_settings(final struct_sms sgi) {
        // Each SMS text is stored under its type, so saving one type leaves the others as they
        // are.
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_global_settings).child(constants.const_global_sms_settings).child(sgi.getType());
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The snapshot is not used; the write starts once the read returns. The completion
                // listener calls sms_array_saved when the write task finishes, whether it
                // succeeded or failed.
                def.setValue(sgi).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        sms_activity.sms_array_saved();
                        new fire_signin_middleware().set_setting_change_log();
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

}
