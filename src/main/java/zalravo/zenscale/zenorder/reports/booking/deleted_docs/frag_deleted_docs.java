/*
 * Shows the deleted documents of one type in a list and opens a detail dialog when a row is
 * tapped. The mode from newInstance sets both the title and the fire_deleted_docs type. The view
 * starts a fetch whose results come back through the i_deleted_docs callbacks, and each
 * customer_fetched adds one booking to the list the adapter displays. The progress bar stays
 * visible until the first booking arrives or none_deleted is called.
 */
package zalravo.zenscale.zenorder.reports.booking.deleted_docs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.home.Home;
import zalravo.zenscale.zenorder.reports.booking.date_report.adapter_report;
import zalravo.zenscale.zenorder.reports.booking.date_report.dlg_booking_list_mat_info;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class frag_deleted_docs extends Fragment implements i_deleted_docs, adapter_report.ItemClickListener {
    RecyclerView rv;
    ProgressBar progress_dialog;
    /**
     * The same list is given to the adapter, so appending here and notifying the adapter is how
     * rows appear.
     */
    ArrayList<struct_booking_h> data = new ArrayList<>();
    adapter_report adapter;
    /**
     * Overwritten in onCreateView from the arguments, where a missing value reads as 1.
     */
    int mode_selected = 2;
    String title = "";

    public frag_deleted_docs() {

    }

    /**
     * Stores the mode in the arguments so it is kept when the fragment is recreated.
     */
    public static frag_deleted_docs newInstance(int mode) {

        frag_deleted_docs fragment = new frag_deleted_docs();
        Bundle args = new Bundle();
        args.putInt(constants.const_mode_active, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_userreport, container, false);
        mode_selected = getArguments().getInt(constants.const_mode_active, 1);
        // No default branch: a mode outside 1 to 3 leaves the title empty.
        switch (mode_selected) {
            case 1:
                title = "Deleted " + constants.const_title_booking;
                break;
            case 2:
                title = "Deleted " + constants.const_title_saleorder;
                break;
            case 3:
                title = "Deleted " + constants.const_title_invoicing;
                break;
        }

        progress_dialog = v.findViewById(R.id.progress_dialog);
        progress_dialog.setVisibility(View.GONE);

        // Fetches only while the list is empty, so a view rebuilt on the same fragment instance
        // reuses the bookings already loaded instead of adding them again.
        if (data.size() <= 0) {
            progress_dialog.setVisibility(View.VISIBLE);
            new fire_deleted_docs(this, mode_selected).get_deleted_docs();
        }


        rv = v.findViewById(R.id.listArr);
        progress_dialog = v.findViewById(R.id.progress_dialog);

        ((Home) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((Home) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((Home) getActivity()).getSupportActionBar().setTitle(title);

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(mDividerItemDecoration);

        adapter = new adapter_report(getActivity(), data, true);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setClickListener(this);
        return v;
    }

    @Override
    public void none_deleted() {

        progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void data_fetched(struct_booking_h booking) {

    }

    @Override
    public void document_fetched(String key) {
        Log.e("key", key);
    }

    /**
     * Called once per document after its customer arrives; converts the stored milliseconds to a
     * display date, appends the booking, refreshes the list and hides the progress bar.
     */
    @Override
    public void customer_fetched(struct_booking_h booking) {

        booking.setDate(new utils().get_date_from_ms(booking.getDateinms()));
        data.add(booking);
        adapter.notifyDataSetChanged();
        progress_dialog.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(View view, int position) {

        // Opens the detail dialog for the tapped header and passes the same mode that was used for
        // the fetch.
        new dlg_booking_list_mat_info(getActivity(), data.get(position), true, mode_selected).show();
    }
}
