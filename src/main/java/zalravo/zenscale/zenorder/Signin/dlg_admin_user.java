/*
 * Reads every user's booking_list entries once from Firebase, turns each entry into a
 * struct_admin_user, and hands the combined list to users_fetched for display. The constructor
 * makes the inherited accounts field refer to this class's own users list, so whatever
 * users_fetched adds there is what show_accounts works from. If the read is cancelled, the dialog
 * closes and the sign-in callback gets the database error message.
 */
package zalravo.zenscale.zenorder.Signin;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.utility.constants;

/**
 * The admin e-mail's sign-in: every company of every user (users/<uid>/booking_list) to enter.
 */
public class dlg_admin_user extends dlg_company_code_list implements i_dlg_admin_user {
    ArrayList<struct_admin_user> users = new ArrayList<>();

    public dlg_admin_user(Context c, signin log) {
        super(c, null, log);
        // Shares one list object, so users must be filled in place rather than reassigned.
        accounts = users;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseDatabase.getInstance().getReference().child(constants.const_users).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<struct_admin_user> list = new ArrayList<>();
                for (DataSnapshot user : dataSnapshot.getChildren()) {
                    // Users without a booking_list add nothing; two users with 2 and 3 companies
                    // give 5 entries.
                    for (DataSnapshot company : user.child(constants.const_booking_list).getChildren()) {
                        list.add(company.getValue(struct_admin_user.class));
                    }
                }
                users_fetched(list);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                dismiss();
                log.login_failed(databaseError.getMessage());
            }
        });
    }

    @Override
    public void users_fetched(ArrayList<struct_admin_user> data) {
        users.addAll(data);
        show_accounts();
    }
}
