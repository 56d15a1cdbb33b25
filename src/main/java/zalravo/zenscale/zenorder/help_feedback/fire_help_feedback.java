/*
 * Reads and writes the help section of the Firebase Realtime Database and reports the results back
 * to whichever screen built this object. Each constructor stores one caller, and most callbacks
 * notify only the caller fields that are non-null, so one method can serve several screens.
 * get_global_help takes the ten ranking entries with the most hits and loads each article by key
 * through get_help, while get_all_help loads every article in one read. get_faq loads one article,
 * bumps its hit count and hands it to the article screen, which then asks get_visuals for its
 * ordered visuals. send_feedback pushes a feedback record, and all results arrive later on
 * callbacks rather than as return values.
 */
package zalravo.zenscale.zenorder.help_feedback;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.assistance_tabs.FAQ;
import zalravo.zenscale.zenorder.control_panel.dlg_help_list;
import zalravo.zenscale.zenorder.control_panel.struct_visuals;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_help_feedback {
    /**
     * Only one of the six caller fields is set, by whichever constructor was used; the others stay
     * null.
     */
    frag_help_feedback fh;
    frag_feedback f;
    dlg_help_list dhl;
    frag_faqs fq;
    frag_all_articles fa;
    FAQ faq;
    /**
     * ref1 holds the ranking node and ref3 the visuals path; ref2 is reassigned by each of the
     * other reads and writes.
     */
    DatabaseReference ref1, ref2, ref3;

    public fire_help_feedback(FAQ faq) {
        this.faq = faq;
    }

    public fire_help_feedback(frag_help_feedback fh) {
        this.fh = fh;
    }

    public fire_help_feedback(dlg_help_list dhl) {
        this.dhl = dhl;
    }

    public fire_help_feedback(frag_faqs fq) {
        this.fq = fq;
    }

    public fire_help_feedback(frag_all_articles fa) {
        this.fa = fa;
    }

    public fire_help_feedback(frag_feedback f) {
        this.f = f;
    }

    public void get_global_help() {
        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_help).child(constants.const_ranking);
        // orderByChild with limitToLast(10) keeps the 10 ranking children with the largest hits
        // values. onChildAdded fires once for each of them in ascending hits order, and again for
        // any entry that later enters the top ten while this listener stays attached.
        ref1.orderByChild("hits").limitToLast(10).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Only the ranking key is used; the article body sits under the booking list node
                // with the same key.
                get_help(dataSnapshot.getKey());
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
     * Reads one article once by key and passes it to whichever of fh or fa is set.
     */
    public void get_help(String key) {
        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_help).child(constants.const_booking_list).child(key);
        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue returns null when nothing is stored under the key; such keys are
                // skipped.
                struct_help sh = dataSnapshot.getValue(struct_help.class);
                if (sh == null)
                    return;
                // The key is not part of the stored value, so it is copied from the snapshot for
                // later lookups such as get_faq and update_hits.
                sh.setKey(dataSnapshot.getKey());
                if (fh != null)
                    fh.data_fetched(sh);
                if (fa != null)
                    fa.data_fetched(sh);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reads the whole article list in one request; each child becomes a struct_help with its key
     * set and is passed one at a time to fa and/or dhl, so the receiver builds its list item by
     * item.
     */
    public void get_all_help() {
        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_help).child(constants.const_booking_list);
        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // With no articles stored, nothing is reported to the caller at all.
                if (dataSnapshot.exists()) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        struct_help sh = ds.getValue(struct_help.class);
                        sh.setKey(ds.getKey());
                        if (fa != null)
                            fa.data_fetched(sh);
                        if (dhl != null)
                            dhl.data_fetched(sh);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * push() creates a new child with a generated, time-ordered key, so each send adds a record
     * and never overwrites an earlier one.
     */
    public void send_feedback(struct_feedback sf) {
        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_help).child(constants.const_feedback);
        ref2.push().setValue(sf, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // Runs on success and failure alike; on failure it closes the loader and says so.
                // f must be set, so only the frag_feedback constructor fits this method.
                if (databaseError != null) {
                    f.myloader.dismiss();
                    Toast.makeText(f.getActivity(), "Feedback could not be sent", Toast.LENGTH_SHORT).show();
                    return;
                }
                f.save_done();
            }
        });
    }

    /**
     * Reads one article by key; only a frag_faqs caller receives it, and each successful read also
     * runs update_hits, so every opening of an article counts one hit.
     */
    public void get_faq(String key) {
        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_help).child(constants.const_booking_list).child(key);
        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (fq != null) {
                    struct_help sh = dataSnapshot.getValue(struct_help.class);
                    sh.setKey(dataSnapshot.getKey());
                    update_hits(sh);
                    fq.data_fetched(sh);
                }
            }

            // A failed read closes the article's loader.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (fq != null)
                    fq.none_created();
            }
        });
    }

    /**
     * Increments by read-then-write: it reads the ranking entry for the article key, adds one and
     * writes the whole object back, so hits 4 becomes 5.
     */
    public void update_hits(final struct_help sh) {
        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_help).child(constants.const_ranking).child(sh.getKey());
        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_ranking sr = dataSnapshot.getValue(struct_ranking.class);
                sr.setHits(sr.getHits() + 1);
                ref2.setValue(sr);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reads the visuals under the article key, sorted by each child's order field, and gives the
     * full list to fq in a single call.
     */
    public void get_visuals(final String key) {
        ref3 = FirebaseDatabase.getInstance().getReference().child(constants.const_help).child(constants.const_visuals).child(key);
        Log.e("ref3", ref3.toString() + "/");
        Query q = ref3.orderByChild("order");
        final ArrayList<struct_visuals> array_list = new ArrayList<>();
        q.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // No visuals node means the article has no instructions; for frag_faqs,
                // none_created only closes the loader.
                if (!dataSnapshot.exists()) {
                    if (fq != null)
                        fq.none_created();
                } else {
                    // getChildren on an ordered query iterates in order-field order, so array_list
                    // keeps that order.
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        struct_visuals sv = ds.getValue(struct_visuals.class);
                        sv.setKey(dataSnapshot.getKey());
                        array_list.add(sv);
                    }
                    if (fq != null)
                        fq.fetch_images(array_list);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
