/*
 * Keeps a company's discounts in Firebase Realtime Database under the company code and the
 * discount node, and reports each result back to whichever screen built it. A caller creates it
 * with the add dialog, the discount fragment or the list dialog, then calls one method. Saving
 * writes the discount and, once the write succeeds, copies it into a sync record for each other
 * local user. Deleting runs through check_usage, which removes the node only when no usage record
 * exists for its key. Reads either stream discounts one at a time with a total count or deliver
 * them as one list.
 */
package zalravo.zenscale.zenorder.discount;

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
import zalravo.zenscale.zenorder.utility.constants;

public class fire_discount {
    /**
     * Each constructor sets exactly one of dad, ddl and fd and leaves the other two null, and
     * every callback null-checks its own target, so results meant for another screen are skipped.
     */
    dlg_add_discount dad;
    dlg_discount_list ddl;
    /**
     * reference holds the path of the most recent call on this instance, so each method overwrites
     * it.
     */
    DatabaseReference reference,reference2,reference3;
     frag_discount fd;
     public  fire_discount(dlg_add_discount dad)
     {
         this.dad=dad;
     }
    public  fire_discount(frag_discount fd)
    {
        this.fd=fd;
    }
    public fire_discount(dlg_discount_list ddl) {
        this.ddl=ddl;
    }

    public  void  save_discount(final struct_discount sd)
    {

        // The node name is sd's key, so the key must be set before the call, and saving with an
        // existing key replaces that discount rather than adding one.
        reference= FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_fb_discount).child(constants.const_booking_list).child(sd.getKey());
        // The listener runs on success and failure alike; on failure it closes the add dialog's
        // loader (the dialog stays open for another try) and returns before the screen is told
        // the discount was added.
        reference.setValue(sd).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task)
            {
            if(!task.isSuccessful()) {
                if(dad!=null && dad.myloader!=null) {
                    dad.myloader.dismiss();
                    Toast.makeText(dad.getContext(), "Discount could not be saved", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if(dad!=null) {
                dad.discount_added(sd);
            }

                // The user list comes from the local database, not Firebase.
                dbhelper db=new dbhelper(dad.getContext());
                db_startup dbs=new db_startup(db);
                ArrayList<struct_register> list=dbs.get_users();
                // A size of 0 or 1 means at most the signed-in user exists, so there is nobody to
                // notify.
                if(list.size()<=1)
                {
                    return;
                }
                // record the change for every other user of the company
                for (struct_register sr: list) {
                    if(sr.getUid().equals(constants.const_sa.getUid()))
                    {
                        continue;
                    }
                    // Each copy lands under
                    // company/sync/change_record/<uid>/discount/booking_list/<key>; these writes
                    // have no completion listener.
                    FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(sr.getUid()).child(constants.const_fb_discount).child(constants.const_booking_list).child(sd.getKey()).setValue(sd);

                }


            }
        });

    }

    /**
     * One read of the whole used list decides the outcome: a child named after the discount's key
     * blocks deletion, and its absence goes straight to delete_discount.
     */
    public void check_usage(final struct_discount sd) {
        reference= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_fb_discount).child(constants.const_booking_used_list);
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.hasChild(sd.getKey())) {
                    if(fd!=null)
                    {
                        fd.discount_in_use();
                    }
                }else
                {
                    delete_discount(sd);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    /**
     * The callback runs on completion whether or not the removal succeeded, and passes back sd's
     * edit_position, which the fragment sets to the adapter position before the usage check.
     */
    public void   delete_discount(final struct_discount sd)
    {

        reference= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_fb_discount).child(constants.const_booking_list).child(sd.getKey());
        reference.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(fd!=null) {
                    fd.discount_deleted(sd.getEdit_position());
                }
            }
        });
    }


    /**
     * Each child is delivered separately along with the total child count, so the receiver can
     * tell when the last one has arrived; zero children trigger none_created instead.
     */
    public  void get_discount()
    {
        reference= FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_fb_discount).child(constants.const_booking_list);
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.getChildrenCount()<=0)
                {
                    if(fd!=null)
                    {
                        fd.none_created();
                        Log.e("status","none");
                    }
                    return;

                }

                for (DataSnapshot d:dataSnapshot.getChildren())
                {

                    struct_discount sd=d.getValue(struct_discount.class);
                    // The key is taken from the node name, so it matches the path that save and
                    // delete use.
                    sd.setKey(d.getKey());
                    if(fd!=null)
                    {
                      fd.discount_fetched(sd,dataSnapshot.getChildrenCount());
                    }
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Unlike get_discount, this gathers every child into one list and hands it to the list dialog
     * in a single call.
     */
    public void get_discount_list() {
        reference= FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_fb_discount).child(constants.const_booking_list);
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                Log.e(" discount ref", reference.toString()+"/");
                if(!dataSnapshot.exists())
                {
                    if(ddl!=null)
                    {
                        ddl.none_created();
                    }


                }else {
                    ArrayList<struct_discount> list = new ArrayList<>();
                    for (DataSnapshot d : dataSnapshot.getChildren()) {

                        struct_discount sd = d.getValue(struct_discount.class);
                        sd.setKey(d.getKey());
                        list.add(sd);
                        // The list grows by one per child, so this fires once, after the last
                        // child; with 4 children it fires on the 4th.
                        if (list.size() == dataSnapshot.getChildrenCount()) {
                            if (ddl != null) {
                                ddl.discount_list_fetched(list);
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
