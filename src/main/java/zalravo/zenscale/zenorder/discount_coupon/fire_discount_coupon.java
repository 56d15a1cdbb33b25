/*
 * Manages discount coupons in the Firebase Realtime Database under the company code from const_sa:
 * saving one, deleting one only when it has no entry in the used list, and loading all of them.
 * Each instance is built for exactly one screen (the add dialog, the list dialog or the fragment)
 * and reports results back through that screen's callback methods; the other two screen references
 * stay null and their callbacks are skipped. Every call is asynchronous, so results arrive later
 * in Firebase listeners. Deletion has a fixed order: check_usage reads the used list first and
 * calls delete_discount only when the coupon's key is absent.
 */
package zalravo.zenscale.zenorder.discount_coupon;

import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.registration.struct_register;

import static zalravo.zenscale.zenorder.utility.constants.*;

/**
 * Only the field matching the constructor used is non-null, so each callback site checks its own
 * screen for null before calling it.
 */
public class fire_discount_coupon {
    dlg_add_discount_coupon dadc;
    dlg_discount_coupon_list ddcl;
    frag_discount_coupon fdc;

    /**
     * def is overwritten by each request and only holds the latest reference; def2 and def3 are
     * not assigned in this class.
     */
    DatabaseReference def,def2,def3;
    fire_discount_coupon(dlg_add_discount_coupon dadc)
    {
        this.dadc=dadc;
    }
    fire_discount_coupon(dlg_discount_coupon_list ddcl)
    {
        this.ddcl=ddcl;
    }

    fire_discount_coupon(frag_discount_coupon fdc)
    {
        this.fdc=fdc;
    }
    /**
     * Writes the coupon under its own key, so saving an existing key replaces that coupon rather
     * than adding a second one.
     */
    public void save_discount_coupon(final struct_discount_coupon sdc)
    {
        def= FirebaseDatabase.getInstance().getReference(const_sa.getCompany_code()).child(const_fb_discount_coupon).child(const_booking_list).child(sdc.getKey());
        // The listener runs on success and failure alike; on failure it closes the add dialog's
        // loader and returns.
        def.setValue(sdc).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(!task.isSuccessful()) {
                    if(dadc!=null && dadc.myloader!=null) {
                        dadc.myloader.dismiss();
                        Toast.makeText(dadc.getContext(), "Discount Coupon could not be saved", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // The add dialog is told first, so the screen updates before the copies for other
                // users are written.
                if(dadc!=null)
                dadc.discount_added(sdc);
                // Reads the users stored in the local database on this device to decide who must
                // receive a copy of the change.
                dbhelper dbh=new dbhelper(dadc.getContext());
                db_startup db=new db_startup(dbh);
                ArrayList<struct_register> user=db.get_users();
                // With zero or one local user there is nobody else to notify, so no sync records
                // are written.
                if(user.size()<=1)
                    return;
                for(struct_register r:user)
                {
                    // The current user made the change and already has it, so only other users get
                    // a record.
                    if(r.getUid().equals(const_sa.getUid()))
                        continue;
                    // Each other user gets a copy under the sync change-record path keyed by their
                    // uid and the coupon key; these writes do not wait for or check completion.
                    FirebaseDatabase.getInstance().getReference(const_sa.getCompany_code()).child(const_sync).child(const_change_record).child(r.getUid()).child(const_fb_discount_coupon)
                            .child(const_booking_list).child(sdc.getKey()).setValue(sdc);
                }
            }
        });
    }

    /**
     * Reads the whole used list once and looks for the coupon key; a key that is present blocks
     * deletion and the fragment shows a message instead.
     */
    public void check_usage(final struct_discount_coupon sdc)
    {
        def= FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_fb_discount_coupon).child(const_booking_used_list);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.hasChild(sdc.getKey()))
                {
                    if(fdc!=null)
                        fdc.discount_coupon_in_use();
                }
                else
                {
                    // No usage was recorded, so the coupon can be removed.
                    delete_discount(sdc);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }


    /**
     * The fragment callback runs once the remove task completes and gets the edit position stored
     * on the coupon, which the fragment uses as an adapter position.
     */
    public void delete_discount(final struct_discount_coupon sdc)
    {
        def= FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_fb_discount_coupon).child(const_booking_list).child(sdc.getKey());
        def.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(fdc!=null)
                    fdc.discount_coupon_deleted(sdc.getEdit_position());
            }
        });

    }

    /**
     * Loads every coupon once and hands the complete list to whichever screen is attached.
     */
    public void get_discount_coupon()
    {
        def= FirebaseDatabase.getInstance().getReference(const_sa.getCompany_code()).child(const_fb_discount_coupon).child(const_booking_list);
        final ArrayList<struct_discount_coupon> sdc_list=new ArrayList<>();
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // An empty node means no coupons exist yet, so the screen only hides its loader.
                if(dataSnapshot.getChildrenCount()<=0)
                {
                    if(fdc!=null) {
                        fdc.none_created();
                        Log.e("status","none");
                    }
                    if(ddcl!=null) {
                        ddcl.none_created();
                        Log.e("status","none");
                    }

                }
                else {
                    for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                        //Getting the data from snapshot
                        struct_discount_coupon sdc = dsp.getValue(struct_discount_coupon.class);
                        // The Firebase key is not part of the stored fields, so it is copied in;
                        // save and delete need it to address the coupon's node.
                        sdc.setKey(dsp.getKey());
                        sdc_list.add(sdc);
                        // Screens are notified only once, when the last child has been added, for
                        // example on the third of three children.
                        if (sdc_list.size() == dataSnapshot.getChildrenCount()) {
                            if (fdc != null)
                                fdc.discount_coupon_fetched(sdc_list);
                            if (ddcl != null)
                                ddcl.discount_coupon_fetched(sdc_list);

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
