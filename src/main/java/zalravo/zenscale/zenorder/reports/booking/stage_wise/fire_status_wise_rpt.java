/*
 * Reads booking stage definitions and booking heads from the Firebase Realtime Database under the
 * company-code root, and writes back one changed booking head, handing every result to the
 * booking_status_list given at construction. get_status keeps only the stage records of one
 * document type before calling status_featched. get_booking collects the head node of every
 * booking, tagging each with its node key, and passes the list to booking_fetched. change_status
 * writes a head to the path built from that key and calls status_changed once the write succeeds.
 * Reads are one-time fetches, not live listeners.
 */
package zalravo.zenscale.zenorder.reports.booking.stage_wise;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_status_wise_rpt
{

    /**
     * Reassigned by every public method, so it only holds the reference of the latest call.
     */
    DatabaseReference def;
    booking_status_list bsl;

    fire_status_wise_rpt(booking_status_list bsl)
    {
        this.bsl = bsl;
    }

    public void get_status( String doc_type)
    {
        // A fresh list per call, filled inside the callback, so two overlapping calls never share
        // results.
        final ArrayList<struct_stages> status_list = new ArrayList<struct_stages>();

        def =  FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                .child(constants.const_fb_status).child(constants.const_booking_list);

        // Fires once with the whole stage list and then detaches itself.
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                //keep only the stages of the requested document type
                for (DataSnapshot data : dataSnapshot.getChildren()){

                    struct_stages ss = data.getValue(struct_stages.class);
                    // Exact, case-sensitive match; a stage of any other document type is dropped,
                    // so an empty list reaches the callback when none match.
                    if(ss.getDocument_type().equals(doc_type))
                    {
                        status_list.add(ss);
                    }
                }

                // With no listener the fetched list is simply discarded.
                if(bsl != null)
                    bsl.status_featched(status_list);


            }

            // A read error reaches no callback, so the caller is never told.
            @Override
            public void onCancelled(DatabaseError databaseError)
            {

            }



        });

    }

    /**
     * The query does not depend on the argument; every booking under the list node is returned.
     */
    public void get_booking( final String s)
    {
        def =  FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                .child(constants.const_booking).child(constants.const_booking_list);

        final ArrayList< struct_booking_h> sbh_list = new ArrayList<struct_booking_h>();
        
        def.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                //read the head of every booking
                for (DataSnapshot data : dataSnapshot.getChildren()){

                    // Only the head child of each booking node is read; the rest of the booking is
                    // not loaded here.
                    struct_booking_h sbh = data.child(constants.const_head).getValue(struct_booking_h.class);
                    // The node key is stored as the document so change_status can later rebuild
                    // this booking's head path from it.
                    sbh.setDocument(data.getKey());
                    Log.e("stage", "" + sbh.getState());
                    sbh_list.add(sbh);
                }

                if(bsl != null)
                    bsl.booking_fetched(sbh_list);
            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {

            }



        });
    }

    /**
     * sbh must carry its node key in getDocument, as set by get_booking, or the write lands under
     * the wrong path.
     */
    public void change_status( final struct_booking_h sbh)
    {
        def =  FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code())
                .child(constants.const_booking).child(constants.const_booking_list).child(sbh.getDocument()).child(constants.const_head);

        // setValue replaces the whole head node with sbh, not just its changed fields.
        def.setValue(sbh).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid)
            {
                // Runs only after the server accepts the write; a failed write calls nothing.
                bsl.status_changed(sbh);
            }
        });
    }
}
