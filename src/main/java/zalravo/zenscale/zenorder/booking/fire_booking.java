/*
 * Keeps sales documents in a Firebase Realtime Database tree under the company code and a per-type
 * node, and keeps local posting tables and stock in step with them. The types are booking, sales
 * order, invoice, transfer out, purchase return and sale return. Each constructor stores one
 * caller screen or dialog, and the asynchronous callbacks report back by calling methods on
 * whichever caller field is non-null. const_type, fixed by the booking, sale return and status
 * constructors, chooses the type node used by most paths. Writes are chained through completion
 * listeners: a head is written first, then its items, change-record copies and date or status
 * indexes. Conversions and deletions also reset the state of the parent booking or sales order.
 * The ref fields are shared scratch references that many methods and nested callbacks reassign.
 */
package zalravo.zenscale.zenorder.booking;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

import zalravo.zenscale.zenorder.database.db_posting;
import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.inventory.fire_inventory;
import zalravo.zenscale.zenorder.pricing.struct_auto_pricing;
import zalravo.zenscale.zenorder.pricing.struct_variance;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.reports.booking.date_report.adapter_booking_report;
import zalravo.zenscale.zenorder.setting.global_enter_sms_text;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * One instance serves one caller. Most callbacks test b and sr for null before calling them, so a
 * method run for a caller that does not match simply sends no notification to the missing one.
 */
public class fire_booking {
    /**
     * Scratch references that many methods and callbacks reassign. Each holds the path built last,
     * and nested callbacks in remove_booking and update_reference read a field that the outer code
     * set just before.
     */
    DatabaseReference ref1,ref2,ref3,ref4,ref5,ref6,def1,def2;
    /**
     * Parent document key that remove_booking copies from the head: the booking reference for a
     * sales order, the sales order reference for an invoice. update_reference later reads it as
     * the last segment of the date-index path.
     */
    String ref_doc;

    /**
     * selected is the document kind code passed by the booking or sale return screen. Besides
     * choosing const_type, it goes to db_posting and fire_inventory, and delete_doc compares it
     * with 1, 2 and 14.
     */
    int count=-1,selected=-1;
    /**
     * const_type is the type node under the company code and stays empty for constructors that do
     * not set it. The two status strings hold the open and closed keys that update_status adds to
     * or removes from.
     */
    String const_type="",status_to_delete="",status_to_add="";
    /**
     * Shared helper used for month-year bucket keys inside nested callbacks.
     */
    utils u=new utils();

    /**
     * Set for each item by convert_to_sale_return when the item carries a multi-batch array.
     * save_item reads it to pick the multi-batch sale-return stock path and then sets it back to
     * false.
     */
    boolean sale_return_conversion=false;

    //for deleting
    boolean remove_doc=false;
    /**
     * push_to_archive sets this to each loop index in turn, and its item success callbacks compare
     * it with the last index of the list to decide when to refresh the caller.
     */
    int count_archive=-1;

    //callers
    booking b;
    /**
     * Only one caller field is set by any shown constructor. b and sr receive most callbacks and
     * are also what the dbhelper instances are built from.
     */
    sale_return sr;
    adapter_booking_list abl;
    dlg_add_material bam;
    dlg_closure_remarks dcr;
    dlg_create_closure_remarks dccr;
    dlg_status ds;
    adapter_booking_report adl;
    global_enter_sms_text gest;



    /**
     * Codes 1 and 14, and any unlisted code, use the booking node. Codes 4 and 5 share the sales
     * order and invoicing nodes with 2 and 3, so they differ only in the selected value passed on
     * to posting and inventory code.
     */
    public fire_booking(int selected, booking b)
    {
        this.b=b;
        this.selected=selected;
        switch (selected)
        {
            // Example: new fire_booking(10, b) makes every path built from const_type point at the
            // transfer-out node.
            case 1: const_type=constants.const_fb_booking;
                break;
            case 2: const_type=constants.const_fb_saleorder;
                break;
            case 3: const_type=constants.const_fb_invoicing;
                break;
            case 4:const_type=constants.const_fb_saleorder;
                break;
            case 5:const_type=constants.const_fb_invoicing;
                break;
            case 10:const_type=constants.const_fb_transfer_out;
                break;
            case 12:const_type=constants.const_fb_purchase_return;
                break;

            case 14: const_type=constants.const_fb_booking;
                break;
            default:const_type=constants.const_fb_booking;

        }
    }
    /**
     * Only code 13 sets const_type here. Any other code leaves const_type as the empty string
     * initialised on the field.
     */
    public fire_booking(int selected, sale_return sr)
    {
        this.sr=sr;
        this.selected=selected;
        switch (selected)
        {
            case 13: const_type=constants.const_fb_sale_return;
                break;

        }
    }

    /**
     * These constructors leave const_type empty and selected at -1, and set only the one caller
     * field they receive.
     */
    public fire_booking(adapter_booking_list abl)
    {
        this.abl=abl;
    }

    public fire_booking(dlg_add_material bam)
    {
        this.bam=bam;
    }

    public fire_booking(dlg_closure_remarks dcr)
    {
        this.dcr=dcr;
    }

    public fire_booking(dlg_create_closure_remarks dccr)
    {
        this.dccr=dccr;
    }
    /**
     * Built for update_status, which calls ds.status_updated only after both status-index writes
     * have finished.
     */
    public fire_booking(dlg_status ds)
    {
        this.ds=ds;
        // the status dialog sets the status of bookings, which are read under this type
        const_type=constants.const_fb_booking;
    }
    /**
     * Stores the report adapter only. No method shown here calls it back.
     */
    public fire_booking(adapter_booking_report adl)
    {
        this.adl=adl;
    }

    /**
     * gest is notified only by fetch_global_sms_variable.
     */
    public fire_booking(global_enter_sms_text gest)
    {
        this.gest=gest;
    }

    /**
     * Writes the head, and then, in its completion callback, moves the document's entry between
     * the two status buckets. The entry is added to the new bucket before it is removed from the
     * old one. Each step runs in onComplete, so it runs whether or not the previous write
     * succeeded.
     */
    public void update_status(struct_booking_h sbh)
    {
        ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_booking_list);

