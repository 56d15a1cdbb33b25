/*
 * Reads and writes Firebase Realtime Database nodes for industry types: the global type list, the
 * company's saved type, a check for bookings pushed from the scale, and a sync that copies one
 * type's HSN codes and their tax codes from the global tree into the company's tree. Each
 * constructor sets one receiver, and each reading method reports only to the receivers it checks:
 * the list and the sync report to the dialog, the pushed-bookings check to Home or Dashboard, and
 * the saved-type check to Home or setting. Every read uses a single-value listener, so each result
 * arrives once and asynchronously.
 */
package zalravo.zenscale.zenorder.home;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.setting.setting;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_industry_type {

    DatabaseReference def,def1,def2,def3,def4,def5;
    dlg_industry_type dit;
    Home h;
    setting s;
    Dashboard dash;
    /**
     * Count of HSN and tax reads started but not yet finished in the current sync; task_done
     * reports completion when it falls back to zero.
     */
    private int pending;

    public fire_industry_type(dlg_industry_type dit) {
        this.dit = dit;
    }

    public fire_industry_type(Home h) {
        this.h = h;
    }

    public fire_industry_type(Dashboard dash) {
        this.dash = dash;
    }

    public fire_industry_type(setting s) {
        this.s = s;
    }

    /**
     * Tells Home, or else Dashboard, only when the company's booking list under the scale node
     * exists; an absent node produces no call.
     */
    public void check_pushed_from_scale(){
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_zenscale).
                child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_list);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                 if(h!=null){
                     h.material_pushed_from_scale();
                 } else if(dash!=null){
                     dash.material_pushed_from_scale();
                 }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    public void get_industry_type() {
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_global).
                child(constants.const_industry_type);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<struct_industry_type> sit = new ArrayList<>();
                struct_industry_type sit1;
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                        // Each child is mapped to an entry and given its database key, which the
                        // dialog later uses to fetch HSN codes and to save the choice.
                        sit1 = child.getValue(struct_industry_type.class);
                        sit1.setKey(child.getKey());
                        sit.add(sit1);
                }
                dit.industry_fetched(sit);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void save_industry_type(String key){
        def5 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).
                child(constants.const_industry_type);
        // Stores the chosen key as the company's type, the same node that check_industry_type
        // reads.
        def5.child("type").setValue(key);
    }

    public void check_industry_type(){

        def5 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).
                child(constants.const_industry_type).child("type");
        def5.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Home is told whether a type is saved; setting also gets the key, which is null
                // when none exists.
                if(dataSnapshot.exists()){
                    if(h!=null){
                        h.check_industry_type(true);
                    } else if(s!=null){
                        struct_industry_type sit = new struct_industry_type();
                        sit.setExists(true);
                        sit.setKey(dataSnapshot.getValue(String.class));
                        s.check_industry_type(sit);
                    }
                } else {
                    if(h!=null){
                        h.check_industry_type(false);
                    } else if(s!=null){
                        struct_industry_type sit = new struct_industry_type();
                        sit.setExists(false);
                        sit.setKey(dataSnapshot.getValue(String.class));
                        s.check_industry_type(sit);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void get_industry_hsn(String key) {
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_global).
                child(constants.const_industry_type).child(key).child(constants.const_hsn_list);
        // Logs the resolved path of the HSN list being read.
        Log.e("def",def.toString());
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A type with no HSN codes finishes the sync at once, since no counted read would
                // start and bring pending to zero.
                if (!dataSnapshot.hasChildren()) {
                    dit.tax_hsn_synced();
                }
                // All get_hsn_details calls in this loop raise pending before any of their
                // callbacks can lower it, so the count cannot reach zero early.
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    Long hsn = child.child("value").getValue(Long.class);
                    get_hsn_details(String.valueOf(hsn));
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void get_hsn_details(String key) {
        // Raised before the read starts and lowered in every data callback, including when the HSN
        // code is absent.
        pending++;
        def1 = FirebaseDatabase.getInstance().getReference().child(constants.const_global).
                child(constants.const_tax).child(constants.const_hsncode).child(key);
        Log.e("def1",def1.toString());
        def1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                    struct_hsn_code hsn = dataSnapshot.getValue(struct_hsn_code.class);
                    if (hsn == null) {
                        task_done();
                        return;
                    }
                     hsn.setKey(dataSnapshot.getKey());
                    // A value-type HSN needs one tax code and a slab-type needs two, lower and
                    // upper; each get_tax_details call raises pending before this callback's own
                    // task_done lowers it. E.g. two HSN codes, one value and one slab: pending
                    // goes 1, 2, then 3 and 2, then 4 and 3, and the three tax reads bring it to
                    // 0, which calls tax_hsn_synced once.
                    if (hsn.getType().equals(constants.const_tax_type_value)) {
                        get_tax_details(hsn.getValue());
                    } else if (hsn.getType().equals(constants.const_tax_type_slab)) {
                        get_tax_details(hsn.getSlab_lower());
                        get_tax_details(hsn.getSlab_upper());
                    }
                    // Writes the HSN entry to the company's HSN list under the same key.
                    def2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.
                            getCompany_code()).child(constants.const_hsncode).child(constants.const_booking_list).child(hsn.getKey());
                    def2.setValue(hsn);
                    task_done();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void get_tax_details(String key) {
        pending++;
        def3 = FirebaseDatabase.getInstance().getReference().child(constants.const_global).
                child(constants.const_tax).child(constants.const_tax_code).child(key);
        def3.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                    struct_tax_code percentage = dataSnapshot.getValue(struct_tax_code.class);
                    if (percentage == null) {
                        task_done();
                        return;
                    }
                    percentage.setKey(dataSnapshot.getKey());
                    // Copies the tax code into the company's tax code list under its global key.
                    def4 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).
                            child(constants.const_tax_code).child(constants.const_booking_list).child(percentage.getKey());
                    def4.setValue(percentage);
                // The dialog's sync callback runs once all pending HSN and tax fetches are done.
                task_done();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void task_done() {
        // The pre-decrement means the callback runs only on the step down to zero, never while
        // another read is still open.
        if (--pending == 0) {
            dit.tax_hsn_synced();
        }
    }
}
