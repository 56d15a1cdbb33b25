/*
 * Registers accounts through Firebase Authentication and the Realtime Database, and writes company
 * setup records under the company code held in constants.const_sa. A new account goes through
 * update_registration, which creates the user and sends a verification email. It then either hands
 * back to the register screen or goes on to add_team; for a team member, add_team also stores a
 * local row, raises the billed user count and calls update_billing. After an email or Google
 * sign-in, update_default_nodes copies the global default nodes into the company, signs out and
 * reports completion once every child has been counted down. Results go to whichever of the
 * register or team callbacks the constructor supplied, and each call overwrites the shared
 * reference fields and the count, sub_count and time fields.
 */
package zalravo.zenscale.zenorder.registration;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.billing.struct_check_status;
import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_sync;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.team.struct_team;
import zalravo.zenscale.zenorder.team.team;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_register {

    /**
     * Callback target when built for the sign-up screen, and null when built with a team. The team
     * paths check it for null, but the sign-in, default-copy and Google paths call it directly, so
     * they need this constructor.
     */
    register reg;
    private FirebaseAuth auth;
    DatabaseReference database;
    DatabaseReference database2;
    DatabaseReference database3;
    DatabaseReference database4;
    DatabaseReference def;
    /**
     * Countdowns for update_default_nodes: count starts at the number of default children and
     * sub_count at the number of sync entries; -1 means not yet set.
     */
    long sub_count=-1, count=-1;
    /**
     * Stamped as last_sync on the copied sync entries and passed to signup_complete; it stays -1
     * if this instance has never copied sync entries.
     */
    long time=-1;
    /**
     * Callback target when built for team management, and null when built with a register.
     */
    team users;

    public fire_register(register reg){

        this.reg=reg;
    }

    public fire_register(team users){

        this.users=users;
    }



    /**
     * The uid is stored on sr only after the verification email has been sent. Source "FSR" sets
     * role A and returns to the register screen, which is called without a null check; any other
     * source goes on to add a team member.
     */
    public void update_registration(struct_register sr){

        auth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance().getReference();

        auth.createUserWithEmailAndPassword(sr.getEmail(), sr.getPassword()).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    final FirebaseUser user = auth.getCurrentUser();
                    user.sendEmailVerification() .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                sr.setUid(user.getUid());
                                if(sr.getSource().equals("FSR")){
                                    sr.setRole("A");
                                    reg.signup_firebase_done();

                                } else {
                                    // Creating a user signs in that new user, so this signs in
                                    // again with the const_sa account, under whose company the
                                    // team record is written.
                                    auth.signInWithEmailAndPassword(constants.const_sa.getEmail(), constants.const_sa.getPassword());
                                    add_team(sr);
                                }




                            } else {

                                // The failure goes to whichever callback target the constructor
                                // supplied; both checks run, so the null one is skipped.
                                if(reg!=null) {
                                    reg.signup_firebase_failed(task.getException().getMessage());
                                }
                                if(users!=null) {
                                    users.team_creation_failed(task.getException().getMessage());
                                }
                            }
                        }
                    })   ;



                } else {

                    if(reg!=null) {
                        reg.signup_firebase_failed(task.getException().getMessage());
                    }
                    if(users!=null) {
                        users.team_creation_failed(task.getException().getMessage());
                    }
                }
            }
        });

    }

    /**
     * Writes the profile under the new company's own code, with the address lines, city, GSTIN and
     * zip blank and state and country blank when absent; add_team runs on completion whether the
     * write succeeded or failed.
     */
    public void add_profile(final struct_register sr){

        database = FirebaseDatabase.getInstance().getReference().
                child(sr.getCompany_code())
                .child(constants.const_account)
                .child(constants.const_profile);
        final struct_profile struct_profile = new struct_profile();
        struct_profile.setCreation_date(sr.getCretm());
        struct_profile.setSource(sr.getSource());
        struct_profile.setCompanyName(sr.getCompany_name());
        struct_profile.setEmail(sr.getEmail());
        struct_profile.setType(sr.getType());
        if(sr.getParent_comp()!=null){
            struct_profile.setParent_comp(sr.getParent_comp());
        }
        struct_profile.setPhone(sr.getMobile());
        struct_profile.setAddLine1("");
        struct_profile.setAddLine2("");
        struct_profile.setAddLine3("");
        struct_profile.setCity("");
        struct_profile.setGstin("");
        // state_code is copied only together with a non-null state; with no state it keeps
        // struct_profile's default.
        if(sr.getState()!=null){
            struct_profile.setState(sr.getState());
            struct_profile.setState_code(sr.getState_code());
        }else{
            struct_profile.setState("");
        }

        if(sr.getCountry()!=null){
            struct_profile.setCountry(sr.getCountry());
        }else{
            struct_profile.setCountry("");
        }

        struct_profile.setZip("");

        database.setValue(struct_profile).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

                add_team(sr);
            }
        });

    }

    /**
     * The team record is keyed by uid under the const_sa company, not under sr's own company code,
     * so const_sa must hold the company the member joins.
     */
    public void add_team(final struct_register sr){
        database = FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_account)
                .child(constants.const_team)
                .child(sr.getUid())
        ;

        struct_team struct_team = new struct_team();
        struct_team.setUser(sr.getEmail());
        struct_team.setRole(sr.getRole());
        struct_team.setName(sr.getName());
        struct_team.setMobile(sr.getMobile());


        // Only payment status "T" stores the member as active (1); any other status stores 0, and
        // getPayment_status must not return null here.
        if(sr.getPayment_status().getStatus().equals("T")){
            struct_team.setActive(1);
        }else{
            struct_team.setActive(0);
        }

        database.setValue(struct_team).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // On the sign-up path the screen moves on to sign-in; on the team path the member
                // is mirrored in the local database and billing is updated.
                if(reg!=null) {
                    reg.start_signin();
                }
                if(users!=null){
                    dbhelper dh = new dbhelper(users);
                    db_startup dbs = new db_startup(dh);
                    dbs.insert_user_row(sr);

                    // Worked example: a payment status showing 3 users becomes 4, is set back on
                    // sr, passed to team_creation_done and then written by update_billing.
                    struct_check_status ck = sr.getPayment_status();
                    int u = ck.getUsers();
                    u=u+1;
                    ck.setUsers(u);
                    sr.setPayment_status(ck);
                    users.team_creation_done(sr);
                    update_billing(sr);

                }

            }
        });
    }

    /**
     * Copies the default nodes once signed in; a failed sign-in is reported to the screen.
     */
    public void signin_email_update_default(final struct_register sr){

        auth = FirebaseAuth.getInstance();
        auth.signInWithEmailAndPassword(sr.getEmail(), sr.getPassword())
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        if (task.isSuccessful())
                            update_default_nodes(sr);
                        else
                            reg.signup_firebase_failed(task.getException().getMessage());
                    }
                });


    }

    /**
     * As the email variant, the default nodes are only copied after a successful Google sign-in.
     */
    public void signin_google_update_default( GoogleSignInAccount acc, final struct_register sr){

        // Only the Google ID token is used; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acc.getIdToken(), null);

        auth = FirebaseAuth.getInstance();
        auth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {


                    update_default_nodes(sr);



                } else {
                    reg.signup_firebase_failed(task.getException().getMessage());
                }
            }
        });
    }

    /**
     * Reads global/default once and copies its children into the const_sa company, counting each
     * child off in count; the decrement that reaches zero signs out and calls signup_complete with
     * time. When sr is not complete, only the sales channel child is copied and the others are
     * just counted.
     */
    public void update_default_nodes(final struct_register sr){


        def = FirebaseDatabase.getInstance().getReference().child(constants.const_global).child(constants.const_default);
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Set before the loop so every branch counts down from the full total; with no
                // children the loop never runs and signup_complete is not called.
                count= dataSnapshot.getChildrenCount();

                for (final DataSnapshot child : dataSnapshot.getChildren()) {

                    // When sr is complete, the sync child is copied entry by entry with last_sync
                    // stamped to one shared time, and count drops only after the last entry's
                    // write finishes. A sync child without entries is copied as the others are.
                    if(child.getKey().equals(constants.const_sync) && sr.isComplete() && child.hasChildren()){


                        // Worked example: defaults sync (2 entries), unit and sales_channel with a
                        // complete sr. Count starts at 3, and unit and sales_channel bring it to 1
                        // during the loop. The two sync write callbacks then take sub_count from 2
                        // to 0 and count to 0, which finishes the flow.
                        sub_count = child.getChildrenCount();

                        // One timestamp is shared by every entry and kept in the field so that the
                        // completion call can report it.
                        time =  System.currentTimeMillis();
                        for (final DataSnapshot sub : child.getChildren()) {

                            struct_sync s=sub.getValue(struct_sync.class);
                            s.setLast_sync(time);

                            database4= FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync)
                                    .child(sub.getKey());
                            database4.setValue(s).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {

                                    sub_count=sub_count-1;



                                    // A completion listener fires on failure as well, so a failed
                                    // entry write still counts toward zero.
                                    if(sub_count==0){
                                        count=count-1;
                                        if(count==0){
                                            FirebaseAuth.getInstance().signOut();
                                            reg.signup_complete(time);

                                        }

                                    }


                                }
                            });

                        }


                    }else{

                        if(!sr.isComplete()  &&  !child.getKey().equals(constants.const_sales_channel)){
                            count=count-1;

                            if(count==0){

                                FirebaseAuth.getInstance().signOut();
                                Log.e("xxx3", time +"/");
                                reg.signup_complete(time);

                            }



                        }else{

                            database3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(child.getKey());
                            // This write is not waited on; the child is counted off as soon as the
                            // write starts, so signup_complete can run before these writes land.
                            database3.setValue(child.getValue());

                            count=count-1;
                            if(count==0){

                                FirebaseAuth.getInstance().signOut();
                                Log.e("xxx3", time +"/");
                                reg.signup_complete(time);

                            }

                        }

                    }

                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                reg.signup_firebase_failed(databaseError.getMessage());
            }
        });



    }


    /**
     * Stores the payment status, whose user count add_team has just raised, as the company's
     * billing node. On success it links the member's uid to the company under
     * users/uid/booking_list, which is the node check_existing reads.
     */
    public void update_billing(struct_register sr){

        database2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).
                child(constants.const_account).
                child(constants.const_subscription).
                child(constants.const_billing);

        struct_check_status s = sr.getPayment_status();

        database2.setValue(s).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                struct_global_account sga = new struct_global_account();
                sga.setCompany_code(constants.const_sa.getCompany_code());
                sga.setEmail(sr.getEmail());
                sga.setCompany_name(constants.const_sa.getCompany_name());

                database3 = FirebaseDatabase.getInstance().getReference().child(constants.const_users).
                        child(sr.getUid()).child(constants.const_booking_list).child(sga.getCompany_code());
                database3.setValue(sga);

            }
        });
    }

    /**
     * Writes the unit under unit/booking_list in the const_sa company, keyed by its own key; the
     * completion result is ignored.
     */
    public void save_unit_final(unit_struct us){

        database2 = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).
                child(constants.const_unit).
                child(constants.const_booking_list).
                child(us.getKey());
        database2.setValue(us).
                addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });

    }

    /**
     * Writes one sales channel keyed by its own key; the completion listener does nothing.
     */
    public void save_sales_channel(struct_sales_channel ssc) {

        database2 = FirebaseDatabase.getInstance()
                .getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_sales_channel)
                .child(ssc.getKey());
        database2.setValue(ssc).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        });
    }

    /**
     * Each tax code is written under tax_code/booking_list by key without waiting; an empty list
     * writes nothing.
     */
    public void add_code(ArrayList<struct_tax_code> tax_code){

        for(struct_tax_code stc: tax_code) {

            database2 = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).
                    child(constants.const_tax_code).
                    child(constants.const_booking_list).
                    child(stc.getKey());
            database2.setValue(stc);

        }

    }

    /**
     * Writes the cat_struct under the category node; its key is turned into a string to form the
     * path segment.
     */
    public void add_unit(cat_struct c_s){

        database2 = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).
                child(constants.const_category).
                child(constants.const_booking_list).
                child(String.valueOf(c_s.getKey()));
        database2.setValue(c_s);

    }

    /**
     * After signing in with the Google ID token, the screen is told the user is logged in, and the
     * uid is then checked for an existing users record.
     */
    public void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);

        auth = FirebaseAuth.getInstance();
        auth.signInWithCredential(credential).addOnCompleteListener( new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    FirebaseUser user = auth.getCurrentUser();

                    reg.google_login_complete(user);
                    check_existing(user.getUid());



                } else {

                    reg.signup_firebase_failed(task.getException().getMessage());
                }
            }
        });
    }

    public void check_existing(final String uid){

        database2 = FirebaseDatabase.getInstance().getReference(constants.const_users).child(uid);
        database2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Any data under users/uid, such as the company link update_billing writes, is
                // reported with const_auth_failed; no data lets sign-up continue.
                if(dataSnapshot.exists()){
                    reg.signup_firebase_failed(constants.const_auth_failed);

                }else{

                    reg.signup_firebase_done();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                reg.signup_firebase_failed(databaseError.getMessage());
            }
        });

    }

}