        ref1.child(String.valueOf(sbh.getDocument()))
                .child(constants.const_head)
                .setValue(sbh, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference)
                    {
                        // Any status other than const_status_open counts as closed. For example,
                        // an open head is added under the open key and removed from the closed
                        // key, and the reverse happens for any other status.
                        if(sbh.getStatus()==constants.const_status_open)
                        {
                            status_to_delete=String.valueOf(constants.const_status_closed);
                            status_to_add=String.valueOf(constants.const_status_open);
                        }else
                        {
                            status_to_add=String.valueOf(constants.const_status_closed);
                            status_to_delete=String.valueOf(constants.const_status_open);
                        }

                        // The index path is the type node, then the by-status node, then the
                        // status key, then the document key, so a document sits in at most the one
                        // bucket this update leaves it in.
                        ref3= FirebaseDatabase.getInstance().getReference()
                                .child(constants.const_sa.getCompany_code())
                                .child(const_type).child(constants.const_booking_by_status)
                                .child(status_to_add).child(sbh.getDocument());

                        // The status index stores a summary rather than the whole head: date, qty,
                        // value, uid and the closure remark key.
                        struct_status_log struct_status_log1 = new struct_status_log();
                        struct_status_log1.setDateinms(sbh.getDateinms());
                        struct_status_log1.setQty(sbh.getQty());
                        struct_status_log1.setValue(sbh.getValue());
                        struct_status_log1.setUid(sbh.getUid());
                        struct_status_log1.setClosure_remarks_key(sbh.getKey_closure_remarks());

                        ref3.setValue(struct_status_log1)
                                .addOnCompleteListener(new OnCompleteListener<Void>()
                                {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task)
                                    {
                                        // The old-bucket path is built only after the add has
                                        // completed, so status_to_delete is still the value set
                                        // above.
                                        ref2= FirebaseDatabase.getInstance().getReference()
                                                .child(constants.const_sa.getCompany_code())
                                                .child(const_type).child(constants.const_booking_by_status)
                                                .child(status_to_delete).child(sbh.getDocument());

                                        ref2.removeValue()
                                                .addOnCompleteListener(new OnCompleteListener<Void>()
                                                {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task)
                                                    {
                                                        // Last step of the chain. ds is called without a
                                                        // null check, so this method needs the dlg_status
                                                        // constructor.
                                                        ds.status_updated();
                                                    }
                                                });

                                    }
                                });
                    }
                });
    }

    /**
     * Clones the booking at booking_source's id into a new sales order keyed by sbh's document. It
     * then writes the clone's head again with numbering, date and open state from sbh and a
     * back-reference to the booking, and marks the booking converted in Firebase and in the local
     * posting head. Finally it posts each item locally, fans out change records and passes the new
     * fire doc to b. Everything runs inside one single-value read of the booking.
     */
    public void convert_to_salesorder(struct_item_log booking_source, struct_booking_h sbh,
                                      ArrayList<struct_booking_i> sbi)
    {

        // Source path always uses the booking node, whatever const_type is.
        DatabaseReference bo_ref=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_booking).child(constants.const_booking_list).child(booking_source.getBooking_id());

        // The target is keyed by sbh's document, so sbh must already carry the new sales order
        // number.
        DatabaseReference so_ref=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_fb_saleorder).child(constants.const_booking_list).child(sbh.getDocument());

        // A single-value read fires once with the booking's current contents and does not keep
        // listening.
        bo_ref.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Copies head and items as one raw value. The head is written again just below, so
                // for a moment the clone carries the booking's own head.
                so_ref.setValue(dataSnapshot.getValue());

                //set cloned sales order state to open
                struct_booking_h value=dataSnapshot.child(constants.const_head).getValue(struct_booking_h.class);
                // Only these fields come from sbh. The rest of the head, such as customer and
                // totals, stays as it was in the booking.
                value.setFire_doc(sbh.getFire_doc());
                value.setLocal_doc(sbh.getLocal_doc());
                value.setDateinms(sbh.getDateinms());
                value.setState(constants.const_state_open);
                value.setBooking_ref(booking_source.getBooking_id());

                // The second write replaces only the head child and leaves the cloned items in
                // place.
                so_ref.child(constants.const_head).setValue(value);

                //update booking state
                bo_ref.child(constants.const_head).child("state")
                        .setValue(constants.const_state_booking_converted_SO);

                //update posting head state
                dbhelper dh=new dbhelper(b);
                db_posting dp=new db_posting(dh);

                // Code 1 tells db_posting that the local head belongs to the booking kind, so the
                // booking, not the new order, gets the converted state.
                dp.update_posting_head_state(booking_source.getBooking_id(),
                        1,
                        constants.const_state_booking_converted_SO);

                //update posting table
                for (int i=0; i<sbi.size(); i++)
                {
                    // Each item is posted with its list index, under this instance's selected
                    // code, against the sales order head.
                    dp.update_posting_table(null, sbh, sbi.get(i), selected, i);

                    //save user change
                    save_user_change_log(sbh, sbi.get(i));
                }

                // sbh's fire doc must be a decimal number, or Long.parseLong throws
                // NumberFormatException inside the callback.
                b.converted_to_salesorder(Long.parseLong(sbh.getFire_doc()));

            }

            // A cancelled read ends the conversion silently: nothing is written and b is not
            // called.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {

            }
        });



    }

    /**
     * Builds an invoice from the sales order at booking_source's id. Only items that also appear
     * in sbi are written, each with the batch chosen in sbi. The head is then copied with sbh's
     * numbering, date, open state and sales order reference, and the sales order is marked
     * converted in Firebase and locally with code 2. Each item is posted, logged for other users
     * and, if inventory applies, deducted from stock. The caller is then notified.
     */
    public void convert_to_invoice(struct_item_log booking_source, struct_booking_h sbh,
                                   ArrayList<struct_booking_i> sbi)
    {

        DatabaseReference so_ref=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_fb_saleorder).child(constants.const_booking_list).child(booking_source.getBooking_id());

        // sbh's document is the new invoice key, and item writes below go under this same node.
        DatabaseReference si_ref=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_fb_invoicing).child(constants.const_booking_list).child(sbh.getDocument());

        // The sales order is read once, and the invoice is assembled from that snapshot.
        so_ref.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                //copy the sales order items to the invoice
                //set batch to converted batch
                for (DataSnapshot item_snap : dataSnapshot.child(constants.const_item).getChildren())
                {
                    // Sales order items that are absent from sbi are left out. For example, order
                    // items A, B and C with sbi holding A and C give an invoice with A and C, each
                    // carrying the batch set in sbi.
                    struct_booking_i value=item_snap.getValue(struct_booking_i.class);

                    // Rebuilt for each item but points at the same invoice item node every time.
                    DatabaseReference si_child_reference=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(constants.const_fb_invoicing).child(constants.const_booking_list).child(sbh.getDocument())
                            .child(constants.const_item);

                    for (struct_booking_i update : sbi)
                    {
                        if (update.getId().equals(value.getId()))
                        {
                            value.setBatch(update.getBatch());
                            si_child_reference.child(value.getId()).setValue(value);
                            // Only the first sbi entry with a matching id is applied.
                            break;
                        }
                    }

                }

                //set cloned invoice state to open
                struct_booking_h value=dataSnapshot.child(constants.const_head).getValue(struct_booking_h.class);
                // The head keeps the sales order's other fields, while numbering and date come
                // from sbh.
                value.setFire_doc(sbh.getFire_doc());
                value.setLocal_doc(sbh.getLocal_doc());
                value.setDateinms(sbh.getDateinms());
                value.setState(constants.const_state_open);
                // The sales order reference comes from sbh, not from booking_source, so sbh must
                // carry it for delete_doc and remove_booking to reopen the order later.
                value.setSalesorder_ref(sbh.getSalesorder_ref());

                // Written after the item writes were issued, under the same invoice node.
                si_ref.child(constants.const_head).setValue(value);

                //update sales order state
                so_ref.child(constants.const_head).child("state")
                        .setValue(constants.const_state_SO_converted_invoice);

                //update posting head state
                dbhelper dh=new dbhelper(b);
                db_posting dp=new db_posting(dh);

                // Code 2 targets the sales-order posting head locally.
                dp.update_posting_head_state(booking_source.getBooking_id(),
                        2,
                        constants.const_state_SO_converted_invoice);

                //update posting table and inventory
                boolean inventory_state=false;

                utils u=new utils();

                // Stock is touched only when the maintain-inventory setting is on and the invoice
                // head asks for an inventory update. The check is made once for all items.
                if(u.getBoolean(constants.const_maintain_inventory,false))
                {
                    if(sbh.getInventory_state().equals(constants.const_update_inventory))
                    {
                        inventory_state = true;
                    }
                }

                // Loops over sbi rather than the snapshot, so items in sbi but missing from the
                // sales order are still posted locally.
                for (int i=0; i<sbi.size(); i++)
                {
                    dp.update_posting_table(null, sbh, sbi.get(i), selected, i);
                    //save user change
                    save_user_change_log(sbh, sbi.get(i));

                    if (inventory_state)
                    {
                        // A new dbhelper for each item, and each save_inventory_sales call gets a
                        // fresh, empty struct_temp_qty.
                        dbhelper database_helper =new dbhelper(b);

                        // fire_inventory is built with selected, so the stock logic sees this
                        // instance's document kind.
                        fire_inventory fi=new fire_inventory(selected);
                        fi.save_inventory_sales(sbh, sbi.get(i), false, new struct_temp_qty(), database_helper);
                    }
                }

                // The invoice path reports through the booking screen's converted_to_salesorder,
                // passing the invoice's fire doc, which must parse as a long.
                b.converted_to_salesorder(Long.parseLong(sbh.getFire_doc()));

            }



            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {

            }
        });




    }

    /**
     * Writes the sale-return head under const_type. Then, for each item, it sets the multi-batch
     * flag, saves the item, sets the local posting head open with code 13, posts the item and logs
     * the change. Only the final item is saved with islast true, so the caller hears about
     * completion once.
     */
    public void convert_to_sale_return(struct_item_log booking_source, struct_booking_h sbh,ArrayList<struct_booking_i> sbi)
    {
        // const_type is the sale-return node when the instance was built by the sale_return
        // constructor with code 13.
        ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_booking_list);



        // Everything below runs in the head write's completion callback, even if that write fails.
        ref1.child(String.valueOf(sbh.getDocument()))
                .child(constants.const_head)
                .setValue(sbh,new DatabaseReference.CompletionListener()
                {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference)
                    {

                        //update posting head state
                        dbhelper dh=new dbhelper(sr);
                        // The helper is built from sr, so this method needs the sale_return
                        // constructor.
                        db_posting dp=new db_posting(dh);

                        // Becomes true only on the final pass. For three items, i reaches 2 and
                        // only the third save_item call passes islast true.
                        boolean last_value_passed = false;

                        for (int i=0; i<sbi.size(); i++)
                        {
                            if (i == sbi.size() -1)
                            {
                                last_value_passed=true;
                            }
                            // The flag has to be set before save_item, which reads it to choose
                            // the multi-batch sale-return stock path and then clears it.
                            if(sbi.get(i).getSm_arr()!=null && sbi.get(i).getSm_arr().size()>0)
                            {
                                sale_return_conversion=true;
                            }else
                            {
                                sale_return_conversion=false;
                            }
                            //save item
                            save_item(sbh, sbi.get(i), last_value_passed);

                            // Runs on every pass with the same arguments, leaving the local head
                            // open with code 13.
                            dp.update_posting_head_state(sbh.getDocument(),
                                    13,
                                    constants.const_state_open);

                            //update posting table
                            dp.update_posting_table(null, sbh, sbi.get(i), 13, i);

                            //save user change
                            save_user_change_log(sbh, sbi.get(i));

                        }


                    }
                });

    }

    /**
     * For each locally stored user other than the signed-in one, copies the document's current
     * head and items from the type node into that user's change-record node under sync.
     * check_sync_pendency reads the same node for its own uid. A company of type C also stamps the
     * zenscale change node with the current time. The item argument is never read, so callers pass
     * null.
     */
    public void save_user_change_log(struct_booking_h sbh, struct_booking_i sbi)
    {
        dbhelper dh = null;
        // If both callers were set, sr's helper would win. The shown constructors set only one of
        // them.
        if(b!=null)
            dh = new dbhelper(b);
        if(sr!=null)
            dh = new dbhelper(sr);

        db_startup ds = new db_startup(dh);

        // The user list comes from the local database, not from Firebase.
        ArrayList<struct_register> user_list = ds.get_users();

        Log.e("uid", constants.const_sa.getUid());

        for (struct_register value : user_list)
        {
            if(!value.getUid().equals(constants.const_sa.getUid()))
            {
                // Built once for each other user and declared final so the read callback below can
                // write to it.
                final DatabaseReference r1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                        .child(constants.const_sync)
                        .child(constants.const_change_record)
                        .child(value.getUid())
                        .child(const_type)
                        .child(constants.const_booking_list)
                        .child(sbh.getDocument());

                // Source is the live document node, so each user gets whatever the server holds
                // when the read completes, not the head passed in.
                DatabaseReference r2=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                        .child(const_type).child(constants.const_booking_list).child(sbh.getDocument());

                r2.addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot)
                    {
                        // If the document node is missing, both values are null, and
                        // setValue(null) removes that user's copy.
                        struct_booking_h value = dataSnapshot.child(constants.const_head).getValue(struct_booking_h.class);
                        r1.child(constants.const_head).setValue(value);
                        // Items are copied as a raw value, so their nesting, including item_id
                        // sub-keys, is kept.
                        r1.child(constants.const_item).setValue(dataSnapshot.child(constants.const_item).getValue());
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError)
                    {

                    }
                });


            }


        }

        utils u=new utils();
        // The company type is read from local settings with an empty default, so an unset type
        // skips the stamp.
        if(u.getString("key_company_type","").equals("C"))
        {
            DatabaseReference zenchange=FirebaseDatabase.getInstance().getReference()
                    .child(constants.const_sa.getCompany_code())
                    .child(constants.const_zenscale_change)
                    .child(const_type)
                    .child(sbh.getDocument());

            // The stamp holds only the device's current time in milliseconds and is overwritten on
            // each save.
            zenchange.setValue(System.currentTimeMillis());
        }


    }



    //fire connected
    public void save_head(final struct_booking_h sbh, final struct_booking_i sbi)
    {
        // Saves a head. Then, in its completion callback, it copies the document to other users'
        // change records, writes the date and status indexes, gives the caller the document key,
        // and saves the one item if one is given. With a null item, the caller gets
        // only_head_saved instead. The callback runs even when the head write fails.
        ref5= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_booking_list);

        ref5.child(String.valueOf(sbh.getDocument()))
                .child(constants.const_head)
                .setValue(sbh, new DatabaseReference.CompletionListener()
                {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference)
                    {

                        // Issued before save_item, so this copy reflects whatever the server holds
                        // when its own read completes.
                        save_user_change_log(sbh,sbi);
                        // the date and status indexes that the lists and reports read
                        save_index_head(sbh);
                        save_index_head_status(sbh);

                        // head_saved comes before any item save, so the caller learns the key even
                        // when there is no item.
                        if(b!=null)
                        {
                            b.head_saved(sbh.getDocument());
                        }
                        if(sr!=null)
                        {
                            sr.head_saved(sbh.getDocument());
                        }

                        if(sbi!=null)
                        {
                            // islast is false, so an item saved through save_head does not trigger
                            // converted_to_salesorder.
                            save_item(sbh, sbi, false);
                        }else
                        {
                            if(b!=null)
                            {
                                b.only_head_saved();
                            }
                            if (sr!=null)
                            {
                                sr.only_head_saved();
                            }
                        }


                    }
                });
    }

    /**
     * Writes one item under the document. For invoice, transfer-out and sale-return types, when
     * inventory is maintained and the head asks for it, it also adjusts stock through
     * fire_inventory. For these three types an item with an item_id nests one level deeper, under
     * id and then item_id, so several entries can share one id. Other types key items by id only.
     * islast makes the write's callback tell the caller the document number.
     */
    public void save_item(final struct_booking_h sbh, final struct_booking_i sbi, final boolean islast)
    {
        //save to item level
        if (const_type.equals(constants.const_fb_invoicing) ||
                const_type.equals(constants.const_fb_transfer_out) ||
                const_type.equals(constants.const_fb_sale_return))
        {
            // A null item_id falls back to the flat id key, the same shape that other types use.
            if (sbi.getItem_id()!=null)
            {
                ref2 =FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                        .child(const_type).child(constants.const_booking_list)
                        .child(String.valueOf(sbh.getDocument())).child(constants.const_item)
                        .child(String.valueOf(sbi.getId())).child(sbi.getItem_id());

            }else
            {
                ref2 =FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                        .child(const_type).child(constants.const_booking_list)
                        .child(String.valueOf(sbh.getDocument())).child(constants.const_item)
                        .child(String.valueOf(sbi.getId()));

            }
        }else
        {
            ref2 =FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                    .child(const_type).child(constants.const_booking_list)
                    .child(String.valueOf(sbh.getDocument())).child(constants.const_item)
                    .child(String.valueOf(sbi.getId()));
        }

        // The stock update below is issued right after this write starts, not after it completes.
        ref2.setValue(sbi, new DatabaseReference.CompletionListener()
        {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference)
            {
                // Only the final save of a batch notifies. Both callers are told if set, and the
                // document key must parse as a long.
                if (islast)
                {
                    if (b!=null)
                    {
                        b.converted_to_salesorder(Long.parseLong(sbh.getDocument()));
                    }
                    if (sr!=null)
                    {
                        sr.converted_to_salesorder(Long.parseLong(sbh.getDocument()));
                    }

                }

            }
        });

        //update inventory for invoice, transfer out and sale return items
        if (const_type==constants.const_fb_invoicing ||
                const_type==constants.const_fb_transfer_out ||
                const_type==constants.const_fb_sale_return)
        {
            // The setting is read again for every item saved.
            utils u=new utils();
            boolean maintain_inventory=u.getBoolean(constants.const_maintain_inventory,false);

            if (maintain_inventory)
            {


                // getInventory_state is dereferenced here, so inventory-tracked heads must carry a
                // non-null state.
                if(sbh.getInventory_state().equals(constants.const_update_inventory))
                {
                    if (const_type==constants.const_fb_invoicing || const_type==constants.const_fb_transfer_out)
                    {
                        // Only a booking caller supplies a helper here. Otherwise db_helper is
                        // passed as null.
                        dbhelper db_helper=null;
                        if(b!=null)
                        {
                            db_helper =new dbhelper(b);
                        }

                        fire_inventory fi=new fire_inventory(selected);
                        // Logs the quantity and editing flag for each stock update.
                        Log.e("update_edit", sbi.getQty() + "/" + sbi.isIs_editing());

                    // Items with a multi-batch array go to the multi-batch sales update, and the
                    // others to the single-batch save. Each call gets a fresh struct_temp_qty.
                    if (sbi.getSm_arr() != null && sbi.getSm_arr().size() > 0) {
                        fi.update_multiple_batches_sales(sbh, sbi, false, new struct_temp_qty(), db_helper);
                    } else {
                        fi.save_inventory_sales(sbh, sbi, false, new struct_temp_qty(), db_helper);

                    }

                    }else if (const_type==constants.const_fb_sale_return)
                    {
                        // Only a sale_return caller supplies a helper here.
                        dbhelper db_helper=null;
                        if(sr!=null)
                        {
                            db_helper =new dbhelper(sr);
                        }

                        fire_inventory fi=new fire_inventory(selected);
                        // The multi-batch return path also runs when convert_to_sale_return
                        // flagged the item. The flag is then cleared, so the next item starts from
                        // false.
                        if ((sbi.getSm_arr()!=null && sbi.getSm_arr().size()>0) || sale_return_conversion )
                        {
                            //handles multi batch conversion from sales to return
                            fi.salesreturn_inventory_single_update(sbh, sbi, false, new struct_temp_qty(), db_helper);

                            sale_return_conversion=false;

                        }else
                        {

                            // Plain returns with no batch array and no conversion flag use the
                            // single return update.
                            fi.save_inventory_sale_return(sbh, sbi, false, new struct_temp_qty(), db_helper);
                        }

                    }
                }


            }
        }


    }

    //deletes the doc, removing it completely only if it is the last one in the list
    public void check_last_docnr(String docnr)
    {
        // Reads the document with the highest key under the type list. If that key is docnr,
        // delete_doc removes the whole node; otherwise it only marks it deleted. Firebase orders
        // integer-like keys numerically, so with keys 98, 99 and 100, deleting 100 sets remove_doc
        // true and deleting 99 sets it false.
        DatabaseReference lol = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_booking_list);


        // limitToLast(1) over key order returns at most the one last child.
        Query last_values = lol.orderByKey().limitToLast(1);


        last_values.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                // With an empty list the loop body does not run, so delete_doc is not called.
                for (DataSnapshot snap : dataSnapshot.getChildren())
                {
                    if(snap.getKey().equals(docnr))
                    {
                        remove_doc=true;
                    }else
                    {
                        remove_doc=false;
                    }
                    // remove_doc is a field that delete_doc reads later in its own callback, so it
                    // has to be set before this call.
                    delete_doc(docnr);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {

            }
        });
    }

    /**
     * Marks the head deleted, reopens the parent booking or sales order, records the change and
     * sets the local posting head to deleted. It then does one of three things: it removes the
     * whole node and the local posting, passes deletion to fire_inventory for stock-tracked
     * documents, or just refreshes the caller. It reads remove_doc, so call it through
     * check_last_docnr or set that field first.
     */
    public void delete_doc(final String docnr)
    {
        dbhelper dh = null;
        if (b!=null)
        {
            dh=new dbhelper(b);
        }

        if (sr!=null)
        {
            dh=new dbhelper(sr);
        }

        // Built before the async read and used by the reopen steps and the posting update in the
        // callback.
        final db_posting dp=new db_posting(dh);



        // ref1 points at the head, and the deleted head is written back to it further down.
        ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_booking_list).child(docnr).child(constants.const_head);



        ref1.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                // getValue returns null when the head is missing, so docnr must name an existing
                // document.
                final struct_booking_h sbh = dataSnapshot.getValue(struct_booking_h.class);

                sbh.setDocument(docnr);
                // Heads without fire_doc take both numbers from the key, so the posting update
                // below has a key to use.
                if(sbh.getFire_doc()==null)
                {
                    sbh.setFire_doc(sbh.getDocument());
                    sbh.setLocal_doc(sbh.getDocument());
                }

                // Only the in-memory copy changes here. It is stored by ref1.setValue further
                // down.
                sbh.setState(constants.const_state_deleted);
                //update reference booking or order doc state
                if(const_type.equals(constants.const_fb_saleorder))
                {
                    if (sbh.getBooking_ref()!=null)
                    {

                        // Only the state field of the parent booking head is set open, and the
                        // local booking posting head with code 1 as well.
                        ref2=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                .child(constants.const_fb_booking).child(constants.const_booking_list)
                                .child(sbh.getBooking_ref()).child(constants.const_head).child("state");

                        ref2.setValue(constants.const_state_open);
                        dp.update_posting_head_state(sbh.getBooking_ref(), 1, constants.const_state_open);

                    }
                }else if(const_type.equals(constants.const_fb_invoicing))
                {
                    if (sbh.getSalesorder_ref()!=null)
                    {

                        // For invoices, the parent sales order's state is set open in Firebase and
                        // locally with code 2.
                        ref2=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                .child(constants.const_fb_saleorder).child(constants.const_booking_list)
                                .child(sbh.getSalesorder_ref()).child(constants.const_head).child("state");

                        ref2.setValue(constants.const_state_open);
                        dp.update_posting_head_state(sbh.getSalesorder_ref(), 2, constants.const_state_open);

                    }
                }

                // The deleted head is written before the change log copies the node to other
                // users.
                ref1.setValue(sbh);
                save_user_change_log(sbh,null);
                // Uses fire_doc, which the earlier step makes sure is set, with this instance's
                // selected code.
                dp.update_posting_head_state(sbh.getFire_doc(),
                        selected,
                        constants.const_state_deleted);

                utils u=new utils();
                boolean maintain_inventory=u.getBoolean(constants.const_maintain_inventory,false);
                dbhelper database_helper=null;
                fire_inventory fi=null;

                // Without inventory, full removal depends only on remove_doc.
                if(!maintain_inventory)
                {
                    //billing deletion without inventory
                    if(remove_doc)
                    {

                        if(b!=null)
                        {
                            // The form refreshes before the node removal completes.
                            b.form_refreshed();
                        }

                        if(sr!=null)
                        {
                            sr.form_refreshed();
                        }

                        ref4=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                .child(const_type).child(constants.const_booking_list)
                                .child(sbh.getDocument());

                        // The local posting is dropped only after the server removal completes.
                        ref4.removeValue()
                                .addOnCompleteListener(new OnCompleteListener<Void>()
                                {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task)
                                    {
                                        // The helper is built from whichever caller is set.
                                        dbhelper dh=null;
                                        if (b!=null)
                                        {
                                            dh=new dbhelper(b);
                                        }else if(sr!=null)
                                        {
                                            dh=new dbhelper(sr);
                                        }

                                        db_posting dp=new db_posting(dh);
                                        // Removal is keyed by document and selected code.
                                        dp.remove_posting(sbh.getDocument(), selected);

                                    }
                                });


                    }else
                    {
                        if(b!=null)
                        {
                            b.form_refreshed();
                        }

                        if(sr!=null)
                        {
                            sr.form_refreshed();
                        }

                    }


                }else
                {

                    // Stock reversal needs an update-inventory head. Codes 1, 14 and 2 skip it
                    // even when the head asks for it and take the plain deletion branch below.
                    if(sbh.getInventory_state().equals(constants.const_update_inventory)
                            && selected!=1 && selected!=14 && selected!=2)
                    {
                        // Logs inventory state, code and remove_doc before the reversal.
                        Log.e("data_utils", sbh.getInventory_state() + "/" + selected + "/" + remove_doc);

                        if(b!=null)
                        {
                            b.form_refreshed();
                        }

                        if(sr!=null)
                        {
                            sr.form_refreshed();
                        }

                        //remove the count of items from the inventory of all the items in the document
                        if(b!=null)
                        {
                            // Helper and inventory object are built from whichever caller is set,
                            // with selected passed through.
                            database_helper =new dbhelper(b);
                            fi=new fire_inventory(b, selected);
                        }
                        if (sr!=null)
                        {
                            database_helper =new dbhelper(sr);
                            fi=new fire_inventory(sr,selected);
                        }

                        // This path does not remove the node itself. remove_doc is passed on to
                        // inventory_salesinvoice_deletion.
                        fi.inventory_salesinvoice_deletion(sbh, database_helper, remove_doc);
                    }else
                    {
                        //billing deletion without inventory update
                        if(remove_doc)
                        {

                            if(b!=null)
                            {
                                b.form_refreshed();
                            }

                            if(sr!=null)
                            {
                                sr.form_refreshed();
                            }

                            // Same removal and posting cleanup as the branch without inventory.
                            ref4=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                    .child(const_type).child(constants.const_booking_list)
                                    .child(sbh.getDocument());

                            ref4.removeValue()
                                    .addOnCompleteListener(new OnCompleteListener<Void>()
                                    {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task)
                                        {
                                            dbhelper dh=null;
                                            if (b!=null)
                                            {
                                                dh=new dbhelper(b);
                                            }else if(sr!=null)
                                            {
                                                dh=new dbhelper(sr);
                                            }

                                            db_posting dp=new db_posting(dh);
                                            dp.remove_posting(sbh.getDocument(), selected);

                                        }
                                    });


                        }else
                        {
                            if(b!=null)
                            {
                                b.form_refreshed();
                            }

                            if(sr!=null)
                            {
                                sr.form_refreshed();
                            }

                        }
                    }

                }




            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {

            }
        });
    }

    /**
     * Removes the whole document node with no check, then its local posting. Unlike delete_doc, it
     * neither marks the head deleted nor reopens a parent.
     */
    public void remove_doc(String doc)
    {
        ref4=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_booking_list)
                .child(doc);

        ref4.removeValue()
                .addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(@NonNull Task<Void> task)
                    {
                        dbhelper dh=null;
                        if (b!=null)
                        {
                            dh=new dbhelper(b);
                        }else if(sr!=null)
                        {
                            dh=new dbhelper(sr);
                        }

                        db_posting dp=new db_posting(dh);
                        // Uses the doc argument and this instance's selected code.
                        dp.remove_posting(doc, selected);

                    }
                });
    }


    //fire connected
    //to delete the booking doc from the database
    public void remove_booking(final struct_booking_h sbh)
    {

        // Removes the document node, moves its date-index entry to the cancel area, removes its
        // delivery-date entry if there is one, and then, for booking callers, reopens the parent
        // sales order or booking before refreshing. The steps run in strict sequence through
        // nested completion listeners.
        if (const_type==constants.const_fb_saleorder)
        {
            // Captured from the head before the async chain, because update_reference later reads
            // the field and the head is not read again.
            ref_doc=sbh.getBooking_ref();
        }else if (const_type==constants.const_fb_invoicing)
        {
            ref_doc=sbh.getSalesorder_ref();
        }

        ref4=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_booking_list)
                .child(sbh.getDocument());

        // The index work below starts only once this removal has completed, successfully or not.
        ref4.removeValue()
                .addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(@NonNull Task<Void> task)
                    {
                        // The bucket has to match the one save_index_head wrote with its
                        // two-digit-month, four-digit-year format, or the read below finds
                        // nothing.
                        final String month_year = u.get_month_year_from_ms(sbh.getDateinms());

                        //copy the date index entry to the cancel node, then remove it
                        ref3 = FirebaseDatabase.getInstance().getReference()
                                .child(constants.const_sa.getCompany_code())
                                .child(const_type)
                                .child(constants.const_booking_by_date)
                                .child(month_year)
                                .child(String.valueOf(sbh.getDateinms()))
                                .child(sbh.getDocument());


                        // Reads the live date-index entry so it can be copied as is.
                        ref3.addListenerForSingleValueEvent(new ValueEventListener()
                        {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot)
                            {

                                // If the entry is missing, value is null and the cancel write
                                // stores nothing.
                                struct_item_log value = dataSnapshot.getValue(struct_item_log.class);

                                // The cancel path repeats the live one, with the cancel node
                                // inserted after the type, so cancelled entries can be found by
                                // the same month and date.
                                ref5=FirebaseDatabase.getInstance().getReference()
                                        .child(constants.const_sa.getCompany_code())
                                        .child(const_type)
                                        .child(constants.const_cancel)
                                        .child(constants.const_booking_by_date)
                                        .child(month_year)
                                        .child(String.valueOf(sbh.getDateinms()))
                                        .child(sbh.getDocument());

                                // Copy first and remove after, so the entry is stored under cancel
                                // before it leaves the live index.
                                ref5.setValue(value)
                                        .addOnCompleteListener(new OnCompleteListener<Void>()
                                        {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task)
                                            {
                                                ref3.removeValue()
                                                        .addOnCompleteListener(new OnCompleteListener<Void>()
                                                        {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task)
                                                            {
                                                                //remove delivery node
                                                                if(sbh.getDelivery_date_ms()>0)
                                                                {
                                                                    // The delivery entry uses the delivery date's own
                                                                    // month-year bucket, which can differ from the
                                                                    // document date's bucket.
                                                                    ref6 = FirebaseDatabase.getInstance().getReference()
                                                                            .child(constants.const_sa.getCompany_code())
                                                                            .child(const_type)
                                                                            .child(constants.const_booking_by_delivery_date)
                                                                            .child(u.get_month_year_from_ms(sbh.getDelivery_date_ms()))
                                                                            .child(String.valueOf(sbh.getDelivery_date_ms()))
                                                                            .child(sbh.getDocument());

                                                                    ref6.removeValue()
                                                                            .addOnCompleteListener(new OnCompleteListener<Void>()
                                                                            {
                                                                                @Override
                                                                                public void onComplete(@NonNull Task<Void> task)
                                                                                {
                                                                                    if(b!=null)
                                                                                    {
                                                                                        // update_reference runs only for booking callers,
                                                                                        // and only for sales orders and invoices that have a
                                                                                        // parent key.
                                                                                        if ((const_type==constants.const_fb_saleorder || const_type==constants.const_fb_invoicing)
                                                                                                && ref_doc!=null)
                                                                                        {
                                                                                            update_reference(ref_doc);
                                                                                        }
                                                                                        b.form_refreshed();

                                                                                    }

                                                                                    if(sr!=null)
                                                                                    {
                                                                                        sr.form_refreshed();
                                                                                    }

                                                                                }
                                                                            });
                                                                }else
                                                                {
                                                                    // Same notifications when there was no delivery
                                                                    // entry to remove.
                                                                    if(b!=null)
                                                                    {
                                                                        if ((const_type==constants.const_fb_saleorder || const_type==constants.const_fb_invoicing)
                                                                                && ref_doc!=null)
                                                                        {
                                                                            update_reference(ref_doc);
                                                                        }
                                                                        b.form_refreshed();

                                                                    }
                                                                    if(sr!=null)
                                                                    {
                                                                        sr.form_refreshed();
                                                                    }
                                                                }

                                                            }
                                                        });
                                            }
                                        });
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError)
                            {

                            }
                        });

                    }
                });


    }


    //from remove_booking()
    public void update_reference(String key)
    {
        // Moves const_type one stage back, from sales order to booking or from invoice to sales
        // order, so the paths below address the parent. It then writes the parent head back as
        // open, marks its date-index entry open and, if the parent has a delivery date, adds its
        // delivery entry again. If the parent head is missing, nothing is written after the
        // switch.
        if (const_type==constants.const_fb_saleorder)
        {
            const_type=constants.const_fb_booking;

        }else if (const_type==constants.const_fb_invoicing)
        {
            const_type=constants.const_fb_saleorder;

        }

        // Path is built from the switched const_type and the key passed in.
        def1=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_booking_list)
                .child(key)
                .child(constants.const_head);

        def1.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Only an existing parent is reopened.
                if (dataSnapshot.exists())
                {
                    final struct_booking_h value=dataSnapshot.getValue(struct_booking_h.class);

                    value.setDocument(key);
                    // The state is forced open, so the delivery check below depends only on the
                    // delivery date.
                    value.setState(constants.const_state_open);

                    // Both values are captured from the parent head so the date-index path uses
                    // the parent's own date.
                    final Long ref_date=value.getDateinms();
                    final String month_year=new utils().get_month_year_from_ms(value.getDateinms());

                    // The whole head is written back, not just the state field.
                    def1.setValue(value)
                            .addOnCompleteListener(new OnCompleteListener<Void>()
                            {
                                @Override
                                public void onComplete(@NonNull Task<Void> task)
                                {
                                    //reopen the date index entry
                                    def2 = FirebaseDatabase.getInstance().getReference()
                                            .child(constants.const_sa.getCompany_code())
                                            .child(const_type)
                                            .child(constants.const_booking_by_date)
                                            .child(month_year)
                                            .child(String.valueOf(ref_date))
                                            .child(ref_doc);

                                    // The last key is the field ref_doc, which remove_booking set
                                    // to the same key this method receives.
                                    def2.addListenerForSingleValueEvent(new ValueEventListener()
                                    {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot)
                                        {
                                            struct_item_log value2=dataSnapshot.getValue(struct_item_log.class);
                                            // value2 is dereferenced, so the parent's date-index
                                            // entry must exist.
                                            value2.setStatus(constants.const_state_open);
                                            def2.setValue(value2);


                                            //check delivery date not zero, add delivery node
                                            if (value.getDelivery_date_ms()>0 && value.getState().equals(constants.const_state_open))
                                            {
                                                // The delivery entry holds only customer and uid,
                                                // keyed by the delivery month-year, the millisecond
                                                // date and the document.
                                                struct_delivery_log dvl= new struct_delivery_log();
                                                dvl.setCustomer_id(value.getCustomer_id());
                                                dvl.setUid(value.getUid());

                                                ref4 = FirebaseDatabase.getInstance().getReference()
                                                        .child(constants.const_sa.getCompany_code())
                                                        .child(const_type)
                                                        .child(constants.const_booking_by_delivery_date)
                                                        .child(u.get_month_year_from_ms(value.getDelivery_date_ms()))
                                                        .child(String.valueOf(value.getDelivery_date_ms()))
                                                        .child(value.getDocument());

                                                ref4.setValue(dvl);


                                            }



                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError)
                                        {

                                        }
                                    });

                                }
                            });
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {

            }
        });
    }

    //fire connected
    public void push_to_archive(final struct_booking_h sbh, final ArrayList<struct_booking_i> sbi)
    {
        // Copies a head and its items into the delete list under the type. Items are written only
        // after the head write succeeds. An item's success callback refreshes the caller when
        // count_archive equals the last index. With an empty item list, no item is written and no
        // refresh happens.
        ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_booking_delete_list).child(sbh.getDocument()).child(constants.const_head);

        ref1.setValue(sbh)
                .addOnSuccessListener(new OnSuccessListener<Void>()
                {
                    @Override
                    public void onSuccess(Void aVoid)
                    {
                        for (int i = 0; i < sbi.size(); i++)
                        {
                            // Updated before each write is issued. The success callbacks compare
                            // it with sbi.size() - 1.
                            count_archive=i;
                            ref2 = FirebaseDatabase.getInstance().getReference()
                                    .child(constants.const_sa.getCompany_code())
                                    .child(const_type)
                                    .child(constants.const_booking_delete_list)
                                    .child(sbh.getDocument())
                                    .child(constants.const_item)
                                    .child(String.valueOf(sbi.get(i).getId()));


                            // Items are keyed by id only, even for types that save_item nests by
                            // item_id.
                            ref2.setValue(sbi.get(i))
                                    .addOnSuccessListener(new OnSuccessListener<Void>()
                                    {
                                        @Override
                                        public void onSuccess(Void aVoid)
                                        {
                                            if (count_archive==sbi.size()-1)
                                            {
                                                if(b!=null)
                                                {
                                                    b.form_refreshed();
                                                }
                                                if (sr!=null)
                                                {
                                                    sr.form_refreshed();
                                                }
                                            }


                                        }
                                    });
                        }
                    }
                });


    }

    //fire connected
    public void delete_item(final struct_booking_h sbh, final struct_booking_i sbi)
    {

        // Writes the updated head first so its totals reflect the removal. It then removes the
        // item at the same path save_item would have used, tells the caller which row went, drops
        // the local posting item and posts the head again with no item.
        ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_booking_list);

        //first set value on the header level to update value on the booking
        ref1.child(String.valueOf(sbh.getDocument()))
                .child(constants.const_head)
                .setValue(sbh, new DatabaseReference.CompletionListener()
                {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference)
                    {
                        // The key shape mirrors save_item: id and then item_id for these three
                        // types when item_id is set, otherwise id only.
                        if (const_type==constants.const_fb_invoicing ||
                                const_type==constants.const_fb_sale_return ||
                                const_type==constants.const_fb_transfer_out )
                        {

                            if (sbi.getItem_id()!=null)
                            {
                                ref2 =FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                        .child(const_type).child(constants.const_booking_list)
                                        .child(sbh.getDocument()).child(constants.const_item)
                                        .child(sbi.getId()).child(String.valueOf(sbi.getItem_id()));
                            }else
                            {
                                ref2 =FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                        .child(const_type).child(constants.const_booking_list)
                                        .child(sbh.getDocument()).child(constants.const_item)
                                        .child(String.valueOf(sbi.getId()));
                            }

                        }else
                        {
                            ref2 =FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                    .child(const_type).child(constants.const_booking_list)
                                    .child(sbh.getDocument()).child(constants.const_item)
                                    .child(String.valueOf(sbi.getId()));
                        }

                        // The callbacks and local cleanup run after the removal completes,
                        // whatever its outcome.
                        ref2.removeValue()
                                .addOnCompleteListener(new OnCompleteListener<Void>()
                                {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task)
                                    {
                                        dbhelper dh=null;
                                        if (b!=null)
                                        {
                                            dh=new dbhelper(b);
                                            // The edit position tells the caller which row of its
                                            // list to drop.
                                            b.item_deleted(sbi.getEdit_position());
                                        }
                                        if (sr!=null)
                                        {
                                            dh=new dbhelper(sr);
                                            sr.item_deleted(sbi.getEdit_position());
                                        }


                                        db_posting dp=new db_posting(dh);
                                        // The local item is linked to its head by the fire doc,
                                        // which must parse as an int.
                                        sbi.setHead_id(Integer.parseInt(sbh.getFire_doc()));
                                        // After the item is removed, the head is posted again with
                                        // a null item at index 0 so the local totals follow.
                                        dp.remove_posting_item(sbi,selected);

                                        //from here update the posting table
                                        dp.update_posting_table(null, sbh, null, selected, 0);

                                    }
                                });

                    }
                });

    }

    //fire connected
    public void save_index_head(final struct_booking_h sbh)
    {


        // Writes a head summary into the date index. The bucket is the two-digit month followed by
        // the four-digit year, then comes the exact millisecond date, then the document key, so
        // several documents can share one date. The bucket uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("MMyyyy");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(sbh.getDateinms());
        String formattedDate = format.format(cal.getTime());

        // remove_booking and update_reference rebuild this same path to move or reopen the entry.
        ref3=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_booking_by_date)
                .child(formattedDate)
                .child(String.valueOf(sbh.getDateinms()))
                .child(sbh.getDocument());

        // The summary carries the fields that list and report screens filter on: party ids,
        // status, stage and delivery date.
        struct_item_log date_log=new struct_item_log();
        date_log.setDateinms(sbh.getDateinms());
        date_log.setQty(sbh.getQty());
        date_log.setValue(sbh.getValue());
        date_log.setUid(sbh.getUid());
        date_log.setAgent_id(sbh.getAgent_id());
        date_log.setCustomer_id(sbh.getCustomer_id());
        date_log.setVendor_id(sbh.getVendor_id());
        date_log.setStatus(sbh.getState());
        date_log.setStage(sbh.getStage());
        date_log.setDelivery_date_ms(sbh.getDelivery_date_ms());
        // Parent references are copied only when present.
        if(sbh.getBooking_ref()!=null)
            date_log.setBooking_ref(sbh.getBooking_ref());
        if(sbh.getSalesorder_ref()!=null)
            date_log.setSalesorder_ref(sbh.getSalesorder_ref());

        // Issued without a completion listener.
        ref3.setValue(date_log);

        // Invoices, transfers out and sale returns keep no delivery index. Other types maintain
        // one here.
        if(!(const_type==constants.const_fb_invoicing || const_type==constants.const_fb_transfer_out
                || const_type==constants.const_fb_sale_return))
        {

            //check delivery date not zero, add delivery node
            if (sbh.getDelivery_date_ms()>0 && sbh.getState().equals(constants.const_state_open))
            {
                // An open head with a delivery date gets an entry keyed by that date's own
                // month-year bucket and millisecond value.
                struct_delivery_log dvl= new struct_delivery_log();
                dvl.setCustomer_id(sbh.getCustomer_id());
                dvl.setUid(sbh.getUid());

                ref4 = FirebaseDatabase.getInstance().getReference()
                        .child(constants.const_sa.getCompany_code())
                        .child(const_type)
                        .child(constants.const_booking_by_delivery_date)
                        .child(u.get_month_year_from_ms(sbh.getDelivery_date_ms()))
                        .child(String.valueOf(sbh.getDelivery_date_ms()))
                        .child(sbh.getDocument());

                ref4.setValue(dvl);


            }
            //remove the previous delivery node when rescheduled or no longer open
            if (sbh.getLast_delivery_date_ms()>0 || !sbh.getState().equals(constants.const_state_open))
            {
                // The path uses last_delivery_date_ms rather than the current delivery date.
                ref5 = FirebaseDatabase.getInstance().getReference()
                        .child(constants.const_sa.getCompany_code())
                        .child(const_type)
                        .child(constants.const_booking_by_delivery_date)
                        .child(u.get_month_year_from_ms(sbh.getLast_delivery_date_ms()))
                        .child(String.valueOf(sbh.getLast_delivery_date_ms()))
                        .child(sbh.getDocument());

                Log.e("ref5",ref5.toString());
                ref5.removeValue();

            }

        }



    }

    //fire connected
    public void save_index_head_status(struct_booking_h sbh)
    {

        utils u=new utils();
        u.get_month_year_from_ms(sbh.getDateinms());

        // The bucket is the head's status number as a string, and then the document key.
        // update_status moves entries between these buckets.
        ref5=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_booking_by_status)
                .child(String.valueOf(sbh.getStatus()))
                .child(sbh.getDocument());


        // Unlike update_status, this summary carries the delivery date but no closure remark key.
        struct_status_log date_log=new struct_status_log();
        date_log.setDateinms(sbh.getDateinms());
        date_log.setQty(sbh.getQty());
        date_log.setValue(sbh.getValue());
        date_log.setUid(sbh.getUid());
        date_log.setDelivery_date_ms(sbh.getDelivery_date_ms());

        // Issued without a completion listener.
        ref5.setValue(date_log);

    }

    //fire connected
    public void get_customer_pricing(final String sales_pricing_type, final String sales_channel)
    {
        // Loads pricing into the shared const_sa according to the pricing type. The scale type
        // reads the whole channel node. The markup-variance type reads the MRP rate and then
        // chains get_pricing_variance, which does the notifying. The app MRP type reads one float
        // and keeps listening. Any other type does nothing and notifies no one.
        if(sales_pricing_type.equals(constants.const_pricing_scale_sc))
        {

            ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                    .child(constants.const_pricing)
                    .child(sales_pricing_type)
                    .child(sales_channel);

            ref1.addListenerForSingleValueEvent(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    // A missing node gives a null pricing master, and the caller is still
                    // notified.
                    struct_auto_pricing pricing_value=dataSnapshot.getValue(struct_auto_pricing.class);
                    constants.const_sa.setPricing_master(pricing_value);

                    if(b!=null)
                    {
                        b.customer_pricing_fetched();
                    }
                    if(sr!=null)
                    {
                        sr.customer_pricing_fetched();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });


        }else if(sales_pricing_type.equals(constants.const_pricing_scale_sc_mu_v))
        {
            ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                    .child(constants.const_pricing)
                    .child(sales_pricing_type)
                    .child(sales_channel)
                    .child(constants.const_mrp_rate);


            // Logs the path being read.
            Log.e("xxxx",ref1.getRef().toString());
            ref1.addListenerForSingleValueEvent(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    struct_auto_pricing pricing_value=dataSnapshot.getValue(struct_auto_pricing.class);
                    constants.const_sa.setPricing_master(pricing_value);
                    // Notification is left to get_pricing_variance, so the caller hears back only
                    // after both parts are loaded.
                    get_pricing_variance(sales_pricing_type,sales_channel);

                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });

        }
        else if(sales_pricing_type.equals(constants.const_pricing_app_sc_mrp))
        {
            ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                    .child(constants.const_pricing)
                    .child(sales_pricing_type)
                    .child(sales_channel)
                    .child(constants.const_rate_mrp);

            // The listener stays attached, so each later change to the rate replaces the pricing
            // master and calls customer_pricing_fetched again.
            ref1.addValueEventListener(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    if(dataSnapshot.exists())
                    {
                        // The value is unboxed to float only after the exists check.
                        float mrp = (float)dataSnapshot.getValue(Float.class);

                        struct_auto_pricing pricing_value = new struct_auto_pricing();
                        pricing_value.setRate_mrp(mrp);
                        constants.const_sa.setPricing_master(pricing_value);

                    }else
                    {
                        // A missing rate clears the pricing master instead of keeping an older
                        // one.
                        constants.const_sa.setPricing_master(null);
                    }

                    if(b!=null)
                    {
                        b.customer_pricing_fetched();
                    }
                    if(sr!=null)
                    {
                        sr.customer_pricing_fetched();
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });

        }
    }

    //fire_connected
    public void get_pricing_variance(final String sales_pricing_type, final String sales_channel)
    {
        // Builds one struct_variance per child, taking the key as the product type and the
        // variance child read as a long and cast to float. For example, a child with variance 5
        // gives 5.0f. With no children, const_sa keeps its previous variance list, but the caller
        // is still notified.
        ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_pricing)
                .child(sales_pricing_type)
                .child(sales_channel)
                .child(constants.const_variance);


        Log.e("xxxx",ref1.getRef().toString());
        ref1.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                ArrayList<struct_variance> temp_variance = new ArrayList();
                // The list is stored only when children exist.
                if(dataSnapshot.hasChildren())
                {
                    for (DataSnapshot temp_snap :dataSnapshot.getChildren() )
                    {

                        struct_variance temp = new struct_variance();
                        temp.setProduct_type(temp_snap.getKey());

                        temp.setVariance((float)temp_snap.child("variance").getValue(long.class));

                        temp_variance.add(temp);
                    }

                    constants.const_sa.setVariance(temp_variance);
                }
                if(b!=null)
                {
                    b.customer_pricing_fetched();
                }
                if(sr!=null)
                {
                    sr.customer_pricing_fetched();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
            }
        });

    }



    //fire connected //const for booking, sales order and sales invoice
    public void get_closure_remarks()
    {
        // A single-value read calls dcr when the remarks node is empty. A child listener sends
        // each existing and later-added remark to dcr with its push key, and it stays attached
        // after the first children arrive. Both listeners read the path built from const_type.
        ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_closure_remarks);



        ref1.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                //notify when no closure remarks exist
                if(!dataSnapshot.hasChildren())
                {
                    Log.e("dataSnapShot",dataSnapshot.hasChildren()+"/");
                    // none_created tells the dialog there is nothing to show.
                    dcr.none_created();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
            }
        });

        // onChildAdded fires once for each existing child and again for each child added later.
        ref1.addChildEventListener(new ChildEventListener()
        {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s)
            {
                struct_closure_remarks scr=dataSnapshot.getValue(struct_closure_remarks.class);
                // The push key is stored on the object, so a remark can be referenced by key, as
                // update_status does with the closure remark key.
                scr.setKey(dataSnapshot.getKey());
                Log.e("key",String.valueOf(scr.getKey()+"/"));

                if (dcr!=null)
                {
                    dcr.closure_remarks_fetched(scr);
                }

                Log.e("value",scr.getValue()+"/");
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s)
            {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot)
            {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s)
            {

            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {

            }
        });

    }

    //fire connected //const for booking, sales order and sales invoice
    public void add_closure_remarks(struct_closure_remarks scr)
    {
        // push() creates a new unique key, so repeated calls add new remarks rather than overwrite
        // one.
        ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_closure_remarks);

        ref1.push().setValue(scr)
                .addOnSuccessListener(new OnSuccessListener<Void>()
                {
                    @Override
                    public void onSuccess(Void aVoid)
                    {
                        // dccr is told only on success. A failed write gives no callback.
                        dccr.closure_remarks_created();
                    }
                });
    }

    public void fetch_global_sms_variable()
    {
        Log.d("smsvariable", "fetch_global_sms_variable: ");
        final ArrayList<String> variable_list = new ArrayList<>();

        // A global node that is not under the company code, so every company reads the same list.
        ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_global)
                .child(constants.const_sms_variable);

        ref1.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                // If the node is missing, no caller is notified.
                if(dataSnapshot.exists())
                {
                    for(DataSnapshot var : dataSnapshot.getChildren())
                    {
                        // Each child is read as a String, in the key order Firebase returns.
                        variable_list.add(var.getValue(String.class));
                    }

                    if (b!=null)
                    {
                        b.fetched_sms_variables(variable_list);
                    }
                    if (sr!=null)
                    {
                        sr.fetched_sms_variables(variable_list);
                    }

                    if (gest!=null)
                    {
                        gest.sms_array_fetched(variable_list);
                    }

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {

            }
        });


    }

    //fire connected //for only stock updating
    public void fetch_stock(final struct_booking_i sbi)
    {
        // Reads the closing stock for one item and batch from the inventory year log. Multi-batch
        // items use the batch of their multibatch struct. A missing node sets stock to 0, and the
        // caller gets the same sbi back with its stock filled in.
        if(sbi.isMultiple_batch())
        {
            ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                    .child(constants.const_inventory).child(constants.const_inventory_year_log).child("2018")
                    .child(sbi.getId()).child(sbi.getStruct_multibatch().getBatch());
        }else
        {
            ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                    .child(constants.const_inventory).child(constants.const_inventory_year_log).child("2018")
                    .child(sbi.getId()).child(sbi.getBatch());
        }


        ref1.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                if (dataSnapshot.exists())
                {
                    // Reads the closing child as a float.
                    float stock =  dataSnapshot.child("closing").getValue(float.class);

                    sbi.setStock(stock);
                }else {
                    sbi.setStock(0);
                }

                // Both callers are told if set.
                if (b!=null)
                {
                    b.stock_fetched(sbi);
                }
                if(sr!=null)
                {
                    sr.stock_fetched(sbi);
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {

            }
        });

    }

    //fire connected //for sending doc object
    public void send_doc_zenscale(final String doc_key)
    {

        // Reads one document and builds JSON strings from it with Gson. The results are only
        // written to the log and are not returned.
        ref1= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(const_type).child(constants.const_booking_list)
                .child(doc_key);



        ref1.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                Gson gson = new Gson();
                String new_json = "";
                // The head is read from a child named header, and its document is set from the
                // node key.
                struct_booking_h sbh = dataSnapshot.child("header").getValue(struct_booking_h.class);
                sbh.setDocument(dataSnapshot.getKey());

                struct_booking_doc sbh_doc = dataSnapshot.child(constants.const_item).getValue(struct_booking_doc.class);

                struct_booking_doc sbd = dataSnapshot.getValue(struct_booking_doc.class);
                for (DataSnapshot snap1:dataSnapshot.child(constants.const_item).getChildren())
                {
                    // The inner loop walks second-level keys, but each pass serialises the whole
                    // first-level node with item_id set to the inner key. An id with two inner
                    // entries therefore appears twice, differing only in item_id.
                    for (DataSnapshot snap2 : snap1.getChildren())
                    {
                        struct_booking_i value = snap1.getValue(struct_booking_i.class);
                        value.setId(snap1.getKey());
                        value.setItem_id(snap2.getKey());

                        // Items are joined with no separator between them.
                        new_json += gson.toJson(value);

                    }
                }


                String json_1 = gson.toJson(sbh);

                String json_2 = gson.toJson(sbh_doc);

                String json_3 = gson.toJson(sbd);

                // Wraps the item array of the whole-node mapping for logging.
                JSONArray item_array = new JSONArray(sbd.getItem_array());



                Log.e("JSON1",json_1);
                Log.e("JSON2",json_2);
                Log.e("JSON3",json_3);
                Log.e("JSON3",item_array.toString());
                Log.e("JSON4",new_json);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {

            }
        });
    }


    //fire connected
    //for syncing check
    public void check_sync_pendency()
    {

        // Any data under the signed-in user's change-record node makes sync_pending(true),
        // otherwise false. save_user_change_log fills that node when other users save documents.
        DatabaseReference pendency = FirebaseDatabase.getInstance()
                .getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_sync)
                .child(constants.const_change_record)
                .child(constants.const_sa.getUid());

        pendency.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                // exists is true when the node holds any child, whatever its contents.
                if(dataSnapshot.exists())
                {
                    if(b!=null)
                    {
                        b.sync_pending(true);
                    }
                    if(sr!=null)
                    {
                        sr.sync_pending(true);
                    }
                }else
                {
                    if(b!=null)
                    {
                        b.sync_pending(false);
                    }
                    if(sr!=null)
                    {
                        sr.sync_pending(false);
                    }
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {

            }
        });


    }

    //fire connected
    //logs bill creation start and end times
    public void bill_creation_log(String log_key, boolean start)
    {

        // The log root sits outside the company tree, and entries go under the company code and
        // then log_key.
        DatabaseReference log_ref = FirebaseDatabase.getInstance()
                .getReference()
                .child(constants.const_log)
                .child(constants.const_sa.getCompany_code())
                .child(log_key);

        // Start and end are separate children, so a call with true and a later one with false keep
        // both times. Repeating either call overwrites that time.
        if(start)
        {
            log_ref.child("start").setValue(System.currentTimeMillis());
        }else
        {
            log_ref.child("end").setValue(System.currentTimeMillis());
        }


    }

}
