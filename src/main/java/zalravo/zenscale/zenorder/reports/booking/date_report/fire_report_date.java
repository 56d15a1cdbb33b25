/*
 * Reads booking-type records from Firebase Realtime Database, always under the node named by the
 * company code, and hands results to whichever screen or converter built the object. The
 * constructor stores that owner and, for some owners, picks the document-type node const_type.
 * Search methods read a by-date index, drop log entries that fail the filters held in a
 * struct_booking_h template, pass each remaining key to fire_booking_get for that owner, and call
 * none_created on misses. The item-info methods chain item, product and unit reads and hand
 * finished lists to create_excel_booking. get_data_datewise attaches lasting listeners that
 * remove_listener detaches.
 */
package zalravo.zenscale.zenorder.reports.booking.date_report;

import android.util.Log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.booking_list;
import zalravo.zenscale.zenorder.booking.convert_to_invoice;
import zalravo.zenscale.zenorder.booking.convert_to_sales_order;
import zalravo.zenscale.zenorder.booking.dlg_booking_list;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.booking.struct_delivery_log;
import zalravo.zenscale.zenorder.booking.struct_item_log;
import zalravo.zenscale.zenorder.dashboard.struct_sum_qty;
import zalravo.zenscale.zenorder.excel_generation.create_excel_booking;
import zalravo.zenscale.zenorder.reports.booking.fire_booking_get;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Most read methods dispatch to the first non-null owner in the order bookingListDialog,
 * dateReportFragment, bookingReportDialog, convertToSalesOrder, convertToInvoice. get_booking_list
 * reports only to bookingListView, get_data_datewise checks three owners independently, and the
 * item-info methods use only dateReportFragment. Each constructor sets exactly one owner field.
 */
public class fire_report_date {

    /**
     * Receives none_created and is handed to fire_booking_get without a selection number; it is
     * third in the dispatch order.
     */
    dlg_booking_report bookingReportDialog;
    /**
     * Only get_booking_list reports to this view, through none_created and
     * fire_booking_get.get_booking_status; every other method leaves it untouched.
     */
    booking_list bookingListView;
    /**
     * Reassigned for every read a method starts, including inside loops and callbacks, so after a
     * call each field holds only the last reference built. Attached listeners keep working after
     * the field moves on; dateChildRef is also copied into dateChildRefs, which is what
     * remove_listener walks.
     */
    DatabaseReference bookingRef, productRef, unitRef, dateChildRef;
    /**
     * Stays -1 unless one of the two selection constructors sets it; it is forwarded to
     * fire_booking_get only when the owner is bookingListDialog or dateReportFragment.
     */
    int selected = -1;
    /**
     * Second path segment, after the company code, for the item-info reads, get_booking and both
     * search methods; get_booking_list, get_booking_bydate and get_data_datewise use
     * constants.const_booking instead. It starts at the booking node, and only the selection
     * constructors and the invoice-converter constructor change it.
     */
    String const_type = constants.const_fb_booking;
    /**
     * get_item_info and its three siblings call getActivity on this field and pass it to
     * create_excel_booking, so those methods need an object built with the fragment constructor.
     */
    frag_date_report dateReportFragment;
    /**
     * First in the dispatch order; for this owner get_booking_search_cancelled chooses between
     * get_booking and get_booking_cancelled from the template's state.
     */
    dlg_booking_list bookingListDialog;
    /**
     * Fourth in the dispatch order; its constructor leaves const_type at the booking default.
     */
    convert_to_sales_order convertToSalesOrder;
    /**
     * Last in the dispatch order; its constructor points const_type at the sale-order node, so
     * every const_type read for this owner goes there.
     */
    convert_to_invoice convertToInvoice;
    /**
     * The date nodes that get_data_datewise listens to and their listeners, kept so that
     * remove_listener can detach them.
     */
    ArrayList<DatabaseReference> dateChildRefs = new ArrayList<>();
    /**
     * Index i here belongs to index i of dateChildRefs, because get_data_datewise appends to both
     * in the same step; remove_listener relies on that pairing.
     */
    ArrayList<ChildEventListener> dateChildListeners = new ArrayList<>();

    /**
     * For get_booking_list; leaves const_type at the booking default and selected at -1.
     */
    public fire_report_date(booking_list bookingListView) {
        this.bookingListView = bookingListView;
    }

    /**
     * selected stays -1 and const_type keeps its default, so reads for this dialog go to the
     * booking node.
     */
    public fire_report_date(dlg_booking_report bookingReportDialog) {
        this.bookingReportDialog = bookingReportDialog;
    }

    /**
     * Without a selection number the list dialog reads the booking node, and fire_booking_get is
     * given -1 as the selection.
     */
    public fire_report_date(dlg_booking_list bookingListDialog) {
        this.bookingListDialog = bookingListDialog;
    }

    /**
     * The sales-order converter reads the booking node, which is the const_type default.
     */
    public fire_report_date(convert_to_sales_order convertToSalesOrder) {
        this.convertToSalesOrder = convertToSalesOrder;
    }

