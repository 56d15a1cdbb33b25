/*
 * Reads and writes company data in the Firebase Realtime Database and reports results back to the
 * screen that created it. That data is the company profile, the printing configuration for a sales
 * category, and a global list of states. Each constructor stores one screen in its own field, and
 * each callback tests those fields to choose whom to notify, so a method reports only to the
 * screens it names. All reads are one-shot listeners, and the shared ref1 is reassigned by each
 * method before use.
 */
package zalravo.zenscale.zenorder.profile;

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

import zalravo.zenscale.zenorder.Signin.fire_signin_middleware;
import zalravo.zenscale.zenorder.assistance_tabs.Settings;
import zalravo.zenscale.zenorder.barcode.barcode;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.intro.basic_profile;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.purchase.purchase_return;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_profile {
    DatabaseReference ref1;
    profile fp;
    Settings settings;
    barcode barcode;
    /**
     * ctretm and source are cached from the last profile that get_profile found, and they keep
     * their defaults until one exists.
     */
    long ctretm;
    String source;

    public void save_profile(final struct_profile sp){

        // The profile sits under the company's code, then the account and profile nodes. setValue
        // replaces that whole node with sp.
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child
                (constants.const_account).child(constants.const_profile);

        Log.e("datee1",String.valueOf(sp.getCreation_date()));
        // The completion listener receives the task's outcome. The failure branch returns early,
        // so data_saved never follows a failed write.
        ref1.setValue(sp).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(!task.isSuccessful()){
                    Log.e("save_profile", "profile write failed", task.getException());
                    // The failure is shown and the non-cancelable save loader released; none_exist
                    // only dismisses the loader on both screens.
                    if(fp!=null){
                        Toast.makeText(fp, "Profile not saved", Toast.LENGTH_SHORT).show();
                        fp.none_exist();
                    }
                    if(bp!=null){
                        Toast.makeText(bp.getActivity(), "Profile not saved", Toast.LENGTH_SHORT).show();
                        bp.none_exist();
                    }
                    return;
                }
                // On success, whichever of the profile and basic_profile receivers is set gets
                // data_saved with the same sp that was sent.
                if(fp!=null){
                    fp.data_saved(sp);
                }
                if(bp!=null){
                    bp.data_saved(sp);
                }

            }
        });
        // This runs as soon as the write is queued, without waiting for onComplete, so it happens
        // whether or not the save later succeeds.
        new fire_signin_middleware().set_setting_change_log();
    }

    /**
     * Like every receiver field here, bp is set only by its own constructor.
     */
    basic_profile bp;
    public fire_profile(basic_profile bp) {
        this.bp = bp;
    }

    public fire_profile(profile fp) {
        this.fp = fp;
    }

    public fire_profile(Settings settings) {
        this.settings = settings;
    }

    public fire_profile(barcode barcode) {
        this.barcode = barcode;
    }

    public void get_profile(){
        // Reads, once, the same node that save_profile writes; no listener stays attached
        // afterwards.
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child
                (constants.const_account).child(constants.const_profile);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node leaves this default object in place, but receivers then get
                // none_exist instead of it.
                struct_profile sp = new struct_profile();
                if(dataSnapshot.exists()){
                    sp = dataSnapshot.getValue(struct_profile.class);
                    ctretm = sp.getCreation_date();
                    source = sp.getSource();
                }
                // fp and settings are each tested on their own. Among the rest, only the first
                // non-null of b, sr, bp, p, pr, barcode is notified, and a set settings field ends
                // that chain before it starts.
                if(fp!=null){
                    if (!dataSnapshot.exists()) {
                        fp.none_exist();
                    }
                    else{
                        fp.profile_fetched(sp);
                    }
                }
                if(settings!=null){
                    if (!dataSnapshot.exists()) {
                        settings.none_fetched();
                    }
                    else{
                        settings.profile_fetched(sp);
                    }
                }
                else if(b!=null){
                    if (!dataSnapshot.exists()) {
                        b.none_exist();
                    }
                    else{
                        b.profile_fetched(sp);
                    }
                }
                else if(sr!=null){
                    if (!dataSnapshot.exists()) {
                        sr.none_exist();
                    }
                    else{
                        sr.profile_fetched(sp);
                    }
                }
                else if(bp!=null){
                    if (!dataSnapshot.exists()) {
                        bp.none_exist();
                    }
                    else{
                        bp.profile_fetched(sp);
                    }
                }
                else if(p!=null){
                    if (!dataSnapshot.exists()) {
                        p.none_exist();
                    }
                    else{
                        p.profile_fetched(sp);
                    }
                }
                else if(pr!=null){
                    if (!dataSnapshot.exists()) {
                        pr.none_exist();
                    }
                    else{
                        pr.profile_fetched(sp);
                    }
                }
                else if(barcode!=null){
                    if (!dataSnapshot.exists()) {
                        barcode.none_exist();
                    }
                    else{
                        barcode.profile_fetched(sp);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    sale_return sr;
    booking b;

    public fire_profile(booking b) {
        this.b = b;
    }

    public fire_profile(sale_return sr) {
        this.sr = sr;
    }

    public void get_printing_config(int sell_cat_id){
        String fb_child="";
        // sell_cat_id picks the branch. A value of 1 reads the booking node, 2 the sale order
        // node, and 3 or 13 the invoicing node, each followed by the printing and config children.
        if(sell_cat_id==1)
            fb_child = constants.const_fb_booking;
        else  if(sell_cat_id==2)
            fb_child = constants.const_fb_saleorder;
        else  if(sell_cat_id==3||sell_cat_id==13)
            fb_child = constants.const_fb_invoicing;
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child
                (fb_child).child(constants.const_printing).child(constants.const_printing_config);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When no config is stored, receivers get this freshly built default and not null.
                struct_printing sp = new struct_printing();
                if(dataSnapshot.exists()){
                    sp = dataSnapshot.getValue(struct_printing.class);
                }
                // Both booking and sale_return receivers are told here, unlike the two fixed-path
                // variants below, which serve booking only.
                if(b!=null){
                    b.printing_config_fetched(sp);
                }
                if(sr!=null){
                    sr.printing_config_fetched(sp);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Same read as get_printing_config with the sale order branch fixed in place; only a booking
     * receiver is notified.
     */
    public void get_printing_config_so(){
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child
                (constants.const_fb_saleorder).child(constants.const_printing).child(constants.const_printing_config);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_printing sp = new struct_printing();
                if(dataSnapshot.exists()){
                    sp = dataSnapshot.getValue(struct_printing.class);
                }
                if(b!=null){
                    b.printing_config_fetched(sp);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Same pattern for the invoicing node, again reporting only to a booking receiver.
     */
    public void get_printing_configsi(){
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child
                (constants.const_fb_invoicing).child(constants.const_printing).child(constants.const_printing_config);
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_printing sp = new struct_printing();
                if(dataSnapshot.exists()){
                    sp = dataSnapshot.getValue(struct_printing.class);
                }
                if(b!=null){
                    b.printing_config_fetched(sp);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    dlg_state_list dsl;
    public fire_profile(dlg_state_list dsl) {
        this.dsl = dsl;
    }

    purchase p;
    public fire_profile(purchase p) {
        this.p = p;
    }

    purchase_return pr;
    public fire_profile(purchase_return pr) {
        this.pr = pr;
    }

    public void get_state_master(){
        // The state list is read from the global node and not under the company code, so every
        // company shares it.
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_global).child
                (constants.const_state_master).child(constants.const_booking_list);
        Log.e("ref1",ref1.toString());
        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<struct_state_master> list    = new ArrayList<>();
                for (final DataSnapshot ds : dataSnapshot.getChildren()) {
                    Log.e("ref1",ref1.toString()+ds.getValue().toString());
                    struct_state_master pm = ds.getValue(struct_state_master.class);
                    // The child key is not part of the stored value, so it is copied in here.
                    // adp_state_list rows show getValue, while the dialog logs getKey when a state
                    // is selected.
                    pm.setKey(ds.getKey());
                    list.add(pm);
                }
                // Only the dsl receiver is ever given the list, in the snapshot's child order; a
                // node with no children yields an empty list.
                dsl.state_master_fetched(list);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
