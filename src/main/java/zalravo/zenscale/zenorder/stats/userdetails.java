/*
 * Fills a list screen once, on creation, with one row per company entry under every user's
 * booking_list in the Firebase database. The read runs once, appends formatted rows to a list the
 * adapter shares, then tells the adapter to redraw.
 */
package zalravo.zenscale.zenorder.stats;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.registration.struct_global_account;
import zalravo.zenscale.zenorder.utility.constants;

/** The admin's list of the app's users: each user's e-mail with the companies it belongs to (users/<uid>/booking_list). */
public class userdetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userdetails);
        final ArrayList<String> rows = new ArrayList<>();
        // The adapter wraps rows itself, so rows added later show up only after
        // notifyDataSetChanged.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // A single-value listener reads the users node once and is then removed, so later database
        // changes do not refresh this screen.
        FirebaseDatabase.getInstance().getReference().child(constants.const_users).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot user : dataSnapshot.getChildren()) {
                    for (DataSnapshot company : user.child(constants.const_booking_list).getChildren()) {
                        struct_global_account sga = company.getValue(struct_global_account.class);
                        // Each row is the e-mail, a line break, then the name with the code in
                        // brackets, e.g. name Shop and code 7 give "Shop (7)". A user with no
                        // booking_list children adds no row.
                        rows.add(sga.getEmail() + "\n" + sga.getCompany_name() + " (" + sga.getCompany_code() + ")");
                    }
                }
                adapter.notifyDataSetChanged();
            }

            // A cancelled read does nothing, so the list stays empty.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
