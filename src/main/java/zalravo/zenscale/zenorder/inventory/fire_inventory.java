package zalravo.zenscale.zenorder.inventory;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.booking.struct_multibatch;
import zalravo.zenscale.zenorder.booking.struct_temp_qty;
import zalravo.zenscale.zenorder.database.db_posting;
import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.purchase.purchase_return;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.purchase.struct_inventory_log;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Each constructor stores at most one of the four caller objects; the continuation code tests
 * which one is non-null to decide whom to notify and whether to count down toward removing the
 * document.
 */
public class fire_inventory {

    /**
     * Set only when inventory_salesinvoice_deletion runs with remove_doc true. It switches the
     * sales and sale-return continuations from notifying the caller after each line to counting
     * down counter and deleting the whole document at zero. Nothing in this class sets it back to
     * false, so it stays set for later calls on the same instance.
     */
    boolean complete_deletion = false;

    DatabaseReference bookingItemsRef;
    /**
     * Upper bound for the index cursor in done() on the sales and sale-return paths; this class
     * only reads it.
     */
    ArrayList<struct_booking_i> bookingItems = new ArrayList<>();

    /**
     * Document type code given by the caller: 3 and 5 map to the invoicing node, 10 to transfer
     * out, 12 to purchase return, 13 to sale return and 6 to purchase invoicing. It also picks the
     * return paths in the deletion methods and is passed to db_posting when a document is removed.
     */
    int selected = -1;
    /**
     * Name of the Firebase node under the company that holds documents of this type; used to
     * locate a document's items and, in save_inventory_sales, to choose between the sales and
     * transfer_out columns. It stays the empty string when a constructor does not map the given
     * code.
     */
    String const_type = "";


    /**
     * Caller screens told through inventory_updated(). On the sales and sale-return paths the
     * non-null caller also gates the document-removal countdown, so with none attached the save
     * methods only update stock.
     */
    booking booking;
    sale_return saleReturn;
    purchase purchase;
    purchase_return purchaseReturn;

    /**
     * Upper bound for the index cursor in done() on the purchase and purchase-return paths.
     */
    ArrayList<struct_purchase_i> purchaseItems = new ArrayList<>();
    DatabaseReference ref6;

    /**
     * Cursor into sbi.getSm_arr() for the batch being processed. The two multi-batch starters
     * reset it to 0, and each save callback advances it before posting the next run; done()
     * advances it the same way against the item lists.
     */
    int index = 0;
    DatabaseReference ref2;
    DatabaseReference batchRef;
    DatabaseReference documentRef;

    /**
     * Batch record used by save_inventory_sale_return only; as a field it is replaced by every
     * read callback of that method on this instance.
     */
    struct_inventory_listing listing;
    struct_inventory_log sil = new struct_inventory_log();

    /**
     * Constructor used when no caller screen is attached, so every notification and countdown
     * branch that tests booking, saleReturn, purchase or purchaseReturn is skipped. Codes 3 and 5
     * both map to const_fb_invoicing here; any code not listed, including 6, falls back to
     * const_fb_booking.
     */
    public fire_inventory(int selected) {
        this.selected = selected;
        if (selected == 3) {
            const_type = constants.const_fb_invoicing;
        } else if (selected == 5) {
            const_type = constants.const_fb_invoicing;
        } else if (selected == 10) {
            const_type = constants.const_fb_transfer_out;
        } else if (selected == 12) {
            const_type = constants.const_fb_purchase_return;
        } else if (selected == 13) {
            const_type = constants.const_fb_sale_return;
        } else {
            const_type = constants.const_fb_booking;
        }

    }




    /**
     * Set to the inventory movement constant for the current operation by save_inventory_sales and
     * save_inventory_purchase.
     */
    String type = "";
    /**
     * Number of item entries still to be finished for a document deletion; -1 until a deletion
     * method reads the item count. The sales and sale-return callbacks test it for exactly 0,
     * while done() uses <= 0.
     */
    long counter = -1;
    dbhelper dbHelper = null;

