/*
 * Reads and writes Firebase Realtime Database nodes for the team screen and its dialogs, and hands
 * each result to a callback on the owner object stored by the constructor. Each constructor sets
 * just one owner field and leaves the others null, so a method must be called on an instance built
 * with the owner it reports to: get_users and delete_users report to team, get_role to
 * dlg_add_role, and get_inactive_users, get_plan and get_discount to activate_users_dialog.
 * Company paths use constants.const_sa's company code, so that code must be set first. Every
 * method returns at once, and results arrive later on Firebase callbacks.
 */
package zalravo.zenscale.zenorder.team;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import zalravo.zenscale.zenorder.Signin.signin;
import zalravo.zenscale.zenorder.billing.billing;
import zalravo.zenscale.zenorder.dialogs.activate_users_dialog;
import zalravo.zenscale.zenorder.structures.struct_plan;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_team {
/**
 * Each method overwrites this field. The nested listener in get_users reads it when it runs, so it
 * attaches to whatever node the latest call stored.
 */
DatabaseReference database;
team t;
dlg_add_role role;
billing billing;
    signin signin;
    activate_users_dialog aud;
    /**
     * Held in a field so that the inner read listener in delete_users can write the decremented
     * counter back to the same node.
     */
    DatabaseReference ref;

    /**
     * Each constructor fills one owner. Calling a method whose callback targets a different owner
     * would hit a null field.
     */
    public fire_team(team t) {
        this.t = t;
    }

    public fire_team(zalravo.zenscale.zenorder.billing.billing billing) {
        this.billing = billing;
    }

    public fire_team(dlg_add_role role) {
        this.role = role;
    }

    public fire_team(signin signin) {
        this.signin=signin;
    }

    public fire_team(activate_users_dialog signin) {
        this.aud=signin;
    }

    /**
     * Attaches a child listener to the global user_type/public node. onChildAdded fires once for
     * every existing child and again for any child added later, and each one reaches
     * role.role_fetched as a key plus the string form of its value. The listener is never removed.
     */
    public void get_role(){
        database= FirebaseDatabase.getInstance().getReference().child(constants.const_global).child("user_type").child("public");
        database.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Log.e("xxx",dataSnapshot.getKey()+"/"+dataSnapshot.getValue());
                struct_role sr=new struct_role();
                sr.setKey(dataSnapshot.getKey());
                sr.setValue(dataSnapshot.getValue().toString());
                role.role_fetched(sr);


            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }
    /**
     * Counts team members whose active child equals 0. For example, three such members give
     * get_inactive_user(3). Because this is addValueEventListener, the count is sent again
     * whenever the matching set changes.
     */
    public void get_inactive_users(){
        database=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_account).child(constants.const_team);
        database.orderByChild("active").equalTo(0).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e("xxx_Inactive",dataSnapshot.getChildrenCount()+"/"+dataSnapshot.getValue());
                aud.get_inactive_user((int) dataSnapshot.getChildrenCount());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * One-time read of the subscription plan node. getValue(Class) maps its fields onto
     * struct_plan, and an absent node is passed on as null.
     */
    public void get_plan() {
        database=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_account).child(constants.const_subscription).child(constants.const_plan);
        database.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_plan plan= dataSnapshot.getValue(struct_plan.class);
                aud.base_price(plan);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * val selects which child under global pricing/discount is read. The result is mapped and
     * handed over as it is, the same way get_plan does it.
     */
    public void get_discount(String val) {
        database=FirebaseDatabase.getInstance().getReference().child(constants.const_global).child(constants.const_pricing).child(constants.const_discount).child(val);
        database.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_discount plan= dataSnapshot.getValue(struct_discount.class);
                aud.last_discount_fetched(plan);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * A single read first tells an empty team from a non-empty one. An empty team triggers
     * none_created once. Otherwise a child listener on the same node replays every existing member
     * through onChildAdded, then reports new ones, so two members mean two users_fetched calls.
     */
    public void get_users() {
        database=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_account).child(constants.const_team);
        database.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(!dataSnapshot.hasChildren()){
                    t.none_created();
                }
                else {
                    database.addChildEventListener(new ChildEventListener() {
                        @Override
                        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                            struct_team r = dataSnapshot.getValue(struct_team.class);
                            // The push key is not part of the mapped value, so it is copied in
                            // here for later deletes.
                            r.setKey(dataSnapshot.getKey());
                            if (t != null) {
                                t.users_fetched(r);
                            }
                        }

                        @Override
                        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                        }

                        @Override
                        public void onChildRemoved(DataSnapshot dataSnapshot) {

                        }

                        @Override
                        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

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
     * Removes the member node, then reads the billing users counter, subtracts one and writes it
     * back before notifying team. For example, 5 becomes 4. onComplete runs whether the removal
     * succeeded or failed.
     */
    public void delete_users(final struct_team user) {
        database=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_account).child(constants.const_team).child(user.getKey());
        database.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
               ref=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_account).child(constants.const_subscription).child(constants.const_billing).child("users");
                ref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // getValue(Long.class) gives a boxed Long, which is unboxed into the
                        // primitive here.
                        long cou=dataSnapshot.getValue(Long.class);
                        cou--;
                        ref.setValue(cou);
                        t.user_deleted();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }
        });
    }
}
