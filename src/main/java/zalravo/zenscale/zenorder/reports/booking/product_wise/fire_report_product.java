/*
 * Reads, once, the by-product booking index for one product from Firebase Realtime Database under
 * the current company code. It passes each listed booking key to fire_booking_get, which reports
 * back to the same frag_product_report. When the product node does not exist, the fragment is told
 * through none_created so it can stop showing progress.
 */
package zalravo.zenscale.zenorder.reports.booking.product_wise;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import zalravo.zenscale.zenorder.booking.struct_item_log;
import zalravo.zenscale.zenorder.reports.booking.fire_booking_get;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_report_product {

    frag_product_report fpr;

    DatabaseReference def;
    DatabaseReference def2;
    DatabaseReference def3;
    public fire_report_product(frag_product_report fpr){
        this.fpr = fpr;
    }

    public void get_data_productwise(String product_key){

        def = FirebaseDatabase
                .getInstance()
                .getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_booking)
                .child(constants.const_booking_by_product)
                .child(product_key);
        // A single-value listener fires once with the current contents of the node and then
        // detaches, so later database changes do not refresh the report.
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(!dataSnapshot.exists()){
                    fpr.none_created();
                }
                else{
                    struct_item_log dt;
                    for(DataSnapshot val:dataSnapshot.getChildren()){
                        dt = val.getValue(struct_item_log.class);
                        // The child key, not a field in the stored value, supplies the booking id
                        // that is passed on below.
                        dt.setBooking_id(val.getKey());
                        // One lookup starts per indexed booking. The results come back separately,
                        // so their order depends on response timing rather than on the index
                        // order.
                        new fire_booking_get(fpr).get_booking(dt.getBooking_id());
                    }
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
