/*
 * Loads the bookings made by the signed-in user. A one-time read of the user's booking-by-user
 * node first checks whether any exist and reports none_created to the fragment if not. Otherwise a
 * child listener is attached to the same reference, and each child's key is passed as a booking id
 * to fire_booking_get, which delivers the booking details to the fragment. The child listener
 * stays registered until remove_listener detaches it, so def must still point at the node it was
 * added to.
 */
package zalravo.zenscale.zenorder.reports.booking.user_wise;

import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import zalravo.zenscale.zenorder.booking.struct_item_log;
import zalravo.zenscale.zenorder.reports.booking.fire_booking_get;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_report_user
{
    /**
     * def must stay the reference the child listener was added to, since remove_listener detaches
     * through it.
     */
    DatabaseReference def, def2, def3;
    frag_user_report fur;
    /**
     * Stays null until a non-empty booking list has been seen.
     */
    ChildEventListener child_listener;

    public fire_report_user(frag_user_report fur)
    {
        this.fur = fur;
    }

    public void get_data_userwise()
    {
        def = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_booking).child(constants.const_booking_by_user)
                .child(constants.const_sa.getUid());

        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // False both when the node is absent and when it has no value, so a user with no
                // bookings gets none_created.
                if(!dataSnapshot.exists())
                {

                       fur.none_created();
                }
                else
                {
                    //get list of booking list
                    child_listener = def.addChildEventListener(new ChildEventListener() {
                        // Firebase calls this once for each existing child right after attaching
                        // and again for each child added later, so new bookings keep arriving
                        // while the listener lives.
                        @Override
                        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {


                            // A child snapshot delivered here normally exists, so this branch only
                            // guards an empty entry.
                            if(!snapshot.exists())
                            {
                                Log.e("user", snapshot.hasChildren() + "/");
                                fur.none_created();
                            }
                            else
                            {
                                struct_item_log sul = snapshot.getValue(struct_item_log.class);
                                // The node key is the booking id; whatever id the stored value
                                // held is overwritten with it.
                                sul.setBooking_id(snapshot.getKey());

                                //get detail of booking
                                new fire_booking_get(fur).get_booking(sul.getBooking_id());

                            }



                        }

                        @Override
                        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

                        }

                        @Override
                        public void onChildRemoved(DataSnapshot snapshot)
                        {

                        }

                        @Override
                        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

                }

            }

            // A read error is not reported, so the fragment is not told and its progress bar
            // stays.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    // The list listener stays on until the fragment's view goes.
    public void remove_listener()
    {
        // No listener is added when the user had no bookings, so there is nothing to detach then.
        if(child_listener!=null)
            def.removeEventListener(child_listener);
    }
}
