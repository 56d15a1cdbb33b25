/*
 * Reads order documents and their related records from the Firebase Realtime Database and hands
 * the results to whichever screen or adapter built this object. Every path starts at the signed-in
 * company's code, then a document-type segment held in const_type, and then a head or item node
 * under the document key. Each constructor stores one consumer and sets const_type; every read
 * then calls back only the consumer fields that are non-null. Reads are asynchronous, so a caller
 * usually asks for the head first and then, from its own callbacks, asks for items, customer,
 * agent, vendor, stage, unit or tax.
 */
package zalravo.zenscale.zenorder.reports.booking;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.booking.booking_list;
import zalravo.zenscale.zenorder.booking.convert_to_invoice;
import zalravo.zenscale.zenorder.booking.convert_to_sales_order;
import zalravo.zenscale.zenorder.booking.dlg_booking_list;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.reports.booking.date_report.adapter_booking_report;
import zalravo.zenscale.zenorder.reports.booking.date_report.dlg_booking_list_mat_info;
import zalravo.zenscale.zenorder.reports.booking.date_report.dlg_booking_report;
import zalravo.zenscale.zenorder.reports.booking.date_report.frag_date_report;
import zalravo.zenscale.zenorder.reports.booking.date_report.frag_material_info;
import zalravo.zenscale.zenorder.reports.booking.deleted_docs.frag_deleted_docs;
import zalravo.zenscale.zenorder.reports.booking.product_wise.frag_product_report;
import zalravo.zenscale.zenorder.reports.booking.user_wise.frag_user_report;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public class fire_booking_get {

    /**
     * Each fetch method overwrites these references, so after several calls they only point at the
     * most recent path of each kind.
     */
    DatabaseReference def,def2,def3;
    /**
     * Only get_inventory_status uses this query.
     */
    Query q;
    /**
     * Collects named items for fdr in get_material_info_on_click until the expected count is
     * reached.
     */
    ArrayList<struct_booking_i> sbi_list;
    /**
     * Document-type code from the caller; stays -1 for constructors that take no selection.
     */
    int selected = -1;
    /**
     * Path segment that picks the document collection read by most methods (booking, sale order,
     * invoicing, transfer out or sale return). It also decides whether items are stored flat or
     * grouped by batch.
     */
    String const_type = constants.const_fb_booking;
    /**
     * Turns stored delivery timestamps in milliseconds into the display date on fetched headers.
     */
    utils u = new utils();
    /**
     * Consumers below: each constructor sets only one of them (abl together with c), and every
     * callback checks each one for null before calling it.
     */
    booking_list bl;
    convert_to_invoice cti;
    convert_to_sales_order cso;
    dlg_booking_list dbl;
    adapter_booking_report abl;
    /**
     * Context used only with abl to open the local database helper.
     */
    Context c;
    dlg_booking_list_mat_info dblmi;
    dlg_booking_report dbr;
    frag_date_report fdr;
    frag_material_info fmi;
    frag_deleted_docs fdd;
    frag_product_report fpr;
    frag_user_report fur;

    /**
     * Booking-list screen; const_type keeps its booking default.
     */
    public fire_booking_get(booking_list bl) {
        this.bl = bl;
    }

    /**
     * Invoice conversion starts from sale orders, so every path this instance builds reads the
     * sale order collection.
     */
    public fire_booking_get(convert_to_invoice cti) {
        this.cti = cti;
        const_type = constants.const_fb_saleorder;
    }

    /**
     * Sales order conversion reads from the booking collection, the default.
     */
    public fire_booking_get(convert_to_sales_order cso) {
        this.cso = cso;
    }

    /**
     * Maps the caller's code to a collection: 1 booking, 2 sale order, 3 invoicing, 10 transfer
     * out, 13 sale return. Any other value, such as 7, falls back to booking.
     */
    public fire_booking_get(dlg_booking_list dbl, int selected) {
        this.dbl = dbl;
        this.selected = selected;
        switch (selected) {
            case 1:
                const_type = constants.const_fb_booking;
                break;
            case 2:
                const_type = constants.const_fb_saleorder;
                break;
            case 3:
                const_type = constants.const_fb_invoicing;
                break;
            case 10:
                const_type = constants.const_fb_transfer_out;
                break;
            case 13:
                const_type = constants.const_fb_sale_return;
                break;
            default:
                const_type = constants.const_fb_booking;
                break;
        }
    }

    /**
     * Report adapter; c must be valid because get_material_info opens the local database with it.
     */
    public fire_booking_get(adapter_booking_report abl, Context c) {
        this.abl = abl;
        this.c = c;
    }

    /**
     * Only codes 1, 2 and 3 are mapped here; 10 or 13 would read bookings.
     */
    public fire_booking_get(dlg_booking_list_mat_info dblmi, int selected) {
        this.dblmi = dblmi;
        this.selected = selected;
        switch (selected) {
            case 1:
                const_type = constants.const_fb_booking;
                break;
            case 2:
                const_type = constants.const_fb_saleorder;
                break;
            case 3:
                const_type = constants.const_fb_invoicing;
                break;
            default:
                const_type = constants.const_fb_booking;
                break;
        }
    }

    public fire_booking_get(dlg_booking_report dbr) {
        this.dbr = dbr;
    }

    /**
     * Supports codes 1, 2, 3 and 10; 13 falls back to booking here.
     */
    public fire_booking_get(frag_date_report fdr, int selected) {
        this.fdr = fdr;
        this.selected = selected;
        switch (selected) {
            case 1:
                const_type = constants.const_fb_booking;
                break;
            case 2:
                const_type = constants.const_fb_saleorder;
                break;
            case 3:
                const_type = constants.const_fb_invoicing;
                break;
            case 10:
                const_type = constants.const_fb_transfer_out;
                break;
            default:
                const_type = constants.const_fb_booking;
                break;
        }
    }

    /**
     * Same mapping as the material-info dialog: 1, 2 and 3, with booking for anything else.
     */
    public fire_booking_get(frag_material_info fmi, int selected) {
        this.fmi = fmi;
        this.selected = selected;
        switch (selected) {
            case 1:
                const_type = constants.const_fb_booking;
                break;
            case 2:
                const_type = constants.const_fb_saleorder;
                break;
            case 3:
                const_type = constants.const_fb_invoicing;
                break;
            default:
                const_type = constants.const_fb_booking;
                break;
        }
    }

    public fire_booking_get(frag_deleted_docs fdd) {
        this.fdd = fdd;
    }

    public fire_booking_get(frag_product_report fpr) {
        this.fpr = fpr;
    }

    public fire_booking_get(frag_user_report fur) {
        this.fur = fur;
    }

    /**
     * Decides from the first stored item whether the document tracks inventory: if its first batch
     * entry has a batch value, the header is marked to update inventory, otherwise not. The result
     * goes to dbl only, so this needs the dbl constructor. No callback runs when the document has
     * no items or the read is cancelled.
     */
    public void get_inventory_status(final struct_booking_h sbh){

        // limitToFirst(1) fetches only the first product node, since one entry is enough to
        // decide.
        q = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                .child(constants.const_booking_list).child(sbh.getDocument()).child(constants.const_item).limitToFirst(1);
        q.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.e("data_fetched",dataSnapshot.getChildrenCount()+"/"+dataSnapshot.getValue()+"/");
                // Items here are read as product nodes that hold batch children, so the inner loop
                // looks at batch entries.
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    for (DataSnapshot ds1 : ds.getChildren()) {
                        struct_booking_i sbi = ds1.getValue(struct_booking_i.class);
                        if (sbi.getBatch() != null) {
                            sbh.setInventory_state(constants.const_update_inventory);
                            dbl.inventory_state_fetched(sbh);
                        }
                        else {
                            sbh.setInventory_state(constants.const_not_to_update_inventory);
                            dbl.inventory_state_fetched(sbh);
                        }
                        // Stops after the first batch entry, so dbl is called once for a single
                        // product node.
                        break;
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Fetches a booking header and tells bl whether it has the given status. The path always uses
     * the booking collection, whatever const_type holds.
     */
    public void get_booking_status(final String key,final int status) {
        def2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_booking)
                .child(constants.const_booking_list).child(key).child(constants.const_head);
        def2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing header ends the read without any callback, so bl gets neither
                // data_fetched nor none_created.
                if (!dataSnapshot.exists())
                    return;
                struct_booking_h sbh = dataSnapshot.getValue(struct_booking_h.class);
                // The stored head does not carry its own key, so the document number is copied
                // from the path key.
                sbh.setDocument(key);
                // A zero or negative timestamp means no delivery date, and the display field is
                // left as stored.
                if (sbh.getDelivery_date_ms() > 0) {
                    sbh.setDelivery_date(u.get_date_from_ms(sbh.getDelivery_date_ms()));
                }
                if (bl != null) {
                    // Example: with status 2 requested, a header whose status is 2 goes to
                    // data_fetched; one with status 1 triggers none_created.
                    if (sbh.getStatus() == status) {
                        bl.data_fetched(sbh);
                    }
                    else {
                        bl.none_created();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }


    /**
     * Fetches one document header from the collection chosen by const_type and passes it to the
     * consumer that built this object. abl, dblmi, fmi and bl are not notified here.
     */
    public void get_booking(final String key) {
        def2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                .child(constants.const_booking_list).child(key).child(constants.const_head);
        def2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists())
                    return;
                struct_booking_h sbh = dataSnapshot.getValue(struct_booking_h.class);
                sbh.setDocument(key);
                if (sbh.getDelivery_date_ms() > 0) {
                    sbh.setDelivery_date(u.get_date_from_ms(sbh.getDelivery_date_ms()));
                }
                if (fdr != null) {
                    fdr.data_fetched(sbh);
                }
                if (dbl != null) {
                    dbl.data_fetched(sbh);
                }
                if (dbr != null) {
                    dbr.data_fetched(sbh);
                }
                if (fur != null) {
                    fur.data_fetched(sbh);
                }
                if (fpr != null) {
                    fpr.data_fetched(sbh);
                }
                if (fdd != null) {
                    fdd.data_fetched(sbh);
                }
                if (cso != null) {
                    cso.data_fetched(sbh);
                }
                if (cti != null) {
                    cti.data_fetched(sbh);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Same read as get_booking, but keeps the customer and agent objects that the caller already
     * has on sb instead of loading them again.
     */
    public void get_booking_search(final String key, final struct_booking_h sb) {
        def2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                .child(constants.const_booking_list).child(key).child(constants.const_head);
        def2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists())
                    return;
                struct_booking_h sbh = dataSnapshot.getValue(struct_booking_h.class);
                sbh.setDocument(key);
                // Copied before the callback so the consumer gets a complete header without
                // calling get_customer_data or get_agent_data.
                sbh.setCustomer(sb.getCustomer());
                sbh.setAgent(sb.getAgent());
                if (sbh.getDelivery_date_ms() > 0) {
                    sbh.setDelivery_date(u.get_date_from_ms(sbh.getDelivery_date_ms()));
                }
                // Unlike get_booking, only the first non-null consumer in this order (fdr, dbl,
                // cso, cti) is notified.
                if (fdr != null) {
                    fdr.data_fetched(sbh);
                }
                else if (dbl != null) {
                    dbl.data_fetched(sbh);
                }
                else if (cso != null) {
                    cso.data_fetched(sbh);
                }
                else if (cti != null) {
                    cti.data_fetched(sbh);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Looks up the stage description for the header's stage key and gives it to fdr.
     */
    public void get_stage(final struct_booking_h sbh) {
        def3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_fb_status).child(constants.const_booking_list).child(String.valueOf(sbh.getStage_key()));
        Log.e("xxxx_003", def3.toString());
        // addValueEventListener stays registered, so fdr.stage_fetched runs again each time that
        // stage node changes.
        def3.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e("xxxx_0090", dataSnapshot.getKey() + "/");
                struct_stages ss = dataSnapshot.getValue(struct_stages.class);
                sbh.setStage(ss.getDesc());
                if (fdr != null) {
                    fdr.stage_fetched(sbh);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Loads the customer record named by the header's customer id, attaches it, and notifies every
     * non-null consumer except abl, dblmi and fmi.
     */
    public void get_customer_data(final struct_booking_h sbh) {
        def3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_customer).child(constants.const_booking_used_list).child(String.valueOf(sbh.getCustomer_id()));
        // A persistent listener: later changes to the customer record call the consumers again
        // with the same header object.
        def3.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_customer sc = dataSnapshot.getValue(struct_customer.class);
                // The record's key is its database node key, which is the customer id used in the
                // path.
                sc.setKey(dataSnapshot.getKey());
                sbh.setCustomer(sc);
                if (fdr != null) {
                    fdr.customer_fetched(sbh);
                }
                if (dbl != null) {
                    dbl.customer_fetched(sbh);
                }
                if (dbr != null) {
                    dbr.customer_fetched(sbh);
                }
                if (fur != null) {
                    fur.customer_fetched(sbh);
                }
                if (fpr != null) {
                    fpr.customer_fetched(sbh);
                }
                if (fdd != null) {
                    fdd.customer_fetched(sbh);
                }
                if (bl != null) {
                    bl.customer_fetched(sbh);
                }
                if (cso != null) {
                    cso.customer_fetched(sbh);
                }
                if (cti != null) {
                    cti.customer_fetched(sbh);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Loads the vendor record for the header's vendor id; only dbl receives it. The listener stays
     * registered, like the customer one.
     */
    public void get_vendor_data(final struct_booking_h sbh) {
        def3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_vendor).child(constants.const_booking_used_list).child(String.valueOf(sbh.getVendor_id()));
        Log.e("xxxx_003", def3.toString());
        def3.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e("xxxx_0090", dataSnapshot.getKey() + "/");
                struct_vendor sv = dataSnapshot.getValue(struct_vendor.class);
                sv.setKey(dataSnapshot.getKey());
                sbh.setVendor(sv);
                if (dbl != null) {
                    dbl.vendor_fetched(sbh);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Loads the agent for the header's agent id and attaches it. All consumers except fdd, abl,
     * dblmi and fmi are told; the listener keeps firing on later changes.
     */
    public void get_agent_data(final struct_booking_h sbh) {
        def3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_agent).child(constants.const_booking_list).child(String.valueOf(sbh.getAgent_id()));
        def3.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_agent sa = dataSnapshot.getValue(struct_agent.class);
                sa.setKey(dataSnapshot.getKey());
                sbh.setAgent(sa);
                if (fdr != null) {
                    fdr.agent_fetched(sbh);
                }
                if (dbl != null) {
                    dbl.agent_fetched(sbh);
                }
                if (dbr != null) {
                    dbr.agent_fetched(sbh);
                }
                if (fur != null) {
                    fur.agent_fetched(sbh);
                }
                if (fpr != null) {
                    fpr.agent_fetched(sbh);
                }
                if (bl != null) {
                    bl.agent_fetched(sbh);
                }
                if (cso != null) {
                    cso.agent_fetched(sbh);
                }
                if (cti != null) {
                    cti.agent_fetched(sbh);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reports the raw child count first, before any batch recount, so cso, cti and dbr see the
     * number of products, not batch rows.
     */
    public void get_booking_item(String key) {
        // Reads every item of the document from the collection in const_type.
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                .child(constants.const_booking_list).child(key).child(constants.const_item);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // For flat types this is the item count; for batch types it is the number of
                // product nodes.
                long size = dataSnapshot.getChildrenCount();
                if (cso != null) {
                    cso.item_count_fetched(size);
                }
                if (cti != null) {
                    cti.item_count_fetched(size);
                }
                if (dbr != null) {
                    dbr.item_count_fetched(size);
                }
                // Booking and sale order items are stored flat, one node per item keyed by product
                // id.
                if (!const_type.equals(constants.const_fb_invoicing) && !const_type.equals(constants.const_fb_transfer_out)
                        && !const_type.equals(constants.const_fb_sale_return)) {

                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        struct_booking_i sbi = ds.getValue(struct_booking_i.class);
                        // The node key is the product id, which the local lookup and unit read use
                        // later.
                        sbi.setId(ds.getKey());
                        if (cti != null) {
                            // An invoice built from a sale order needs item ids of its own, so
                            // each item gets one made from the current time in milliseconds.
                            sbi.setItem_id("IT" + System.currentTimeMillis());
                        }
                        // dbl takes raw items with is_last false; every other consumer gets them
                        // enriched through get_material_info.
                        if (dbl != null) {
                            dbl.item_fetched_edit(sbi, false);
                        } else {
                            get_material_info(sbi);
                        }
                    }
                }
                else {
                    // Turns the product count into the total number of batch rows. Example: 2
                    // products holding 3 and 1 batches give 2 + (3 - 1) + (1 - 1) = 4.
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        size = size + ds.getChildrenCount() - 1;
                    }
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        for (DataSnapshot ds1 : ds.getChildren()) {
                            struct_booking_i sbi = ds1.getValue(struct_booking_i.class);
                            // The id is the product key from the outer node, and the item id is
                            // the batch key, so each batch row stays distinct.
                            sbi.setId(ds.getKey());
                            sbi.setItem_id(ds1.getKey());
                            boolean is_last = false;
                            // Counts down per batch row; in the example above the fourth row
                            // brings size to 0 and is flagged as last, so dbl knows the list is
                            // complete.
                            --size;
                            if (size == 0) {
                                is_last = true;
                            }
                            if (dbl != null) {
                                dbl.item_fetched_edit(sbi, is_last);
                            }
                            else {
                                get_material_info(sbi);
                            }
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
     * For invoicing and transfer-out, size is the total batch rows; otherwise the number of product nodes. fdr
     * fires only when the collected list reaches that size.
     */
    public void get_booking_item_on_click(String key) {
        // Reads the document's items from the collection in const_type for the date report's row
        // click.
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                .child(constants.const_booking_list).child(key).child(constants.const_item);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long size = 0;
                // Sale return is not in this check, so here its items are read as flat nodes.
                if (const_type.equals(constants.const_fb_invoicing) || const_type.equals(constants.const_fb_transfer_out)) {
                    size = dataSnapshot.getChildrenCount();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        // Example: 3 product nodes holding 2, 1 and 4 batches give 3 + 1 + 0 + 3 =
                        // 7 batch rows.
                        size = size + ds.getChildrenCount() - 1;
                    }
                }
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    if (const_type.equals(constants.const_fb_invoicing) || const_type.equals(constants.const_fb_transfer_out)) {
                        for (DataSnapshot ds1 : ds.getChildren()) {
                            struct_booking_i sbi = ds1.getValue(struct_booking_i.class);
                            sbi.setId(ds.getKey());
                            // Each batch row carries the product key as its id; no batch key is
                            // stored on it.
                            get_material_info_on_click(sbi, size);
                        }
                    }
                    else {
                        // For flat types the expected total is the number of item nodes, so 5
                        // items give size 5.
                        size = dataSnapshot.getChildrenCount();
                        struct_booking_i sbi = ds.getValue(struct_booking_i.class);
                        sbi.setId(ds.getKey());
                        get_material_info_on_click(sbi, size);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Looks up the product's name in Firebase by product id, sets it on the item, and collects it
     * for fdr.
     */
    public void get_material_info_on_click(final struct_booking_i sbi, final long size) {
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_used_list).child(String.valueOf(sbi.getId()));
        sbi_list = new ArrayList<>();
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot ds) {
                struct_product ps;
                ps = ds.getValue(struct_product.class);
                sbi.setName(ps.getValue());
                sbi_list.add(sbi);
                // fdr gets the list only when its length equals size, the total given by
                // get_booking_item_on_click.
                if (fdr != null && sbi_list.size() == size) {
                    fdr.item_array_fetched(sbi_list);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Enriches an item from the local database through dbhelper and passes it on, which runs
     * synchronously, unlike the Firebase reads. Each consumer supplies its own Context: c for abl,
     * the Activity for fmi, and the consumer itself for cso and cti.
     */
    public void get_material_info(struct_booking_i sbi) {
        if (abl != null) {
            sbi = new dbhelper(c).fetch_material_info(sbi);
            abl.item_fetched_edit(sbi, false);
        }
        if (fdr != null) {
            sbi = new dbhelper(fdr.getContext()).fetch_material_info(sbi);
            fdr.item_fetched(sbi);
        }
        if (dbl != null) {
            sbi = new dbhelper(dbl.getContext()).fetch_material_info(sbi);
            // dbl still needs the unit text, so its item goes on to a Firebase unit read instead
            // of straight to the dialog.
            get_material_unit(sbi);
        }
        if (cso != null) {
            sbi = new dbhelper(cso).fetch_material_info(sbi);
            cso.item_fetched(sbi);
        }
        if (cti != null) {
            sbi = new dbhelper(cti).fetch_material_info(sbi);
            Log.e("xxxx_mon",sbi.getMat_struct().getValue()+"/");
            cti.item_fetched(sbi);
        }
        if (dbr != null) {
            sbi = new dbhelper(dbr.getContext()).fetch_material_info(sbi);
            dbr.item_fetched_edit(sbi,false);
        }
        if (dblmi != null) {
            sbi = new dbhelper(dblmi.getContext()).fetch_material_info(sbi);
            dblmi.item_fetched(sbi);
        }
        if (fmi != null) {
            sbi = new dbhelper(fmi.getActivity()).fetch_material_info(sbi);
            fmi.item_fetched(sbi);
        }
    }

    public void get_material_unit(final struct_booking_i sbi) {
        // Uses the unit key that fetch_material_info put on the item's material data, so
        // get_material_info must run first.
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list).child(sbi.getMat_struct().getUnit_key());
        Log.e("id",sbi.getId()+"/"+def);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot ds) {
                unit_struct us;
                us = ds.getValue(unit_struct.class);
                // The unit's display value is stored on the item before dbl shows it.
                sbi.setUnit(us.getValue());
                if (dbl != null) {
                    dbl.item_fetched_edit(sbi, false);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Waits for the item's tax code record, then sends the item through get_material_info for the
     * consumer this object holds. The tax record itself is not put on the item.
     */
    public void get_tax(final struct_booking_i sbi) {
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_tax_code).child(constants.const_booking_used_list).child(String.valueOf(sbi.getTax_code()));
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot ds) {
                struct_tax_code stc = ds.getValue(struct_tax_code.class);

                // Each branch makes the same call; since constructors set only one consumer, at
                // most one of them runs.
                if (abl != null) {
                    get_material_info(sbi);
                }
                if (dbl != null) {
                    get_material_info(sbi);
                }
                if (cso != null) {
                    get_material_info(sbi);
                }
                if (cti != null) {
                    get_material_info(sbi);
                }
                if (dbr != null) {
                    get_material_info(sbi);
                }
                if (dblmi != null) {
                    get_material_info(sbi);
                }
                if (fmi != null) {
                    get_material_info(sbi);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Same as get_booking, but reads the header from the cancel branch of the chosen collection.
     */
    public void get_booking_cancelled(final String key) {
        def2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                .child(constants.const_cancel).child(constants.const_booking_list).child(key).child(constants.const_head);
        def2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists())
                    return;
                struct_booking_h sbh = dataSnapshot.getValue(struct_booking_h.class);
                sbh.setDocument(key);
                if (sbh.getDelivery_date_ms() > 0) {
                    sbh.setDelivery_date(u.get_date_from_ms(sbh.getDelivery_date_ms()));
                }
                // The same consumers as get_booking are notified.
                if (fdr != null) {
                    fdr.data_fetched(sbh);
                }
                if (dbl != null) {
                    dbl.data_fetched(sbh);
                }
                if (dbr != null) {
                    dbr.data_fetched(sbh);
                }
                if (fur != null) {
                    fur.data_fetched(sbh);
                }
                if (fpr != null) {
                    fpr.data_fetched(sbh);
                }
                if (fdd != null) {
                    fdd.data_fetched(sbh);
                }
                if (cso != null) {
                    cso.data_fetched(sbh);
                }
                if (cti != null) {
                    cti.data_fetched(sbh);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }

    /**
     * Cancelled items use the same flat or batch layout; sale returns are read batch-wise here.
     */
    public void get_booking_item_cancelled(String key) {
        Log.d("cancel dddd", "onItemClick: "+key);
        // Items of cancelled documents are read from the cancel branch of the chosen collection.
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type)
                .child(constants.const_cancel).child(constants.const_booking_list).child(key).child(constants.const_item);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Only cso and cti get the raw item count here; dbr is not told, unlike in
                // get_booking_item.
                long size = dataSnapshot.getChildrenCount();
                if (cso != null) {
                    cso.item_count_fetched(size);
                }
                if (cti != null) {
                    cti.item_count_fetched(size);
                }

                Log.e("type", const_type + "/");

                if (!const_type.equals(constants.const_fb_invoicing) && !const_type.equals(constants.const_fb_transfer_out)
                        && !const_type.equals(constants.const_fb_sale_return)) {
                    Log.d("booking", "onItemClick: else");
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        struct_booking_i sbi = ds.getValue(struct_booking_i.class);
                        sbi.setId(ds.getKey());
                        if (cti != null) {
                            sbi.setItem_id("IT" + System.currentTimeMillis());
                        }
                        // Every item goes through get_material_info, including for dbl, which
                        // there receives it after the unit read.
                        get_material_info(sbi);
                    }
                }
                else {//invoicing, transfer out and sale return are batch wise
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        for (DataSnapshot ds1 : ds.getChildren()) {
                            Log.e("d1", ds1.getValue().toString());
                            struct_booking_i sbi = ds1.getValue(struct_booking_i.class);
                            // As in get_booking_item, the id is the product key and the item id is
                            // the batch key; no is_last flag is tracked here.
                            sbi.setId(ds.getKey());
                            sbi.setItem_id(ds1.getKey());
                            get_material_info(sbi);
                        }
                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }


}
