/*
 * Reads and writes hsn code records in Firebase Realtime Database under the current company's
 * node, and reports each result to whichever screen or sync object built the instance. Listing
 * fetches every record, then resolves each one's linked tax codes with one read for type "V" or
 * two chained reads otherwise, counting arrivals in hsn_total and hsn_done so the report can spot
 * the final row. Adding derives the next numeric key from the highest existing key, claims it with
 * a transaction, then writes the record and copies it into change records for the other registered
 * users. check_usage deletes a record only when its key is absent from the used list. Every call
 * is asynchronous, so results arrive through owner callbacks rather than return values.
 */
package zalravo.zenscale.zenorder.hsn_code;

import android.support.annotation.NonNull;
import android.util.Log;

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
import zalravo.zenscale.zenorder.reports.frag_hsn_report;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.transfer.transfer_docs;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Each instance serves one owner; callbacks go to the owner field that the chosen constructor set,
 * and the other owner fields stay null.
 */
public class fire_hsn_code {
    frag_hsn_code                     fhc;
    dlg_add_hsncode                   dah;
    dlg_hsncode_list                  dhl;
    struct_hsn_code                   shc;
    dlg_search_hsnlist                dsh;
    ArrayList <struct_hsn_code>       shc_list;
    /**
     * Reassigned by each call: ref1 is the one most methods use, ref2 and ref3 hold the tax
     * lookups, and ref4 and ref5 the team fan-out in save_userwise.
     */
    DatabaseReference                 ref1,ref2,ref3,ref4,ref5;
    struct_tax_code                   stc;
    transfer_docs                     td;
    frag_hsn_report                   fhr;
    /**
     * Set to the booking list key by save_userwise before the team read, and used inside its
     * callback to build each member's sync path.
     */
    String                             list_type = "";
    /**
     * Arrival counters for a listing pass: get_hsn_code_info sets hsn_total to the record count
     * and zeroes hsn_done, and mark_last advances hsn_done once per fully resolved record.
     */
    private int                        hsn_total = 0, hsn_done = 0;

    /**
     * check_usage, delete_hsn and get_tax_code call back fhc, so they need an instance built with
     * this constructor.
     */
    fire_hsn_code(frag_hsn_code fhc){
        this.fhc=fhc;
    }
    fire_hsn_code(dlg_add_hsncode dah){
        this.dah=dah;
    }

    fire_hsn_code(dlg_search_hsnlist dsh){this.dsh=dsh;}

    /**
     * The report owner; get_tax_info_single and get_tax_info_slab deliver each resolved row to
     * fhr.
     */
    public fire_hsn_code(frag_hsn_report fhr){
        this.fhr=fhr;
    }

    fire_hsn_code(dlg_hsncode_list dhl){this.dhl=dhl;}

    /**
     * The sync owner; sub_add_code tells td when a write completes and reconciles the local copy
     * through it.
     */
    public fire_hsn_code(transfer_docs td){
        this.td=td;
    }

    public fire_hsn_code(){}

    /**
     * Flags the record whose arrival brings hsn_done up to hsn_total, because the loop's own flag
     * cannot know which lookup finishes last. With three records, the third callback to land,
     * whichever record it is, gets last=true and the earlier two false; hsn_total then drops to 0,
     * so later calls leave the flag alone until the next listing pass. When hsn_total is 0 nothing
     * is counted and the caller's flag stays.
     */
    private void mark_last(struct_hsn_code shc){
        if(hsn_total>0){
            hsn_done++;
            shc.setLast(hsn_done==hsn_total);
            if(hsn_done==hsn_total){hsn_total=0;}
        }
    }

