/*
 * Pulls pending change records for one signed-in user from a Firebase Realtime Database tree keyed
 * by company code, and applies them to the local store through the material object it is given.
 * Units, categories, HSN codes, tax codes, products and customers each have a booking-list stage
 * and a used-list stage, and these twelve stages run as one callback chain. Each stage reads its
 * change-record keys and fetches the live record for each key. It then updates or deletes the
 * local copy, removes the change record, and counts down the shared count field until the last
 * reply starts the next stage. A pass started at the unit stage walks every pair and ends at the
 * customer used list, which reports that fetching is done. Sales channels, customers, vendors,
 * discounts and coupons are read in a single pass instead, either the full company list or only
 * the change records, and handed to mat as lists; campaigns, postings and purchases are handed to
 * separate async classes.
 */
package zalravo.zenscale.zenorder.sync;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.discount_coupon.struct_discount_coupon;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.material.struct_opening_stock;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

import static zalravo.zenscale.zenorder.utility.constants.*;

/**
 * Every Firebase read here goes through addListenerForSingleValueEvent, so each listener fires
 * once and nothing has to be detached when a pass ends.
 */
public class fire_dump {

    /**
     * Shared countdown of per-key replies still outstanding. Each change-record stage,
     * fetch_customers, fetch_vendors, fetch_discount and fetch_discount_coupon set it from a child
     * count. Because they all write this one field, only one of them should be in flight at a
     * time. The chain keeps to this by starting a stage only after the previous stage reaches
     * zero. Firebase delivers Android listener callbacks on the main thread one after another, so
     * the plain decrements never overlap.
     */
    long count = 0;
    /**
     * Points at the change-record list the current stage is reading. It is reassigned at the start
     * of every stage, and overwriting the field does not detach a listener already attached to the
     * earlier reference.
     */
    DatabaseReference ref;
    /**
     * Rebuilt inside each per-key callback from that callback's own key just before removeValue.
     * The field therefore holds only the path of the change record being cleared at that moment.
     */
    DatabaseReference ref_trash;
    /**
     * Live-record path for one key, overwritten on every loop pass. Each listener is attached
     * before the next pass overwrites the field, and the callbacks take the key from their
     * captured snapshot aa rather than from this field.
     */
    DatabaseReference ref1;
    DatabaseReference ref2;
    DatabaseReference ref3;
    DatabaseReference ref4;
    /**
     * Receiver of every result: local writes and deletes, fetched lists, progress totals, and the
     * values_fetched notices that say which group has finished.
     */
    material mat;

    /**
     * Only stores the receiver; no read starts until one of the fetch methods is called.
     */
    public fire_dump(material mat){
        this.mat = mat;
    }

