/*
 * Builds purchase report data from the Firebase Realtime Database and hands it to the spreadsheet
 * builder or back to the date-report fragment. The constructor picks the database branch by
 * storing it in the shared static constants.const_type, which both item fetches read later, so it
 * must run before them. get_stage resolves a header's stage description and passes it to the
 * fragment. get_item_info and get_single_item_info read each document's item entries, look up
 * every product's name and call create_excel_purchase.createxls once all lookups they wait for
 * have answered.
 */
package zalravo.zenscale.zenorder.reports.purchase.date_report;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.excel_generation.create_excel_purchase;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_puchase_report {

    /**
     * Overwritten by every fetch; each listener stays attached to the reference it was registered
     * on, so later reassignment does not detach earlier queries.
     */
    DatabaseReference ref1, ref2, ref3, ref4, ref5;
    /**
     * Receives stage results and supplies the Activity passed to the spreadsheet builder.
     */
    frag_date_report_purchase fdrp;


    /**
     * Types 6 and 11 both select the purchase-invoicing branch and 12 selects purchase returns;
     * any other type leaves const_type as whatever earlier code set, and because it is static the
     * choice also applies to every other instance.
     */
    public fire_puchase_report(int type, frag_date_report_purchase fdrp) {
        this.fdrp = fdrp;
        switch (type) {

            case 6:
                constants.const_type = constants.const_pur_invoicing;
                break;
            case 11:
                constants.const_type = constants.const_pur_invoicing;
                break;

            case 12:
                constants.const_type = constants.const_fb_purchase_return;

                break;

        }

    }


    /**
     * Path is company code, status branch, booking list, then the header's stage key.
     */
    public void get_stage(struct_purchase_h sph) {


        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_fb_status)
                .child(constants.const_booking_list)
                .child(String.valueOf(sph.getStage_key()));

        Log.e("xxxx_003", ref1.toString());

        // A persistent listener rather than a single-value one, so the stage is set again and
        // stages_fetched is called again each time that stage node changes.
        ref1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {


                Log.e("xxxx_0090", snapshot.getKey() + "/");
                struct_stages ss = snapshot.getValue(struct_stages.class);
                sph.setStage(ss.getDesc());
                if (fdrp != null) {
                    fdrp.stages_fetched(sph);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });


    }


    /**
     * Each document starts its own asynchronous chain, so the loop returns before any data arrives
     * and the spreadsheet is built later from inside a callback.
     */
    public void get_item_info(final ArrayList<struct_purchase_h> data, String period, String title) {

        // Holds one finished entry per document, in the order documents complete rather than the
        // order of data; Firebase delivers these callbacks on the main thread, so plain lists are
        // used.
        final ArrayList<struct_purchase_info> list = new ArrayList<>();

        for (final struct_purchase_h sph : data) {


            final struct_purchase_info sp = new struct_purchase_info();
            // Collects this document's items as their product names come back; it is created per
            // document so the counts of different documents stay separate.
            final ArrayList<struct_purchase_i> spi_arr = new ArrayList<>();

            sp.setSbh(sph);

            ref1 = FirebaseDatabase.getInstance().getReference()
                    .child(constants.const_sa.getCompany_code())
                    .child(constants.const_type)
                    .child(constants.const_booking_list)
                    .child(sph.getDocument())
                    .child(constants.const_item);

            ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(final DataSnapshot dataSnapshot1) {

                    // The first level under the item node is keyed by product id and the second
                    // level holds the item records themselves.
                    for (DataSnapshot ds1 : dataSnapshot1.getChildren()) {


                        for (final DataSnapshot ds2 : ds1.getChildren()) {
                            final struct_purchase_i spi = ds2.getValue(struct_purchase_i.class);

                            Log.e("doc", "" + sph.getDocument() + "/" + ds2.getValue().toString() + "/" + spi.getQty());
                            if (spi.getItem_remarks() != null) {
                                Log.e("spi", spi.getItem_remarks());
                            }
                            // The id comes from the parent key, not the item record, because that
                            // key is what the product lookup below uses.
                            spi.setId(ds1.getKey());

                            // One name lookup per item record: company code, product branch, used
                            // list, then the product id.
                            ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                    .child(constants.const_product).child(constants.const_booking_used_list)
                                    .child(String.valueOf(spi.getId()));

                            ref2.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {


                                    struct_product value = snapshot.getValue(struct_product.class);
                                    spi.setName(value.getValue());

                                    // Completion is judged by comparing collected items with the
                                    // number of first-level keys; for example, with keys A and B
                                    // each holding one record, the document is finished when the
                                    // second name lookup returns.
                                    spi_arr.add(spi);
                                    // all items of this document resolved
                                    if (spi_arr.size() == dataSnapshot1.getChildrenCount()) {
                                        sp.setSpi_list(spi_arr);
                                        list.add(sp);

                                        Log.e("sbi size", "" + sph.getDocument() + "/" + spi_arr.size() + "/" + dataSnapshot1.getChildrenCount() + "/" + list.size() + "/" + data.size());

                                        // all documents resolved
                                        if (data.size() == list.size()) {
                                            // Reached when list holds one entry per header; for
                                            // example, with three headers the spreadsheet is built
                                            // when the third document finishes, whichever one that
                                            // is.
                                            Log.e("xxxx", "all done");
                                            create_excel_purchase cx = new create_excel_purchase(fdrp.getActivity(), fdrp);
                                            cx.createxls(list, period, title);


                                        }
                                    }


                                }

                                @Override
                                public void onCancelled(DatabaseError error) {

                                }
                            });


                        }

                    }


                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });

        }


    }

    /**
     * Follows the same item and product-name path as get_item_info for one header, so list never
     * holds more than this document.
     */
    public void get_single_item_info(final struct_purchase_h sph, String period, String title) {
        final ArrayList<struct_purchase_info> list = new ArrayList<>();
        final struct_purchase_info sp = new struct_purchase_info();
        final ArrayList<struct_purchase_i> spi_arr = new ArrayList<>();

        sp.setSbh(sph);

        ref1 = FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_type)
                .child(constants.const_booking_list)
                .child(sph.getDocument())
                .child(constants.const_item);

        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot1) {

                for (DataSnapshot ds1 : dataSnapshot1.getChildren()) {


                    for (final DataSnapshot ds2 : ds1.getChildren()) {
                        final struct_purchase_i spi = ds2.getValue(struct_purchase_i.class);

                        Log.e("doc", "" + sph.getDocument() + "/" + ds2.getValue().toString() + "/" + spi.getQty());
                        if (spi.getItem_remarks() != null) {
                            Log.e("spi", spi.getItem_remarks());
                        }
                        spi.setId(ds1.getKey());

                        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                                .child(constants.const_product).child(constants.const_booking_used_list)
                                .child(String.valueOf(spi.getId()));

                        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {


                                struct_product value = snapshot.getValue(struct_product.class);
                                spi.setName(value.getValue());

                                spi_arr.add(spi);
                                // all items of the document resolved
                                if (spi_arr.size() == dataSnapshot1.getChildrenCount()) {
                                    // The spreadsheet is built as soon as this single document's
                                    // items are all named, with no wait for other documents.
                                    sp.setSpi_list(spi_arr);
                                    list.add(sp);

                                    Log.e("xxxx", "all done");
                                    // Uses the fragment's current Activity at the moment the last
                                    // lookup returns, not when the fetch began.
                                    create_excel_purchase cx = new create_excel_purchase(fdrp.getActivity(), fdrp);
                                    cx.createxls(list, period, title);


                                }


                            }

                            @Override
                            public void onCancelled(DatabaseError error) {

                            }
                        });


                    }

                }


            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });


    }


}
