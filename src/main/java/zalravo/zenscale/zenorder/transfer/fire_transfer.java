/*
 * Moves master data and transfer documents between two parts of a Firebase Realtime Database tree:
 * nodes under const_zenscale and the company code, and the company's own nodes under its code.
 * Each pending_ method reads one list once, copies every record with its key to the matching
 * company node, and passes the full list to the transfer_docs callback after the last child. The
 * clear_dump_ methods delete those source lists. get_dump_docs and get_dump_docs_items read
 * transfer-in documents, items and vendors. Results arrive only through callbacks, so build the
 * instance with the constructor whose callback the chosen methods use.
 */
package zalravo.zenscale.zenorder.transfer;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.struct_opening_stock;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

import static zalravo.zenscale.zenorder.utility.constants.*;

/**
 * Holds no cached records; each call opens a fresh single-value read or removal on the shared
 * FirebaseDatabase instance, and data flows out only through td or tm.
 */
public class fire_transfer {

    private static final String tag = "fire_transfer";

    /**
     * These references are shared across all calls rather than kept per call: ref1 is reassigned
     * by most methods and ref2 inside callbacks, so each holds only the node of the most recent
     * operation that set it.
     */
    DatabaseReference ref1, ref2, ref3, ref4, refl, refu, refv;
    /**
     * Set only by the transfer_docs constructor; the pending_ methods, get_dump_docs and
     * get_dump_docs_items report through it, and pending_material also hands it to fire_material.
     */
    transfer_docs td;
    /**
     * Set only by the other constructor and read only by get_materials; an instance built with one
     * constructor leaves the other callback null.
     */
    i_transfer_materials tm;

    public fire_transfer(transfer_docs td) {
        this.td = td;
    }

    public fire_transfer(i_transfer_materials tm) {
        this.tm = tm;
    }