    /**
     * Resolves a type "V" record's single tax code, read once from the tax code booking list under
     * the key held in getValue, then marks the record and hands it to the report.
     */
    public void get_tax_info_single(struct_hsn_code shc){
        final struct_hsn_code shc_final=shc;
        ref2= FirebaseDatabase.getInstance()
                .getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_tax_code)
                .child(constants.const_booking_list)
                .child(shc_final.getValue());
        ref2.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        struct_tax_code stc=dataSnapshot.getValue(struct_tax_code.class);
                        shc_final.setValue_tax(stc);
                        mark_last(shc_final);
                        fhr.hsn_code_added(shc);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }
        );
    }
    /**
     * Resolves a slab record's two tax codes in sequence: the upper read starts only after the
     * lower one returns, so a slab row costs two round trips and reaches the report only once both
     * taxes are set.
     */
    public void get_tax_info_slab(struct_hsn_code shc){
        final struct_hsn_code shc_final=shc;
        ref2= FirebaseDatabase.getInstance()
                .getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_tax_code)
                .child(constants.const_booking_list)
                .child(shc_final.getSlab_lower());
        ref2.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        struct_tax_code stc=dataSnapshot.getValue(struct_tax_code.class);
                        shc_final.setSlab_lower_tax(stc);
                        ref3= FirebaseDatabase.getInstance()
                                .getReference()
                                .child(constants.const_sa.getCompany_code())
                                .child(constants.const_tax_code)
                                .child(constants.const_booking_list)
                                .child(shc_final.getSlab_upper());
                        ref3.addListenerForSingleValueEvent(
                                new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        struct_tax_code stc=dataSnapshot.getValue(struct_tax_code.class);
                                        shc_final.setSlab_upper_tax(stc);
                                        // Counting happens here, after the second read, so each
                                        // slab record adds one to hsn_done just like a
                                        // single-value record.
                                        mark_last(shc_final);
                                        fhr.hsn_code_added(shc);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                }
                        );
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }
        );
    }


    /**
     * Loads every hsn record for the company and starts the tax lookups for each; rows reach the
     * report one at a time through the lookup methods, not from this method.
     */
    public void get_hsn_code_info() {
        ref1 = FirebaseDatabase.getInstance()
                .getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_hsncode)
                .child(constants.const_booking_list);
        shc_list = new ArrayList<>();
        ref1.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        long count = dataSnapshot.getChildrenCount();
                        // An empty list tells the report there is nothing to show; the count is
                        // then 0, so the loop below does not run and hsn_total ends at 0.
                        if (!dataSnapshot.exists()) {
                            if(fhr!=null){fhr.none_created();}
                        }
                        int j = 0;
                        // Set before any lookup is issued, so mark_last counts every arrival
                        // against the full total; getChildrenCount returns a long, narrowed here
                        // to int.
                        hsn_total = (int) count;
                        hsn_done = 0;
                        for(DataSnapshot pageshot : dataSnapshot.getChildren()) {
                            j++;
                            struct_hsn_code shc = pageshot.getValue(struct_hsn_code.class);
                            shc.setKey(pageshot.getKey());
                            Log.e("count",j+"/"+count);
                            // Type "V" takes the single tax lookup; every other type takes the
                            // two-step slab lookup.
                            if (shc.getType().equals("V")){
                                if(j==count){
                                    shc.setLast(true);
                                }
                                else{shc.setLast(false);}
                                // The tax lookups complete asynchronously and independently, so
                                // rows can reach the report in a different order from this loop;
                                // the last flag is reassigned as each row arrives.
                                get_tax_info_single(shc);
                            }
                            else{
                                if(j==count){
                                    shc.setLast(true);
                                }
                                else{shc.setLast(false);}
                                get_tax_info_slab(shc);
                            }

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                }
        );
    }

    /**
     * Adds a new record. Keys must parse as integers, or Integer.parseInt throws in the callback.
     * Firebase sorts keys that parse as 32-bit integers numerically ahead of other keys, so with
     * keys 1 to 10 the last key read is 10, not 9.
     */
    public void add_hsncode(struct_hsn_code shc){

        final struct_hsn_code shc_final=shc;

        ref1= FirebaseDatabase.getInstance()
                .getReference(constants.const_sa.getCompany_code())
                .child(constants.const_hsncode)
                .child(constants.const_booking_list);

        // read only the last key to derive the next numeric key
        ref1.orderByKey().limitToLast(1).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnap) {
                        // With an empty list the loop does not run, k stays 0 and the first record
                        // gets key 1; with a last key of 41 the new key is 42.
                        int k=0;
                        for(DataSnapshot pageshot : dataSnap.getChildren()) {
                            k = Integer.parseInt(pageshot.getKey());
                        }
                        // The read and the later write are separate steps, so two devices adding
                        // at the same moment can derive the same key; claim_key lets only one of
                        // them keep it.
                        k=k+1;
                        shc_final.setKey(String.valueOf(k));
                        claim_key(shc_final);
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {}
                }
        );
    }

    /**
     * Writes the record only if its key is still free. Firebase may run doTransaction more than
     * once, first against a locally cached value and then with the server value, so the null check
     * decides against whatever the node holds at that point; an occupied node aborts without
     * writing.
     */
    private void claim_key(final struct_hsn_code shc) {
        DatabaseReference ref = FirebaseDatabase.getInstance()
                .getReference(constants.const_sa.getCompany_code())
                .child(constants.const_hsncode)
                .child(constants.const_booking_list)
                .child(shc.getKey());
        ref.runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                if (mutableData.getValue() != null) {
                    return Transaction.abort();
                }
                mutableData.setValue(shc);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // On commit the record is stored and sub_add_code carries on with notification and
                // fan-out. An abort with no error means another writer took the key, so
                // add_hsncode reads the last key again and tries the next one; with an error
                // neither runs and the add ends.
                if (committed) {
                    sub_add_code(shc);
                } else if (databaseError == null) {
                    add_hsncode(shc);
                }
            }
        });
    }

    /**
     * Writes the record at its key and then notifies owners and other users. After claim_key it
     * writes the same object to the node the transaction just filled, and its completion drives
     * the follow-up steps.
     */
    public void sub_add_code(struct_hsn_code shc){
        final struct_hsn_code shc_final = shc;

        ref1= FirebaseDatabase.getInstance()
                .getReference(constants.const_sa.getCompany_code())
                .child(constants.const_hsncode)
                .child(constants.const_booking_list)
                .child(shc_final.getKey());

        Log.e("hsn_in_saving", ref1.toString()+"/"+shc_final.getKey()+"/"+shc_final.getType());

        ref1.setValue(
                shc_final,
                new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        // dah and td are checked independently, so a td instance both reports the
                        // sync and reconciles the local hsn table.
                        if(dah!=null){dah.hsn_code_added(shc_final);}
                        if(td!=null){
                            td.hsn_synced();
                            new dbhelper(td).check_existing_hsn(null,shc_final);
                        }
                        // The local database is opened through the first non-null owner, in the
                        // order dah, td, fhc, and this helper serves only to list registered
                        // users.
                        dbhelper dbhelper = null;
                        if(dah!=null){
                            dbhelper = new dbhelper(dah.getContext());
                        }
                        else if(td!=null){
                            dbhelper = new dbhelper(td);
                        }
                        else if(fhc!=null){
                            dbhelper = new dbhelper(fhc.getActivity());
                        }
                        ArrayList<struct_register> users = new db_startup(dbhelper).get_users();
                        // With one registered user there is no one to notify. Otherwise each other
                        // user's change record receives a full copy of the record under its key,
                        // and the current user is skipped by uid.
                        if(users.size()>1){
                            for(struct_register sr : users){
                                if(sr.getUid().equals(constants.const_sa.getUid())){
                                    continue;
                                }
                                FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                                        .child(constants.const_sync)
                                        .child(constants.const_change_record)
                                        .child(sr.getUid())
                                        .child(constants.const_hsncode)
                                        .child(constants.const_booking_list)
                                        .child(shc.getKey())
                                        .setValue(shc);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Reads the whole hsn used list and deletes the record only when its key is absent; a key
     * present there means the code is in use, and the fragment is told instead.
     */
    public void check_usage(struct_hsn_code shc){
        final struct_hsn_code shc_final = shc;
        ref1= FirebaseDatabase.getInstance()
                .getReference(constants.const_sa.getCompany_code())
                .child(constants.const_hsncode)
                .child(constants.const_booking_used_list);

        ref1.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.hasChild(shc_final.getKey())){
                            fhc.hsn_in_use();
                        }
                        else {
                            delete_hsn(shc_final);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                }
        );
    }

    /**
     * Removes the record at its key; when the removal task completes, the fragment gets the
     * record's edit position so it can drop that row. ref1 and ref2 both end up pointing at the
     * removed node.
     */
    public void delete_hsn(struct_hsn_code shc) {

        final struct_hsn_code shc_final=shc;

        ref2 = ref1 = FirebaseDatabase.getInstance()
                .getReference(constants.const_sa.getCompany_code())
                .child(constants.const_hsncode)
                .child(constants.const_booking_list)
                .child(shc_final.getKey());
        ref2.removeValue().addOnCompleteListener(
                new OnCompleteListener <Void>() {
                    @Override
                    public void onComplete(@NonNull Task <Void> CompleteTask) {
                        fhc.hsn_deleted(shc_final.getEdit_position());
                    }
                }
        );
    }

    /**
     * Fetches one tax code for the record being edited and reports it to the fragment. For type
     * "S" the step depends on what is already filled: the first call, with no lower tax yet, reads
     * the lower slab key and reports tax_fetched_lower_slab; a second call, now that the lower tax
     * is set, reads the upper key and reports tax_fetched_upper_slab. A slab record therefore
     * needs two calls in that order.
     */
    public void get_tax_code(struct_hsn_code shc){
        final  struct_hsn_code shc_final = shc;
        ref1= FirebaseDatabase.getInstance()
                .getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_tax_code)
                .child(constants.const_booking_list);
        if(shc_final.getType().equals("V")){
            ref1=ref1.child(shc_final.getValue());
        }
        else if(shc_final.getType().equals("S")){
            if(shc_final.getSlab_lower_tax()==null){
                ref1=ref1.child(shc_final.getSlab_lower());
            }
            else {
                ref1=ref1.child(shc_final.getSlab_upper());
            }
        }
        ref1.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.e("ref1",ref1.toString()+"/"+dataSnapshot.getValue()+"/"+shc_final.getType());
                        struct_tax_code stc = dataSnapshot.getValue(struct_tax_code.class);
                        // The node name becomes the tax object's key, so the fragment receives
                        // both the tax values and the code they were read under.
                        stc.setKey(dataSnapshot.getKey());
                        if(shc_final.getType().equals("V")){
                            shc_final.setValue_tax(stc);
                            fhc.tax_fetched_value(shc_final);
                        }
                        else if(shc_final.getType().equals("S")){
                            if(shc_final.getSlab_lower_tax()==null){
                                shc_final.setSlab_lower_tax(stc);
                                fhc.tax_fetched_lower_slab(shc_final);
                            }
                            else{
                                shc_final.setSlab_upper_tax(stc);
                                fhc.tax_fetched_upper_slab(shc_final);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }
        );
    }

    /**
     * Loads the shared hsn master list, which sits under a global node rather than under the
     * company, and hands it to the search dialog. Entries keep snapshot order and each carries its
     * node name as key; without dsh nothing is delivered.
     */
    public void get_hsn_master(){
        ref1= FirebaseDatabase.getInstance()
                .getReference()
                .child(constants.const_global)
                .child(constants.const_hsnmaster);
        ref1.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        ArrayList <struct_hsn_master> shmc_list = new ArrayList <>();
                        for(DataSnapshot pageshot : dataSnapshot.getChildren()){
                            struct_hsn_master shmc = pageshot.getValue(struct_hsn_master.class);
                            shmc.setKey(pageshot.getKey());
                            Log.e("value", shmc.getKey());
                            shmc_list.add(shmc);
                        }
                        if(dsh!=null){
                            dsh.hsn_master_fetched(shmc_list);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }
        );
    }

    /**
     * Records the code in the hsn used list. With dah set, the write happens only when the entry
     * already exists, so it refreshes an existing used record, updates the local row and queues
     * the key for teammates; without dah the record is written whether or not the entry exists.
     */
    public void save_used_hsn_list (struct_hsn_code shc) {

        final struct_hsn_code shc_final = shc;

        ref1 = FirebaseDatabase.getInstance()
                .getReference(constants.const_sa.getCompany_code())
                .child(constants.const_hsncode)
                .child(constants.const_booking_used_list)
                .child(shc_final.getKey());

        ref1.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dah!=null) {
                            if (dataSnapshot.exists()) {
                                ref1.setValue(shc_final);
                                new dbhelper(dah.getContext()).update_hsn_row(shc_final);
                                save_userwise(shc_final.getKey());
                            }
                        }
                        else{
                            ref1.setValue(shc_final);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }
        );
    }

    /**
     * Marks the tax codes behind a record as used, keyed by tax code. Type "V" writes one entry
     * from getValue; type "S" writes two, upper then lower, each with its own tax object. Other
     * types write nothing, and these writes have no completion listener.
     */
    public void update_used_list(struct_hsn_code shc){
        if(shc.getType().equals("V")){
            FirebaseDatabase.getInstance()
                    .getReference(constants.const_sa.getCompany_code())
                    .child(constants.const_tax_code)
                    .child(constants.const_booking_used_list)
                    .child(String.valueOf(shc.getValue()))
                    .setValue(shc.getValue_tax());

        }
        else if(shc.getType().equals("S")){
            FirebaseDatabase.getInstance()
                    .getReference(constants.const_sa.getCompany_code())
                    .child(constants.const_tax_code)
                    .child(constants.const_booking_used_list)
                    .child(String.valueOf(shc.getSlab_upper()))
                    .setValue(shc.getSlab_upper_tax());

            FirebaseDatabase.getInstance()
                    .getReference(constants.const_sa.getCompany_code())
                    .child(constants.const_tax_code)
                    .child(constants.const_booking_used_list)
                    .child(String.valueOf(shc.getSlab_lower()))
                    .setValue(shc.getSlab_lower_tax());

        }
    }

    /**
     * Queues a changed key for every teammate except the current user. Members come from the team
     * list under the company account node, and each gets key set to key under its change record,
     * so only the key is passed on; sub_add_code instead copies the full record to users from the
     * local database.
     */
    public void save_userwise(final String key){
        final String key1 = key;
        list_type = constants.const_booking_list;

        ref4= FirebaseDatabase.getInstance()
                .getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_account)
                .child(constants.const_team);
        ref4.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // A missing team node ends the call with nothing queued.
                        if(dataSnapshot.exists()){
                            for(DataSnapshot pageshot : dataSnapshot.getChildren()){
                                if(pageshot.getKey().equals(constants.const_sa.getUid())){
                                    continue;
                                }
                                else{
                                    ref5 = FirebaseDatabase.getInstance()
                                            .getReference()
                                            .child(constants.const_sa.getCompany_code())
                                            .child(constants.const_sync)
                                            .child(constants.const_change_record)
                                            .child(pageshot.getKey())
                                            .child(constants.const_hsncode)
                                            .child(list_type);
                                    ref5.child(key1).setValue(key1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                }
        );
    }

}
