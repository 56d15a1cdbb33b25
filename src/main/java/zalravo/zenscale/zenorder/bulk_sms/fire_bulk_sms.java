/*
 * Sends SMS campaigns and records what happened. send_campaign reads the company's SMS plan once,
 * sends one multipart text per recipient, lowers the stored balance by the head's success count
 * and then passes head and items to save_campaign. save_campaign rewrites the campaign in SQLite
 * and, through write, at the campaign node and at every other user's change record. The context c,
 * used for alerts and the local database, comes from whichever screen built the object, and that
 * same screen receives campaign_sent when sending ends.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.content.Context;
import android.telephony.SmsManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.billing.struct_zensms_plan;
import zalravo.zenscale.zenorder.database.db_campaign;
import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.utility.utils;

import static zalravo.zenscale.zenorder.utility.constants.*;

/**
 * SMS campaigns: sent through the device's SMS service, kept in SQLite (db_campaign) and under
 * <cc>/customer/campaign/<id>/{head, item/<customer id>}, copied to the other users' change
 * records for their sync. The company's SMS balance is <cc>/account/subscription/sms.
 */
public class fire_bulk_sms {
    bulk_sms_campaign bsc;
    send_contact_frag scf;
    Context c;
    /**
     * Resolved once, when the object is built, so const_sa must already hold the company code by
     * then.
     */
    DatabaseReference company = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code());

    public fire_bulk_sms() {
    }

    public fire_bulk_sms(bulk_sms_campaign bsc) {
        this.bsc = bsc;
        c = bsc;
    }

    public fire_bulk_sms(send_contact_frag scf) {
        this.scf = scf;
        c = scf.getActivity();
    }

    /**
     * Sends the campaign when the SMS balance covers one message per recipient: each recipient
     * gets the text with <<Name>> filled in, its item keeps success or failure, the head the
     * counts. The campaign is then stored processed and the balance lowered by the messages sent.
     */
    public void send_campaign(final struct_campaign_head head, final ArrayList<struct_campaign_item> items) {
        // A single-value read, so the balance is checked against one snapshot and later changes to
        // it are not followed.
        final DatabaseReference balance = company.child(const_account).child(const_subscription).child("sms");
        balance.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_zensms_plan plan = dataSnapshot.getValue(struct_zensms_plan.class);
                // A missing plan counts as a balance of zero. For example, 25 recipients need a
                // balance of at least 25; below that, nothing is sent and only the alert shows.
                if (plan == null || plan.getBalance() < items.size()) {
                    new utils().alert_dialog_sms_bulk(c, "Your SMS balance (" + (plan == null ? 0 : plan.getBalance())
                            + ") is less than the " + items.size() + " messages of this campaign.", "ALERT!!");
                    return;
                }
                SmsManager sms = SmsManager.getDefault();
                for (struct_campaign_item item : items) {
                    // String.valueOf turns a missing customer name into the text "null" inside the
                    // message.
                    item.setMessage(head.getMessage().replace("<<Name>>", String.valueOf(item.getCustomer_name())));
                    try {
                        // divideMessage splits long text into parts so one call sends it all. No
                        // sent or delivery intents are passed, so success here only means the call
                        // did not throw.
                        sms.sendMultipartTextMessage(String.valueOf(item.getMobile()), null, sms.divideMessage(item.getMessage()), null, null);
                        item.setStatus(const_success);
                        head.setSucess(head.getSucess() + 1);
                    } catch (RuntimeException e) {
                        item.setStatus(const_failure);
                        head.setFailure(head.getFailure() + 1);
                    }
                }
                // The head's success count is subtracted, so failed sends are not charged: a
                // balance of 100 with 30 recipients and 28 sends that did not throw leaves 72.
                plan.setBalance(plan.getBalance() - head.getSucess());
                balance.setValue(plan);
                save_campaign(head, items);
                if (bsc != null) bsc.campaign_sent(head);
                else scf.campaign_sent(head);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /** Replaces the campaign's earlier state, if any, in SQLite and the database. */
    public void save_campaign(struct_campaign_head head, ArrayList<struct_campaign_item> items) {
        dbhelper db = new dbhelper(c);
        db_campaign dbc = new db_campaign(db);
        // Removing first keeps a re-saved campaign from holding duplicate rows in SQLite.
        dbc.remove_campaign(head);
        dbc.insert_campaign_head(head);
        for (struct_campaign_item item : items) {
            // Each item takes the head's id so it is stored under that campaign.
            item.setCampaign_id(head.getId());
            dbc.insert_campaign_item(item);
        }
        write(company.child(const_customer).child(const_campaign).child(head.getId()), head, items);
        // Every registered user except the current one gets a copy under their change record, for
        // their sync.
        for (struct_register user : new db_startup(db).get_users()) {
            if (user.getUid().equals(const_sa.getUid())) continue;
            write(company.child(const_sync).child(const_change_record).child(user.getUid()).child(const_customer)
                    .child(const_campaign).child(head.getId()), head, items);
        }
    }

    void write(DatabaseReference campaign, struct_campaign_head head, ArrayList<struct_campaign_item> items) {
        campaign.child(const_head).setValue(head);
        // Clearing the item node first drops customers no longer in the list. Items that share a
        // customer id overwrite one another, so one entry per customer remains.
        campaign.child(const_item).removeValue();
        for (struct_campaign_item item : items) {
            campaign.child(const_item).child(item.getCustomer_id()).setValue(item);
        }
    }

    public void remove_campaign(struct_campaign_head head) {
        // Only the main campaign node is removed. SQLite and the users' change records keep their
        // copies.
        company.child(const_customer).child(const_campaign).child(head.getId()).removeValue();
    }
}
