/*
 * Reads and writes agent records in Firebase Realtime Database under the company code, agent and
 * booking-list nodes, and reports back to the frag_agent, dlg_agent_list or dlg_agent_creation
 * given to the constructor. get_agent fetches the whole list once and answers with none_created or
 * agent_fetched. Creating an agent chains three steps: generate_key, then claim_key inside a
 * transaction, then save_agent. save_agent also copies the record into the change-record sync node
 * of every other registered user. save_used_list_agent rewrites an agent only if its node still
 * exists.
 */
package zalravo.zenscale.zenorder.agent;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_agent{
    /**
     * Holds the reference built by the latest call; the listener in save_used_list_agent writes
     * through it when its read returns.
     */
    DatabaseReference def;
    frag_agent frag_agent;
    dlg_agent_list dal;
    dlg_agent_creation dac;
    public fire_agent(frag_agent frag) {
        frag_agent=frag;
    }

    public fire_agent(dlg_agent_list dlg_agent_list) {
        dal=dlg_agent_list;
    }

    public fire_agent(dlg_agent_creation dlg_agent_creation) {
        dac=dlg_agent_creation;
    }
    public void get_agent(){
        def= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_agent).child(constants.const_booking_list);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing node means no agent was ever stored. This case is reported as
                // none_created rather than as an empty agent_fetched.
                if(!dataSnapshot.exists()){
                    if(dal!=null){
                        dal.none_created();
                    }
                    if(frag_agent!=null){
                        frag_agent.none_created();
                    }
                }
                else {
                    ArrayList<struct_agent> alist = new ArrayList<>();
                    for (DataSnapshot snp : dataSnapshot.getChildren()) {
                        struct_agent a = snp.getValue(struct_agent.class);
                        // Each key exists only as the node name, so it is copied onto the object
                        // for later writes to the same child.
                        a.setKey(snp.getKey());
                        alist.add(a);
                    }
                    // Because of the else-if, the batch goes to at most one receiver, and the
                    // dialog takes priority.
                    if(dal!=null) {
                        dal.agent_fetched(alist);
                    }
                    else if(frag_agent!=null) {
                        frag_agent.agent_fetched(alist);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        });
    }

    public void generate_key(final struct_agent sa) {
        def= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_agent).child(constants.const_booking_list);
        // orderByKey with limitToLast(1) returns only the last key in key order, which the loop
        // below turns into a number.
        def.orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(!dataSnapshot.hasChildren()){
                    // With no agents yet, numbering starts at 20001.
                    int lastkey= 20000+1;
                    sa.setKey(""+lastkey);
                    claim_key(sa);
                }
                else{
                    int lastkey=0;
                    for(DataSnapshot snp: dataSnapshot.getChildren()){
                        // The loop runs at most once because of limitToLast(1). parseInt throws if
                        // the key is not a whole number.
                        lastkey=Integer.parseInt(snp.getKey());
                    }
                    // Example: last key 20005 gives 20006. Two devices reading at the same time
                    // can produce the same key; claim_key lets only one of them keep it.
                    sa.setKey(""+(lastkey+1));
                    claim_key(sa);
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    private void claim_key(final struct_agent sa) {
        // Points at the candidate key's own child, so the transaction only checks whether that one
        // slot is free.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_agent).child(constants.const_booking_list).child(sa.getKey());
        ref.runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                // A non-null value means the key is already taken, so the transaction aborts
                // instead of overwriting. An empty slot receives the agent.
                if (mutableData.getValue() != null) {
                    return Transaction.abort();
                }
                mutableData.setValue(sa);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // On a commit, save_agent writes the same value again and spreads it to other
                // users. An abort without an error means the key was taken, so key generation
                // restarts from the new last key. On a database error nothing further happens.
                if (committed) {
                    save_agent(sa);
                } else if (databaseError == null) {
                    generate_key(sa);
                }
            }
        });
    }

    /**
     * frag_agent also calls this for deletions. It overwrites the whole node at sa's key.
     */
    public void save_agent(final struct_agent sa) {
        def= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_agent).child(constants.const_booking_list).child(sa.getKey());
        def.setValue(sa).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The local database is opened from whichever caller is set, and only the creation
                // dialog is notified through agent_created.
                dbhelper db=null;
                if(frag_agent!=null) {
                    db = new dbhelper(frag_agent.getActivity());
                }
                else if(dac!=null){
                    db = new dbhelper(dac.getContext());
                    dac.agent_created(sa);
                }
                db_startup ds = new db_startup(db);
                ArrayList<struct_register> arr_reg=ds.get_users();
                // With only one registered user nothing is copied. Otherwise every user except the
                // current uid gets a copy under their uid in the change-record sync path, so three
                // users produce two copies.
                if(arr_reg.size()>1) {
                    for (struct_register sr_user : arr_reg) {
                        if(!sr_user.getUid().equals(constants.const_sa.getUid()))
                        {
                            FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(sr_user.getUid()).child(constants.const_agent).child(constants.const_booking_list).child(sa.getKey()).setValue(sa);
                        }
                    }
                }
            }
        });
    }

    public void save_used_list_agent(final struct_agent agent) {
        def= FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_agent).child(constants.const_booking_list).child(String.valueOf(agent.getKey()));
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Writes only over an existing agent, so a record removed remotely is not
                // recreated here.
                if(dataSnapshot.exists())
                {
                    def.setValue(agent);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
