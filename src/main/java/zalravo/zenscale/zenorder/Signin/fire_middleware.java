/*
 * Loads one company's account and settings records from the Firebase Realtime Database during
 * sign-in and hands each result to the signin screen through a matching callback. Each method
 * builds a path rooted at the company code held in constants.const_sa, attaches a listener, and
 * turns the snapshot into a struct, list or string before calling signin. All reads are one-shot
 * except the plan read, which stays attached and fires again on each change. Results arrive
 * asynchronously and in no fixed order, so const_sa must already hold the company code, and for
 * the role read the uid, before any method runs. Every onCancelled handler is empty, so a
 * cancelled read calls nothing on signin.
 */
package zalravo.zenscale.zenorder.Signin;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.billing.struct_check_status;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.setting.struct_global_executive_Restrictions;
import zalravo.zenscale.zenorder.setting.struct_global_inventory;
import zalravo.zenscale.zenorder.setting.struct_global_modules;
import zalravo.zenscale.zenorder.setting.struct_global_number_range;
import zalravo.zenscale.zenorder.setting.struct_global_pricing;
import zalravo.zenscale.zenorder.setting.struct_global_purchase;
import zalravo.zenscale.zenorder.setting.struct_global_sales;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.setting.struct_sms;
import zalravo.zenscale.zenorder.structures.struct_plan;
import zalravo.zenscale.zenorder.team.struct_team;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class fire_middleware {

    /**
     * Screen that receives every fetched result. It is set once in the constructor and then used
     * only from the listener callbacks, so it must accept calls arriving after the method that
     * started the read has returned.
     */
    signin signin;
    public  fire_middleware(signin signin_screen){
        signin=signin_screen;
    }

    /**
     * Reads the billing record under account, subscription and billing once, then reports days,
     * end date in milliseconds, status and user count in a single call. If the billing node is
     * absent, nothing is reported, so signin gets no payment callback at all.
     */
    public  void check_status(){
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_account)
                .child(constants.const_subscription)
                .child(constants.const_billing)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if(snapshot.exists()){
                            utils util=new utils();
                            struct_check_status cs=snapshot.getValue(struct_check_status.class);
                            // Days are worked out by utils from the shared current-date constant
                            // and the stored end date. The raw end date is passed on as well, so
                            // signin has both the derived count and the original timestamp.
                            long days=util.calculate_days(constants.const_current_date,cs.getEnd_date_ms());
                            signin.payment_status_fetched(days,cs.getEnd_date_ms(),
                                    cs.getStatus(),cs.getUsers());
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Reads the profile record once with no existence check. Because Firebase getValue returns
     * null for a missing node, profile_fetched can receive null and must handle it.
     */
    public  void get_profile(){
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_account)
                .child(constants.const_profile)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        struct_profile profile=snapshot.getValue(struct_profile.class);
                        signin.profile_fetched(profile);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Reads every number-range entry under global settings once and delivers them together as one
     * list.
     */
    public  void get_number_range(){
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_global_settings)
                .child(constants.const_number_range)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The list is created before the existence check, so update_number_range
                        // is called on every successful read. When the node is missing it gets an
                        // empty list instead of no call.
                        ArrayList<struct_global_number_range> numberRangeArrayList=new ArrayList<>();
                        if(snapshot.exists()){
                            for(DataSnapshot ds:snapshot.getChildren()){
                                struct_global_number_range gnr=ds.getValue(struct_global_number_range.class);
                                // The record body does not carry its own type; it is copied from
                                // the child key. A child stored under key K becomes an entry whose
                                // type is K.
                                gnr.setType(ds.getKey());
                                numberRangeArrayList.add(gnr);
                            }
                        }
                        signin.update_number_range(numberRangeArrayList);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Unlike the other reads, this uses addValueEventListener, so the listener stays registered.
     * Each later change to the plan node runs onDataChange again. Each call to this method adds a
     * further listener, so calling it twice doubles the callbacks per change.
     */
    public  void get_compny_plan(){
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_account)
                .child(constants.const_subscription)
                .child(constants.const_plan)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        struct_plan sp=snapshot.getValue(struct_plan.class);
                        // The plan is stored on const_sa before signin is told. Code that reads
                        // const_sa from inside company_plan_fetched therefore already sees the new
                        // plan, and it is replaced again on every change.
                        constants.const_sa.setSp(sp);
                        signin.company_plan_fetched(sp);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Reads only the team entry keyed by the signed-in uid taken from const_sa.
     */
    public  void get_role(){
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_account)
                .child(constants.const_team)
                .child(constants.const_sa.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        struct_team st=snapshot.getValue(struct_team.class);
                        // role_fetched is called only when that member entry exists. A uid with no
                        // team entry produces no role callback.
                        if(st!=null){
                            signin.role_fetched(st.getRole());
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Reads every team member once and delivers all of them in one list, each tagged with its key.
     */
    public  void get_users(){
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_account)
                .child(constants.const_team)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        ArrayList<struct_register> users=new ArrayList<>();
                        for(DataSnapshot ds:snapshot.getChildren()){
                            struct_register sr=ds.getValue(struct_register.class);
                            // The uid is not part of the stored record; it is set from the child
                            // key so each struct_register knows which member it is.
                            sr.setUid(ds.getKey());
                            users.add(sr);
                            // The callback fires only once the list size reaches the child count,
                            // which is after the last child. With three children the sizes run 1,
                            // 2, 3 and users_fetched runs on the third pass. With no children the
                            // loop never runs and users_fetched is never called.
                            if(snapshot.getChildrenCount()==users.size()){
                                signin.users_fetched(users);
                            }
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
    }

    /**
     * Reads the global sales settings once.
     */
    public  void get_sales_settings(){
        DatabaseReference db=FirebaseDatabase.getInstance().getReference();
        db
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_global_settings)
                .child(constants.const_global_sales_settings)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // On a successful read signin gets exactly one call either way, with null
                        // standing for an absent settings node rather than for a read failure.
                        if(snapshot.exists()){
                            struct_global_sales gs=snapshot.getValue(struct_global_sales.class);
                            signin.sales_settings_fetched(gs);
                        }else{
                            signin.sales_settings_fetched(null);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Reads the global module settings once, with the same null-when-absent contract as the sales
     * settings read.
     */
    public  void get_module_settings(){
        DatabaseReference db=FirebaseDatabase.getInstance().getReference();
        db
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_global_settings)
                .child(constants.const_global_module_settings)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if(snapshot.exists()){
                            struct_global_modules gs=snapshot.getValue(struct_global_modules.class);
                            signin.global_modules_fetched(gs);
                        }else{
                            signin.global_modules_fetched(null);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
    /**
     * Reads the executive restriction settings once. global_executive_restrictions_fetched
     * receives null when the node does not exist.
     */
    public  void get_executive_restriction_settings(){
        DatabaseReference db=FirebaseDatabase.getInstance().getReference();
        db
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_global_settings)
                .child(constants.const_global_executive_restrictions_settings)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if(snapshot.exists()){
                            struct_global_executive_Restrictions gs=snapshot.getValue(struct_global_executive_Restrictions.class);
                            signin.global_executive_restrictions_fetched(gs);
                        }else{
                            signin.global_executive_restrictions_fetched(null);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Reads the global purchase settings once. purchase_settings_fetched receives either the
     * parsed struct or null for an absent node.
     */
    public  void get_purchase_settings(){
        DatabaseReference db=FirebaseDatabase.getInstance().getReference();
        db
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_global_settings)
                .child(constants.const_global_purchase_settings)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if(snapshot.exists()){
                            struct_global_purchase gp=snapshot.getValue(struct_global_purchase.class);
                            signin.purchase_settings_fetched(gp);
                        }else{
                            signin.purchase_settings_fetched(null);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Reads the global inventory settings once, passing null to global_inventory_fetched when
     * nothing is stored.
     */
    public  void get_inventory_settings(){
        DatabaseReference db=FirebaseDatabase.getInstance().getReference();
        db
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_global_settings)
                .child(constants.const_global_inventory_settings)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if(snapshot.exists()){
                            struct_global_inventory gi=snapshot.getValue(struct_global_inventory.class);
                            signin.global_inventory_fetched(gi);
                        }else{
                            signin.global_inventory_fetched(null);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Reads the global pricing setting once. The result goes to global_prcing_fetched, which
     * receives null when the node is missing.
     */
    public  void get_global_pricing_setting(){
        DatabaseReference db=FirebaseDatabase.getInstance().getReference();
        db
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_global_settings)
                .child(constants.const_global_pricing_setting)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if(snapshot.exists()){
                            struct_global_pricing gi=snapshot.getValue(struct_global_pricing.class);
                            signin.global_prcing_fetched(gi);
                        }else{
                            signin.global_prcing_fetched(null);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Reads the sales pricing choice from the pricing and type path, which sits outside global
     * settings, and reports it as a string.
     */
    public  void get_sales_pricing(){
        DatabaseReference db=FirebaseDatabase.getInstance().getReference();
        db
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_pricing)
                .child(constants.const_type)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Only a node with children is read, and its "value" child is converted
                        // with toString. That child must be present whenever the node has
                        // children.
                        if(snapshot.hasChildren()){
                            String selection=snapshot.child("value").getValue().toString();
                            signin.sales_pricing_fetched(selection);
                        }else{
                            // A missing node, or one holding a bare value without children, falls
                            // back to the selection "app".
                            signin.sales_pricing_fetched("app");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Reads the SMS settings stored for bookings once and reports them to sms_booking_fetched.
     */
    public  void sms_booking(){
        DatabaseReference db=FirebaseDatabase.getInstance().getReference();
        db
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_global_settings)
                .child(constants.const_global_sms_settings)
                .child(constants.const_fb_booking)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // sms starts as null and is only replaced when the node has children.
                        // sms_booking_fetched therefore receives null for an absent or childless
                        // node.
                        struct_sms sms=null;
                        if(snapshot.hasChildren()){
                             sms=snapshot.getValue(struct_sms.class);
                             // getKey returns the last path segment, here
                             // constants.const_fb_booking, so the type records which document kind
                             // these SMS settings belong to.
                             sms.setType(snapshot.getKey());
                        }
                        signin.sms_booking_fetched(sms);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
    /**
     * Same pattern as the booking SMS read, but under the sales-order node. The type becomes
     * constants.const_fb_saleorder.
     */
    public  void sms_salesorder(){
        DatabaseReference db=FirebaseDatabase.getInstance().getReference();
        db
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_global_settings)
                .child(constants.const_global_sms_settings)
                .child(constants.const_fb_saleorder)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Stays null unless the node has children, and in that case
                        // sms_salesorder_fetched receives null.
                        struct_sms sms=null;
                        if(snapshot.hasChildren()){
                             sms=snapshot.getValue(struct_sms.class);
                             sms.setType(snapshot.getKey());
                        }
                        signin.sms_salesorder_fetched(sms);
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
    /**
     * Same pattern again under the invoicing node. The type comes from the key
     * constants.const_fb_invoicing.
     */
    public  void sms_salesinvoice(){
        DatabaseReference db=FirebaseDatabase.getInstance().getReference();
        db
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_global_settings)
                .child(constants.const_global_sms_settings)
                .child(constants.const_fb_invoicing)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // null is passed to sms_salesinvoice_fetched when no children are stored.
                        struct_sms sms=null;
                        if(snapshot.hasChildren()){
                            sms=snapshot.getValue(struct_sms.class);
                            sms.setType(snapshot.getKey());
                        }
                        signin.sms_salesinvoice_fetched(sms);
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
    }


    // entity: 1 booking, 2 sales order, 3 sales invoice, 10 transfer out, 13 sales return
    public  void get_printing_profile(int entity){
        // Maps the entity code to the stored document node. Sales invoice (3) and sales return
        // (13) share the invoicing node. For a code outside 1, 2, 3, 10 and 13, node stays empty
        // and no callback below matches it.
        String node="";
        if(entity==1){
            node=constants.const_fb_booking;
        } else if (entity==3 || entity==13) {
            node=constants.const_fb_invoicing;
        }else if(entity==2){
            node=constants.const_fb_saleorder;
        } else if (entity==10) {
            node=constants.const_fb_transfer_out;
        }

        DatabaseReference db=FirebaseDatabase.getInstance().getReference();
        // Printing settings live under each document node, at printing and then printing config,
        // rather than under global settings.
        db
                .child(constants.const_sa.getCompany_code())
                .child(node)
                .child(constants.const_printing)
                .child(constants.const_printing_config)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Starts from a default-constructed struct_printing, so the callbacks
                        // receive that default instead of null when no config is stored.
                        struct_printing printing=new struct_printing();
                        if(snapshot.exists()){
                            printing=snapshot.getValue(struct_printing.class);
                        }
                        // Dispatch follows the entity, not the node. Entity 13 reads the invoicing
                        // config but reaches salesreturn_printing_profile_fetched, while entity 3
                        // reads the same config and reaches salesinvoice_printing_profile_fetched.
                        // Callers needing both must call this method once per entity.
                        if (entity==1){
                            signin.booking_printing_profile_fetched(printing);
                        }
                        else if (entity==3){
                            signin.salesinvoice_printing_profile_fetched(printing);
                        }else if(entity==2){
                            signin.salesorder_printing_profile_fetched(printing);
                        }
                        else if(entity==13){
                            signin.salesreturn_printing_profile_fetched(printing);
                        }
                        else if(entity==10){
                            signin.transfer_out_printing_profile_fetched(printing);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
}
