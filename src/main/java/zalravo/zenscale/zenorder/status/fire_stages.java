/*
 * Reads and writes stages in the Firebase Realtime Database under the company code, then the
 * status node, then the booking list, each keyed by the stage key. Each instance is built for one
 * owner: the add dialog, the stage list dialog or the stages fragment. Results go back through
 * that owner's callbacks, and owner fields that are null are skipped. save_status writes a stage
 * and copies it into every other user's change record. check_usage reads the used list and then
 * either reports the stage as in use or calls delete_status. The get_status methods load all
 * stages or only those of one document type.
 */
package zalravo.zenscale.zenorder.status;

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

import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_stages {
/**
 * def is replaced by every request, so it holds only the reference of the most recent call.
 */
DatabaseReference def,def2,def3;
frag_stages fragment;
dlg_add_stages addStages;
dlg_stages_list stagesList;

    fire_stages(dlg_add_stages addStages) {
    this.addStages = addStages;
    }

    fire_stages(dlg_stages_list stages_list) {
        this.stagesList = stages_list;
    }

    fire_stages(frag_stages fragment) {
        this.fragment = fragment;
    }

    public void save_status(struct_stages status) {
        // status.getKey() must be non-null, since the stage is stored under its own key.
        def = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_fb_status).child(constants.const_booking_list).child(status.getKey());
        // The task result is not checked, so the code below runs whether the write succeeded or
        // not.
        def.setValue(status).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Stays null when the owner is the stage list dialog, and is then passed to
                // db_startup as is.
                dbhelper dbhelper = null;
                if (addStages!=null) {
                    addStages.status_added(status);
                    dbhelper = new dbhelper(addStages.getContext());
                }else if (fragment!=null) {
                    dbhelper = new dbhelper(fragment.getContext());
                }
                ArrayList<struct_register> user_list = new db_startup(dbhelper).get_users();
                // With one user or none, there is no other user to copy the change to.
                if (user_list.size()<=1) return;
                // mirror the change into every other user's sync record
                for (struct_register user:user_list) {
                    // Skips the current user, who already has the change.
                    if (user.getUid().equals(constants.const_sa.getUid())) continue;
                    FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record)
                            .child(user.getUid()).child(constants.const_fb_status).child(constants.const_booking_list).child(status.getKey()).setValue(status);
                }
            }
        });

    }

    public void check_usage(struct_stages status) {
        // A single read of the used-list node: the stage counts as in use when that node has a
        // child named after the stage key.
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_fb_status).child(constants.const_booking_used_list);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChild(status.getKey())) {
                    if (fragment!=null) {
                        fragment.status_in_use();
                    }
                }else {
                    // Deletes only when no entry references the stage; a failed read calls
                    // onCancelled, which does nothing.
                    delete_status(status);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    public void delete_status(struct_stages status) {
        // Removes the stage's node; once done, the fragment gets the stage's edit position so it
        // can drop that row.
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_fb_status).child(constants.const_booking_list).child(status.getKey());
        def.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (fragment!=null) {
                    fragment.status_deleted(status.getEdit_position());
                }
            }
        });
    }

    public void get_status() {
    def = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_fb_status).child(constants.const_booking_list);
    // Fills up across the loop; the fragment is called only once its size equals the child count.
    // Example: with 3 children, status_fetched fires after the third is added.
    ArrayList<struct_stages> ss_list = new ArrayList<>();
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getChildrenCount()>0) {
                    for (final DataSnapshot snapshot:dataSnapshot.getChildren()) {
                        struct_stages status = snapshot.getValue(struct_stages.class);
                        // The key comes from the snapshot, because the mapped value is not given
                        // its key by getValue.
                        status.setKey(snapshot.getKey());
                        ss_list.add(status);
                        if (fragment != null) {
                            Log.e("status",status.getCode());
                            if (ss_list.size() == dataSnapshot.getChildrenCount()) {
                                fragment.status_fetched(ss_list);
                            }
                        }
                    }
                }else {
                    // An empty node is reported as none_created rather than as an empty list.
                    if (fragment!=null) {
                        fragment.none_created();
                        Log.e("status","none");
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Delivers only stages whose document type exactly equals document_type, case-sensitive. The
     * list is passed to the stage list dialog even when it is empty.
     */
    public void get_status(String document_type) {
        ArrayList<struct_stages> status_list = new ArrayList<>();
        def = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_fb_status).child(constants.const_booking_list);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for(DataSnapshot d:dataSnapshot.getChildren()) {
                    struct_stages status = d.getValue(struct_stages.class);
                    status.setKey(d.getKey());
                    // Calls equals on the stored document type, so a stage saved without one would
                    // fail at this point.
                    if (status.getDocument_type().equals(document_type)) {
                    status_list.add(status);
                    }
                }
                if (stagesList!=null) {
                    stagesList.status_fetched(status_list);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
