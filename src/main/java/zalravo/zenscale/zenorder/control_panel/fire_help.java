/*
 * Writes help articles and their image records to the Realtime Database under the const_help node.
 * save_help creates an article and its ranking entry, update_help_images then appends an image,
 * and remove_help_image drops one. Each image is written twice: once inside the article's visuals
 * list, and once on its own under const_visuals, keyed by article key and order. save_help and
 * update_help_images call back into dai, so they need the constructor that takes it.
 */
package zalravo.zenscale.zenorder.control_panel;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.help_feedback.struct_help;
import zalravo.zenscale.zenorder.help_feedback.struct_ranking;

import static zalravo.zenscale.zenorder.utility.constants.*;

/**
 * The help editor's writes: help/booking_list/<key> (question, answer and its images),
 * help/ranking/<key> and help/visuals/<key>/<order>, which the help screens read.
 */
public class fire_help {
    dlg_add_image dai;
    DatabaseReference help = FirebaseDatabase.getInstance().getReference().child(const_help);

    public fire_help() {
    }

    public fire_help(dlg_add_image dai) {
        this.dai = dai;
    }

    /** A new article, with no hits yet. */
    public void save_help(struct_help sh) {
        // push() makes the unique key on the device before anything is sent, so the key can be
        // stored inside the record written next.
        DatabaseReference ref = help.child(const_booking_list).push();
        sh.setKey(ref.getKey());
        ref.setValue(sh);
        help.child(const_ranking).child(sh.getKey()).setValue(new struct_ranking());
        // Called right after the writes are issued, without waiting for them to finish.
        dai.key_generated(sh);
    }

    public void update_help_images(struct_help sh, final struct_visuals sv) {
        if (sh.getVisuals() == null) sh.setVisuals(new ArrayList<struct_visuals>());
        sh.getVisuals().add(sv);
        help.child(const_booking_list).child(sh.getKey()).child(const_visuals).setValue(sh.getVisuals());
        // The order becomes the child name, so an order of 2 goes to visuals/<key>/2, and a second
        // image with the same order replaces the first one there.
        help.child(const_visuals).child(sh.getKey()).child(String.valueOf(sv.getOrder())).setValue(sv, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                dai.image_saved(sv);
            }
        });
    }

    /** An image deleted from storage, already taken out of sh's list. */
    public void remove_help_image(struct_help sh, struct_visuals sv) {
        help.child(const_booking_list).child(sh.getKey()).child(const_visuals).setValue(sh.getVisuals());
        help.child(const_visuals).child(sh.getKey()).child(String.valueOf(sv.getOrder())).removeValue();
    }
}