    /**
     * Maps the selection number to the node later calls read: 1 booking, 2 sale order, 3
     * invoicing, 10 transfer out, 12 purchase return, 13 sale return, and any other value,
     * including -1, falls back to booking. For example selected = 12 makes get_booking_search read
     * the purchase-return node and match entries on vendor id instead of customer id.
     */
    public fire_report_date(int selected, dlg_booking_list bookingListDialog) {
        this.bookingListDialog = bookingListDialog;
        this.selected = selected;
        if (selected == 10) {
            const_type = constants.const_fb_transfer_out;
        } else {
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
                case 12:
                    const_type = constants.const_fb_purchase_return;
                    break;
                case 13:
                    const_type = constants.const_fb_sale_return;
                    break;
                // Reached for 0, 4 to 9, 11, negative numbers and anything above 13.
                default:
                    const_type = constants.const_fb_booking;
                    break;
            }
        }
    }

    /**
     * Same mapping as the list-dialog constructor except that 13 has no case here, so selected =
     * 13 reads the booking node; the argument order is also reversed, with the fragment first.
     */
    public fire_report_date(frag_date_report dateReportFragment, int selected) {
        this.dateReportFragment = dateReportFragment;
        this.selected = selected;
        if (selected == 10) {
            const_type = constants.const_fb_transfer_out;
        } else {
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
                case 12:
                    const_type = constants.const_fb_purchase_return;
                    break;
                // Covers 13 as well as every other unlisted number.
                default:
                    const_type = constants.const_fb_booking;
                    break;
            }
        }
    }

    /**
     * Only const_type changes here; get_booking and both search methods then read sale-order
     * documents for this converter.
     */
    public fire_report_date(convert_to_invoice convertToInvoice) {
        this.convertToInvoice = convertToInvoice;
        const_type = constants.const_fb_saleorder;
    }

    // Loads items, product names and units of every booking; the excel sheet is created once all bookings are complete.
    public void get_item_info(final ArrayList<struct_booking_h> data, final String period, final String title) {

        // Gains one struct_booking_info per booking, appended when that booking's last unit reply
        // arrives, so its order follows network replies rather than the order of data.
        final ArrayList<struct_booking_info> list = new ArrayList<>();

        // The loop only starts reads and returns; all assembly happens later in callbacks. An
        // empty data list starts nothing, so no sheet is made.
        for (final struct_booking_h sbh : data) {

            // sb and sbi_arr are new for each booking and captured only by that booking's
            // callbacks, which keeps the items of different bookings apart.
            final struct_booking_info sb = new struct_booking_info();
            final ArrayList<struct_booking_i> sbi_arr = new ArrayList<>();
            sb.setSbh(sbh);
            // Path: company code, const_type, const_booking_list, the booking's document key,
            // const_item. The key of each direct child is used below as a product key.
            bookingRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(sbh.getDocument()).child(constants.const_item);
            Log.e("def", bookingRef.toString());
            bookingRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull final DataSnapshot itemsSnapshot) {

                    // One product read is started per item child; itemsSnapshot stays captured so
                    // the unit callback can compare against its child count.
                    for (DataSnapshot itemSnapshot : itemsSnapshot.getChildren()) {

                        // Each child maps straight onto struct_booking_i here, unlike the invoice
                        // variant, where each child holds several entries.
                        final struct_booking_i sbi = itemSnapshot.getValue(struct_booking_i.class);
                        Log.e("doc", sbh.getDocument());
                        // The child key becomes the item id and then the key of its product node.
                        sbi.setId(itemSnapshot.getKey());
                        productRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                .child(constants.const_product).child(constants.const_booking_used_list).child(String.valueOf(sbi.getId()));

                        productRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull final DataSnapshot snapshot) {
                                Log.e("value", snapshot.getValue() + "/" + snapshot.getKey());
                                // The product node supplies two things: its value becomes the item
                                // name, and its unit_key selects the unit node read next.
                                struct_product product = snapshot.getValue(struct_product.class);
                                sbi.setName(product.getValue());
                                // Unit path: company code, const_unit, const_booking_list,
                                // unit_key as text.
                                unitRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list).child(String.valueOf(product.getUnit_key()));
                                unitRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        // Only the unit node's value child is read; if it is
                                        // absent, getValue gives null and the item still counts as
                                        // loaded.
                                        String unit = snapshot.child("value").getValue(String.class);

                                        sbi.setUnit(unit);
                                        // An item enters sbi_arr only after both of its lookups
                                        // finish, so the size counts fully loaded items.
                                        sbi_arr.add(sbi);
                                        Log.e("arr size", list.size() + "/" + data.size());
                                        // A booking is complete when its loaded items equal its
                                        // item children. Example: with three children, the third
                                        // unit reply makes 3 == 3 and adds the booking to list. A
                                        // booking with no item children starts no inner reads and
                                        // never reaches this test, so the data.size() test below
                                        // cannot pass for that call.
                                        if (sbi_arr.size() == itemsSnapshot.getChildrenCount()) {
                                            sb.setSbi(sbi_arr);
                                            list.add(sb);
                                            Log.e("sbi size", sbh.getDocument() + "/" + sbi_arr.size() + "/" + itemsSnapshot.getChildrenCount() + "/" + list.size() + "/" + data.size());
                                            // Only the reply that completes the last booking sees
                                            // equal sizes; with four bookings, the fourth
                                            // completion makes 4 == 4 and builds the sheet once.
                                            if (data.size() == list.size()) {
                                                Log.e("xxxx", "all done");
                                                // period and title pass through unchanged to
                                                // createxls, together with the fragment's activity
                                                // and the fragment itself.
                                                new create_excel_booking(dateReportFragment.getActivity(), dateReportFragment).createxls(list, period, title);
                                            }
                                        }

                                    }

                                    // A failed unit read leaves this item out of sbi_arr, so its
                                    // booking never reaches the completion count and no sheet is
                                    // made.
                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                    }
                                });


                            }

                            // A failed product read likewise stops the item before it reaches
                            // sbi_arr.
                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                            }
                        });

                    }
                }

                // If the item read fails, the booking is never added to list.
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });

        }
    }

    /**
     * Variant of get_item_info for nodes where each item child holds several entries. Every entry
     * becomes its own struct_booking_i carrying the parent item's key as id, and a booking
     * completes when all entries across its items have loaded. Example: item A with 2 entries and
     * item B with 1 give entryCount 3, and the third unit reply completes the booking.
     */
    public void get_item_info_invoice(final ArrayList<struct_booking_h> data, final String period, final String title) {

        // Shared by every booking of this call; its size reaching data.size() signals that the
        // whole sheet is ready.
        final ArrayList<struct_booking_info> list = new ArrayList<>();

        // As in get_item_info, this loop only starts reads; the results arrive later in callbacks.
        for (final struct_booking_h sbh : data) {

            final struct_booking_info sb = new struct_booking_info();
            final ArrayList<struct_booking_i> sbi_arr = new ArrayList<>();
            sb.setSbh(sbh);
            // Same item path as get_item_info; the object's const_type decides which document type
            // is read.
            bookingRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(sbh.getDocument()).child(constants.const_item);
            Log.e("def", bookingRef.toString());
            bookingRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull final DataSnapshot itemsSnapshot) {

                    // The total is summed in a first pass before any product read is issued, so
                    // each unit callback compares against the full count for this booking rather
                    // than a partial one.
                    long entryTotal = 0;
                    for (DataSnapshot itemSnapshot : itemsSnapshot.getChildren()) {
                        entryTotal += itemSnapshot.getChildrenCount();
                    }
                    // Copied into a final local because the anonymous listeners can only capture
                    // effectively final variables, and entryTotal changes inside the loop.
                    final long entryCount = entryTotal;
                    for (DataSnapshot itemSnapshot : itemsSnapshot.getChildren()) {

                        // Each grandchild is one entry of the item; an item with no entries adds
                        // nothing to entryCount and starts no reads.
                        for (DataSnapshot snap : itemSnapshot.getChildren()) {
                            final struct_booking_i sbi = snap.getValue(struct_booking_i.class);
                            Log.e("doc", sbh.getDocument());
                            // The id comes from the parent item key, not from the entry's own key,
                            // so all entries of one item share one product lookup path.
                            sbi.setId(itemSnapshot.getKey());
                            productRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                    .child(constants.const_product).child(constants.const_booking_used_list).child(String.valueOf(sbi.getId()));

                            productRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull final DataSnapshot snapshot) {
                                    Log.e("value", snapshot.getValue() + "/" + snapshot.getKey());
                                    // Product and unit are looked up once per entry, so an item
                                    // with three entries reads the same product and unit nodes
                                    // three times.
                                    struct_product product = snapshot.getValue(struct_product.class);
                                    sbi.setName(product.getValue());
                                    unitRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list).child(String.valueOf(product.getUnit_key()));
                                    unitRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            String unit = snapshot.child("value").getValue(String.class);

                                            sbi.setUnit(unit);
                                            // Entries join sbi_arr in reply order, not in the
                                            // order they appear under the item.
                                            sbi_arr.add(sbi);
                                            Log.e("arr size", list.size() + "/" + data.size());
                                            // Counts loaded entries against the number of inner
                                            // entries across all item children.
                                            if (sbi_arr.size() == entryCount) {
                                                // The booking gets its full entry list before it is
                                                // added, so every booking in list carries its
                                                // complete entries.
                                                sb.setSbi(sbi_arr);
                                                list.add(sb);
                                                Log.e("sbi size", sbh.getDocument() + "/" + sbi_arr.size() + "/" + itemsSnapshot.getChildrenCount() + "/" + list.size() + "/" + data.size());

                                                if (data.size() == list.size()) {
                                                    Log.e("xxxx", "all done");
                                                    // This runs once, when the last booking is added
                                                    // to list.
                                                    new create_excel_booking(dateReportFragment.getActivity(), dateReportFragment).createxls(list, period, title);

                                                }
                                            }

                                        }

                                        // A failed unit read leaves entryCount unmet for this
                                        // booking.
                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {
                                        }
                                    });


                                }

                                // A failed product read has the same effect on the count.
                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                }
                            });

                        }
                    }
                }

                // A failed item read leaves this booking out of list and the sheet unbuilt.
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });

        }
    }

    /**
     * Single-booking form of get_item_info_invoice. The sheet is made from a one-element list as
     * soon as every entry of every item has loaded.
     */
    public void get_single_item_info_invoice(final struct_booking_h sbh, final String period, final String title) {
        // Holds only this booking, so createxls receives the same list type as from the
        // multi-booking methods.
        final ArrayList<struct_booking_info> list = new ArrayList<>();
        final struct_booking_info sb = new struct_booking_info();
        final ArrayList<struct_booking_i> sbi_arr = new ArrayList<>();
        sb.setSbh(sbh);
        // Same path as the multi-booking methods, built from this booking's document key.
        bookingRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(sbh.getDocument()).child(constants.const_item);
        bookingRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull final DataSnapshot itemsSnapshot) {

                // Counted before any product read starts; entryCount is the target the unit
                // callbacks compare against.
                long entryTotal = 0;
                for (DataSnapshot itemSnapshot : itemsSnapshot.getChildren()) {
                    entryTotal += itemSnapshot.getChildrenCount();
                }
                final long entryCount = entryTotal;
                for (DataSnapshot itemSnapshot : itemsSnapshot.getChildren()) {

                    for (DataSnapshot snap : itemSnapshot.getChildren()) {
                        final struct_booking_i sbi = snap.getValue(struct_booking_i.class);
                        Log.e("doc", sbh.getDocument());
                        // As in the multi-booking variant, entries of one item share the item's
                        // key as id and product path.
                        sbi.setId(itemSnapshot.getKey());
                        productRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                .child(constants.const_product).child(constants.const_booking_used_list).child(String.valueOf(sbi.getId()));

                        productRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull final DataSnapshot snapshot) {
                                Log.e("value", snapshot.getValue() + "/" + snapshot.getKey());
                                // The product's value becomes the name, and its unit_key picks the
                                // unit node.
                                struct_product product = snapshot.getValue(struct_product.class);
                                sbi.setName(product.getValue());
                                unitRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list).child(String.valueOf(product.getUnit_key()));
                                unitRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        String unit = snapshot.child("value").getValue(String.class);

                                        sbi.setUnit(unit);
                                        sbi_arr.add(sbi);

                                        // No count across bookings is needed: the reply that loads
                                        // the last entry builds the sheet straight away. An item
                                        // node with no entries starts no reads, so no sheet is
                                        // made.
                                        if (sbi_arr.size() == entryCount) {
                                            sb.setSbi(sbi_arr);
                                            list.add(sb);
                                            // Needs the fragment owner, as the other item-info
                                            // methods do.
                                            new create_excel_booking(dateReportFragment.getActivity(), dateReportFragment).createxls(list, period, title);

                                        }

                                    }

                                    // A failed unit read keeps sbi_arr below entryCount, so the
                                    // sheet is not built.
                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                    }
                                });


                            }

                            // A failed product read has the same effect.
                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                            }
                        });

                    }
                }
            }

            // A failed item read ends the call with nothing built.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Single-booking form of get_item_info: each direct child under the items node is one item,
     * and the sheet is built from a one-element list once the loaded items equal the item
     * children.
     */
    public void get_single_item_info(final struct_booking_h sbh, final String period, final String title) {
        // One-element list handed to createxls.
        final ArrayList<struct_booking_info> list = new ArrayList<>();
        final struct_booking_info sb = new struct_booking_info();
        final ArrayList<struct_booking_i> sbi_arr = new ArrayList<>();
        sb.setSbh(sbh);
        // Reads under const_type, so the owner's selection decides the document type.
        bookingRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_list).child(sbh.getDocument()).child(constants.const_item);
        bookingRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull final DataSnapshot itemsSnapshot) {

                for (DataSnapshot itemSnapshot : itemsSnapshot.getChildren()) {

                    // Items map directly onto struct_booking_i, one per child.
                    final struct_booking_i sbi = itemSnapshot.getValue(struct_booking_i.class);
                    Log.e("doc", sbh.getDocument());
                    // The child key doubles as the product key used next.
                    sbi.setId(itemSnapshot.getKey());
                    productRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                            .child(constants.const_product).child(constants.const_booking_used_list).child(String.valueOf(sbi.getId()));

                    productRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull final DataSnapshot snapshot) {
                            Log.e("value", snapshot.getValue() + "/" + snapshot.getKey());
                            // The product read gives the name; its unit_key picks the unit node.
                            struct_product product = snapshot.getValue(struct_product.class);
                            sbi.setName(product.getValue());
                            unitRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list).child(String.valueOf(product.getUnit_key()));
                            unitRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    // A missing value child leaves the unit null, but the item
                                    // still counts.
                                    String unit = snapshot.child("value").getValue(String.class);

                                    sbi.setUnit(unit);
                                    sbi_arr.add(sbi);

                                    // Example: with two item children, the second unit reply makes
                                    // 2 == 2 and creates the sheet.
                                    if (sbi_arr.size() == itemsSnapshot.getChildrenCount()) {
                                        sb.setSbi(sbi_arr);
                                        list.add(sb);
                                        new create_excel_booking(dateReportFragment.getActivity(), dateReportFragment).createxls(list, period, title);

                                    }

                                }

                                // A failed unit read keeps the count short and no sheet is made.
                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                }
                            });


                        }

                        // The same holds for a failed product read.
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                        }
                    });

                }
            }

            // A failed item read ends the call silently.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Reads one date node of the booking index, always under constants.const_booking whatever
     * const_type holds. For each booking the current user may see, it asks fire_booking_get to
     * check that booking against status for bookingListView. The node has two levels: timestamp
     * children, then booking-key children holding struct_item_log values.
     */
    public void get_booking_list(String date, final int status) {
        final ArrayList<struct_sum_qty> list = new ArrayList<>();
        // Path: company code, const_booking, const_booking_by_date, the given date text.
        bookingRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_booking).child(constants.const_booking_by_date).child((date));
        bookingRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Only bookingListView hears about an empty day; an object built for another owner
                // gets no reply.
                if (!snapshot.exists()) {
                    if (bookingListView != null)
                        bookingListView.none_created();
                } else {
                    // Each timestamp key must parse as a long; a non-numeric key throws
                    // NumberFormatException inside the callback.
                    for (DataSnapshot dateSnapshot : snapshot.getChildren()) {
                        struct_sum_qty sum_qty = new struct_sum_qty();
                        sum_qty.setDateinms(Long.parseLong(dateSnapshot.getKey()));
                        // Every booking under the timestamp is checked on its own.
                        for (DataSnapshot itemSnapshot : dateSnapshot.getChildren()) {

                            // Here the log is read only for its uid.
                            struct_item_log log = itemSnapshot.getValue(struct_item_log.class);
                            // employees only see their own bookings
                            if (constants.const_sa.getRole().equals("E")) {
                                if (!log.getUid().equals(constants.const_sa.getUid()))
                                    continue;
                            }


                            // Without bookingListView the loop still runs but forwards nothing.
                            if (bookingListView != null) {
                                fire_booking_get fbg = new fire_booking_get(bookingListView);
                                // Each kept key gets its own fire_booking_get, which receives the
                                // status filter.
                                fbg.get_booking_status(itemSnapshot.getKey(), status);
                            }
                        }

                    }
                }

            }

            // A failed read reports nothing to the view.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Lists the bookings of one day node of the index under const_type and forwards them to the
     * first non-null owner. Unlike get_booking_list it also filters on the log's status: a null
     * status or the open state is forwarded, and any other state triggers none_created. Rejections
     * call none_created per entry, so one call can both forward bookings and report none_created
     * several times.
     */
    public void get_booking(final String date) {
        final ArrayList<struct_sum_qty> list = new ArrayList<>();
        // Path: company code, const_type, const_booking_by_date, date.
        bookingRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_by_date).child((date));
        bookingRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing node is reported once, to the first non-null owner.
                if (!snapshot.exists()) {
                    if (bookingListDialog != null)
                        bookingListDialog.none_created();
                    else if(dateReportFragment!=null)
                        dateReportFragment.none_created();
                    else if (bookingReportDialog != null)
                        bookingReportDialog.none_created();
                    else if (convertToSalesOrder != null)
                        convertToSalesOrder.none_created();
                    else if (convertToInvoice != null)
                        convertToInvoice.none_created();
                } else {
                    // Two levels, as in get_booking_list: timestamp, then booking keys.
                    for (DataSnapshot dateSnapshot : snapshot.getChildren()) {
                        struct_sum_qty sum_qty = new struct_sum_qty();
                        sum_qty.setDateinms(Long.parseLong(dateSnapshot.getKey()));
                        for (DataSnapshot itemSnapshot : dateSnapshot.getChildren()) {

                            struct_item_log log = itemSnapshot.getValue(struct_item_log.class);
                            // Employee accounts skip entries logged by another uid; each skip is
                            // reported through none_created before moving on.
                            if (constants.const_sa.getRole().equals("E")) {
                                if (!log.getUid().equals(constants.const_sa.getUid())) {
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                    // continue skips the status check and forwarding for this
                                    // entry only; the remaining entries are still handled.
                                    continue;
                                }
                            }
                            // A null status counts as open and falls through to the unconditional
                            // forward below.
                            if (log.getStatus() != null) {
                                // Example: an entry whose status is the cancel state, or any value
                                // other than const_state_open, produces none_created instead of a
                                // fetch.
                                if (log.getStatus().equals(constants.const_state_open)) {
                                    if (bookingListDialog != null) {
                                        // The list dialog and fragment fetches carry selected; the
                                        // other three owners construct fire_booking_get without
                                        // it.
                                        fire_booking_get fbg = new fire_booking_get(bookingListDialog, selected);
                                        fbg.get_booking(itemSnapshot.getKey());
                                    } else if(dateReportFragment!=null) {
                                        fire_booking_get fbg = new fire_booking_get(dateReportFragment, selected);
                                        fbg.get_booking(itemSnapshot.getKey());
                                    } else if (bookingReportDialog != null) {
                                        fire_booking_get fbg = new fire_booking_get(bookingReportDialog);
                                        fbg.get_booking(itemSnapshot.getKey());
                                    } else if (convertToSalesOrder != null) {
                                        // Logged only on the sales-order path.
                                        Log.e("key", itemSnapshot.getKey());
                                        fire_booking_get fbg = new fire_booking_get(convertToSalesOrder);
                                        fbg.get_booking(itemSnapshot.getKey());
                                    } else if (convertToInvoice != null) {

                                        fire_booking_get fbg = new fire_booking_get(convertToInvoice);
                                        fbg.get_booking(itemSnapshot.getKey());
                                    }
                                } else {
                                    // Non-open entries are reported the same way as missing ones.
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                }
                            } else {
                                // Same forward as the open branch, for entries without a status.
                                if (bookingListDialog != null) {
                                    fire_booking_get fbg = new fire_booking_get(bookingListDialog, selected);
                                    fbg.get_booking(itemSnapshot.getKey());
                                } else if(dateReportFragment!=null) {
                                    fire_booking_get fbg = new fire_booking_get(dateReportFragment, selected);
                                    fbg.get_booking(itemSnapshot.getKey());
                                } else if (bookingReportDialog != null) {
                                    fire_booking_get fbg = new fire_booking_get(bookingReportDialog);
                                    fbg.get_booking(itemSnapshot.getKey());
                                } else if (convertToSalesOrder != null) {
                                    Log.e("key", itemSnapshot.getKey());
                                    fire_booking_get fbg = new fire_booking_get(convertToSalesOrder);
                                    fbg.get_booking(itemSnapshot.getKey());
                                } else if (convertToInvoice != null) {

                                    fire_booking_get fbg = new fire_booking_get(convertToInvoice);
                                    fbg.get_booking(itemSnapshot.getKey());
                                }
                            }

                        }

                    }
                }

            }

            // A failed read reports nothing to the owner.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * For each delivery log, reads the head node of its document and collects the struct_booking_h
     * results in sbh_list as replies arrive; one read is started per log.
     */
    public void get_booking_bydate(final ArrayList<struct_delivery_log> sdl_list) {
        final ArrayList<struct_booking_h> sbh_list = new ArrayList<>();
        for (struct_delivery_log log : sdl_list) {
            // Path: company code, const_booking, const_booking_list, the log's document key,
            // const_head; const_type is not used.
            bookingRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_booking).child(constants.const_booking_list).child(log.getDocument()).child(constants.const_head);
            bookingRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    struct_booking_h sbh = snapshot.getValue(struct_booking_h.class);
                    // Entries are appended in reply order, so sbh_list need not follow the order
                    // of sdl_list.
                    sbh_list.add(sbh);
                    if (sbh_list.size() == sdl_list.size()) {

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
    }

    // "Today", "Yesterday" and "Date" read a single day; any other range reads the whole month node given by key.
    public void get_booking_search(String key, final struct_booking_h sbh, String range, long date) {

        // millis and key2 keep 0 and the empty string unless range is one of the three single-day
        // words; with any other range only key is used.
        long millis = 0;
        boolean byDay = false;
        String key2 = "";
        // range must be non-null, since equals is called on it, and matching is case-sensitive.
        if (range.equals("Today")) {
            // key2 is the month-year text derived from the day's millis, so a single day is
            // addressed as month node, then day node.
            millis = new utils().get_current_day_millis();
            key2 = new utils().get_month_year_from_ms(millis);
            byDay = true;
        } else if (range.equals("Yesterday")) {
            // Subtracting 86,400,000 ms, one 24-hour day, from today's value gives yesterday's. If
            // that crosses into the previous month, key2 is computed from the shifted millis, so
            // it names that month.
            millis = new utils().get_current_day_millis() - 86400000L;
            key2 = new utils().get_month_year_from_ms(millis);
            byDay = true;
        } else if (range.equals("Date")) {
            // Date uses the caller's millis as the day key directly, so it must equal the stored
            // key exactly.
            millis = date;
            key2 = new utils().get_month_year_from_ms(millis);
            byDay = true;
        }
        // Final copy so the listener can branch on it.
        final boolean finalByDay = byDay;

        if (byDay) {

            // Day path: company code, const_type, const_booking_by_date, key2, millis as text; its
            // children are booking entries.
            bookingRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_by_date).child(String.valueOf(key2)).child(String.valueOf(millis));
        } else {
            // Month path: the caller's key in place of key2, with no day segment. Its children are
            // day nodes, each holding booking entries, hence the nested loop in the else branch
            // below.
            bookingRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_booking_by_date).child(key);
        }
        bookingRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // An empty or missing node gives one none_created to the first non-null owner.
                if (!snapshot.exists()) {
                    if (bookingListDialog != null)
                        bookingListDialog.none_created();
                    else if(dateReportFragment!=null)
                        dateReportFragment.none_created();
                    else if (bookingReportDialog != null)
                        bookingReportDialog.none_created();
                    else if (convertToSalesOrder != null)
                        convertToSalesOrder.none_created();
                    else if (convertToInvoice != null)
                        convertToInvoice.none_created();
                } else {

                    // Both branches apply the same filter chain and differ only in loop depth, so
                    // a change to one branch needs the same change in the other.
                    if (finalByDay) {

                        final long count2 = snapshot.getChildrenCount();
                        // Each child of a day node is one booking entry.
                        for (DataSnapshot itemSnapshot : snapshot.getChildren()) {
                            struct_sum_qty sum_qty = new struct_sum_qty();
                            sum_qty.setDateinms(Long.parseLong(itemSnapshot.getKey()));
                            struct_item_log log = itemSnapshot.getValue(struct_item_log.class);
                            Log.e("data00", itemSnapshot.getValue().toString());

                            // Filters run in order: employee uid, vendor or customer, agent,
                            // stage, delivery date, state. The first failure reports none_created
                            // and skips the entry, so a search over ten entries where eight fail
                            // yields eight none_created calls plus two fetches.
                            if (constants.const_sa.getRole().equals("E")) {
                                if (!log.getUid().equals(constants.const_sa.getUid())) {
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                    continue;
                                }
                            }
                            // Purchase-return searches match on vendor id; every other type
                            // matches on customer id. A null id in the template switches that test
                            // off.
                            if (const_type == constants.const_fb_purchase_return) {
                                if (sbh.getVendor_id() != null) {
                                    if (!log.getVendor_id().equals(sbh.getVendor_id())) {
                                        if (bookingListDialog != null)
                                            bookingListDialog.none_created();
                                        else if(dateReportFragment!=null)
                                            dateReportFragment.none_created();
                                        else if (bookingReportDialog != null)
                                            bookingReportDialog.none_created();
                                        else if (convertToSalesOrder != null)
                                            convertToSalesOrder.none_created();
                                        else if (convertToInvoice != null)
                                            convertToInvoice.none_created();
                                        continue;
                                    }
                                }
                            } else {
                                if (sbh.getCustomer_id() != null) {
                                    if (!log.getCustomer_id().equals(sbh.getCustomer_id())) {
                                        if (bookingListDialog != null)
                                            bookingListDialog.none_created();
                                        else if(dateReportFragment!=null)
                                            dateReportFragment.none_created();
                                        else if (bookingReportDialog != null)
                                            bookingReportDialog.none_created();
                                        else if (convertToSalesOrder != null)
                                            convertToSalesOrder.none_created();
                                        else if (convertToInvoice != null)
                                            convertToInvoice.none_created();
                                        continue;
                                    }
                                }
                            }

                            // Agent rule: with no template agent there is no test; a template
                            // agent with a log that lacks one rejects; when both are present they
                            // must be equal.
                            if (sbh.getAgent_id() != null && log.getAgent_id() != null) {
                                if (!log.getAgent_id().equals(sbh.getAgent_id())) {
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                    continue;
                                }
                            } else if (sbh.getAgent_id() != null && log.getAgent_id() == null) {
                                if (bookingListDialog != null)
                                    bookingListDialog.none_created();
                                else if(dateReportFragment!=null)
                                    dateReportFragment.none_created();
                                else if (bookingReportDialog != null)
                                    bookingReportDialog.none_created();
                                else if (convertToSalesOrder != null)
                                    convertToSalesOrder.none_created();
                                else if (convertToInvoice != null)
                                    convertToInvoice.none_created();
                                continue;
                            }

                            // Stage follows the same three-way rule as agent.
                            if (sbh.getStage() != null && log.getStage() != null) {
                                if (!log.getStage().equals(sbh.getStage())) {
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                    continue;
                                }
                            } else if (sbh.getStage() != null && log.getStage() == null) {
                                if (bookingListDialog != null)
                                    bookingListDialog.none_created();
                                else if(dateReportFragment!=null)
                                    dateReportFragment.none_created();
                                else if (bookingReportDialog != null)
                                    bookingReportDialog.none_created();
                                else if (convertToSalesOrder != null)
                                    convertToSalesOrder.none_created();
                                else if (convertToInvoice != null)
                                    convertToInvoice.none_created();
                                continue;
                            }

                            // A template delivery date of 0 or less switches this test off;
                            // otherwise the log must hold exactly the same millisecond value.
                            if (sbh.getDelivery_date_ms() > 0) {
                                if (log.getDelivery_date_ms() != sbh.getDelivery_date_ms()) {
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                    continue;
                                }
                            }
                            // The template's state is compared with the log's status; a log with
                            // no status passes.
                            if (sbh.getState() != null) {
                                if (log.getStatus() != null) {
                                    if (!log.getStatus().equals(sbh.getState())) {
                                        if (bookingListDialog != null)
                                            bookingListDialog.none_created();
                                        else if(dateReportFragment!=null)
                                            dateReportFragment.none_created();
                                        else if (bookingReportDialog != null)
                                            bookingReportDialog.none_created();
                                        else if (convertToSalesOrder != null)
                                            convertToSalesOrder.none_created();
                                        else if (convertToInvoice != null)
                                            convertToInvoice.none_created();
                                        continue;
                                    }
                                }
                            }


                            // Entries that pass every filter are fetched by key for the first
                            // non-null owner.
                            if (bookingListDialog != null) {
                                fire_booking_get fbg = new fire_booking_get(bookingListDialog, selected);
                                fbg.get_booking(itemSnapshot.getKey());
                            } else if(dateReportFragment!=null) {
                                fire_booking_get fbg = new fire_booking_get(dateReportFragment, selected);
                                fbg.get_booking(itemSnapshot.getKey());
                            } else if (bookingReportDialog != null) {
                                fire_booking_get fbg = new fire_booking_get(bookingReportDialog);
                                fbg.get_booking(itemSnapshot.getKey());
                            } else if (convertToSalesOrder != null) {
                                fire_booking_get fbg = new fire_booking_get(convertToSalesOrder);
                                fbg.get_booking(itemSnapshot.getKey());

                            } else if (convertToInvoice != null) {
                                fire_booking_get fbg = new fire_booking_get(convertToInvoice);
                                fbg.get_booking(itemSnapshot.getKey());
                            }


                        }

                    } else {

                        final long count2 = snapshot.getChildrenCount();
                        // Each day child's key is parsed as a long millisecond value.
                        for (DataSnapshot dateSnapshot : snapshot.getChildren()) {
                            struct_sum_qty sum_qty = new struct_sum_qty();
                            sum_qty.setDateinms(Long.parseLong(dateSnapshot.getKey()));
                            // Inner loop over that day's booking entries.
                            for (DataSnapshot itemSnapshot : dateSnapshot.getChildren()) {

                                struct_item_log log = itemSnapshot.getValue(struct_item_log.class);
                                Log.e("data00", itemSnapshot.getValue().toString());

                                // Same employee check as the single-day branch; only the loop
                                // nesting differs.
                                if (constants.const_sa.getRole().equals("E")) {
                                    if (!log.getUid().equals(constants.const_sa.getUid())) {
                                        if (bookingListDialog != null)
                                            bookingListDialog.none_created();
                                        else if(dateReportFragment!=null)
                                            dateReportFragment.none_created();
                                        else if (bookingReportDialog != null)
                                            bookingReportDialog.none_created();
                                        else if (convertToSalesOrder != null)
                                            convertToSalesOrder.none_created();
                                        else if (convertToInvoice != null)
                                            convertToInvoice.none_created();
                                        continue;
                                    }
                                }
                                // Vendor for purchase returns, customer otherwise, as in the day
                                // branch.
                                if (const_type == constants.const_fb_purchase_return) {
                                    if (sbh.getVendor_id() != null) {
                                        if (!log.getVendor_id().equals(sbh.getVendor_id())) {
                                            if (bookingListDialog != null)
                                                bookingListDialog.none_created();
                                            else if(dateReportFragment!=null)
                                                dateReportFragment.none_created();
                                            else if (bookingReportDialog != null)
                                                bookingReportDialog.none_created();
                                            else if (convertToSalesOrder != null)
                                                convertToSalesOrder.none_created();
                                            else if (convertToInvoice != null)
                                                convertToInvoice.none_created();
                                            continue;
                                        }
                                    }
                                } else {
                                    if (sbh.getCustomer_id() != null) {
                                        if (!log.getCustomer_id().equals(sbh.getCustomer_id())) {
                                            if (bookingListDialog != null)
                                                bookingListDialog.none_created();
                                            else if(dateReportFragment!=null)
                                                dateReportFragment.none_created();
                                            else if (bookingReportDialog != null)
                                                bookingReportDialog.none_created();
                                            else if (convertToSalesOrder != null)
                                                convertToSalesOrder.none_created();
                                            else if (convertToInvoice != null)
                                                convertToInvoice.none_created();
                                            continue;
                                        }
                                    }
                                }

                                // Same three-way agent rule as above.
                                if (sbh.getAgent_id() != null && log.getAgent_id() != null) {
                                    if (!log.getAgent_id().equals(sbh.getAgent_id())) {
                                        if (bookingListDialog != null)
                                            bookingListDialog.none_created();
                                        else if(dateReportFragment!=null)
                                            dateReportFragment.none_created();
                                        else if (bookingReportDialog != null)
                                            bookingReportDialog.none_created();
                                        else if (convertToSalesOrder != null)
                                            convertToSalesOrder.none_created();
                                        else if (convertToInvoice != null)
                                            convertToInvoice.none_created();
                                        continue;
                                    }
                                } else if (sbh.getAgent_id() != null && log.getAgent_id() == null) {
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                    continue;
                                }

                                // Same three-way stage rule as above.
                                if (sbh.getStage() != null && log.getStage() != null) {
                                    if (!log.getStage().equals(sbh.getStage())) {
                                        if (bookingListDialog != null)
                                            bookingListDialog.none_created();
                                        else if(dateReportFragment!=null)
                                            dateReportFragment.none_created();
                                        else if (bookingReportDialog != null)
                                            bookingReportDialog.none_created();
                                        else if (convertToSalesOrder != null)
                                            convertToSalesOrder.none_created();
                                        else if (convertToInvoice != null)
                                            convertToInvoice.none_created();
                                        continue;
                                    }
                                } else if (sbh.getStage() != null && log.getStage() == null) {
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                    continue;
                                }

                                // Delivery date must match exactly when the template sets one.
                                if (sbh.getDelivery_date_ms() > 0) {
                                    if (log.getDelivery_date_ms() != sbh.getDelivery_date_ms()) {
                                        if (bookingListDialog != null)
                                            bookingListDialog.none_created();
                                        else if(dateReportFragment!=null)
                                            dateReportFragment.none_created();
                                        else if (bookingReportDialog != null)
                                            bookingReportDialog.none_created();
                                        else if (convertToSalesOrder != null)
                                            convertToSalesOrder.none_created();
                                        else if (convertToInvoice != null)
                                            convertToInvoice.none_created();
                                        continue;
                                    }
                                }
                                // The state test lets entries without a status through.
                                if (sbh.getState() != null) {
                                    if (log.getStatus() != null) {
                                        if (!log.getStatus().equals(sbh.getState())) {
                                            if (bookingListDialog != null)
                                                bookingListDialog.none_created();
                                            else if(dateReportFragment!=null)
                                                dateReportFragment.none_created();
                                            else if (bookingReportDialog != null)
                                                bookingReportDialog.none_created();
                                            else if (convertToSalesOrder != null)
                                                convertToSalesOrder.none_created();
                                            else if (convertToInvoice != null)
                                                convertToInvoice.none_created();
                                            continue;
                                        }
                                    }
                                }


                                // Every passing entry of the month is forwarded, each through its
                                // own fire_booking_get.
                                if (bookingListDialog != null) {
                                    fire_booking_get fbg = new fire_booking_get(bookingListDialog, selected);
                                    fbg.get_booking(itemSnapshot.getKey());
                                } else if(dateReportFragment!=null) {
                                    fire_booking_get fbg = new fire_booking_get(dateReportFragment, selected);
                                    fbg.get_booking(itemSnapshot.getKey());
                                } else if (bookingReportDialog != null) {
                                    fire_booking_get fbg = new fire_booking_get(bookingReportDialog);
                                    fbg.get_booking(itemSnapshot.getKey());
                                } else if (convertToSalesOrder != null) {
                                    fire_booking_get fbg = new fire_booking_get(convertToSalesOrder);
                                    fbg.get_booking(itemSnapshot.getKey());

                                } else if (convertToInvoice != null) {
                                    fire_booking_get fbg = new fire_booking_get(convertToInvoice);
                                    fbg.get_booking(itemSnapshot.getKey());
                                }


                            }
                        }
                    }
                }

            }

            // A failed read reports nothing, so the owner receives neither bookings nor
            // none_created.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Attaches a ChildEventListener to each date node. It fires once for every existing booking,
     * then again for each one added later, until remove_listener detaches it.
     */
    public void get_data_datewise(final ArrayList<String> date_object) {

        // One listener per date text. Calling this again adds further listeners beside those
        // already attached, and each one is recorded for remove_listener.
        for (int i = 0; i < date_object.size(); i++) {
            // Path: company code, const_booking, const_booking_by_date, date; const_type is not
            // used. Each direct child of that node is handled as one booking entry.
            dateChildRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_booking).child(constants.const_booking_by_date).child(date_object.get(i));
            dateChildRefs.add(dateChildRef);
            // addChildEventListener returns the listener it was given, which is stored at the same
            // index as its reference.
            dateChildListeners.add(dateChildRef.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                    // The child's key, not a field of its value, becomes the booking id.
                    struct_item_log log = snapshot.getValue(struct_item_log.class);
                    log.setBooking_id(snapshot.getKey());
                    // These three tests are independent rather than else-if, and each constructor
                    // sets only one owner, so one branch runs for objects built by them. The
                    // converter owners and bookingListView get nothing from this method.
                    if (dateReportFragment != null) {
                        fire_booking_get fbg = new fire_booking_get(dateReportFragment, selected);
                        fbg.get_booking(log.getBooking_id());
                    }
                    if (bookingListDialog != null) {
                        fire_booking_get fbg = new fire_booking_get(bookingListDialog, selected);
                        fbg.get_booking(log.getBooking_id());
                    }
                    if (bookingReportDialog != null) {
                        fire_booking_get fbg = new fire_booking_get(bookingReportDialog);
                        fbg.get_booking(log.getBooking_id());
                    }

                }

                // Changes, removals and moves are ignored, so an owner keeps whatever it fetched
                // when the child was first added.
                @Override
                public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                }

                @Override
                public void onChildRemoved(@NonNull DataSnapshot snapshot) {

                }

                @Override
                public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                }

                // Errors are not passed on to the owner.
                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            }));

        }
    }

    // The date listeners stay on until the screen that asked for them goes.
    public void remove_listener() {
        // Detaches each listener from the reference at the same index. The lists are not cleared,
        // so a later get_data_datewise adds to them and the next call walks old and new pairs.
        for (int i = 0; i < dateChildRefs.size(); i++)
            dateChildRefs.get(i).removeEventListener(dateChildListeners.get(i));
    }

    /**
     * Counterpart of get_booking_search for the cancel index: the path adds const_cancel after
     * const_type. It matches on customer id for every document type and has no state filter.
     * Instead, for the list dialog owner, the template's state picks get_booking for open and
     * get_booking_cancelled for cancel, and any other state forwards nothing.
     */
    public void get_booking_search_cancelled(String key, final struct_booking_h sbh, String range, long date) {

        // Range handling matches get_booking_search: Today, Yesterday and Date address one day,
        // and anything else uses key as a month node.
        long millis = 0;
        boolean byDay = false;
        String key2 = "";
        if (range.equals("Today")) {
            millis = new utils().get_current_day_millis();
            key2 = new utils().get_month_year_from_ms(millis);
            byDay = true;
        } else if (range.equals("Yesterday")) {
            // Yesterday is today's millis minus 86,400,000; key2 follows the shifted value.
            millis = new utils().get_current_day_millis() - 86400000L;
            key2 = new utils().get_month_year_from_ms(millis);
            byDay = true;
        } else if (range.equals("Date")) {
            millis = date;
            key2 = new utils().get_month_year_from_ms(millis);
            byDay = true;
        }
        final boolean finalByDay = byDay;


        if (byDay) {
            // Day path: company code, const_type, const_cancel, const_booking_by_date, key2,
            // millis.
            bookingRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_cancel).child(constants.const_booking_by_date).child(String.valueOf(key2)).child(String.valueOf(millis));
        } else {
            // The month path uses key, with no day segment.
            bookingRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(const_type).child(constants.const_cancel).child(constants.const_booking_by_date).child(key);
        }
        bookingRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                final long count = snapshot.getChildrenCount();
                // A missing node gives one none_created.
                if (!snapshot.exists()) {
                    if (bookingListDialog != null)
                        bookingListDialog.none_created();
                    else if(dateReportFragment!=null)
                        dateReportFragment.none_created();
                    else if (bookingReportDialog != null)
                        bookingReportDialog.none_created();
                    else if (convertToSalesOrder != null)
                        convertToSalesOrder.none_created();
                    else if (convertToInvoice != null)
                        convertToInvoice.none_created();
                } else {

                    if (finalByDay) {
                        // Children of the day node are booking entries.
                        for (DataSnapshot itemSnapshot : snapshot.getChildren()) {
                            struct_sum_qty sum_qty = new struct_sum_qty();
                            // snapshot here is the day node, whose key is the millis text from the
                            // path, so every entry gets the same value; for millis 86400000 the
                            // key "86400000" parses back to 86,400,000.
                            sum_qty.setDateinms(Long.parseLong(snapshot.getKey()));

                            struct_item_log log = itemSnapshot.getValue(struct_item_log.class);
                            Log.e("data00", itemSnapshot.getValue().toString());

                            // Filter order: employee uid, customer, agent, stage, delivery date;
                            // each rejection reports none_created and skips the entry.
                            if (constants.const_sa.getRole().equals("E")) {
                                if (!log.getUid().equals(constants.const_sa.getUid())) {
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                    continue;
                                }
                            }

                            // The customer is compared for every document type here, purchase
                            // returns included.
                            if (sbh.getCustomer_id() != null) {
                                if (!log.getCustomer_id().equals(sbh.getCustomer_id())) {
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                    continue;
                                }
                            }

                            // Agent: with no template agent there is no test; a template agent
                            // rejects logs that lack one or hold a different one.
                            if (sbh.getAgent_id() != null && log.getAgent_id() != null) {
                                if (!log.getAgent_id().equals(sbh.getAgent_id())) {
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                    continue;
                                }
                            } else if (sbh.getAgent_id() != null && log.getAgent_id() == null) {
                                if (bookingListDialog != null)
                                    bookingListDialog.none_created();
                                else if(dateReportFragment!=null)
                                    dateReportFragment.none_created();
                                else if (bookingReportDialog != null)
                                    bookingReportDialog.none_created();
                                else if (convertToSalesOrder != null)
                                    convertToSalesOrder.none_created();
                                else if (convertToInvoice != null)
                                    convertToInvoice.none_created();
                                continue;
                            }

                            // Stage uses the same rule as agent.
                            if (sbh.getStage() != null && log.getStage() != null) {
                                if (!log.getStage().equals(sbh.getStage())) {
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                    continue;
                                }
                            } else if (sbh.getStage() != null && log.getStage() == null) {
                                if (bookingListDialog != null)
                                    bookingListDialog.none_created();
                                else if(dateReportFragment!=null)
                                    dateReportFragment.none_created();
                                else if (bookingReportDialog != null)
                                    bookingReportDialog.none_created();
                                else if (convertToSalesOrder != null)
                                    convertToSalesOrder.none_created();
                                else if (convertToInvoice != null)
                                    convertToInvoice.none_created();
                                continue;
                            }

                            // A delivery date above 0 in the template must match the log exactly.
                            if (sbh.getDelivery_date_ms() > 0) {
                                if (log.getDelivery_date_ms() != sbh.getDelivery_date_ms()) {
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                    continue;
                                }
                            }

                            // Only the list dialog owner branches on state, so the template's
                            // state must be non-null for it, since equals is called on it
                            // directly.
                            if (bookingListDialog != null) {

                                // Open entries are fetched from the normal node through
                                // get_booking.
                                if (sbh.getState().equals(constants.const_state_open)) {
                                    fire_booking_get fbg = new fire_booking_get(bookingListDialog, selected);
                                    fbg.get_booking(itemSnapshot.getKey());
                                } else if (sbh.getState().equals(constants.const_state_cancel)) {
                                    fire_booking_get fbg = new fire_booking_get(bookingListDialog, selected);
                                    fbg.get_booking_cancelled(itemSnapshot.getKey());
                                }
                            } else if(dateReportFragment!=null) {
                                fire_booking_get fbg = new fire_booking_get(dateReportFragment, selected);
                                fbg.get_booking(itemSnapshot.getKey());
                            } else if (bookingReportDialog != null) {
                                fire_booking_get fbg = new fire_booking_get(bookingReportDialog);
                                fbg.get_booking(itemSnapshot.getKey());
                            } else if (convertToSalesOrder != null) {
                                fire_booking_get fbg = new fire_booking_get(convertToSalesOrder);
                                fbg.get_booking(itemSnapshot.getKey());

                            } else if (convertToInvoice != null) {
                                fire_booking_get fbg = new fire_booking_get(convertToInvoice);
                                fbg.get_booking(itemSnapshot.getKey());
                            }


                        }
                    } else {
                        // Month branch: day nodes, then booking entries, with the same filters.
                        for (DataSnapshot dateSnapshot : snapshot.getChildren()) {
                            struct_sum_qty sum_qty = new struct_sum_qty();
                            // Here each day node's own key is parsed, while the day branch reuses
                            // the single day's key.
                            sum_qty.setDateinms(Long.parseLong(dateSnapshot.getKey()));
                            for (DataSnapshot itemSnapshot : dateSnapshot.getChildren()) {

                                struct_item_log log = itemSnapshot.getValue(struct_item_log.class);
                                Log.e("data0", itemSnapshot.getKey() + "/" + sbh.getCustomer_id() + "/" + sbh.getAgent_id());
                                Log.e("data00", itemSnapshot.getValue().toString());

                                if (constants.const_sa.getRole().equals("E")) {
                                    if (!log.getUid().equals(constants.const_sa.getUid())) {
                                        if (bookingListDialog != null)
                                            bookingListDialog.none_created();
                                        else if(dateReportFragment!=null)
                                            dateReportFragment.none_created();
                                        else if (bookingReportDialog != null)
                                            bookingReportDialog.none_created();
                                        else if (convertToSalesOrder != null)
                                            convertToSalesOrder.none_created();
                                        else if (convertToInvoice != null)
                                            convertToInvoice.none_created();
                                        continue;
                                    }
                                }

                                // Customer only, as in the day branch.
                                if (sbh.getCustomer_id() != null) {
                                    if (!log.getCustomer_id().equals(sbh.getCustomer_id())) {
                                        if (bookingListDialog != null)
                                            bookingListDialog.none_created();
                                        else if(dateReportFragment!=null)
                                            dateReportFragment.none_created();
                                        else if (bookingReportDialog != null)
                                            bookingReportDialog.none_created();
                                        else if (convertToSalesOrder != null)
                                            convertToSalesOrder.none_created();
                                        else if (convertToInvoice != null)
                                            convertToInvoice.none_created();
                                        continue;
                                    }
                                }

                                if (sbh.getAgent_id() != null && log.getAgent_id() != null) {
                                    if (!log.getAgent_id().equals(sbh.getAgent_id())) {
                                        if (bookingListDialog != null)
                                            bookingListDialog.none_created();
                                        else if(dateReportFragment!=null)
                                            dateReportFragment.none_created();
                                        else if (bookingReportDialog != null)
                                            bookingReportDialog.none_created();
                                        else if (convertToSalesOrder != null)
                                            convertToSalesOrder.none_created();
                                        else if (convertToInvoice != null)
                                            convertToInvoice.none_created();
                                        continue;
                                    }
                                } else if (sbh.getAgent_id() != null && log.getAgent_id() == null) {
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                    continue;
                                }

                                if (sbh.getStage() != null && log.getStage() != null) {
                                    if (!log.getStage().equals(sbh.getStage())) {
                                        if (bookingListDialog != null)
                                            bookingListDialog.none_created();
                                        else if(dateReportFragment!=null)
                                            dateReportFragment.none_created();
                                        else if (bookingReportDialog != null)
                                            bookingReportDialog.none_created();
                                        else if (convertToSalesOrder != null)
                                            convertToSalesOrder.none_created();
                                        else if (convertToInvoice != null)
                                            convertToInvoice.none_created();
                                        continue;
                                    }
                                } else if (sbh.getStage() != null && log.getStage() == null) {
                                    if (bookingListDialog != null)
                                        bookingListDialog.none_created();
                                    else if(dateReportFragment!=null)
                                        dateReportFragment.none_created();
                                    else if (bookingReportDialog != null)
                                        bookingReportDialog.none_created();
                                    else if (convertToSalesOrder != null)
                                        convertToSalesOrder.none_created();
                                    else if (convertToInvoice != null)
                                        convertToInvoice.none_created();
                                    continue;
                                }

                                if (sbh.getDelivery_date_ms() > 0) {
                                    if (log.getDelivery_date_ms() != sbh.getDelivery_date_ms()) {
                                        if (bookingListDialog != null)
                                            bookingListDialog.none_created();
                                        else if(dateReportFragment!=null)
                                            dateReportFragment.none_created();
                                        else if (bookingReportDialog != null)
                                            bookingReportDialog.none_created();
                                        else if (convertToSalesOrder != null)
                                            convertToSalesOrder.none_created();
                                        else if (convertToInvoice != null)
                                            convertToInvoice.none_created();
                                        continue;
                                    }
                                }

                                // Same state split as in the day branch, for the list dialog
                                // owner.
                                if (bookingListDialog != null) {

                                    if (sbh.getState().equals(constants.const_state_open)) {
                                        fire_booking_get fbg = new fire_booking_get(bookingListDialog, selected);
                                        fbg.get_booking(itemSnapshot.getKey());
                                    } else if (sbh.getState().equals(constants.const_state_cancel)) {
                                        fire_booking_get fbg = new fire_booking_get(bookingListDialog, selected);
                                        fbg.get_booking_cancelled(itemSnapshot.getKey());
                                    }
                                } else if(dateReportFragment!=null) {
                                    fire_booking_get fbg = new fire_booking_get(dateReportFragment, selected);
                                    fbg.get_booking(itemSnapshot.getKey());
                                } else if (bookingReportDialog != null) {
                                    fire_booking_get fbg = new fire_booking_get(bookingReportDialog);
                                    fbg.get_booking(itemSnapshot.getKey());
                                } else if (convertToSalesOrder != null) {
                                    fire_booking_get fbg = new fire_booking_get(convertToSalesOrder);
                                    fbg.get_booking(itemSnapshot.getKey());

                                } else if (convertToInvoice != null) {
                                    fire_booking_get fbg = new fire_booking_get(convertToInvoice);
                                    fbg.get_booking(itemSnapshot.getKey());
                                }


                            }
                        }
                    }
                }

            }

            // A failed read reports nothing, so the owner receives neither bookings nor
            // none_created.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
