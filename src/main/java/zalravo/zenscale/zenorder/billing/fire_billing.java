package zalravo.zenscale.zenorder.billing;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.MerchantActivity;
import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.Signin.signin;
import zalravo.zenscale.zenorder.registration.register;
import zalravo.zenscale.zenorder.registration.struct_client_log;
import zalravo.zenscale.zenorder.registration.struct_global_account;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.structures.struct_billing;
import zalravo.zenscale.zenorder.structures.struct_plan;
import zalravo.zenscale.zenorder.team.struct_discount;
import zalravo.zenscale.zenorder.utility.utils;

import static zalravo.zenscale.zenorder.utility.constants.*;

/**
 * The company's subscription record: plan and billing (end date, status "T" trial, users) under
 * <cc>/account/subscription, the user's companies under users/<uid>/booking_list, the global plan
 * and discount, the client log and the access log. Answers go to the screen of the constructor.
 */
public class fire_billing {
    signin log;
    register reg;
    dlg_billing dlg;
    /**
     * Every path below is built from this shared database root; no child reference is cached.
     */
    DatabaseReference root = FirebaseDatabase.getInstance().getReference();

    /**
     * Keeps no screen, so only the methods that write without a callback can be used with this
     * instance.
     */
    public fire_billing() {
    }

    public fire_billing(signin log) {
        this.log = log;
    }

    public fire_billing(register reg) {
        this.reg = reg;
    }

    public fire_billing(dlg_billing dlg) {
        this.dlg = dlg;
    }

    /**
     * The activity is not stored, so this instance works like the no-argument one: writes go
     * through, but log, reg and dlg stay null.
     */
    public fire_billing(MerchantActivity merchant) {
    }

    /**
     * Plan, billing, payment and sms all sit under this one <cc>/account/subscription node.
     */
    DatabaseReference subscription(String company_code) {
        return root.child(company_code).child(const_account).child(const_subscription);
    }

