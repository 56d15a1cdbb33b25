/*
 * Fragment that lists the bookings containing a product the user picks. Tapping the date field
 * clears the list and opens dlg_material_list, whose choice arrives in product_fetched. That
 * starts fire_report_product for the chosen product's key. data_fetched formats each booking's
 * date and asks fire_booking_get for its customer, and customer_fetched appends the finished
 * header to the list the adapter shows. Most other i_report and click callbacks are left empty.
 */
package zalravo.zenscale.zenorder.reports.booking.product_wise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.material.dlg_material_list;
import zalravo.zenscale.zenorder.reports.booking.date_report.adapter_report;
import zalravo.zenscale.zenorder.reports.booking.date_report.fire_report_date;
import zalravo.zenscale.zenorder.reports.booking.date_report.i_report;
import zalravo.zenscale.zenorder.reports.booking.date_report.struct_booking_info;
import zalravo.zenscale.zenorder.reports.booking.fire_booking_get;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.utils;

public class frag_product_report extends Fragment implements i_report, adapter_report.ItemClickListener {


    /**
     * The adapter holds this same list object, so every change to it must be followed by a notify
     * call to reach the screen.
     */
    ArrayList<struct_booking_h> data = new ArrayList<>();
    adapter_report adapter;
    RecyclerView rv;
    EditText sel_date;
    ProgressBar progress_dialog;
    fire_report_date fr;

    public frag_product_report() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.frag_product_report, container, false);
        sel_date = (EditText) v.findViewById(R.id.date);
        rv = (RecyclerView) v.findViewById(R.id.listArr);
        progress_dialog = (ProgressBar) v.findViewById(R.id.progress_dialog);

        // With focus disabled, tapping the field does not raise the keyboard, and the field
        // behaves as a button that opens the picker.
        sel_date.setFocusable(false);
        progress_dialog.setVisibility(View.GONE);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(dividerItemDecoration);
        adapter = new adapter_report(getActivity(), data,false);

        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setClickListener(this);

        sel_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is cleared before a new product is chosen so results for the previous
                // product do not mix with the new ones.
                data.clear();
                adapter.notifyDataSetChanged();
                new dlg_material_list(frag_product_report.this,getActivity()).show();
            }
        });
        // Opens the product picker as soon as the view is built, so the user chooses a product
        // without first tapping the field.
        sel_date.performClick();
        return v;
    }



    @Override
    public void item_fetched(struct_booking_i sbi) {

    }

    @Override
    public void agent_fetched(struct_booking_h sbh) {

    }

    @Override
    public void data_fetched(struct_booking_h sbh) {
        // The stored millisecond timestamp is turned into a display string before the customer
        // lookup, so the header is complete when it reaches customer_fetched.
        sbh.setDate(new utils().get_date_from_ms(sbh.getDateinms()));
        new fire_booking_get(this).get_customer_data(sbh);
    }

    @Override
    public void get_date_array(ArrayList<String> date_list) {

    }

    @Override
    public void product_fetched(struct_product sp) {

        // The progress bar stays visible until the first customer_fetched or none_created call
        // hides it.
        progress_dialog.setVisibility(View.VISIBLE);

        // The product key is converted to a String because it is used as a database path segment.
        new fire_report_product(this).get_data_productwise(String.valueOf(sp.getKey()));
    }

    @Override
    public void stage_fetched(struct_booking_h sbh) {

    }

    @Override
    public void vendor_fetched(struct_booking_h sbh) {

    }

    @Override
    public void customer_fetched(struct_booking_h sbh) {

        // Bookings are appended in the order their customer data arrives. Any earlier clear only
        // happens when the date field is tapped.
        data.add(sbh);

        adapter.notifyDataSetChanged();
        // The bar is hidden as soon as any one booking arrives, while bookings for the same
        // product may still be loading.
        progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void initialise_search(String key) {

    }

    @Override
    public void none_created() {
        progress_dialog.setVisibility(View.GONE);

    }

    @Override
    public void db_fetch_mat_info(ArrayList<struct_booking_info> sbi_list) {


    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