    /**
     * Copies the category list from the const_zenscale area into the company's category node. With
     * N children, max_count_category receives N before any record is copied, and pending_category
     * receives the list once the N-th record has been added; when the node is absent, the list
     * passed is empty and the count is 0.
     */
    public void pending_group() {
        Log.e(tag, "pending_group: pending_group");
        FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(constants.const_sa.getCompany_code())
                .child(const_category).child(const_booking_list).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<cat_struct> array = new ArrayList<>();
                if (!dataSnapshot.exists()) {
                    td.pending_category(array);
                }
                td.max_count_category((int) dataSnapshot.getChildrenCount());

                // Each step queues a write and appends to the list without waiting for the write,
                // so the callback can run before the copies reach the server.
                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    cat_struct value = snap.getValue(cat_struct.class);
                    value.setKey(snap.getKey());
                    // The target path leaves out const_zenscale, so the record lands directly
                    // under the company code, keyed by the same child key it had in the source.
                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(const_category).child(const_booking_list).child(value.getKey()).setValue(value);
                    array.add(value);
                    // getChildrenCount is fixed for this snapshot, so the sizes match only on the
                    // last iteration; with 3 children the callback fires after the third add.
                    if (array.size() == dataSnapshot.getChildrenCount()) {
                        td.pending_category(array);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Same copy pattern as pending_group, applied to units: max_count_unit is reported before the
     * copy and pending_unit after the last record.
     */
    public void pending_unit() {
        Log.e(tag, "pending_unit: pending_unit");
        FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(const_sa.getCompany_code())
                .child(const_unit).child(const_booking_list).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<unit_struct> array = new ArrayList<>();
                if (!dataSnapshot.exists()) {
                    td.pending_unit(array);
                }
                td.max_count_unit((int) dataSnapshot.getChildrenCount());

                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    unit_struct value = snap.getValue(unit_struct.class);
                    value.setKey(snap.getKey());
                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(const_unit).child(const_booking_list).child(value.getKey()).setValue(value);
                    array.add(value);
                    if (array.size() == dataSnapshot.getChildrenCount()) {
                        td.pending_unit(array);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Same copy pattern for tax codes, but no max-count is reported; only pending_tax is called,
     * with an empty list when the node is absent.
     */
    public void pending_tax() {
        Log.e(tag, "pending_tax: pending_tax");
        FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(const_sa.getCompany_code())
                .child(const_tax_code).child(const_booking_list).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<struct_tax_code> array = new ArrayList<>();
                if (!dataSnapshot.exists()) {
                    td.pending_tax(array);
                }

                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    struct_tax_code value = snap.getValue(struct_tax_code.class);
                    value.setKey(snap.getKey());
                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(const_tax_code).child(const_booking_list).child(value.getKey()).setValue(value);
                    array.add(value);
                    if (array.size() == dataSnapshot.getChildrenCount()) {
                        td.pending_tax(array);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Same copy pattern for HSN codes; only pending_hsn is called, with an empty list when the
     * node is absent.
     */
    public void pending_hsn() {
        Log.e(tag, "pending_hsn: pending_hsn");
        FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(const_sa.getCompany_code())
                .child(const_hsncode).child(const_booking_list).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<struct_hsn_code> array = new ArrayList<>();
                if (!dataSnapshot.exists()) {
                    td.pending_hsn(array);
                }

                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    struct_hsn_code value = snap.getValue(struct_hsn_code.class);
                    value.setKey(snap.getKey());
                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(const_hsncode).child(const_booking_list).child(value.getKey()).setValue(value);
                    array.add(value);
                    if (array.size() == dataSnapshot.getChildrenCount()) {
                        td.pending_hsn(array);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Copies customer records like the other pending_ methods and also stamps each copied key
     * under the company's const_zenscale_change/customer node with the current time in
     * milliseconds, giving one timestamp per customer copied.
     */
    public void pending_customer() {
        Log.e(tag, "pending_customer: pending_customer");
        FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(const_sa.getCompany_code())
                .child(const_customer).child(const_booking_list).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<struct_customer> array = new ArrayList<>();
                if (!dataSnapshot.exists()) {
                    td.pending_customer(array);
                }

                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    struct_customer value = snap.getValue(struct_customer.class);
                    value.setKey(snap.getKey());
                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(const_customer).child(const_booking_list).child(value.getKey()).setValue(value);
                    array.add(value);

                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_zenscale_change)
                            .child(const_customer).child(value.getKey()).setValue((System.currentTimeMillis()));

                    if (array.size() == dataSnapshot.getChildrenCount()) {
                        td.pending_customer(array);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Sales channels sit directly under const_sales_channel, with no booking-list level, and are
     * copied to the company's const_sales_channel node. Unlike the other pending_ methods, this
     * one returns right after reporting an empty list when the node is absent.
     */
    public void pending_sc() {
        Log.e(tag, "pending_sc: pending_sc");
        FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(const_sa.getCompany_code())
                .child(const_sales_channel).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<struct_sales_channel> array = new ArrayList<>();
                if (!dataSnapshot.exists()) {
                    td.pending_sc(array);
                    return;
                }

                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    struct_sales_channel value = snap.getValue(struct_sales_channel.class);
                    value.setKey(snap.getKey());
                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(const_sales_channel).child(snap.getKey()).setValue(value);
                    array.add(value);
                    if (array.size() == dataSnapshot.getChildrenCount()) {
                        td.pending_sc(array);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Copies vendor records like pending_group, but max_count_vendor is called after the loop, so
     * pending_vendor receives the full list before the count is reported. get_dump_docs later
     * reads vendors from the node this method writes to.
     */
    public void pending_vendor() {
        Log.e(tag, "pending_vendor: pending_vendor");
        FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(const_sa.getCompany_code())
                .child(const_vendor).child(const_booking_list).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<struct_vendor> array = new ArrayList<>();
                if (!dataSnapshot.exists()) {
                    td.pending_vendor(array);
                }

                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    struct_vendor value = snap.getValue(struct_vendor.class);
                    value.setKey(snap.getKey());
                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(const_vendor).child(const_booking_list).child(value.getKey()).setValue(value);
                    array.add(value);
                    if (array.size() == dataSnapshot.getChildrenCount()) {
                        td.pending_vendor(array);
                    }
                }
                td.max_count_vendor((int) dataSnapshot.getChildrenCount());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Deletes the whole vendor booking list in the const_zenscale area; the completion listener is
     * empty, so no callback reports when the removal finishes.
     */
    public void clear_dump_vendor() {
        Log.e(tag, "clear_dump_vendor: clear_dump_vendor");
        ref1 = FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(const_sa.getCompany_code())
                .child(const_vendor).child(const_booking_list);

        ref1.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        });
    }

    /**
     * Deletes the customer booking list and, once that removal completes, the sales-channel list
     * in the same area; onComplete runs on success and on failure alike, so the second removal
     * starts in either case.
     */
    public void clear_dump_customer() {
        Log.e(tag, "clear_dump_customer: clear_dump_customer");
        ref1 = FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(const_sa.getCompany_code())
                .child(const_customer).child(const_booking_list);

        ref1.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

                ref2 = FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(const_sa.getCompany_code())
                        .child(const_sales_channel);

                // ref2 is assigned inside the callback, so it points at the sales-channel node
                // only after the customer removal has completed.
                ref2.removeValue();
            }
        });
    }

    /**
     * Deletes five source lists one after another in this order: product, tax code, HSN code,
     * unit, category. Each removal starts from the completion listener of the one before it, so
     * they never overlap, and no step checks whether the previous one succeeded.
     */
    public void clear_dump_material() {
        Log.e(tag, "clear_dump_material: clear_dump_material");
        ref1 = FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(const_sa.getCompany_code())
                .child(const_product).child(const_booking_list);

        ref1.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

                // ref1 is reassigned before each removal, so once the chain has finished it points
                // at the category list.
                ref1 = FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(const_sa.getCompany_code())
                        .child(const_tax_code).child(const_booking_list);

                ref1.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        ref1 = FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(const_sa.getCompany_code())
                                .child(const_hsncode).child(const_booking_list);

                        ref1.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {

                                ref1 = FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(const_sa.getCompany_code())
                                        .child(const_unit).child(const_booking_list);

                                ref1.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {

                                        ref1 = FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(constants.const_sa.getCompany_code())
                                                .child(const_category).child(const_booking_list);

                                        ref1.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {

                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Removes one transfer-in document, header and items together, by the key that get_dump_docs
     * stores as each header's document.
     */
    public void clear_doc(String doc_id) {
        Log.e(tag, "clear_doc: clear_doc");
        ref1 = FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(constants.const_sa.getCompany_code())
                .child(const_transfer).child(const_tranfer_in).child(doc_id);
        ref1.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        });
    }

    /**
     * Copies each product from the const_zenscale product list to the company's product list.
     * Before each write it rebuilds the product's opening-stock entries and updates inventory for
     * entries with stock, then stamps the product key under const_zenscale_change/product with the
     * current time. pending_material_list receives the full list after the last product.
     */
    public void pending_material() {
        Log.e(tag, "pending_material: pending_material");
        Log.e(tag, "const_zenscale: " + const_zenscale + " / const_sa.getCompany_code: " + constants.const_sa.getCompany_code() + " / const_product: " + const_product + " / const_booking_list: " + const_booking_list);
        FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(const_sa.getCompany_code())
                .child(const_product).child(const_booking_list).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<struct_product> array = new ArrayList<>();
                Log.e(tag, "pending_arr: " + array.size());
                if (!dataSnapshot.exists()) {
                    td.pending_material_list(array);
                }


                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    struct_product value = snap.getValue(struct_product.class);
                    value.setKey(snap.getKey());
                    // The copy keeps the source child key, so it overwrites any product already
                    // stored under that key in the company list.
                    DatabaseReference ref = FirebaseDatabase.getInstance().getReference()
                            .child(constants.const_sa.getCompany_code())
                            .child(const_product).child(const_booking_list)
                            .child(snap.getKey());
                    struct_opening_stock sos = new struct_opening_stock();
                    ArrayList<struct_opening_stock> sos_arr = new ArrayList<>();

                    // A product with no opening_stock children still gets one entry carrying only
                    // its MRP, so sos_arr is never empty.
                    if (snap.child("opening_stock").getChildrenCount() <= 0) {
                        struct_opening_stock sosj = new struct_opening_stock();
                        sosj.setMrp(value.getMrp());
                        sos_arr.add(sosj);
                    }

                    for (DataSnapshot ss_snap : snap.child("opening_stock").getChildren()) {
                        struct_opening_stock sosj = new struct_opening_stock();
                        sosj.setKey(ss_snap.getKey());
                        sosj.setMrp(value.getMrp());
                        // opening_qty and opening_value are read as strings and parsed, so each
                        // stock entry has to store them as numeric text.
                        sosj.setOpening_qty(Float.parseFloat(ss_snap.child("opening_qty").getValue(String.class)));
                        sosj.setOpening_val(Float.parseFloat(ss_snap.child("opening_value").getValue(String.class)));

                        // Cost is computed only when quantity is positive, which keeps the
                        // division from dividing by zero. For example, quantity 4 and value 10
                        // give 2.5 per unit, which is then formatted and parsed back to currency
                        // precision. An entry with zero or negative quantity gets cost 0 and no
                        // inventory update.
                        if (sosj.getOpening_qty() > 0) {

                            // cost price per unit, rounded to the currency format
                            sosj.setCp(sosj.getOpening_val() / sosj.getOpening_qty());
                            sosj.setCp(Float.parseFloat(new utils().get_currency_format_new(sosj.getCp())));
                            // A new fire_material that shares td is created for each stock entry
                            // and given the product, the entry and the false flag; its work is not
                            // awaited before the product is written below.
                            fire_material from_m = new fire_material(td);
                            from_m.update_inventory(value, sosj, false);

                        } else {
                            sosj.setCp(0);
                        }

                        sos_arr.add(sosj);
                    }

                    // The rebuilt list replaces the sos_arr the product was read with, before the
                    // product is added to the result and written to the company node.
                    value.setSos_arr(sos_arr);
                    array.add(value);
                    ref.setValue(value);

                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_zenscale_change)
                            .child(const_product).child(value.getKey()).setValue((System.currentTimeMillis()));
                    if (array.size() == dataSnapshot.getChildrenCount()) {
                        td.pending_material_list(array);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    /**
     * Reads every transfer-in document, maps each header to a struct_purchase_h, then fetches its
     * vendor before adding it to the result. If the node is absent, only none_created_docs is
     * called; otherwise data_fetched receives the list after the last vendor read returns.
     */
    public void get_dump_docs() {
        Log.e(tag, "get_dump_docs: get_dump_docs");
        ref1 = FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(constants.const_sa.getCompany_code())
                .child(const_transfer).child(const_tranfer_in);

        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists()) {
                    td.none_created_docs();
                    return;
                }

                ArrayList<struct_purchase_h> sph_arr = new ArrayList<>();

                for (DataSnapshot head_snap : dataSnapshot.getChildren()) {

                    // On top of the mapped fields, each header is given the document key, the
                    // budat and mblnr header values, the signed-in user's uid and the open state.
                    struct_purchase_h sph = head_snap.child(constants.const_head).getValue(struct_purchase_h.class);
                    sph.setDocument(head_snap.getKey());
                    sph.setDate(head_snap.child(constants.const_head).child("budat").getValue(String.class));
                    sph.setScale_doc(head_snap.child(constants.const_head).child("mblnr").getValue(String.class));
                    sph.setUid(constants.const_sa.getUid());
                    sph.setState(constants.const_state_open);

                    // The vendor is read from the company-level vendor list, the node
                    // pending_vendor fills, by the header's vendor id.
                    ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(const_vendor).child(const_booking_list).child(sph.getVendor_id());

                    // sph is a new local on each iteration, so each inner listener fills the
                    // header it was created for, even though ref2 is overwritten on the next pass.
                    ref2.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot vendorSnapshot) {
                            struct_vendor value = vendorSnapshot.getValue(struct_vendor.class);
                            value.setKey(vendorSnapshot.getKey());
                            sph.setVendor(value);

                            // Headers are added in the order their vendor reads return, which can
                            // differ from document-key order; comparing with the outer snapshot's
                            // count makes data_fetched fire once, after the last read.
                            sph_arr.add(sph);
                            if (sph_arr.size() == dataSnapshot.getChildrenCount()) {
                                td.data_fetched(sph_arr);
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Reads the items of the transfer-in document doc_key and reports them through
     * item_arr_fetched after the last one; if the document has no items, the loop never runs and
     * no callback is made.
     */
    public void get_dump_docs_items(String doc_key) {
        Log.e(tag, "get_dump_docs_items: get_dump_docs_items");
        ref1 = FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(constants.const_sa.getCompany_code())
                .child(const_transfer).child(const_tranfer_in).child(doc_key).child(constants.const_item);

        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                ArrayList<struct_purchase_i> sph_arr = new ArrayList<>();

                for (DataSnapshot head_snap : dataSnapshot.getChildren()) {

                    struct_purchase_i value = head_snap.getValue(struct_purchase_i.class);
                    // Name and net value are taken from the mdesc and value children, the latter
                    // as a Float, and override whatever the bean mapping set.
                    value.setName(head_snap.child("mdesc").getValue(String.class));
                    value.setNet_value(head_snap.child("value").getValue(Float.class));
                    // Item ids come from the clock in milliseconds followed by the item's
                    // position in the list.
                    value.setItem_id("IT" + System.currentTimeMillis() + sph_arr.size());

                    // The id above already used the current size as its suffix, so it has to be
                    // built before this add; with the clock at 5000 and two items already listed,
                    // the id is IT50002.
                    sph_arr.add(value);
                    if (sph_arr.size() == dataSnapshot.getChildrenCount()) {
                        td.item_arr_fetched(sph_arr);
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reads the product list still in the const_zenscale area, sets each key, and hands the list
     * to tm.materials_fetched after the last product; when the node is absent, nothing is
     * reported.
     */
    public void get_materials() {
        Log.e(tag, "get_materials: get_materials");
        ref1 = FirebaseDatabase.getInstance().getReference().child(const_zenscale).child(constants.const_sa.getCompany_code())
                .child(const_product).child(const_booking_list);

        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    ArrayList<struct_product> sp_arr = new ArrayList<>();
                    Log.e(tag, "sp_arr: " + sp_arr.size());
                    for (DataSnapshot snap : dataSnapshot.getChildren()) {

                        struct_product sp = snap.getValue(struct_product.class);
                        sp.setKey(snap.getKey());
                        sp_arr.add(sp);
                        if (sp_arr.size() == dataSnapshot.getChildrenCount()) {
                            tm.materials_fetched(sp_arr);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Adds i to the product count at the company's statistics node by reading the current value
     * and writing the sum back to the same reference; a stored 10 with i of 3 becomes 13.
     */
    public void update_material_count(long i) {
        Log.e(tag, "update_material_count: update_material_count");
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_statistics).child(const_product);

        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // sum starts at i, so an absent node is simply set to i.
                long sum=i;
                if (dataSnapshot.exists()) {
                    long product_count = dataSnapshot.getValue(long.class);
                    sum = product_count + i;
                    dataSnapshot.getRef().setValue(sum);
                } else {
                    dataSnapshot.getRef().setValue(sum);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    public void create_material(struct_product sp) {

    }

    public void material_already_created(struct_product sp) {

    }
}
