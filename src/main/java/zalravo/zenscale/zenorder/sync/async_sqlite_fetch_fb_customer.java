/*
 * Loads the company's customers from Firebase and pairs each one with its sales channel record. A
 * single read of the customer node supplies two child lists, the booking list and the used list.
 * For every customer a further single read fetches the sales channel named by that customer, and
 * the result is attached. Completion is detected by comparing list sizes with the shared field
 * max_count, and the used list is processed only after every booking list customer has had its
 * channel read. mat is told the booking list size through total_materials before the channel reads
 * start.
 */
package zalravo.zenscale.zenorder.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.frag_material;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;

import static zalravo.zenscale.zenorder.utility.constants.*;

public class async_sqlite_fetch_fb_customer extends AsyncTask<Object, Object, String> {

    Context con;
    dbhelper db;
    frag_material fm;
    ProgressDialog progressDialog;
    material mat;
    /**
     * Expected number of customers in the list being processed. It is a field so the nested
     * listeners can read it; it is first set to the booking list size and later replaced by the
     * used list size.
     */
    long max_count;

    public async_sqlite_fetch_fb_customer(Context con,material mat){
        this.con = con;
        this.mat = mat;
    }

    @Override
    protected String doInBackground(Object[] params) {

        new fire_material();

        FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_customer).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                final DataSnapshot bookingSnapshot = snapshot.child(const_booking_list);
                // Both child snapshots come from the one read, so the used list processed later
                // reflects the data at this moment, not a fresh read.
                final DataSnapshot used_list = snapshot.child(const_booking_used_list);
                // With no booking list, no channel reads start and the used list is not processed
                // either.
                if(bookingSnapshot.exists()){
                    max_count = bookingSnapshot.getChildrenCount();
                    mat.total_materials(max_count);//for number of time loop will run to get all the children value of the booking list.

                    // Filled in the order channel replies arrive, which need not match booking
                    // list order.
                    final ArrayList sp_arr = new ArrayList();
                    for (DataSnapshot child : bookingSnapshot.getChildren()) {
                        //child is containing customer(child1) under the booking(parent) node
                        final struct_customer p = child.getValue(struct_customer.class);
                        p.setKey(child.getKey());
                        // One extra read per customer; for 3 customers, 3 reads run and whichever
                        // reply arrives third completes the list.
                        FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_sales_channel).child(p.getSales_channel()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // getValue returns null for a missing sales channel node; the
                                // customer is still counted, with no channel attached.
                                final struct_sales_channel sc = snapshot.getValue(struct_sales_channel.class);
                                if (sc != null) {
                                    sc.setKey(snapshot.getKey());
                                }
                                p.setSales_channel_struct(sc);
                                sp_arr.add(p);

                                // True once every booking list reply has arrived. Only then is
                                // max_count reassigned below, after the booking list count is no
                                // longer needed.
                                if (sp_arr.size() == max_count) {
                                    if(used_list.exists()) {

                                        max_count = used_list.getChildrenCount();
                                        // A separate list for used list customers, filled by the
                                        // same per-customer channel read.
                                        final ArrayList sp_arr = new ArrayList();
                                        for (DataSnapshot child : used_list.getChildren()) {
                                            //child is containing customer(child1) under the used list(parent) node
                                            final struct_customer p = child.getValue(struct_customer.class);
                                            p.setKey(child.getKey());
                                            FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_sales_channel).child(p.getSales_channel()).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    // As above, a missing channel leaves the customer
                                                    // with a null channel.
                                                    final struct_sales_channel sc = snapshot.getValue(struct_sales_channel.class);
                                                    if (sc != null) {
                                                        sc.setKey(snapshot.getKey());
                                                    }
                                                    p.setSales_channel_struct(sc);
                                                    sp_arr.add(p);

                                                    if (sp_arr.size() == max_count) {
                                                    }
                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {

                                                }
                                            });
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // Returned as soon as the first read is registered; all loading happens in the listener
        // callbacks.
        return "d";
    }

    @Override
    protected void onPostExecute(String value) {
        super.onPostExecute(value);
        progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The database helper is created here on the calling thread, before doInBackground runs.
        db = new dbhelper(con, fm);
        //create and show progress dialog
        progressDialog = new ProgressDialog(con);
        progressDialog.show();
        // Not cancelable, so only onPostExecute closes it.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.pb_bar);
    }
}
