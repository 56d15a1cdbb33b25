/*
 * Fragment listing the signed-in user's bookings. onCreateView clears the list, starts
 * fire_report_user and binds an adapter_report to the same list object. Each booking then arrives
 * through data_fetched, which sets its display date and asks fire_booking_get for customer data;
 * customer_fetched appends the completed booking and refreshes the list. none_created hides the
 * progress bar when the user has no bookings, and onDestroyView detaches the child listener. The
 * remaining i_report callbacks do nothing here.
 */
package zalravo.zenscale.zenorder.reports.booking.user_wise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.reports.booking.date_report.adapter_report;
import zalravo.zenscale.zenorder.reports.booking.date_report.fire_report_date;
import zalravo.zenscale.zenorder.reports.booking.date_report.i_report;
import zalravo.zenscale.zenorder.reports.booking.date_report.struct_booking_info;
import zalravo.zenscale.zenorder.reports.booking.fire_booking_get;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.utils;

public class frag_user_report extends Fragment implements i_report, adapter_report.ItemClickListener
{

    RecyclerView rv;
    /**
     * The adapter is given this same list, so adding to it and calling notifyDataSetChanged is how
     * rows appear.
     */
    ArrayList<struct_booking_h> data = new ArrayList<struct_booking_h>();
    fire_report_date fr;
    fire_report_user fru;
    ProgressBar progress_dialog;

    adapter_report adapter;

    public frag_user_report() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.frag_userreport, container, false);

        //get data; a view made again gets every booking again
        data.clear();
        // A new loader is made each time the view is built, and because data was just cleared
        // every booking is fetched again. The fetch starts before rv and progress_dialog are
        // looked up; its callbacks are delivered on the main thread after this method returns, so
        // those fields are set by then.
        fru = new fire_report_user(this);
        fru.get_data_userwise();

        //layout

        rv = (RecyclerView) v.findViewById(R.id.listArr);
        progress_dialog = (ProgressBar) v.findViewById(R.id.progress_dialog);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(divider);

        //adapter
        adapter = new adapter_report(getActivity(), data, false);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setClickListener(this);

        return v;
    }


    @Override
    public void data_fetched(struct_booking_h sbh)
    {
        // Turns the stored millisecond timestamp into the date text shown in the row.
        sbh.setDate(new utils().get_date_from_ms(sbh.getDateinms()));
        // The booking is not shown yet; it is added only once its customer data arrives in
        // customer_fetched.
        new fire_booking_get(this).get_customer_data(sbh);
    }

    @Override
    public void vendor_fetched(struct_booking_h sbh)
    {

    }

    @Override
    public void agent_fetched(struct_booking_h sbh)
    {

    }

    @Override
    public void customer_fetched(struct_booking_h sbh)
    {
        // Rows appear in the order customer lookups finish, which need not match the booking
        // order.
        data.add(sbh);
        adapter.notifyDataSetChanged();
            // Hidden as soon as the first booking is shown.
            progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void stage_fetched(struct_booking_h sbh)
    {

    }

    @Override
    public void get_date_array(ArrayList<String> today)
    {

    }

    @Override
    public void none_created()
    {
        // Only called when the user's booking node is empty, so the empty list is left showing.
        progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void db_fetch_mat_info(ArrayList<struct_booking_info> booking_list)
    {

    }

    @Override
    public void initialise_search(String msg)
    {

    }

    @Override
    public void product_fetched(struct_product sp)
    {

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Stops further onChildAdded calls from reaching this fragment after its view is gone.
        fru.remove_listener();
    }

    @Override
    public void onItemClick(View view, int position)
    {

    }

    @Override
    public void item_fetched(struct_booking_i sbi)
    {

    }
}