    /** The signed-in user's companies, written at sign-up by update_users_log. */
    public void fetch_company_codes() {
        // A single read, not a live listener. onCancelled is empty, so on a failed read
        // companycode_list_fetched is not called at all.
        root.child(const_users).child(const_sa.getUid()).child(const_booking_list).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<struct_global_account> accounts = new ArrayList<>();
                // Each child is one company keyed by its code. A user with no companies gets an
                // empty list, which is still passed on.
                for (DataSnapshot ds : dataSnapshot.getChildren()) accounts.add(ds.getValue(struct_global_account.class));
                log.companycode_list_fetched(accounts);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Which download the chosen company needs: all of it when this device last held another
     * company, its settings when <cc>/sync/setting_change_log moved since, else none. Days left
     * are counted again from the stored end date either way.
     */
    public void signin_status() {
        root.child(const_sa.getCompany_code()).child(const_sync).child(const_setting_change_log).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing change log reads as 0.
                long ts = dataSnapshot.exists() ? dataSnapshot.getValue(Long.class) : 0;
                utils u = new utils();
                boolean same_company = const_sa.getCompany_code().equals(u.getString("company_code", ""));
                // changed compares against the value saved by the previous sign-in, so it must be
                // worked out before the next line overwrites that value.
                boolean changed = ts != u.getLong(const_setting_change_log);
                // Stored before branching, so whichever of the three paths runs, the next sign-in
                // compares against this timestamp.
                u.setLong(const_setting_change_log, ts);
                // The company switch is tested first, so it wins even when the log also moved.
                if (!same_company) {
                    log.setting_change_log_fetched(ts);
                } else if (changed) {
                    log.run_signin_middleware();
                } else {
                    // Days left run from const_current_date to the end date stored on this device.
                    u.setLong(log.getString(R.string.key_sync_days_left), u.calculate_days(const_current_date, u.getLong(log.getString(R.string.key_sync_end_date))));
                    log.run_home();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    public void update_access_log(String company_code) {
        // One node per user per company, holding the last access time in ms; each call overwrites
        // it.
        root.child(const_log).child(company_code).child("access").child(const_sa.getUid()).setValue(System.currentTimeMillis());
    }

    /** The plan a new company starts with, trial days included. */
    public void get_global_pricing() {
        root.child(const_global).child(const_pricing).child(const_plan).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                reg.global_plan_fetched(dataSnapshot.getValue(struct_plan.class));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    public void get_global_discount() {
        root.child(const_global).child(const_pricing).child(const_discount).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Only the first child is used, because return leaves the loop after one callback.
                // An empty node sends no callback, so the dialog hears nothing.
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    dlg.discount_fetched(ds.getValue(struct_discount.class));
                    return;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /** A new company's plan and its trial (sr's payment status). */
    public void register_plan(struct_register sr) {
        // The plan comes from const_sa, not from sr, so const_sa must already hold it. sr supplies
        // only the company code and the billing value.
        subscription(sr.getCompany_code()).child(const_plan).setValue(const_sa.getSp());
        subscription(sr.getCompany_code()).child(const_billing).setValue(sr.getPayment_status());
    }

    public void create_client_log(struct_client_log scl) {
        // Creating and updating write the same nodes, so either call made twice on one day leaves
        // a single entry.
        update_client_log(scl);
    }

    /** Today's entry of the company in the client log (fire_dashboard adds its page hits). */
    public void update_client_log(struct_client_log scl) {
        // Keyed by the start of today in ms and then by company, so each day keeps its own
        // snapshot and later calls that day overwrite it.
        DatabaseReference day = root.child(const_client_log).child(String.valueOf(new utils().get_current_day_millis())).child(scl.getCompany_code());
        // Only users and end_date_ms are set, as separate children, so other children of the day
        // node stay as they are.
        day.child("users").setValue(scl.getUsers());
        day.child("end_date_ms").setValue(scl.getEnd_date_ms());
    }

    public void create_sms_balance(struct_zensms_plan szp) {
        // Written under the signed-in company rather than a passed code, so const_sa must hold the
        // company first.
        subscription(const_sa.getCompany_code()).child("sms").setValue(szp);
    }

    /** Lists the signed-in company under its user, for fetch_company_codes. */
    public void update_users_log(String company_name) {
        struct_global_account sga = new struct_global_account();
        sga.setCompany_code(const_sa.getCompany_code());
        sga.setCompany_name(company_name);
        sga.setEmail(const_sa.getEmail());
        // Keyed by company code, so listing the same company again replaces its entry instead of
        // adding a second one.
        root.child(const_users).child(const_sa.getUid()).child(const_booking_list).child(sga.getCompany_code()).setValue(sga);
    }

    /** A paid subscription: the payment kept, the billing node and this device's days left moved to its end date. */
    public void save_payment(Context c, struct_billing b) throws ParseException {
        // Each payment is keyed by its creon value; a second payment with the same value
        // overwrites the first.
        subscription(const_sa.getCompany_code()).child("payment").child(String.valueOf(b.getCreon())).setValue(b);
        struct_check_status cs = new struct_check_status();
        // getEnddate is text holding milliseconds. Text that is not a number throws here, after
        // the payment has been written but before the billing node changes.
        cs.setEnd_date_ms(Long.parseLong(b.getEnddate()));
        // "P" replaces whatever status the billing node held, such as the trial "T".
        cs.setStatus("P");
        cs.setUsers(b.getUsers());
        cs.setUid(const_sa.getUid());
        // setValue replaces the whole billing node, so any child not set on cs is dropped.
        subscription(const_sa.getCompany_code()).child(const_billing).setValue(cs);
        // apply() writes in the background, but other reads of these keys on this device see the
        // new values at once.
        PreferenceManager.getDefaultSharedPreferences(c).edit()
                .putLong(c.getString(R.string.key_sync_end_date), cs.getEnd_date_ms())
                .putLong(c.getString(R.string.key_sync_days_left), new utils().calculate_days(const_current_date, cs.getEnd_date_ms()))
                .putString(c.getString(R.string.key_sync_payment_status), cs.getStatus())
                .putInt(c.getString(R.string.key_sync_users), cs.getUsers()).apply();
    }
}