    /**
     * Product booking-list stage, reached from the tax used-list stage. For each product key with
     * a pending change record it reads the live product under the same key. It writes that product
     * locally with its image name and opening stock, or deletes it locally when the live record is
     * gone. Then it clears the change record, and the last reply starts the product used-list
     * stage.
     */
    public void fetch_change_record_material(){
        // Change records are grouped by company code, then by uid, so each user reads and clears
        // only their own pending list.
        ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                .child(const_sync)
                .child(const_change_record)
                .child(const_sa.getUid())
                .child(const_product)
                .child(const_booking_list);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // An absent change-record list sends control straight to the used-list stage in
                // the else branch below.
                if (dataSnapshot.exists()){
                    // count becomes the number of pending keys and drops by one in every per-key
                    // reply, whether found, missing or cancelled. Example: keys A, B and C set it
                    // to 3. Replies arriving in the order C, A, B take it to 2, 1 and 0, so only
                    // B's reply starts the next stage.
                    count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot aa:dataSnapshot.getChildren()){
                        // The change-record child only names a key; the current product data is
                        // read from the live booking list under that same key.
                        ref1 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                .child(const_product)
                                .child(const_booking_list)
                                .child(aa.getKey());
                        // A cancelled read still lowers count, so the chain goes on, and its change
                        // record is kept for the next sync.
                        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                                // A live record means the product was added or changed. A missing
                                // one means it no longer exists remotely, and the else branch
                                // handles that.
                                if (dataSnapshot1.exists()){
                                    // getValue maps the node's child values onto struct_product.
                                    // The node's own name is not part of its value, so the key is
                                    // stored on the object separately.
                                    struct_product obj = dataSnapshot1.getValue(struct_product.class);
                                    obj.setKey(dataSnapshot1.getKey());
                                    // The image name joins company code, key and image counter
                                    // with underscores. For company C1, key k9 and counter 2 it
                                    // becomes C1_k9_2, so a changed counter yields a different
                                    // name.
                                    obj.setImage_name(const_sa.getCompany_code()+"_"+obj.getKey()+"_"+obj.getImage_counter());

                                    //Opening stock entries
                                    DataSnapshot ds_sos = dataSnapshot1.child(const_opening_Stock);
                                    // Opening stock entries are children of the product node. When
                                    // there are none, sos_arr is left as deserialization set it.
                                    if (ds_sos.exists()) {
                                        ArrayList<struct_opening_stock> arr = new ArrayList<>();
                                        for (DataSnapshot dd : ds_sos.getChildren()){
                                            struct_opening_stock s = dd.getValue(struct_opening_stock.class);
                                            // Each opening stock entry keeps its node key, just as
                                            // the product does.
                                            s.setKey(dd.getKey());
                                            arr.add(s);

                                            // The list is attached once, on the last pass. With
                                            // two entries the size is 1 after the first add and 2
                                            // after the second; 2 equals the child count, so
                                            // sos_arr is set then with the full list.
                                            if (arr.size() == dataSnapshot1.child(const_opening_Stock).getChildrenCount()){
                                                obj.setSos_arr(arr);
                                            }
                                        }
                                    }

                                    // The local write happens before count drops. So when the last
                                    // reply starts the next stage, every product of this stage has
                                    // already been passed to db_update.
                                    mat.db_update(obj);
                                    count = count - 1;

                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_product)
                                            .child(const_booking_list)
                                            .child(aa.getKey());
                                    // Removes this product's change record only after the
                                    // product has been applied locally.
                                    ref_trash.removeValue();

                                    // Only the reply that brings count to zero moves on, so the
                                    // used-list stage starts exactly once per non-empty stage.
                                    if (count == 0){
                                        fetch_change_record_material_used_list();
                                    }
                                } else {
                                    // Missing live product: its change record is still cleared, so
                                    // the deletion is not processed again on a later pass, and the
                                    // local product is removed by key.
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_product)
                                            .child(const_booking_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();

                                    mat.db_delete_material(aa.getKey());
                                    if (count == 0){
                                        fetch_change_record_material_used_list();
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                count = count - 1;
                                if (count == 0){
                                    fetch_change_record_material_used_list();
                                }
                            }
                        });
                    }
                } else {
                    // No pending product changes, so the used-list stage starts at once.
                    fetch_change_record_material_used_list();
                }
            }

            // If reading the change-record list itself is cancelled, no later stage starts. The
            // chain stops here, and mat gets no values_fetched call for this group or any later
            // one.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Product used-list stage. It applies the live record under the used list for each pending
     * key. Unlike the booking-list stage, it sets no image name and no opening stock, and a
     * missing live record only clears the change record, with no local delete. When it finishes it
     * starts the customer stage and reports the material and sales-channel groups.
     */
    public void fetch_change_record_material_used_list(){
        ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                .child(const_sync)
                .child(const_change_record)
                .child(const_sa.getUid())
                .child(const_product)
                .child(const_booking_used_list);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot aa : dataSnapshot.getChildren()) {
                        ref1 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                .child(const_product)
                                .child(const_booking_used_list)
                                .child(aa.getKey());
                        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                                if (dataSnapshot1.exists()) {
                                    struct_product obj = dataSnapshot1.getValue(struct_product.class);
                                    obj.setKey(dataSnapshot1.getKey());

                                    // Used-list products are written through the same db_update
                                    // call as booking-list products.
                                    mat.db_update(obj);
                                    count = count - 1;

                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_product)
                                            .child(const_booking_used_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();

                                    // Last reply of the product stages. The customer stage is
                                    // started first, and both groups are reported right after,
                                    // while the customer reads are still pending.
                                    if (count == 0){
                                        fetch_change_record_customer();
                                        mat.values_fetched(const_menu_material);
                                        mat.values_fetched(const_sales_channel);
                                    }
                                } else {
                                    // A missing used-list product is not deleted locally; only its
                                    // change record is removed.
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_product)
                                            .child(const_booking_used_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();

                                    if (count == 0){
                                        fetch_change_record_customer();
                                        mat.values_fetched(const_menu_material);
                                        mat.values_fetched(const_sales_channel);
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                count = count - 1;
                                if (count == 0){
                                    fetch_change_record_customer();
                                    mat.values_fetched(const_menu_material);
                                    mat.values_fetched(const_sales_channel);
                                }
                            }
                        });
                    }
                } else {
                    // With nothing to apply, the material and sales-channel menus are reported.
                    fetch_change_record_customer();
                    mat.values_fetched(const_menu_material);
                    mat.values_fetched(const_sales_channel);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Customer booking-list stage, reached from the product used-list stage. Each live customer is
     * written with db_update_customer, or deleted with db_delete_customer when the live node is
     * gone. Its change record is removed, and the last reply starts the customer used-list stage.
     */
    public void fetch_change_record_customer(){
        ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                .child(const_sync)
                .child(const_change_record)
                .child(const_sa.getUid())
                .child(const_customer)
                .child(const_booking_list);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot aa:dataSnapshot.getChildren()){
                        ref1 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                .child(const_customer)
                                .child(const_booking_list)
                                .child(aa.getKey());
                        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                                if (dataSnapshot1.exists()){
                                    struct_customer obj = dataSnapshot1.getValue(struct_customer.class);
                                    obj.setKey(dataSnapshot1.getKey());

                                    mat.db_update_customer(obj);
                                    count = count - 1;

                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_customer)
                                            .child(const_booking_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();

                                    if (count == 0){
                                        fetch_change_record_customer_used_list();
                                    }
                                } else {
                                    // The change-record removal and the local delete both happen
                                    // in this reply, before count is tested.
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_customer)
                                            .child(const_booking_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();

                                    mat.db_delete_customer(aa.getKey());
                                    if (count == 0){
                                        fetch_change_record_customer_used_list();
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                count = count - 1;
                                if (count == 0){
                                    fetch_change_record_customer_used_list();
                                }
                            }
                        });
                    }
                } else {
                    // Nothing pending for customers, so the used-list stage starts straight away.
                    fetch_change_record_customer_used_list();
                }
            }

            // A cancelled list read ends the chain here, just as in the product stage.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Customer used-list stage, the end of the chain. After its last reply, or at once when
     * nothing is pending, it calls material_fetching_done and reports the customer group. A
     * missing live record only clears its change record.
     */
    public void fetch_change_record_customer_used_list(){
        ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                .child(const_sync)
                .child(const_change_record)
                .child(const_sa.getUid())
                .child(const_customer)
                .child(const_booking_used_list);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot aa : dataSnapshot.getChildren()) {
                        ref1 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                .child(const_customer)
                                .child(const_booking_used_list)
                                .child(aa.getKey());
                        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                                if (dataSnapshot1.exists()) {
                                    struct_customer obj = dataSnapshot1.getValue(struct_customer.class);
                                    obj.setKey(dataSnapshot1.getKey());

                                    mat.db_update_customer(obj);
                                    count = count - 1;

                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_customer)
                                            .child(const_booking_used_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    if (count == 0){
                                        // material_fetching_done is called only from this stage.
                                        // Every other stage leads here unless a list read is
                                        // cancelled, so this call is the single completion signal
                                        // for a change-record pass.
                                        mat.material_fetching_done();
                                        mat.values_fetched(const_menu_customer);
                                    }
                                } else {
                                    // Missing used-list customer: the change record is cleared and
                                    // nothing is deleted locally.
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_customer)
                                            .child(const_booking_used_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    if (count == 0){
                                        mat.material_fetching_done();
                                        mat.values_fetched(const_menu_customer);
                                    }
                                }
                            }

                            // A cancelled key still counts here, so one failed read cannot stop
                            // material_fetching_done from being called.
                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                count = count - 1;
                                if (count == 0){
                                    mat.material_fetching_done();
                                    mat.values_fetched(const_menu_customer);
                                }
                            }
                        });
                    }
                } else {
                    // An empty used list finishes at once with the same two calls.
                    mat.material_fetching_done();
                    mat.values_fetched(const_menu_customer);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Category booking-list stage, reached from the unit used-list stage. Each live category is
     * written with db_update_category, or deleted with db_delete_category when gone. Its change
     * record is removed, and the last reply starts the category used-list stage.
     */
    public void fetch_change_record_category(){
        ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                .child(const_sync)
                .child(const_change_record)
                .child(const_sa.getUid())
                .child(const_category)
                .child(const_booking_list);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot aa : dataSnapshot.getChildren()) {
                        ref1 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                .child(const_category)
                                .child(const_booking_list)
                                .child(aa.getKey());
                        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                                if (dataSnapshot1.exists()) {
                                    cat_struct obj = dataSnapshot1.getValue(cat_struct.class);
                                    obj.setKey(dataSnapshot1.getKey());
                                    mat.db_update_category(obj);
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_category)
                                            .child(const_booking_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    if (count == 0){
                                        fetch_change_record_category_used_list();
                                    }
                                } else {
                                    // Here the local delete runs before count drops. None of these
                                    // three steps waits on Firebase, and count is tested only
                                    // after all of them, so their order does not change when the
                                    // next stage starts.
                                    mat.db_delete_category(aa.getKey());
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_category)
                                            .child(const_booking_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    if (count == 0){
                                        fetch_change_record_category_used_list();
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                count = count - 1;
                                if (count == 0){
                                    fetch_change_record_category_used_list();
                                }
                            }
                        });
                    }
                } else {
                    // No category changes are pending, so the chain moves on straight away.
                    fetch_change_record_category_used_list();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Category used-list stage. It rewrites each live record through db_update_category and clears
     * its change record. After the last reply it starts the HSN stage and reports the category
     * group.
     */
    public void fetch_change_record_category_used_list(){
        ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                .child(const_sync)
                .child(const_change_record)
                .child(const_sa.getUid())
                .child(const_category)
                .child(const_booking_used_list);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot aa : dataSnapshot.getChildren()) {
                        ref1 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                .child(const_category)
                                .child(const_booking_used_list)
                                .child(aa.getKey());
                        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                                if (dataSnapshot1.exists()) {
                                    cat_struct obj = dataSnapshot1.getValue(cat_struct.class);
                                    obj.setKey(dataSnapshot1.getKey());
                                    mat.db_update_category(obj);
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_category)
                                            .child(const_booking_used_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();

                                    if (count == 0){
                                        // The next stage is started before the group is reported.
                                        // Both calls return without waiting for Firebase replies.
                                        fetch_change_record_hsn();
                                        mat.values_fetched(const_menu_category);
                                    }
                                } else {
                                    // Missing used-list category: only the change record is
                                    // cleared, with no local delete.
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_category)
                                            .child(const_booking_used_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();

                                    if (count == 0){
                                        fetch_change_record_hsn();
                                        mat.values_fetched(const_menu_category);
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                count = count - 1;
                                if (count == 0){
                                    fetch_change_record_hsn();
                                    mat.values_fetched(const_menu_category);
                                }
                            }
                        });
                    }
                } else {
                    fetch_change_record_hsn();
                    mat.values_fetched(const_menu_category);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * HSN code booking-list stage, reached from the category used-list stage. Live codes go
     * through db_update_hsn and missing ones through db_delete_hsn. Each change record is cleared,
     * and the last reply starts the HSN used-list stage.
     */
    public void fetch_change_record_hsn(){
        ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                .child(const_sync)
                .child(const_change_record)
                .child(const_sa.getUid())
                .child(const_hsncode)
                .child(const_booking_list);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot aa : dataSnapshot.getChildren()) {
                        ref1 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                .child(const_hsncode)
                                .child(const_booking_list)
                                .child(aa.getKey());
                        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                                if (dataSnapshot1.exists()) {
                                    struct_hsn_code obj = dataSnapshot1.getValue(struct_hsn_code.class);
                                    obj.setKey(dataSnapshot1.getKey());
                                    mat.db_update_hsn(obj);
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_hsncode)
                                            .child(const_booking_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    if (count == 0){
                                        fetch_change_record_hsn_used_list();
                                    }
                                } else {
                                    // In this branch the change-record removal comes first, then
                                    // count drops, then the local delete. count is still tested
                                    // last, so the next stage starts only after all three.
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_hsncode)
                                            .child(const_booking_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    count = count - 1;
                                    mat.db_delete_hsn(aa.getKey());
                                    if (count == 0){
                                        fetch_change_record_hsn_used_list();
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                count = count - 1;
                                if (count == 0){
                                    fetch_change_record_hsn_used_list();
                                }
                            }
                        });
                    }
                } else {
                    fetch_change_record_hsn_used_list();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * HSN used-list stage. It rewrites each live record locally and clears its change record.
     * After the last reply it starts the tax stage and reports the HSN group.
     */
    public void fetch_change_record_hsn_used_list(){
        ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                .child(const_sync)
                .child(const_change_record)
                .child(const_sa.getUid())
                .child(const_hsncode)
                .child(const_booking_used_list);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot aa : dataSnapshot.getChildren()) {
                        ref1 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                .child(const_hsncode)
                                .child(const_booking_used_list)
                                .child(aa.getKey());
                        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                                if (dataSnapshot1.exists()) {
                                    struct_hsn_code obj = dataSnapshot1.getValue(struct_hsn_code.class);
                                    obj.setKey(dataSnapshot1.getKey());
                                    mat.db_update_hsn(obj);
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_hsncode)
                                            .child(const_booking_used_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    // Here count drops after the removal is requested. Either
                                    // order gives the same result, because count is only tested
                                    // below.
                                    count = count - 1;
                                    if (count == 0){
                                        fetch_change_record_tax();
                                        mat.values_fetched(const_menu_hsn_code);
                                    }
                                } else {
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_hsncode)
                                            .child(const_booking_used_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    count = count - 1;
                                    if (count == 0){
                                        fetch_change_record_tax();
                                        mat.values_fetched(const_menu_hsn_code);
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                count = count - 1;
                                if (count == 0){
                                    fetch_change_record_tax();
                                    mat.values_fetched(const_menu_hsn_code);
                                }
                            }
                        });
                    }
                } else {
                    // Nothing is pending, so the tax stage starts and the HSN group is reported at
                    // once.
                    fetch_change_record_tax();
                    mat.values_fetched(const_menu_hsn_code);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Tax code booking-list stage, reached from the HSN used-list stage. db_update_tax handles
     * live records and db_delete_tax handles missing ones. The change record is cleared each time,
     * and then the tax used-list stage starts.
     */
    public void fetch_change_record_tax(){
        ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                .child(const_sync)
                .child(const_change_record)
                .child(const_sa.getUid())
                .child(const_tax_code)
                .child(const_booking_list);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot aa : dataSnapshot.getChildren()) {
                        ref1 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                .child(const_tax_code)
                                .child(const_booking_list)
                                .child(aa.getKey());
                        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                                if (dataSnapshot1.exists()) {
                                    struct_tax_code obj = dataSnapshot1.getValue(struct_tax_code.class);
                                    obj.setKey(dataSnapshot1.getKey());
                                    mat.db_update_tax(obj);
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_tax_code)
                                            .child(const_booking_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    if (count == 0){
                                        fetch_change_record_tax_used_list();
                                    }
                                } else {
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_tax_code)
                                            .child(const_booking_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    // The local tax code is deleted after its change-record
                                    // removal is requested, and count is tested after both.
                                    mat.db_delete_tax(aa.getKey());
                                    if (count == 0){
                                        fetch_change_record_tax_used_list();
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                count = count - 1;
                                if (count == 0){
                                    fetch_change_record_tax_used_list();
                                }
                            }
                        });
                    }
                } else {
                    fetch_change_record_tax_used_list();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Tax used-list stage. It rewrites each live tax record and clears its change record. On the
     * last reply it starts the product stage and reports the tax group, which joins the
     * unit-to-tax half of the chain to the product-and-customer half.
     */
    public void fetch_change_record_tax_used_list(){
        ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                .child(const_sync)
                .child(const_change_record)
                .child(const_sa.getUid())
                .child(const_tax_code)
                .child(const_booking_used_list);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot aa : dataSnapshot.getChildren()) {
                        ref1 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                .child(const_tax_code)
                                .child(const_booking_used_list)
                                .child(aa.getKey());
                        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                                if (dataSnapshot1.exists()) {
                                    struct_tax_code obj = dataSnapshot1.getValue(struct_tax_code.class);
                                    obj.setKey(dataSnapshot1.getKey());
                                    mat.db_update_tax(obj);
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_tax_code)
                                            .child(const_booking_used_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    if (count == 0){
                                        // Moving to the product stage here means a pass begun at
                                        // the unit stage runs through all six entity pairs before
                                        // material_fetching_done is called.
                                        fetch_change_record_material();
                                        mat.values_fetched(const_menu_tax_code);
                                    }
                                } else {
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_tax_code)
                                            .child(const_booking_used_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    if (count == 0){
                                        fetch_change_record_material();
                                        mat.values_fetched(const_menu_tax_code);
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                count = count - 1;
                                if (count == 0){
                                    fetch_change_record_material();
                                    mat.values_fetched(const_menu_tax_code);
                                }
                            }
                        });
                    }
                } else {
                    fetch_change_record_material();
                    mat.values_fetched(const_menu_tax_code);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Unit booking-list stage, the head of the chain. No method in this class calls it, so a full
     * change-record pass is started here from outside. Live units go through db_update_unit and
     * missing ones through db_delete_unit. Each change record is cleared, and the last reply
     * starts the unit used-list stage.
     */
    public void fetch_change_record_unit(){
        ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                .child(const_sync)
                .child(const_change_record)
                .child(const_sa.getUid())
                .child(const_unit)
                .child(const_booking_list);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot aa:dataSnapshot.getChildren()){
                        ref1 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                .child(const_unit)
                                .child(const_booking_list)
                                .child(aa.getKey());
                        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                                if (dataSnapshot1.exists()){
                                    unit_struct obj = dataSnapshot1.getValue(unit_struct.class);
                                    obj.setKey(dataSnapshot1.getKey());
                                    mat.db_update_unit(obj);
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_unit)
                                            .child(const_booking_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    if (count == 0){
                                        fetch_change_record_unit_used_list();
                                    }
                                } else {
                                    mat.db_delete_unit(aa.getKey());
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_unit)
                                            .child(const_booking_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    if (count == 0){
                                        fetch_change_record_unit_used_list();
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                count = count - 1;
                                if (count == 0){
                                    fetch_change_record_unit_used_list();
                                }
                            }
                        });
                    }
                } else {
                    fetch_change_record_unit_used_list();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Unit used-list stage. It rewrites each live unit and clears its change record, then reports
     * the unit group and starts the category stage.
     */
    public void fetch_change_record_unit_used_list(){
        ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                .child(const_sync)
                .child(const_change_record)
                .child(const_sa.getUid())
                .child(const_unit)
                .child(const_booking_used_list);

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot aa : dataSnapshot.getChildren()) {
                        ref1 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                .child(const_unit)
                                .child(const_booking_used_list)
                                .child(aa.getKey());
                        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot1) {
                                if (dataSnapshot1.exists()) {
                                    unit_struct obj = dataSnapshot1.getValue(unit_struct.class);
                                    obj.setKey(dataSnapshot1.getKey());
                                    mat.db_update_unit(obj);
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_unit)
                                            .child(const_booking_used_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    if (count == 0){
                                        // The counted path reports units before starting
                                        // categories, and the empty path below calls them the
                                        // other way round. The category stage only registers a
                                        // read and returns, so in both paths mat hears about units
                                        // before any category result arrives.
                                        mat.values_fetched(const_menu_unit);
                                        fetch_change_record_category();
                                    }
                                } else {
                                    count = count - 1;
                                    ref_trash = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                                            .child(const_sync)
                                            .child(const_change_record)
                                            .child(const_sa.getUid())
                                            .child(const_unit)
                                            .child(const_booking_used_list)
                                            .child(aa.getKey());
                                    ref_trash.removeValue();
                                    if (count == 0){
                                        mat.values_fetched(const_menu_unit);
                                        fetch_change_record_category();
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                count = count - 1;
                                if (count == 0){
                                    mat.values_fetched(const_menu_unit);
                                    fetch_change_record_category();
                                }
                            }
                        });
                    }
                } else {
                    fetch_change_record_category();
                    mat.values_fetched(const_menu_unit);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Reads sales channels in one pass and hands them to mat as a list. With full_fetch it reads
     * the whole company sales-channel node. Otherwise it reads only this user's change records,
     * whose children are read directly as struct_sales_channel and then removed.
     */
    public void fetch_sales_channel(boolean full_fetch) {
        DatabaseReference main_ref;
        if (full_fetch){
            main_ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                    .child(const_sales_channel);
        } else {
            main_ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                    .child(const_sync)
                    .child(const_change_record)
                    .child(const_sa.getUid())
                    .child(const_sales_channel)
                    .child(const_booking_list);
        }

        // The list is filled inside the callback, after this method has returned. It is
        // effectively final, which lets the anonymous listener add to it.
        ArrayList<struct_sales_channel> sc = new ArrayList<>();
        main_ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // A local counter rather than the shared count field, so this fetch does not
                    // disturb a change-record stage that is running. Example: three channels take
                    // it to 2, 1 and 0, and the list is handed over after the third is added.
                    long obj_count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot dd : dataSnapshot.getChildren()){
                        struct_sales_channel obj = dd.getValue(struct_sales_channel.class);
                        obj.setKey(dd.getKey());
                        sc.add(obj);

                        obj_count = obj_count - 1;

                        // Zero is reached only on the last child, so the list passed on holds
                        // every channel.
                        if (obj_count == 0){
                            if (!full_fetch){
                                // In change-record mode the whole change-record list is deleted
                                // once all its children are in the list. The full company node is
                                // never removed.
                                main_ref.removeValue();
                            }
                            mat.sales_channel_fetched(sc);
                            mat.values_fetched(const_sales_channel);
                        }
                    }
                } else {
                    // With no children, mat still gets an empty list and the completion notice, so
                    // the group is reported as fetched even when empty.
                    mat.sales_channel_fetched(sc);
                    mat.values_fetched(const_sales_channel);
                }
            }

            // A cancelled read calls nothing on mat, so no sales-channel list and no notice is
            // delivered.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Reads customers in one pass, either the full company booking list or this user's change
     * records, and hands them to mat. In change-record mode the records themselves are read as
     * customers, with no read of the live nodes, and the change-record list is removed afterwards.
     */
    public void fetch_customers(boolean full_fetch) {
        DatabaseReference main_ref;
        // true selects the whole company customer booking list; false selects only this user's
        // pending change records.
        if (full_fetch){
            main_ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                    .child(const_customer)
                    .child(const_booking_list);
        } else {
            main_ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                    .child(const_sync)
                    .child(const_change_record)
                    .child(const_sa.getUid())
                    .child(const_customer)
                    .child(const_booking_list);
        }
        // Logs the chosen reference at error level under the tag uidds. In change-record mode the
        // logged path includes the company code and uid.
        Log.e("uidds", main_ref.toString());
        ArrayList<struct_customer> cust = new ArrayList<>();
        main_ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // This uses the shared count field, unlike fetch_sales_channel, so it must not
                    // run while a change-record stage is counting.
                    count = dataSnapshot.getChildrenCount();
                    // mat is told the total before any item is processed. For five customers it
                    // receives 5 first and the list later.
                    mat.total_materials(count);
                    for (DataSnapshot dd : dataSnapshot.getChildren()){
                        struct_customer obj = dd.getValue(struct_customer.class);
                        obj.setKey(dd.getKey());
                        // count drops before the add, but the zero test comes after the add, so
                        // the last customer is already in the list when it is handed over.
                        count = count - 1;
                        cust.add(obj);
                        if (count == 0){
                            if (!full_fetch){
                                main_ref.removeValue();
                            }
                            mat.customer_fetched(cust);
                            mat.values_fetched(const_menu_customer);
                        }
                    }
                } else {
                    // With no customers, mat receives an empty list and the customer group is
                    // still reported.
                    mat.customer_fetched(cust);
                    mat.values_fetched(const_menu_customer);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Hands campaigns to async_sqlite_fetch_fb_camapign, passing mat as both of its first two
     * arguments along with full_fetch. The work runs once execute is called.
     */
    public void fetch_campaign(boolean full_fetch){
        new async_sqlite_fetch_fb_camapign(mat, mat, full_fetch).execute();
    }

    /**
     * One-pass vendor read built like fetch_customers. It reads the full company vendor booking
     * list or this user's change records and sends the total through total_materials first. In
     * change-record mode it removes the change-record list at the end, and it hands the list over
     * with vendor_fetched.
     */
    public void fetch_vendors(boolean full_fetch) {
        DatabaseReference main_ref;
        if (full_fetch){
            main_ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                    .child(const_vendor)
                    .child(const_booking_list);
        } else {
            main_ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                    .child(const_sync)
                    .child(const_change_record)
                    .child(const_sa.getUid())
                    .child(const_vendor)
                    .child(const_booking_list);
        }

        ArrayList<struct_vendor> vendor = new ArrayList<>();
        main_ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    count = dataSnapshot.getChildrenCount();
                    // Vendors report their total through total_materials, the same callback
                    // customers use.
                    mat.total_materials(count);
                    for (DataSnapshot dd : dataSnapshot.getChildren()){
                        struct_vendor obj = dd.getValue(struct_vendor.class);
                        obj.setKey(dd.getKey());
                        count = count - 1;
                        vendor.add(obj);
                        if (count == 0){
                            if (!full_fetch){
                                main_ref.removeValue();
                            }
                            mat.vendor_fetched(vendor);
                            mat.values_fetched(const_menu_vendor);
                        }
                    }
                } else {
                    mat.vendor_fetched(vendor);
                    mat.values_fetched(const_menu_vendor);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * One-pass discount read on the same pattern, using the shared count field. Unlike customers
     * and vendors, it sends no total before the list.
     */
    public void fetch_discount(boolean full_fetch){
        DatabaseReference main_ref;
        if (full_fetch){
            main_ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                    .child(const_fb_discount)
                    .child(const_booking_list);
        } else {
            main_ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                    .child(const_sync)
                    .child(const_change_record)
                    .child(const_sa.getUid())
                    .child(const_fb_discount)
                    .child(const_booking_list);
        }

        ArrayList<struct_discount> discount = new ArrayList<>();
        main_ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot dd: dataSnapshot.getChildren()){
                        struct_discount obj = dd.getValue(struct_discount.class);
                        obj.setKey(dd.getKey());
                        count = count - 1;

                        discount.add(obj);
                        if (count == 0){
                            if (!full_fetch){
                                main_ref.removeValue();
                            }
                            mat.discount_fetched(discount);
                            // The group is reported with const_fb_discount, the same constant used
                            // in the path, not a menu constant.
                            mat.values_fetched(const_fb_discount);
                        }
                    }
                } else {
                    // No discounts: an empty list and the completion notice are still delivered.
                    mat.discount_fetched(discount);
                    mat.values_fetched(const_fb_discount);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Discount coupons are read, counted, removed in change-record mode, and handed over exactly
     * as discounts are, under const_fb_discount_coupon.
     */
    public void fetch_discount_coupon(boolean full_fetch){
        DatabaseReference main_ref;
        if (full_fetch){
            main_ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                    .child(const_fb_discount_coupon)
                    .child(const_booking_list);
        } else {
            main_ref = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code())
                    .child(const_sync)
                    .child(const_change_record)
                    .child(const_sa.getUid())
                    .child(const_fb_discount_coupon)
                    .child(const_booking_list);
        }

        ArrayList<struct_discount_coupon> discount_coupon = new ArrayList<>();
        main_ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    count = dataSnapshot.getChildrenCount();
                    for (DataSnapshot dd: dataSnapshot.getChildren()){
                        struct_discount_coupon obj = dd.getValue(struct_discount_coupon.class);
                        obj.setKey(dd.getKey());
                        count = count - 1;

                        discount_coupon.add(obj);
                        if (count == 0){
                            if (!full_fetch){
                                main_ref.removeValue();
                            }
                            mat.discount_coupon_fetched(discount_coupon);
                            mat.values_fetched(const_fb_discount_coupon);
                        }
                    }
                } else {
                    // An empty coupon list still produces both calls on mat.
                    mat.discount_coupon_fetched(discount_coupon);
                    mat.values_fetched(const_fb_discount_coupon);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Hands postings to async_sqlite_fetch_fb_posting with mat twice, full_fetch and size. size is
     * only forwarded here.
     */
    public void fetch_posting(boolean full_fetch, int size){
        new async_sqlite_fetch_fb_posting(mat, mat, full_fetch, size).execute();
    }

    /**
     * Same hand-off as fetch_posting, for purchases, using async_sqlite_fetch_fb_purchase.
     */
    public void fetch_purchase(boolean full_fetch, int size){
        new async_sqlite_fetch_fb_purchase(mat, mat, full_fetch, size).execute();
    }

}
