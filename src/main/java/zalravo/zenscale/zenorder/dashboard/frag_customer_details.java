/*
 * Shows a customer's bookings in a RecyclerView and updates them in place when the
 * i_customer_summary callbacks deliver either one booking or a whole new list. The adapter is
 * built over the same list object that these callbacks change, so each change ends with
 * notifyDataSetChanged.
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

/**
 * One customer's bookings: document, quantity and delivery date per row.
 */
@SuppressLint("ValidFragment")
public class frag_customer_details extends Fragment implements i_customer_summary {
    ArrayList<struct_booking_h> list = new ArrayList<>();
    adapter_customer_details adapter;

    public frag_customer_details() {
    }

    @SuppressLint("ValidFragment")
    public frag_customer_details(ArrayList<struct_booking_h> list) {
        // The caller's list is held as is, so changes made here also show in the caller's list.
        this.list = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.delivry_date_moreinfo, container, false);
        RecyclerView rv = v.findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter exists only after this runs, and both callbacks below use it, so they expect
        // the view to have been created.
        adapter = new adapter_customer_details(getActivity(), list);
        rv.setAdapter(adapter);
        return v;
    }

    /**
     * A booking read again (its customer changed) replaces the row of the same document.
     */
    @Override
    public void customer_fetched(struct_booking_h customer) {
        for (int i = 0; i < list.size(); i++) {
            // Every row with the same document is replaced. A booking with no matching row is not
            // added.
            if (list.get(i).getDocument().equals(customer.getDocument())) list.set(i, customer);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void customer_fetched(ArrayList<struct_booking_h> customer_list) {
        // Clearing and refilling keeps the list object the adapter holds. Assigning a new list
        // would leave the adapter showing the old one.
        list.clear();
        list.addAll(customer_list);
        adapter.notifyDataSetChanged();
    }
}
