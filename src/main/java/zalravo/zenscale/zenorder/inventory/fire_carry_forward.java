/*
 * Carries inventory into a new year on Firebase Realtime Database: it reads the previous year's
 * node under the company's inventory year log and, for every unit and every batch inside it,
 * writes a copy into the current year. Each copy has its closing quantity and value turned into
 * opening carry-forward figures and its movement figures zeroed. Once its remote write completes,
 * each copy is also inserted into the local dbhelper store. check_inventory must run first, since
 * it sets current_year and db, which the callbacks read. check_year picks create_new or
 * change_existing by whether the target year node exists, and both run the same copying steps.
 */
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

import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.sync.material;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_carry_forward {
    DatabaseReference ref1;
    material material;
    dbhelper db;
    Handler handler;
    Runnable runnable;

    /**
     * Both stay -1 until check_inventory sets them; the copy callbacks use current_year for the
     * destination path.
     */
    int previous_year = -1;
    int current_year = -1;

    public fire_carry_forward(zalravo.zenscale.zenorder.sync.material material) {
        this.material = material;
    }

    public void check_inventory() {
        // The year is fixed: current_year becomes 2019 and previous_year 2018, whatever the device
        // date.
        current_year = Integer.parseInt("2019");
        previous_year = current_year - 1;

        // Built before any read so the write callbacks can store each copied batch locally.
        db = new dbhelper(material);

        check_year(String.valueOf(current_year));
    }

    private void check_year(final String year) {
        // The path is the company code from constants.const_sa, then inventory, year log and year;
        // the single-value read only checks whether that node exists.
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_inventory).child(constants.const_inventory_year_log)
                .child(year);

        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists()) {
                    create_new(year);
                } else {
                    change_existing(year);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Shared by both copy paths and all their completion callbacks: it starts at -1, rises by each
     * unit's batch count before that unit's writes begin and drops by one as each write completes,
     * with a log line when it reaches zero.
     */
    long counter_batch = -1;

    private void create_new(final String year) {
        int new_year = Integer.valueOf(year);
        // The source is the year before the argument, so "2019" reads the 2018 node.
        new_year = new_year - 1;
        DatabaseReference dr = FirebaseDatabase.getInstance().getReference();

        DatabaseReference ref2 = dr.child(constants.const_sa.getCompany_code())
                .child(constants.const_inventory).child(constants.const_inventory_year_log).child(String.valueOf(new_year));

        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // First-level children are units and their children are batches; the copy keeps
                // the same unit and batch keys under the new year.
                for (DataSnapshot unitSnapshot : dataSnapshot.getChildren()) {
                    counter_batch += unitSnapshot.getChildrenCount();

                    Log.e("xxxxx", counter_batch + " Added");
                    for (final DataSnapshot batchSnapshot : unitSnapshot.getChildren()) {
                        // The destination uses the current_year field, not the year argument; they
                        // match because check_inventory passes current_year to check_year.
                        final DatabaseReference dr = FirebaseDatabase.getInstance().getReference()
                                .child(constants.const_sa.getCompany_code())
                                .child(constants.const_inventory)
                                .child(constants.const_inventory_year_log).child(String.valueOf(current_year)).child(unitSnapshot.getKey())
                                .child(batchSnapshot.getKey());

                        final struct_inventory_listing sil = batchSnapshot.getValue(struct_inventory_listing.class);
                        sil.setYear(year);
                        // Closing figures become the opening carry-forward: a batch that closed at
                        // quantity 40 and value 800 opens the new year with 40 and 800.
                        sil.setOpening_cf_qty(sil.getClosing());
                        sil.setOpening_cf_val(sil.getClosing_value());

                        // Movement and opening-material figures are reset so the new year starts
                        // from the carried amounts only.
                        sil.setPurchase_return((float) 0);
                        sil.setPurchase((float) 0);
                        sil.setSale_return((float) 0);
                        sil.setSales((float) 0);
                        sil.setTransfer_out((float) 0);
                        sil.setTransfer_in((float) 0);
                        sil.setOpening_material((float) 0);
                        sil.setOpening_material_value((float) 0);

                        sil.setBatch(batchSnapshot.getKey());

                        // setValue replaces whatever is at the destination batch node; onComplete
                        // fires after the write finishes, whether or not it succeeded, and then
                        // the local insert runs.
                        dr.setValue(sil).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                db.insert_inventory(null, sil);

                                counter_batch--;

                                if (counter_batch == 0) {
                                    Log.e("xxxxx", counter_batch + " Closed");
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Runs when the target year already exists and repeats create_new's steps: each batch from the
     * previous year overwrites its node in the target year, while batches found only in the target
     * year are left as they are, since only specific child paths are written.
     */
    private void change_existing(final String year) {
        int new_year = Integer.valueOf(year);
        new_year = new_year - 1;

        DatabaseReference dr = FirebaseDatabase.getInstance().getReference();

        DatabaseReference ref2 = dr.child(constants.const_sa.getCompany_code())
                .child(constants.const_inventory).child(constants.const_inventory_year_log).child(String.valueOf(new_year));

        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot unitSnapshot : dataSnapshot.getChildren()) {
                    counter_batch += unitSnapshot.getChildrenCount();

                    Log.e("xxxxx", counter_batch + " Added");
                    for (final DataSnapshot batchSnapshot : unitSnapshot.getChildren()) {
                        final DatabaseReference dr = FirebaseDatabase.getInstance().getReference()
                                .child(constants.const_sa.getCompany_code())
                                .child(constants.const_inventory)
                                .child(constants.const_inventory_year_log).child(String.valueOf(current_year)).child(unitSnapshot.getKey())
                                .child(batchSnapshot.getKey());

                        final struct_inventory_listing sil = batchSnapshot.getValue(struct_inventory_listing.class);
                        sil.setYear(year);
                        sil.setOpening_cf_qty(sil.getClosing());
                        sil.setOpening_cf_val(sil.getClosing_value());

                        sil.setPurchase_return((float) 0);
                        sil.setPurchase((float) 0);
                        sil.setSale_return((float) 0);
                        sil.setSales((float) 0);
                        sil.setTransfer_out((float) 0);
                        sil.setTransfer_in((float) 0);
                        sil.setOpening_material((float) 0);
                        sil.setOpening_material_value((float) 0);

                        sil.setBatch(batchSnapshot.getKey());

                        dr.setValue(sil).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // The local copy is inserted here as in create_new, after the
                                // remote write finishes.
                                db.insert_inventory(null, sil);

                                counter_batch--;

                                if (counter_batch == 0) {
                                    Log.e("xxxxx", counter_batch + " Closed");
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
