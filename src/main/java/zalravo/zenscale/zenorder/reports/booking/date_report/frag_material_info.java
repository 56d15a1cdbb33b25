/*
 * Lists the line items of one booking inside a fragment. onCreateView reads the booking document,
 * the deleted flag and the mode from the fragment's arguments, then starts the matching fetcher
 * and sets up a RecyclerView over materiallist. Items arrive one per item_fetched call, which
 * appends to that shared list, refreshes the adapter and hides the progress bar. none_created only
 * hides the bar, and most of the other i_report callbacks are empty.
 */
package zalravo.zenscale.zenorder.reports.booking.date_report;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.reports.booking.deleted_docs.fire_deleted_docs;
import zalravo.zenscale.zenorder.reports.booking.fire_booking_get;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;

public class frag_material_info extends Fragment implements i_report {
    adapter_booking_list_mat_info adapter;
    ArrayList<struct_booking_i> materiallist = new ArrayList<>();
    struct_booking_h sbh ;
    RecyclerView list ;
    fire_report_date fr ;
    EditText search;
    ProgressBar progress_dialog ;
    /**
     * The default 2 is overwritten in onCreateView, where a missing mode argument falls back to 1.
     */
    int mode_selected = 2;
    boolean deleted;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_material_info, container,false);


        // An arguments bundle must be set before the view is created; its "doc" entry is the
        // booking document whose items are fetched.
        String booking_id = getArguments().getString("doc");
         deleted = getArguments().getBoolean("deleted");
         mode_selected = getArguments().getInt(constants.const_mode_active,1);
        search = (EditText) v.findViewById(R.id.search);
        progress_dialog = (ProgressBar)v.findViewById(R.id.progress_dialog);

        // The deleted flag picks fire_deleted_docs over fire_booking_get, and both receive this
        // fragment and the mode.
        if (deleted){
            fire_deleted_docs fd = new fire_deleted_docs(this, mode_selected) ;
            fd.get_booking_item(booking_id);
        }else {
            fire_booking_get fd = new fire_booking_get(this, mode_selected) ;
            fd.get_booking_item(booking_id);
        }

        list = (RecyclerView) v.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1);
        list.addItemDecoration(dividerItemDecoration);
        //Default list population

        adapter = new adapter_booking_list_mat_info(getActivity(),materiallist, mode_selected) ;
        list.setAdapter(adapter);



        return v;
    }

    @Override
    public void product_fetched(struct_product product) {

    }

    @Override
    public void data_fetched(struct_booking_h sbh) {

    }

    @Override
    public void none_created() {
       // Hides the progress bar when the fetcher reports nothing, leaving the list empty.
       progress_dialog.setVisibility(View.GONE);
    }

    @Override
    public void get_date_array(ArrayList<String> dates) {
        fr.get_data_datewise(dates);
    }

    @Override
    public void initialise_search(String search) {

    }

    @Override
    public void customer_fetched(struct_booking_h sbh) {
    }
    @Override
    public void agent_fetched(struct_booking_h sbh) {
    }
    @Override
    public void item_fetched(struct_booking_i item) {
        Log.e("xxx",item.getName()+"/"+item.getQty());
        materiallist.add(item);
        adapter.notifyDataSetChanged();
        // The bar is hidden after the first item, while later items keep adding rows.
        progress_dialog.setVisibility(View.GONE);
    }
    @Override
    public void db_fetch_mat_info(ArrayList<struct_booking_info> materiallist) {

    }
    @Override
    public void vendor_fetched(struct_booking_h sbh) {

    }
    @Override
    public void stage_fetched(struct_booking_h sbh) {

    }
}