    /**
     * Reads every line of one sales, transfer-out or sale-return document once and reverses its
     * stock effect by calling the matching save method with is_deletion true for each entry.
     * remove_doc true sets complete_deletion so the last finished entry also deletes the document
     * node and its local posting; false leaves the document in place and only notifies the caller
     * per line. Each item node holds either entry nodes that carry an "id" field or, for an item
     * stored flat, the item's own fields.
     */
    public void inventory_salesinvoice_deletion(final struct_booking_h sbh, final dbhelper dh, final boolean remove_doc) {
        // Path: company / const_type / booking list / document key / item node.
        bookingItemsRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type)
                .child(constants.const_booking_list)
                .child(sbh.getDocument()).child(constants.const_item);
        // A single read, not a live listener: later changes to the items do not trigger this
        // again.
        bookingItemsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Starts as the number of item nodes, one count per item id.
                counter = dataSnapshot.getChildrenCount();
                if (remove_doc) {
                    complete_deletion = true;
                    // items without an "id" hold one entry per child, each counted separately
                    for (DataSnapshot ds1 : dataSnapshot.getChildren()) {
                        if (!ds1.hasChild("id")) {
                            // Example: three item nodes, one of which holds four entries and no id
                            // field, give 3 + 4 - 1 = 6, one count per entry that the save
                            // callbacks will decrement.
                            counter = counter + ds1.getChildrenCount() - 1l;
                        }
                    }
                }
                // Marks that entry nodes were found; it is declared outside the item loop, so once
                // set it stays true for the following item nodes as well.
                boolean b = false;
                for (DataSnapshot ds1 : dataSnapshot.getChildren()) {
                    for (DataSnapshot ds2 : ds1.getChildren()) {
                        if (ds2.hasChild("id")) {
                            b = true;
                            // The parent key is the item id and the entry key is the line id
                            // within that item; both are stored on the object because the save
                            // methods build their database paths from them.
                            struct_booking_i struct_booking_i = ds2.getValue(zalravo.zenscale.zenorder.booking.struct_booking_i.class);
                            struct_booking_i.setId(ds1.getKey());
                            struct_booking_i.setItem_id(ds2.getKey());
                            // Code 13 sends the line to the sale-return methods; any other code
                            // goes to the sales path, where const_type picks the sales or
                            // transfer_out column. A non-empty sm_arr means the line draws from
                            // several batches and is walked batch by batch.
                            if (selected == 13) {
                                if (struct_booking_i.getSm_arr() != null && struct_booking_i.getSm_arr().size() > 0) salesreturn_inventory_single_update(sbh, struct_booking_i, true, new struct_temp_qty(), dh); else save_inventory_sale_return(sbh, struct_booking_i, true, new struct_temp_qty(), dh);
                            } else {

                                if (struct_booking_i.getSm_arr() != null && struct_booking_i.getSm_arr().size() > 0) {
                                    update_multiple_batches_sales(sbh, struct_booking_i, true, new struct_temp_qty(), dh);
                                } else {
                                    save_inventory_sales(sbh, struct_booking_i, true, new struct_temp_qty(), dh);
                                }
                            }
                        }
                    }
                    // No entry child was found, so the item node itself is read as the line; only
                    // its id is set, from the node key, and item_id keeps whatever was stored.
                    if (b == false) {
                        zalravo.zenscale.zenorder.booking.struct_booking_i sbi = ds1.getValue(zalravo.zenscale.zenorder.booking.struct_booking_i.class);
                        sbi.setId(ds1.getKey());
                        if (selected == 13) {
                            if (sbi.getSm_arr() != null && sbi.getSm_arr().size() > 0) salesreturn_inventory_single_update(sbh, sbi, true, new struct_temp_qty(), dh); else save_inventory_sale_return(sbh, sbi, true, new struct_temp_qty(), dh);
                        } else {
                            if (sbi.getSm_arr() != null && sbi.getSm_arr().size() > 0) {
                                update_multiple_batches_sales(sbh, sbi, true, new struct_temp_qty(), dh);
                            } else {
                                save_inventory_sales(sbh, sbi, true, new struct_temp_qty(), dh);
                            }
                        }
                    }
                }
            }

            // A cancelled or refused read changes nothing: counter keeps its old value and the
            // caller is not notified.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }


    /**
     * Purchase-side counterpart: reads the document's item node under const_type and reverses each
     * nested entry through save_inventory_purchase_return for code 12 or save_inventory_purchase
     * otherwise. Entries are read only one level down; there is no flat-item case and no document
     * removal here. Only item_id is set from the node key, so the id used for the batch path comes
     * from the stored entry.
     */
    public void inventory_purchaseinvoice_deletion(final struct_purchase_h sbh, final dbhelper dh) {
        bookingItemsRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type)
                .child(constants.const_booking_list).child(sbh.getDocument()).child(constants.const_item);
        bookingItemsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Set to the item-node count, not the entry count; the purchase save methods never
                // decrement it, only done() does.
                counter = dataSnapshot.getChildrenCount();

                for (DataSnapshot vds : dataSnapshot.getChildren()) {
                    for (DataSnapshot ds2 : vds.getChildren()) {
                        struct_purchase_i struct_booking_i = ds2.getValue(zalravo.zenscale.zenorder.purchase.struct_purchase_i.class);
                        struct_booking_i.setItem_id(ds2.getKey());
                        if (selected == 12) {
                            save_inventory_purchase_return(sbh, struct_booking_i, true, new struct_temp_qty(), dh);
                        } else {
                            save_inventory_purchase(sbh, struct_booking_i, true, new struct_temp_qty(), dh);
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
     * Publishes one batch record: every locally known user except the signed-in one gets a copy at
     * their change-record path, then the local database receives it through insert_inventory, and
     * for company type C a timestamp marks the item as changed. The path is built from the
     * listing's year, id and batch, so callers set all three before calling.
     */
    public void save_user_changelog_inventory(final struct_inventory_listing listing, dbhelper dbHelper) {
        db_startup dbS = new db_startup(dbHelper);
        // Users come from the local database, so only users already stored on this device receive
        // the change record.
        ArrayList<struct_register> obj = dbS.get_users();
        // every other user of the company gets the change in their sync record
        for (int uc = 0; uc < obj.size(); uc++) {
            struct_register sr = obj.get(uc);
            // The signed-in user is skipped because this device applies the change itself below.
            if (sr.getUid().equals(constants.const_sa.getUid())) {
                continue;
            }
            DatabaseReference userRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                    .child(constants.const_sync).child(constants.const_change_record)
                    .child(sr.getUid())
                    .child(constants.const_inventory).child(constants.const_inventory_year_log).child(listing.getYear())
                    .child(listing.getId()).child(listing.getBatch());
            // Written without a completion listener; the loop does not wait for each user's copy
            // before moving on.
            userRef.setValue(listing);
        }

        // The local copy is stored whether or not the remote writes above have finished.
        dbHelper.insert_inventory(null, listing);
        utils m = new utils();
        // Company type comes from a stored string preference read through utils, empty when unset;
        // only the exact value C writes the change marker.
        if (m.getString("key_company_type", "").equals("C")) {
            DatabaseReference dr = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                    .child(constants.const_zenscale_change).child(constants.const_inventory).child(listing.getId());
            // The marker value is the current time in milliseconds, stored per item id rather than
            // per batch.
            dr.setValue(System.currentTimeMillis());
        }

    }


    /**
     * Applies one sales or transfer-out line to its batch record: is_deletion true puts qty back
     * into stock, false replaces the line's earlier quantity edit_qty with qty. The read and the
     * write are asynchronous; after the write the continuation either posts the next batch of a
     * multi-batch line, counts down toward deleting the document, or notifies booking. tempQty
     * receives the resulting closing stock, or the line quantity when a new record is created.
     */
    public void save_inventory_sales(final struct_booking_h sbh, final struct_booking_i sbi, final boolean is_deletion, final struct_temp_qty tempQty, final dbhelper dh) {

        new SimpleDateFormat("yyyy");
        new SimpleDateFormat("MM");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sbh.getDateinms());
        final Float qty;
        final String batch;
        final Float edit_qty;
        // Only the invoicing and transfer-out node names set type; for any other const_type it
        // keeps its previous value.
        if (const_type == constants.const_fb_invoicing) {
            type = constants.const_inventory_sales;
        } else if (const_type == constants.const_fb_transfer_out) {
            type = constants.const_inventory_transfer_out;
        }

        // For a multi-batch line the current batch was placed in struct_multibatch by the Runnable
        // in update_multiple_batches_sales; otherwise the line's own quantity, batch and previous
        // quantity are used.
        if (sbi.isMultiple_batch()) {
            struct_multibatch sm = sbi.getStruct_multibatch();
            qty = sm.getQty();
            batch = sm.getBatch();
            edit_qty = sm.getEdit_qty();
        } else {
            qty = sbi.getQty();
            batch = sbi.getBatch();
            edit_qty = sbi.getEdit_old_qty();
        }


        // Path: company / inventory / year log / fixed year key / item id / batch; the year node
        // is a constant string, and the document date put into c does not enter the path.
        batchRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_inventory)
                .child(constants.const_inventory_year_log)
                .child("2018")
                .child(sbi.getId())
                .child(batch);
        Log.e("ref4_", batchRef.toString() + "/" + edit_qty);
        batchRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {

                // An existing record is adjusted; a missing one is created from this line alone.
                if (dataSnapshot.exists()) {
                    final struct_inventory_listing listing = dataSnapshot.getValue(struct_inventory_listing.class);
                    // Deletion reverses the sale: the movement column drops by qty and closing
                    // rises by qty.
                    if (is_deletion) {
                        if (const_type == constants.const_fb_invoicing) {
                            listing.setSales(listing.getSales() - qty);
                        } else if (const_type == constants.const_fb_transfer_out) {
                            listing.setTransfer_out(listing.getTransfer_out() - qty);
                        }

                        listing.setClosing(listing.getClosing() + qty);
                    } else {
                        // An edit removes the previous quantity and applies the new one. Example:
                        // sales 20, closing 30, edit_qty 5 and qty 8 give sales 23 and closing 27.
                        if (const_type == constants.const_fb_invoicing) {
                            listing.setSales(listing.getSales() - edit_qty);
                            listing.setSales(listing.getSales() + qty);
                        } else if (const_type == constants.const_fb_transfer_out) {
                            listing.setTransfer_out(listing.getTransfer_out() - edit_qty);
                            listing.setTransfer_out(listing.getTransfer_out() + qty);
                        }
                        listing.setClosing(listing.getClosing() + edit_qty);
                        listing.setClosing(listing.getClosing() - qty);
                    }
                    // The year is set on the record before the write so the stored copy and the
                    // later change-log path carry the same fixed year key.
                    listing.setYear("2018");
                    tempQty.setQty(listing.getClosing());
                    // Closing value is closing stock times the record's map price, then run
                    // through the currency formatter in utils and parsed back into a float.
                    // Example: closing 27 and map 12.5 give 337.5 before formatting.
                    listing.setClosing_value(listing.getClosing() * listing.getMap());
                    utils m = new utils();
                    listing.setClosing_value(Float.parseFloat(m.get_currency_format_new(listing.getClosing_value())));
                    // The continuation runs only after this write has finished; the task result is
                    // not inspected, so it runs whatever the outcome.
                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(constants.const_inventory)
                            .child(constants.const_inventory_year_log)
                            .child("2018")
                            .child(String.valueOf(sbi.getId()))
                            .child(batch).setValue(listing).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                            // Batch and id are set after the write, for the change-log path that
                            // is built from them.
                            listing.setBatch(batch);
                            listing.setId(sbi.getId());
                            save_user_changelog_inventory(listing, dh);
                            // Full document deletion with a booking caller: each finished
                            // single-batch entry, or the last batch of a multi-batch entry,
                            // decrements counter once.
                            if (complete_deletion && booking != null && is_deletion) {
                                if (sbi.isMultiple_batch()) {
                                    // More batches remain, so index moves on and the Runnable runs
                                    // again for sm_arr at the new index; counter drops only after
                                    // the last batch, matching the one count per entry set in the
                                    // deletion method.
                                    index++;
                                    if (index < sbi.getSm_arr().size()) {
                                        handler.post(pendingRunnable);
                                    } else {
                                        counter = counter - 1l;
                                    }
                                } else {
                                    counter = counter - 1l;
                                }
                                // last item done: remove the whole document
                                if (counter == 0) {
                                    // The caller is notified before the removal is requested; the
                                    // local posting for this document and code is removed only
                                    // after the Firebase removal completes.
                                    booking.inventory_updated();
                                    // Removes the whole document node at company / const_type /
                                    // booking list / document key, items included.
                                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                            .child(const_type)
                                            .child(constants.const_booking_list).child(sbh.getDocument())
                                            .removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            dbhelper dh = null;
                                            // The local helper is built on the booking context; if
                                            // booking were null the posting helper would receive a
                                            // null dbhelper.
                                            if (booking != null) {
                                                dh = new dbhelper(booking);
                                            }
                                            db_posting db_posting = new db_posting(dh);
                                            db_posting.remove_posting(sbh.getDocument(), selected);
                                        }
                                    });
                                }

                            } else if (!complete_deletion && booking != null && is_deletion) {
                                // Line-level deletion without complete_deletion: the caller hears
                                // once, after the last batch of a multi-batch line or straight
                                // away for a single-batch line.
                                if (sbi.isMultiple_batch()) {
                                    index++;
                                    if (index < sbi.getSm_arr().size()) {
                                        handler.post(pendingRunnable);
                                    } else {
                                        booking.inventory_updated();
                                    }
                                } else {
                                    booking.inventory_updated();
                                }
                            } else {
                                // Saves and edits only walk on through the remaining batches and
                                // never notify booking from here.
                                if (sbi.isMultiple_batch()) {
                                    index++;
                                    if (index < sbi.getSm_arr().size()) {
                                        handler.post(pendingRunnable);
                                    }
                                }
                            }

                        }
                    });

                } else {
                    // No record yet for this batch: it starts with the line quantity in the
                    // movement column and negative closing stock. Example: qty 4 gives sales 4 and
                    // closing -4. The closing value uses the line price, and no map is set on the
                    // new record; is_deletion does not change how the record is built.
                    final struct_inventory_listing listing = new struct_inventory_listing();
                    if (const_type == constants.const_fb_invoicing) {
                        listing.setSales(qty);
                    } else if (const_type == constants.const_fb_transfer_out) {
                        listing.setTransfer_out(qty);
                    }
                    listing.setYear("2018");
                    listing.setClosing(-qty);
                    // tempQty gets qty here, whereas the update branch hands back the record's
                    // closing stock.
                    tempQty.setQty(qty);
                    listing.setClosing_value(qty * sbi.getPrice());
                    utils m = new utils();
                    listing.setClosing_value(Float.parseFloat(m.get_currency_format_new(listing.getClosing_value())));
                    final DatabaseReference ref3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(constants.const_inventory)
                            .child(constants.const_inventory_year_log)
                            .child("2018")
                            .child(String.valueOf(sbi.getId()))
                            .child(batch);
                    ref3.setValue(listing).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Log.e("called_deletion0", ref3.toString() + "/" + counter);
                            listing.setId(sbi.getId());
                            listing.setBatch(batch);
                            save_user_changelog_inventory(listing, dh);
                            // Same three continuations as the update branch: countdown and
                            // document removal, per-line notification, or just the next batch.
                            if (complete_deletion && booking != null && is_deletion) {
                                if (sbi.isMultiple_batch()) {
                                    index++;
                                    if (index < sbi.getSm_arr().size()) {
                                        handler.post(pendingRunnable);
                                    } else {
                                        counter = counter - 1l;
                                    }
                                } else {
                                    counter = counter - 1l;
                                }
                                if (counter == 0) {
                                    booking.inventory_updated();
                                    documentRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                            .child(const_type)
                                            .child(constants.const_booking_list).child(sbh.getDocument());

                                    documentRef.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            dbhelper dh = null;
                                            if (booking != null) {
                                                dh = new dbhelper(booking);
                                            }
                                            db_posting db_posting = new db_posting(dh);
                                            db_posting.remove_posting(sbh.getDocument(), selected);
                                        }
                                    });
                                }

                            } else if (!complete_deletion && booking != null && is_deletion) {
                                if (sbi.isMultiple_batch()) {
                                    index++;
                                    if (index < sbi.getSm_arr().size()) {
                                        handler.post(pendingRunnable);
                                    } else {
                                        booking.inventory_updated();
                                    }
                                } else {
                                    booking.inventory_updated();
                                }
                            } else {
                                if (sbi.isMultiple_batch()) {
                                    index++;
                                    if (index < sbi.getSm_arr().size()) {
                                        handler.post(pendingRunnable);
                                    }
                                }
                            }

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
     * Completion hook for callers that process lines one at a time: for the attached caller it
     * decrements counter, notifies when counter is zero or below, and advances index, posting
     * pendingRunnable while index is below the size of that side's item list. The sales and
     * sale-return callers count only when success is true; the purchase and purchase-return
     * callers count on every call. With one caller attached, a call decrements counter once.
     */
    public void done(boolean success) {
        if (booking != null && success) {
            counter = counter - 1l;
            // Example: counter 2, the first counted call leaves 1, the second reaches 0 and
            // notifies; further calls go negative and notify again because the test is <= 0.
            if (counter <= 0) {
                booking.inventory_updated();
            }
            index++;
            // pendingRunnable is posted through the Handler created by the last multi-batch
            // starter on this instance.
            if (index < bookingItems.size()) {
                handler.post(pendingRunnable);
            }
        }

        if (saleReturn != null && success) {
            counter = counter - 1l;
            if (counter <= 0) {
                saleReturn.inventory_updated();
            }
            index++;
            if (index < bookingItems.size()) {
                handler.post(pendingRunnable);
            }
        }

        // No success check on the purchase side: a failed line still counts down and advances the
        // cursor.
        if (purchase != null) {
            counter = counter - 1l;
            if (counter <= 0) {
                purchase.inventory_updated();
            }
            index++;
            if (index < purchaseItems.size()) {
                handler.post(pendingRunnable);
            }
        }

        if (purchaseReturn != null) {
            counter = counter - 1l;
            if (counter <= 0) {
                purchaseReturn.inventory_updated();
            }
            index++;
            if (index < purchaseItems.size()) {
                handler.post(pendingRunnable);
            }
        }

    }

    /**
     * Applies one purchase line, or a transfer-in line for company type C, to a batch of its item
     * chosen by price: the first batch whose map equals the line price is adjusted, otherwise a
     * new batch is created. The chosen batch key is then written back into the line in the
     * purchase document, into the local posting through update_batch_purchase with code 6, and
     * into the change log. The writes are not awaited, and nothing here touches counter or index.
     */
    public void save_inventory_purchase(final struct_purchase_h sbh, final struct_purchase_i sbi, final boolean is_deletion, final struct_temp_qty tempQty, final dbhelper dh) {
        new SimpleDateFormat("yyyy");

        new SimpleDateFormat("MM");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sbh.getDateinms());

        // C selects the transfer_in column; any other or missing value selects the purchase
        // column.
        final String tranc_type = new utils().getString("key_company_type", "");
        if (tranc_type.equals("C")) {
            type = constants.const_inventory_transfer_in;
        } else {
            type = constants.const_inventory_purchase;
        }


        // Reads every batch of the item at once so the price search can look at all of them.
        batchRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_inventory)
                .child(constants.const_inventory_year_log)
                .child("2018")
                .child(String.valueOf(sbi.getId()));

        batchRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The item has at least one batch; a price search decides between reuse and a new
                // batch.
                if (dataSnapshot.exists()) {

                    // a batch with the same price is reused, otherwise a new batch is created
                    boolean mapExist = false;
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        struct_inventory_listing listing = ds.getValue(struct_inventory_listing.class);
                        // Exact float equality between the stored map and the line price; the
                        // first match is processed and the loop then breaks.
                        if (listing.getMap() == sbi.getPrice()) {
                            mapExist = true;
                            sbi.setBatch(ds.getKey());
                            // A deletion has no previous quantity to reverse, so edit_old_qty is
                            // zeroed on the line object itself before the subtractions below;
                            // later reads of this sbi also see 0.
                            if (is_deletion) sbi.setEdit_old_qty(0);
                            if (tranc_type.equals("C")) {
                                // The old quantity is reversed first (a deletion has none). Example: purchase 10,
                                // edit_old_qty 4, then qty 6 added gives 12.
                                listing.setTransfer_in(listing.getTransfer_in() - sbi.getEdit_old_qty());
                            } else {
                                listing.setPurchase(listing.getPurchase() - sbi.getEdit_old_qty());
                            }
                            listing.setClosing(listing.getClosing() - sbi.getEdit_old_qty());
                            // Deletion takes qty out of the column and closing; a save or edit
                            // adds it. Example: purchase 10 and closing 10 with a deletion of qty
                            // 4 give 6 and 6.
                            if (is_deletion) {
                                if (tranc_type.equals("C")) {
                                    listing.setTransfer_in(listing.getTransfer_in() - sbi.getQty());
                                } else {
                                    listing.setPurchase(listing.getPurchase() - sbi.getQty());
                                }
                                listing.setClosing(listing.getClosing() - sbi.getQty());
                            } else {
                                if (tranc_type.equals("C")) {
                                    listing.setTransfer_in(listing.getTransfer_in() + sbi.getQty());
                                } else {
                                    listing.setPurchase(listing.getPurchase() + sbi.getQty());
                                }
                                listing.setClosing(listing.getClosing() + sbi.getQty());

                            }


                            tempQty.setQty(listing.getClosing());
                            listing.setClosing_value(listing.getClosing() * listing.getMap());
                            utils m = new utils();
                            listing.setClosing_value(Float.parseFloat(m.get_currency_format_new(listing.getClosing_value())));
                            // On a deletion the purchase caller is notified before the record is
                            // written, once per processed line.
                            if (purchase != null && is_deletion) {
                                purchase.inventory_updated();
                            }
                            // The record is written back at company / inventory / year log / fixed
                            // year key / item id / batch.
                            FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                    .child(constants.const_inventory)
                                    .child(constants.const_inventory_year_log)
                                    .child("2018")
                                    .child(String.valueOf(sbi.getId()))
                                    .child(sbi.getBatch()).setValue(listing);
                            // Batch, id and year are set after the write call for the change-log
                            // path built from them.
                            listing.setBatch(sbi.getBatch());
                            listing.setId(sbi.getId());
                            listing.setYear("2018");
                            // The batch key goes back into the line under the purchase-invoice
                            // node regardless of const_type, at document / item / item id /
                            // item_id / batch.
                            DatabaseReference ref6 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                    .child(constants.const_pur_invoicing)
                                    .child(constants.const_booking_list).child(sbh.getDocument())
                                    .child(constants.const_item).child(sbi.getId())
                                    .child(sbi.getItem_id()).child("batch");
                            ref6.setValue(sbi.getBatch());
                            db_posting db_posting = new db_posting(dh);
                            // Code 6 is passed to the local posting update whatever selected
                            // holds.
                            db_posting.update_batch_purchase(sbi, 6);
                            save_user_changelog_inventory(listing, dh);
                            break;
                        }
                    }

                    // No batch had this price, so a new batch is opened for the line.
                    if (mapExist == false) {
                        // New batch key: B followed by the current time in milliseconds.
                        sbi.setBatch("B" + System.currentTimeMillis());
                        struct_inventory_listing listing = new struct_inventory_listing();
                        if (tranc_type.equals("C")) {
                            listing.setTransfer_in(sbi.getQty());
                        } else {
                            listing.setPurchase(sbi.getQty());
                        }
                        utils m = new utils();
                        // map holds the line price after passing through the currency formatter
                        // and being parsed back.
                        listing.setMap(Float.parseFloat(m.get_currency_format_new(sbi.getPrice())));
                        // A new batch starts with closing equal to the line quantity; is_deletion
                        // is not consulted when building it.
                        listing.setClosing(sbi.getQty());
                        tempQty.setQty(listing.getClosing());
                        listing.setClosing_value(listing.getClosing() * listing.getMap());
                        m = new utils();
                        listing.setClosing_value(Float.parseFloat(m.get_currency_format_new(listing.getClosing_value())));
                        if (purchase != null && is_deletion) {
                            purchase.inventory_updated();
                        }
                        FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                .child(constants.const_inventory)
                                .child(constants.const_inventory_year_log)
                                .child("2018")
                                .child(String.valueOf(sbi.getId()))
                                .child(sbi.getBatch()).setValue(listing);
                        listing.setBatch(sbi.getBatch());
                        listing.setId(sbi.getId());
                        listing.setYear("2018");
                        DatabaseReference ref6 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                .child(constants.const_pur_invoicing)
                                .child(constants.const_booking_list).child(sbh.getDocument())
                                .child(constants.const_item).child(sbi.getId())
                                .child(sbi.getItem_id()).child("batch");
                        // As in the matching branch, the new key is stored on the document line
                        // and locally so both point at the created batch.
                        ref6.setValue(sbi.getBatch());
                        db_posting db_posting = new db_posting(dh);
                        db_posting.update_batch_purchase(sbi, 6);
                        save_user_changelog_inventory(listing, dh);
                    }
                } else {


                    // The item has no batches yet: the same creation steps as when no price
                    // matched.
                    sbi.setBatch("B" + System.currentTimeMillis());
                    struct_inventory_listing listing = new struct_inventory_listing();
                    if (tranc_type.equals("C")) {
                        listing.setTransfer_in(sbi.getQty());
                    } else {
                        listing.setPurchase(sbi.getQty());
                    }
                    utils m = new utils();
                    listing.setMap(Float.parseFloat(m.get_currency_format_new(sbi.getPrice())));
                    listing.setClosing(sbi.getQty());
                    tempQty.setQty(listing.getClosing());
                    listing.setClosing_value(listing.getClosing() * listing.getMap());
                    m = new utils();
                    listing.setClosing_value(Float.parseFloat(m.get_currency_format_new(listing.getClosing_value())));
                    if (purchase != null && is_deletion) {
                        purchase.inventory_updated();
                    }
                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(constants.const_inventory)
                            .child(constants.const_inventory_year_log)
                            .child("2018")
                            .child(String.valueOf(sbi.getId()))
                            .child(sbi.getBatch()).setValue(listing);
                    listing.setBatch(sbi.getBatch());
                    listing.setId(sbi.getId());
                    listing.setYear("2018");
                    DatabaseReference ref6 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(constants.const_pur_invoicing)
                            .child(constants.const_booking_list).child(sbh.getDocument())
                            .child(constants.const_item).child(sbi.getId())
                            .child(sbi.getItem_id()).child("batch");
                    ref6.setValue(sbi.getBatch());
                    db_posting db_posting = new db_posting(dh);
                    db_posting.update_batch_purchase(sbi, 6);
                    save_user_changelog_inventory(listing, dh);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Applies one sale-return line to its named batch: a return adds stock back, a deletion takes
     * it out again, and an edit first reverses edit_qty. An existing record is written without
     * waiting for completion; a missing one becomes a new batch with a fresh key rather than the
     * requested batch name. After the write call it runs the same three continuations as
     * save_inventory_sales, keyed on saleReturn instead of booking.
     */
    public void save_inventory_sale_return(final struct_booking_h sbh, final struct_booking_i sbi, final boolean is_deletion, final struct_temp_qty tempQty, final dbhelper dh) {

        new db_startup(dh);
        new SimpleDateFormat("yyyy");

        SimpleDateFormat sdf_month = new SimpleDateFormat("MM");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sbh.getDateinms());
        sdf_month.format(c.getTime());
        final Float qty;
        final String batch;
        final Float edit_qty;
        // Quantity, batch and previous quantity come from the current multi-batch entry when one
        // was set by salesreturn_inventory_single_update, otherwise from the line.
        if (sbi.isMultiple_batch()) {
            struct_multibatch sm = sbi.getStruct_multibatch();
            qty = sm.getQty();
            batch = sm.getBatch();
            edit_qty = sm.getEdit_qty();
        } else {
            qty = sbi.getQty();
            batch = sbi.getBatch();
            edit_qty = sbi.getEdit_old_qty();
        }
        // Path: company / inventory / year log / fixed year key / item id / batch.
        batchRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_inventory)
                .child(constants.const_inventory_year_log)
                .child("2018")
                .child(String.valueOf(sbi.getId()))
                .child(batch);

        batchRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    // The node key is copied into the record's batch field, which the change-log
                    // path needs.
                    listing = dataSnapshot.getValue(struct_inventory_listing.class);
                    listing.setBatch(dataSnapshot.getKey());
                    // edit_qty is reversed only when sale_return is non-zero and the line is not being
                    // deleted (a deletion takes out qty alone). Example: sale_return
                    // 6, edit_qty 2, qty 5 gives 9, and closing moves by +3.
                    if (listing.getSale_return() != 0 && !is_deletion) {

                        listing.setSale_return(listing.getSale_return() - edit_qty);
                        listing.setClosing(listing.getClosing() - edit_qty);
                    }

                    // Deletion removes qty from sale_return and from closing. Example: sale_return
                    // 6 and closing 20 with qty 5 give 1 and 15.
                    if (is_deletion) {
                        listing.setSale_return(listing.getSale_return() - qty);
                        listing.setClosing(listing.getClosing() - qty);
                    } else {
                        // A zero column is set to qty directly, which gives the same value as
                        // adding to zero.
                        if (listing.getSale_return() != 0)
                            listing.setSale_return(listing.getSale_return() + qty);
                        else {
                            listing.setSale_return(qty);
                        }
                        listing.setClosing(listing.getClosing() + qty);
                    }


                    // tempQty gets the new closing stock; closing value is closing times map, run
                    // through the currency formatter as in the sales path.
                    tempQty.setQty(listing.getClosing());
                    listing.setClosing_value(listing.getClosing() * listing.getMap());
                    utils m = new utils();
                    listing.setClosing_value(Float.parseFloat(m.get_currency_format_new(listing.getClosing_value())));
                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(constants.const_inventory)
                            .child(constants.const_inventory_year_log)
                            .child("2018")
                            .child(String.valueOf(sbi.getId()))
                            .child(batch).setValue(listing);
                    listing.setBatch(listing.getBatch());
                    listing.setId(sbi.getId());
                    listing.setYear("2018");
                    save_user_changelog_inventory(listing, dh);
                    // Full document deletion: each finished entry, or the last batch of a
                    // multi-batch entry, decrements counter and the document is removed at zero. A
                    // single-line deletion notifies saleReturn after the last batch; a save only
                    // moves on through the batches.
                    if (complete_deletion && saleReturn != null && is_deletion) {
                        if (sbi.isMultiple_batch()) {
                            index++;
                            if (index < sbi.getSm_arr().size()) {
                                handler.post(pendingRunnable);
                            } else {

                                counter = counter - 1l;
                            }
                        } else {

                            counter = counter - 1l;
                        }
                        // At zero saleReturn is notified, the document node under const_type is
                        // removed, and after that the local posting is removed with a dbhelper
                        // built on the sale-return context.
                        if (counter == 0) {
                            saleReturn.inventory_updated();
                            DatabaseReference refff = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                    .child(const_type)
                                    .child(constants.const_booking_list).child(sbh.getDocument());
                            refff.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    dbhelper dh = null;
                                    if (saleReturn != null) {
                                        dh = new dbhelper(saleReturn);
                                    }
                                    db_posting db_posting = new db_posting(dh);
                                    db_posting.remove_posting(sbh.getDocument(), selected);
                                }
                            });
                        }

                    } else if (!complete_deletion && saleReturn != null && is_deletion) {

                        if (sbi.isMultiple_batch()) {
                            index++;
                            if (index < sbi.getSm_arr().size()) {
                                handler.post(pendingRunnable);
                            } else {
                                saleReturn.inventory_updated();
                            }
                        } else {
                            saleReturn.inventory_updated();
                        }
                    } else {
                        if (sbi.isMultiple_batch()) {
                            index++;
                            if (index < sbi.getSm_arr().size()) {
                                handler.post(pendingRunnable);
                            }
                        }
                    }
                } else {
                    // No record for this batch: a new batch node is created under the item with a
                    // B plus milliseconds key instead of the requested batch name.
                    final DatabaseReference ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(constants.const_inventory)
                            .child(constants.const_inventory_year_log)
                            .child("2018")
                            .child(String.valueOf(sbi.getId()));

                    listing = new struct_inventory_listing();
                    // Example: qty 3 at price 40 gives closing 3, sale_return 3 and closing value
                    // 120; the value is not run through the currency formatter, and tempQty is not
                    // updated here.
                    listing.setClosing(qty);
                    listing.setClosing_value(sbi.getPrice() * qty);
                    listing.setMap(sbi.getPrice());
                    listing.setId(sbi.getId());
                    listing.setBatch("B" + System.currentTimeMillis());
                    listing.setYear("2018");
                    listing.setSale_return(qty);
                    ref2.child(listing.getBatch()).setValue(listing);
                    save_user_changelog_inventory(listing, dh);
                    // Same three continuations as the existing-record branch.
                    if (complete_deletion && saleReturn != null && is_deletion) {
                        if (sbi.isMultiple_batch()) {
                            index++;
                            if (index < sbi.getSm_arr().size()) {
                                handler.post(pendingRunnable);
                            } else {

                                counter = counter - 1l;
                            }
                        } else {

                            counter = counter - 1l;
                        }
                        if (counter == 0) {
                            saleReturn.inventory_updated();
                            DatabaseReference refff = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                    .child(const_type)
                                    .child(constants.const_booking_list).child(sbh.getDocument());
                            refff.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    dbhelper dh = null;
                                    if (saleReturn != null) {
                                        dh = new dbhelper(saleReturn);
                                    }
                                    db_posting db_posting = new db_posting(dh);
                                    db_posting.remove_posting(sbh.getDocument(), selected);
                                }
                            });
                        }

                    } else if (!complete_deletion && saleReturn != null && is_deletion) {

                        if (sbi.isMultiple_batch()) {
                            index++;
                            if (index < sbi.getSm_arr().size()) {
                                handler.post(pendingRunnable);
                            } else {
                                saleReturn.inventory_updated();
                            }
                        } else {
                            saleReturn.inventory_updated();
                        }
                    } else {

                        if (sbi.isMultiple_batch()) {
                            index++;
                            if (index < sbi.getSm_arr().size()) {
                                handler.post(pendingRunnable);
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
     * Applies one purchase-return line to the first batch of its item whose map equals the line
     * price, or to a new batch with negative closing stock when none matches or the item has none.
     * A return takes stock out and a deletion puts it back. The batch key is then written into the
     * line under the purchase-return document node, into the local posting with code 12, and into
     * the change log; purchaseReturn, if attached, is notified on deletion before the record is
     * written.
     */
    public void save_inventory_purchase_return(final struct_purchase_h sbh, final struct_purchase_i sbi, final boolean is_deletion, final struct_temp_qty tempQty, final dbhelper dh) {
        new SimpleDateFormat("yyyy");
        SimpleDateFormat sdf_month = new SimpleDateFormat("MM");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sbh.getDateinms());
        sdf_month.format(c.getTime());
        batchRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_inventory)
                .child(constants.const_inventory_year_log)
                .child("2018")
                .child(String.valueOf(sbi.getId()));


        batchRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    // a batch with the same price is reused, otherwise a new batch is created
                    boolean mapExist = false;
                    // Exact float equality on price, as in save_inventory_purchase; the first
                    // match is processed and the loop breaks.
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        struct_inventory_listing listing = ds.getValue(struct_inventory_listing.class);
                        if (listing.getMap() == sbi.getPrice()) {
                            mapExist = true;
                            sbi.setBatch(ds.getKey());
                            // Deletion reverses the return: the column drops by qty and closing
                            // rises by qty.
                            if (is_deletion) {

                                listing.setPurchase_return(listing.getPurchase_return() - sbi.getQty());
                                listing.setClosing(listing.getClosing() + sbi.getQty());
                            } else {
                                // With an earlier return on the batch, the line's previous
                                // quantity is added back before the new one is taken out. Example:
                                // purchase_return 10, closing 40, edit_old_qty 4 and qty 6 give 12
                                // and 38.
                                if (listing.getPurchase_return() != 0) {

                                    listing.setPurchase_return(listing.getPurchase_return() - sbi.getEdit_old_qty());

                                    listing.setClosing(listing.getClosing() + sbi.getEdit_old_qty());


                                    listing.setPurchase_return(listing.getPurchase_return() + sbi.getQty());
                                    listing.setClosing(listing.getClosing() - sbi.getQty());

                                } else {
                                    // A zero column takes qty directly; closing still drops by qty
                                    // and edit_old_qty is not used.
                                    listing.setPurchase_return(sbi.getQty());
                                    listing.setClosing(listing.getClosing() - sbi.getQty());
                                }
                            }


                            // tempQty gets the updated closing stock, and the closing value is
                            // recomputed from it and the batch's map.
                            tempQty.setQty(listing.getClosing());
                            listing.setClosing_value(listing.getClosing() * listing.getMap());
                            utils m = new utils();
                            listing.setClosing_value(Float.parseFloat(m.get_currency_format_new(listing.getClosing_value())));
                            if (purchaseReturn != null && is_deletion) {
                                purchaseReturn.inventory_updated();
                            }
                            FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                    .child(constants.const_inventory)
                                    .child(constants.const_inventory_year_log)
                                    .child("2018")
                                    .child(String.valueOf(sbi.getId()))
                                    .child(sbi.getBatch()).setValue(listing);
                            listing.setBatch(sbi.getBatch());
                            listing.setId(sbi.getId());
                            listing.setYear("2018");
                            // The batch key is stored on the line under the purchase-return
                            // document node, at document / item / item id / item_id / batch.
                            DatabaseReference ref6 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                    .child(constants.const_fb_purchase_return)
                                    .child(constants.const_booking_list).child(sbh.getDocument())
                                    .child(constants.const_item).child(sbi.getId())
                                    .child(sbi.getItem_id()).child("batch");
                            ref6.setValue(sbi.getBatch());
                            db_posting db_posting = new db_posting(dh);
                            db_posting.update_batch_purchase(sbi, 12);
                            save_user_changelog_inventory(listing, dh);
                            break;
                        }
                    }

                    if (mapExist == false) {
                        // No price match: the new batch starts with purchase_return qty and
                        // closing -qty, so tempQty comes back negative. Example: qty 5 gives
                        // closing -5.
                        sbi.setBatch("B" + System.currentTimeMillis());
                        struct_inventory_listing listing = new struct_inventory_listing();

                        listing.setPurchase_return(sbi.getQty());

                        listing.setClosing(-(sbi.getQty()));
                        tempQty.setQty(listing.getClosing());
                        if (purchaseReturn != null && is_deletion) {
                            purchaseReturn.inventory_updated();
                        }


                        FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                .child(constants.const_inventory)
                                .child(constants.const_inventory_year_log)
                                .child("2018")
                                .child(String.valueOf(sbi.getId()))
                                .child(sbi.getBatch()).setValue(listing);
                        listing.setBatch(sbi.getBatch());
                        listing.setId(sbi.getId());
                        listing.setYear("2018");
                        // map and closing value are assigned after the write call and before the
                        // change log; the closing value is the negative closing times the
                        // formatted price, for example -5 times 20 gives -100.
                        utils m = new utils();
                        listing.setMap(Float.parseFloat(m.get_currency_format_new(sbi.getPrice())));
                        listing.setClosing_value(listing.getClosing() * listing.getMap());
                        listing.setClosing_value(Float.parseFloat(m.get_currency_format_new(listing.getClosing_value())));
                        DatabaseReference ref6 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                .child(constants.const_fb_purchase_return)
                                .child(constants.const_booking_list).child(sbh.getDocument())
                                .child(constants.const_item).child(sbi.getId())
                                .child(sbi.getItem_id()).child("batch");
                        ref6.setValue(sbi.getBatch());
                        db_posting db_posting = new db_posting(dh);
                        db_posting.update_batch_purchase(sbi, 12);
                        save_user_changelog_inventory(listing, dh);
                    }
                } else {


                    // The item has no batches: the same creation steps as the no-match case.
                    sbi.setBatch("B" + System.currentTimeMillis());
                    struct_inventory_listing listing = new struct_inventory_listing();

                    listing.setPurchase_return(sbi.getQty());

                    listing.setClosing(-(sbi.getQty()));
                    tempQty.setQty(listing.getClosing());
                    if (purchaseReturn != null && is_deletion) {
                        purchaseReturn.inventory_updated();
                    }


                    FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(constants.const_inventory)
                            .child(constants.const_inventory_year_log)
                            .child("2018")
                            .child(String.valueOf(sbi.getId()))
                            .child(sbi.getBatch()).setValue(listing);
                    listing.setBatch(sbi.getBatch());
                    listing.setId(sbi.getId());
                    listing.setYear("2018");
                    utils m = new utils();
                    listing.setMap(Float.parseFloat(m.get_currency_format_new(sbi.getPrice())));
                    listing.setClosing_value(listing.getClosing() * listing.getMap());
                    listing.setClosing_value(Float.parseFloat(m.get_currency_format_new(listing.getClosing_value())));
                    DatabaseReference ref6 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(constants.const_fb_purchase_return)
                            .child(constants.const_booking_list).child(sbh.getDocument())
                            .child(constants.const_item).child(sbi.getId())
                            .child(sbi.getItem_id()).child("batch");
                    ref6.setValue(sbi.getBatch());
                    db_posting db_posting = new db_posting(dh);
                    db_posting.update_batch_purchase(sbi, 12);
                    save_user_changelog_inventory(listing, dh);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }


    /**
     * Processes each entry of sm_arr in turn through save_inventory_sales. index is reset here
     * and shared with the save callbacks, so only one such sequence may run per instance at a
     * time; counter stays the document's countdown.
     */
    public void update_multiple_batches_sales(final struct_booking_h sbh, final struct_booking_i sbi, final boolean is_deletion, final struct_temp_qty tempQty, final dbhelper dh) {
        // Resets the cursor and creates a Handler bound to the calling thread's Looper; new
        // Handler() needs a thread with a Looper, such as the main thread where Firebase callbacks
        // are delivered.
        index = 0;
        handler = new Handler();
        // processes one batch per post; the save callback posts again for the next index
        pendingRunnable = new Runnable() {
            public void run() {
                final struct_multibatch sm = sbi.getSm_arr().get(index);
                // An entry whose isedited flag is null is treated as unchanged: edit_qty becomes
                // qty, so an edit nets to zero. Example: qty 5 gives edit_qty 5, and sales minus 5
                // plus 5 leaves sales as it was. The flag is then cleared so a repeated run treats
                // the entry the same way.
                if (sm.isIsedited() == null) {
                    sm.setEdit_qty(sm.getQty());
                }
                sm.setIsedited(null);
                // The line's single-batch fields are overwritten on every run, so
                // save_inventory_sales reads this batch's qty, batch and edit_qty through
                // isMultiple_batch.
                sbi.setMultiple_batch(true);
                sbi.setStruct_multibatch(sm);

                save_inventory_sales(sbh, sbi, is_deletion, tempQty, dh);
            }
        };
        // Only the first run is posted here; each later one is posted by the save callback after
        // the previous write completes.
        handler.post(pendingRunnable);
    }

    /**
     * Sale-return counterpart of update_multiple_batches_sales: walks sm_arr one entry per post
     * through save_inventory_sale_return. It shares index, handler and pendingRunnable with that
     * method, so a second start on the same instance replaces the Runnable and resets the cursor.
     */
    public void salesreturn_inventory_single_update(final struct_booking_h sbh, final struct_booking_i sbi, final boolean is_deletion, final struct_temp_qty tempQty, final dbhelper dh) {
        index = 0;
        handler = new Handler();
        pendingRunnable = new Runnable() {
            public void run() {
                final struct_multibatch sm = sbi.getSm_arr().get(index);
                // As in the sales walk, an entry with a null isedited flag gets edit_qty equal to
                // qty, so an edit leaves sale_return unchanged; the flag is then cleared.
                if (sm.isIsedited() == null) {
                    sm.setEdit_qty(sm.getQty());
                }
                sm.setIsedited(null);
                sbi.setMultiple_batch(true);
                sbi.setStruct_multibatch(sm);

                // The save method's callback advances index and posts this Runnable again while
                // entries remain.
                save_inventory_sale_return(sbh, sbi, is_deletion, tempQty, dh);
            }
        };
        handler.post(pendingRunnable);
    }

    /**
     * Runnable of the current multi-batch walk; the save callbacks and done() post it again, so a
     * starter method has to have set it before those calls need it.
     */
    Runnable pendingRunnable;
    Handler handler;

    /**
     * Sales-side constructor with a booking caller, which enables per-line notification and, with
     * complete_deletion, the document-removal countdown. Unlike the int-only constructor, code 5
     * is not listed and falls through to const_fb_booking.
     */
    public fire_inventory(final booking booking, int selected) {
        this.booking = booking;
        this.selected = selected;
        if (selected == 3) {
            const_type = constants.const_fb_invoicing;
        } else if (selected == 10) {
            const_type = constants.const_fb_transfer_out;
        } else if (selected == 12) {
            const_type = constants.const_fb_purchase_return;
        } else if (selected == 13) {
            const_type = constants.const_fb_sale_return;
        } else {
            const_type = constants.const_fb_booking;
        }

    }

    /**
     * Only code 13 sets const_type; any other code leaves it as the empty string.
     */
    public fire_inventory(final sale_return saleReturn, int selected) {
        this.saleReturn = saleReturn;
        this.selected = selected;
        if (selected == 13) {
            const_type = constants.const_fb_sale_return;
        }

    }

    /**
     * Code 13 selects the sale-return node; 6 and every other code select the purchase-invoice
     * node.
     */
    public fire_inventory(final purchase purchase, int selected) {
        this.purchase = purchase;
        this.selected = selected;
        if (selected == 6) {
            const_type = constants.const_pur_invoicing;
        } else if (selected == 13) {
            const_type = constants.const_fb_sale_return;
        } else {
            const_type = constants.const_pur_invoicing;
        }

    }

    /**
     * Only code 12 sets const_type to the purchase-return node; any other code leaves it as the
     * empty string.
     */
    public fire_inventory(final purchase_return purchaseReturn, int selected) {
        this.purchaseReturn = purchaseReturn;
        this.selected = selected;
        if (selected == 12) {
            const_type = constants.const_fb_purchase_return;
        }

    }
}
