/*
 * For each status log of the slab, a fetch is started for its booking together with its customer.
 * Each booking that arrives replaces any earlier copy with the same document in bookings. The
 * customers list is then rebuilt from all bookings by grouping on customer id and adding up qty.
 * The adapter holds the customers list itself, so clearing and refilling it, then calling
 * notifyDataSetChanged, refreshes the rows. A row click picks that customer's bookings and opens
 * them on the back stack.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_status_log;

/**
 * Customers of one delivery slab: each booking of the slab is read with its customer, and the
 * rows show one customer each with the summed quantity. "view more" lists that customer's
 * bookings in frag_customer_details.
 */
@SuppressLint("ValidFragment")
public class frag_customer_summary extends Fragment implements i_customer_summary, adapter_customer_summary.ItemClickListener {
    struct_info si;
    ArrayList<struct_booking_h> bookings = new ArrayList<>();
    ArrayList<struct_booking_h> customers = new ArrayList<>();
    adapter_customer_summary adapter;

    // The system makes the fragment again without its slab, so it shows no customers then.
    public frag_customer_summary() {
        // An empty list means the fetch loop in onCreateView starts no fetches.
        this.si = new struct_info();
        si.setList(new ArrayList<struct_status_log>());
    }

    @SuppressLint("ValidFragment")
    public frag_customer_summary(struct_info si) {
        this.si = si;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.delivry_date_moreinfo, container, false);
        RecyclerView rv = v.findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps this very list, so customers is only ever cleared and refilled, never
        // reassigned.
        adapter = new adapter_customer_summary(getActivity(), customers);
        adapter.setClickListener(this);
        rv.setAdapter(adapter);
        // The adapter is created above before any fetch starts, because each result calls
        // adapter.notifyDataSetChanged.
        for (struct_status_log ssl : si.getList()) {
            new fire_dashboard(this).get_booking_customer(ssl.getBooking_id());
        }
        return v;
    }

    /**
     * A booking comes again whenever its customer changes, so it replaces its earlier copy.
     */
    @Override
    public void customer_fetched(struct_booking_h customer) {
        // Matching is by document, so a repeated booking keeps one entry while different bookings
        // of the same customer stay separate.
        for (int i = 0; i < bookings.size(); i++) {
            if (bookings.get(i).getDocument().equals(customer.getDocument())) {
                bookings.remove(i);
                break;
            }
        }
        bookings.add(customer);
        customer_fetched(bookings);
    }

    @Override
    public void customer_fetched(ArrayList<struct_booking_h> customer_list) {
        // Bookings A (customer 1, qty 2), B (customer 2, qty 5) and C (customer 1, qty 3) give two
        // rows: customer 1 with 2 and 3 added, and customer 2 with 5.
        customers.clear();
        for (struct_booking_h b : customer_list) {
            struct_booking_h c = null;
            for (struct_booking_h x : customers) {
                if (x.getCustomer_id().equals(b.getCustomer_id())) c = x;
            }
            // The first booking of a customer creates the row, copying id and customer only; qty
            // is added just below for every booking.
            if (c == null) {
                c = new struct_booking_h();
                c.setCustomer_id(b.getCustomer_id());
                c.setCustomer(b.getCustomer());
                customers.add(c);
            }
            c.setQty(c.getQty() + b.getQty());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        ArrayList<struct_booking_h> of_customer = new ArrayList<>();
        for (struct_booking_h b : bookings) {
            // position indexes the grouped customers rows, so that row's id is used to filter the
            // full bookings list.
            if (b.getCustomer_id().equals(customers.get(position).getCustomer_id())) of_customer.add(b);
        }
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.dcontent_frame, new frag_customer_details(of_customer)).addToBackStack(null).commit();
    }
}
