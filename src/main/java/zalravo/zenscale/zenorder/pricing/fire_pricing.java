/*
 * Reads and writes pricing data in Firebase Realtime Database under the company-code node, then
 * hands the results back to whichever screen or dialog built the instance. Each constructor stores
 * exactly one receiver and leaves every other callback field null, so the null checks in the
 * listeners route each result only to that caller. Every call builds its path fresh from constants
 * and keys: price slabs sit under the cp-slab booking list, params sit under the chosen pricing
 * type, and MRP records sit under each sales-channel key. All reads are one-shot and all writes
 * are asynchronous, so results arrive later through callback methods rather than as return values.
 */
package zalravo.zenscale.zenorder.pricing;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.convert_to_invoice;
import zalravo.zenscale.zenorder.booking.dlg_add_material;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.material.dlg_add_stock;
import zalravo.zenscale.zenorder.material.item_add_new_dialog;
import zalravo.zenscale.zenorder.purchase.dlg_purchase_add_material;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_pricing {

    /**
     * def and ref2 hold the reference built by the latest call that uses them. Each method
     * rebuilds its path before use, so no call depends on an earlier one.
     */
    DatabaseReference def, ref1, ref2;
    /**
     * These are the possible receivers of results, and only the one passed to the constructor is
     * non-null. A method that calls a receiver without a null check requires an instance built
     * with that receiver's constructor.
     */
    frag_pricing_sc_mrp frag_pricing_callback;
    booking booking_callback;
    dlg_purchase_add_material purchase_callback;
    dlg_mrp_sc dmc;
    price_slab price_slab_callback;
    frag_pricing_cp_slab fpms;
    dlg_add_material bam;
    sale_return sr;
    item_add_new_dialog item;
    dlg_add_stock das;

    convert_to_invoice cti;

    public fire_pricing(frag_pricing_sc_mrp frag_mrp) {
        this.frag_pricing_callback = frag_mrp;
    }

    public fire_pricing(sale_return sr) {
        this.sr = sr;
    }

    public fire_pricing(item_add_new_dialog item) {
        this.item = item;
    }

    public fire_pricing(convert_to_invoice cti) {
        this.cti = cti;
    }

    public fire_pricing(dlg_add_stock das) {
        this.das = das;
    }

    public fire_pricing(booking bk) {
        this.booking_callback = bk;
    }

    public fire_pricing(dlg_add_material m) {
        this.bam = m;
    }

    public fire_pricing(dlg_purchase_add_material dpurchase_add_material) {
        this.purchase_callback = dpurchase_add_material;
    }

    public fire_pricing(dlg_mrp_sc dmc) {
        this.dmc = dmc;
    }

    public fire_pricing(price_slab askmrp) {
        this.price_slab_callback = askmrp;
    }

    public fire_pricing(frag_pricing_cp_slab fpms) {
        this.fpms = fpms;
    }

    /**
     * Looks up the sales channel named by psm's key and copies the channel's value into psm before
     * handing psm to the MRP fragment. It needs the frag_pricing_sc_mrp constructor, and the
     * callback still fires when the channel node is missing.
     */
    public void get_sales_channel_value(struct_pricing_master psm) {

        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_sales_channel)
                .child(psm.getSales_channel_key());

        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue returns null when the channel node is missing, and the value is then
                // left unset.
                struct_sales_channel ssc = dataSnapshot.getValue(struct_sales_channel.class);
                if (ssc != null)
                    psm.setSales_channel_value(ssc.getValue());
                frag_pricing_callback.sales_channel_fetched(psm);
            }

            // A cancelled read notifies no screen, and the same holds for every read in this
            // class.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Removes the slab node named by s0's key, so s0 must carry the key set by save_slab or
     * get_slab.
     */
    public void delete_slab(final struct_price_slab s0) {

        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_pricing)
                .child(constants.const_pricing_app_cp_slab)
                .child(constants.const_booking_list)
                .child(s0.getKey());

        // The complete listener runs whether the removal succeeded or failed, so slab_deleted is
        // called in both cases. Only an instance built for frag_pricing_cp_slab is told.
        def.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {


                if (fpms != null)
                    fpms.slab_deleted(s0);
            }
        });

    }

    /**
     * Creates a slab whose key is "SB" plus the current time in milliseconds, so a clock reading
     * of 12345 gives "SB12345". The key is stored on s0 before the path is built, so both the
     * saved record and the callback carry it.
     */
    public void save_slab(final struct_price_slab s0) {

        String k = "SB" + System.currentTimeMillis();

        s0.setKey(k);

        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_pricing)
                .child(constants.const_pricing_app_cp_slab)
                .child(constants.const_booking_list)
                .child(s0.getKey());

        // The success listener calls price_slab_created without a null check, so this needs an
        // instance built with the price_slab constructor. A failed write calls nothing.
        def.setValue(s0)
                .addOnSuccessListener(
                        new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                price_slab_callback.price_slab_created(s0);
                            }
                        }
                );


    }

    /**
     * Overwrites the slab at s0's existing key instead of making a new one. The receiver then gets
     * the same price_slab_created call that save_slab makes for a new slab.
     */
    public void update_slab(final struct_price_slab s0) {

        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_pricing)
                .child(constants.const_pricing_app_cp_slab)
                .child(constants.const_booking_list)
                .child(s0.getKey());

        def.setValue(s0)
                .addOnSuccessListener(
                        new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                price_slab_callback.price_slab_created(s0);
                            }
                        }
                );


    }

    /**
     * Loads every slab under the booking-list node and sends the whole list to each receiver that
     * is set.
     */
    public void get_slab() {

        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_pricing)
                .child(constants.const_pricing_app_cp_slab)
                .child(constants.const_booking_list);


        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // A missing node means no slabs exist, so the screens are told through
                // none_created instead of receiving an empty list.
                if (!dataSnapshot.exists()) {
                    if (fpms != null) {
                        fpms.none_created();
                    }

                    if (purchase_callback != null) {
                        purchase_callback.none_created();
                    }
                    if (bam != null) {
                        bam.none_created();
                    }
                    if (booking_callback != null) {
                        booking_callback.none_created();
                    }
                    if (sr != null) {
                        sr.none_created();
                    }
                    if (das != null) {
                        das.none_created();
                    }


                } else {

                    ArrayList<struct_price_slab> arr = new ArrayList<>();
                    for (DataSnapshot d : dataSnapshot.getChildren()) {
                        struct_price_slab sps = d.getValue(struct_price_slab.class);
                        // The node name is copied into each listed slab, so every slab carries the
                        // key that delete_slab and update_slab use to address it.
                        sps.setKey(d.getKey());
                        arr.add(sps);
                    }

                    if (fpms != null) {
                        fpms.slab_fetched(arr);
                    }

                    if (purchase_callback != null) {
                        purchase_callback.slab_fetched(arr);
                    }
                    if (bam != null) {
                        bam.slab_fetched(arr);
                    }
                    if (booking_callback != null) {
                        booking_callback.slab_fetched(arr);
                    }
                    if (sr != null) {
                        sr.slab_fetched(arr);
                    }
                    if (das != null) {
                        das.slab_fetched(arr);
                    }
                    if (cti != null) {
                        cti.slab_fetched(arr);
                    }


                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * One-time read of the params node. Each call fires these callbacks once.
     */
    public void get_price_param(String pricing_type) {

        // This is the node that save_price_param and save_price_param0 write, provided the pricing
        // type they read from preferences matches pricing_type.
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_pricing)
                .child(pricing_type)
                .child(constants.const_params);


        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The check uses hasChildren rather than exists, so a params node holding only a
                // plain value counts as absent and receivers get none_created.
                if (!dataSnapshot.hasChildren()) {
                    if (fpms != null) {
                        fpms.none_created();
                    }

                    if (purchase_callback != null) {
                        purchase_callback.none_created();
                    }
                    if (bam != null) {
                        bam.none_created();
                    }
                    if (booking_callback != null) {
                        booking_callback.none_created();
                    }
                    if (sr != null) {
                        sr.none_created();
                    }
                    if (item != null) {
                        item.none_created();
                    }
                    if (cti != null) {
                        cti.none_created();
                    }


                } else {
                    // The whole params node is mapped into one pricing_param_struct, and that same
                    // object goes to every receiver that is set.
                    pricing_param_struct pps = dataSnapshot.getValue(pricing_param_struct.class);
                    if (fpms != null) {
                        fpms.param_fetched(pps);
                    }

                    if (purchase_callback != null) {
                        purchase_callback.param_fetched(pps);
                    }
                    if (bam != null) {
                        bam.param_fetched(pps);
                    }
                    if (booking_callback != null) {
                        booking_callback.param_fetched(pps);
                    }
                    if (sr != null) {
                        sr.param_fetched(pps);
                    }
                    if (das != null) {
                        das.param_fetched(pps);
                    }
                    if (cti != null) {
                        cti.param_fetched(pps);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Writes p0 as the params for the pricing type stored in the default shared preferences,
     * reading those preferences through the dialog's context.
     */
    public void save_price_param(final Dialog ppd, pricing_param_struct p0) {

        SharedPreferences pref = PreferenceManager.
                getDefaultSharedPreferences(ppd.getContext());

        String pricing_type = pref.getString(
                ppd.getContext().getResources().getString(R.string.key_sales_pricing_type),
                "");

        // Passing the company code as a path to getReference reaches the same node as
        // getReference().child of it, so this matches the path get_price_param reads.
        def = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                .child(constants.const_pricing)
                .child(pricing_type)
                .child(constants.const_params);

        def.setValue(p0)
                .addOnSuccessListener(
                        new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The params are read once, so the pricing screen is handed the
                                // saved values here to refresh its fields.
                                if (fpms != null) {
                                    fpms.param_fetched(p0);
                                }
                                // The dialog closes only after a successful write. On failure it
                                // stays open and nothing is reported.
                                ppd.dismiss();
                            }
                        }
                );


    }

    /**
     * Performs the same write as save_price_param, but for the pricing fragment. It needs the
     * frag_pricing_cp_slab constructor because fpms supplies the context and receives
     * discount_saved without a null check.
     */
    public void save_price_param0(pricing_param_struct p0) {

        SharedPreferences pref = PreferenceManager.
                getDefaultSharedPreferences(fpms.getContext());

        String pricing_type = pref.getString(
                fpms.getContext().getResources().getString(R.string.key_sales_pricing_type),
                "");

        def = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                .child(constants.const_pricing)
                .child(pricing_type)
                .child(constants.const_params);

        def.setValue(p0)
                .addOnSuccessListener(
                        new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                fpms.discount_saved();
                            }
                        }
                );

    }

    /**
     * Stores one MRP record under its sales-channel key, so each channel holds at most one record
     * and saving again replaces it. It requires the dlg_mrp_sc constructor.
     */
    public void save_mrp_sc(final struct_pricing_master s0) {

        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_pricing)
                .child(constants.const_pricing_app_sc_mrp)
                .child(s0.getSales_channel_key());

        def.setValue(s0)
                .addOnSuccessListener(
                        new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                dmc.mrp_sc_created(s0);
                            }
                        }
                );

    }

    /**
     * Loads every MRP record and hands the list to the MRP fragment, so it requires the
     * frag_pricing_sc_mrp constructor.
     */
    public void get_mrp_sc(

    ) {

        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_pricing)
                .child(constants.const_pricing_app_sc_mrp);


        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists()) {
                    frag_pricing_callback.none_created();

                } else {
                    ArrayList<struct_pricing_master> arr = new ArrayList<>();
                    for (DataSnapshot d : dataSnapshot.getChildren()) {
                        struct_pricing_master psm = d.getValue(struct_pricing_master.class);
                        // Each child name is the sales-channel key that save_mrp_sc wrote under.
                        // It is copied back into the record so get_sales_channel_value can look
                        // the channel up.
                        psm.setSales_channel_key(d.getKey());

                        arr.add(psm);
                    }
                    frag_pricing_callback.mrp_sc_fetched(arr);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

}
