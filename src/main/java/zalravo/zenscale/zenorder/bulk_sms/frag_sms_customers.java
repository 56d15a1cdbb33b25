/*
 * Forms the base of the three send_bulk_sms pages. onCreateView inflates the shared layout, takes
 * the database helper from the host activity, binds the adapter to data and fills it through
 * refresh(). Subclasses then set their own texts and listeners. Each subclass supplies load(), its
 * source of customers, and add_item, the tap action the adapter calls.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.database.dbhelper;

/**
 * A step of send_bulk_sms: its customers in rows (a tap hands one to add_item), a line of
 * information, the step's button and the recipient limit's icon.
 */
public abstract class frag_sms_customers extends Fragment {
    /**
     * The adapter holds this same list, so it is only cleared and refilled, never reassigned.
     */
    ArrayList<struct_customer> data = new ArrayList<>();
    customer_list_for_sms_adapter adapter;
    TextView info;
    Button action;
    View settings;
    dbhelper db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sms_customers, container, false);
        // The host activity must be send_bulk_sms, or this cast throws a ClassCastException.
        db = ((send_bulk_sms) getActivity()).db;
        info = view.findViewById(R.id.txt_info);
        action = view.findViewById(R.id.action);
        settings = view.findViewById(R.id.settings);
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new customer_list_for_sms_adapter(this, getActivity(), data);
        list.setAdapter(adapter);
        // The first load runs before the subclass's onCreateView continues, so the subclass's
        // views are set after the rows are filled.
        refresh();
        return view;
    }

    public void refresh() {
        // send_bulk_sms calls refresh on a page change, possibly before this view exists. Without
        // an adapter the db field is also unset, so the method returns before load().
        if (adapter == null) return;
        // Clearing and then adding keeps the list object that the adapter holds.
        data.clear();
        data.addAll(load());
        adapter.notifyDataSetChanged();
    }

    abstract ArrayList<struct_customer> load();

    public abstract void add_item(struct_customer customer, int position);
}
