/*
 * Shows a grid of four stock-transfer entries: inbound, inbound report, outbound and outbound
 * report. A click is handled by comparing the label at the clicked position with constants.
 * Inbound opens transfer_docs and inbound report opens frag_activity, both with a "mode" extra of
 * 11. Outbound report opens frag_activity with "mode" 10, while outbound opens booking.class with
 * 10 under the const_mode_active key.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.transfer.transfer_docs;
import zalravo.zenscale.zenorder.utility.constants;

public class frag_transfer_menu extends Fragment {
    adp_masters_grid adapter;
    GridView gridView_transfer;
    ArrayList<Integer> images_transfer;
    ArrayList<String> text_transfer;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_transfer_menu, container, false);

        images_transfer = new ArrayList<>();
        text_transfer = new ArrayList<>();


        // Each call pair adds an icon and its label together, so the two lists keep the same
        // order, and that order is the order of the grid cells.
        images_transfer.add(R.drawable.ic_master);text_transfer.add(constants.const_menu_in);
        images_transfer.add(R.drawable.ic_purchase_invoice);text_transfer.add(constants.const_menu_in_report);
        images_transfer.add(R.drawable.ic_sales_invoice);text_transfer.add(constants.const_menu_out);
        images_transfer.add(R.drawable.ic_sales_invoice);text_transfer.add(constants.const_menu_out_report);

        adapter = new adp_masters_grid(getActivity(), images_transfer, text_transfer);

        gridView_transfer = (GridView) view.findViewById(R.id.grid_view_transfer);
        gridView_transfer.setAdapter(adapter);
        gridView_transfer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is read from the adapter by position. Because each branch compares it
                // with a fixed constant, the items can be reordered without changing the handlers.
                if (adapter.getItem(position).equals(constants.const_menu_in)) {
                    Intent intent = new Intent(getActivity(), transfer_docs.class);
                    intent.putExtra("mode", 11);
                    startActivity(intent);
                }else if (adapter.getItem(position).equals(constants.const_menu_out)){
                    // Outbound uses the const_mode_active key and starts through the host
                    // activity. The frag_activity and transfer_docs launches use the literal
                    // "mode" key instead.
                    Intent intent = new Intent(getActivity(), booking.class);
                    intent.putExtra(constants.const_mode_active, 10);
                    getActivity().startActivity(intent);
                }else if (adapter.getItem(position).equals(constants.const_menu_in_report)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("mode", 11);
                    startActivity(intent);
                }else if (adapter.getItem(position).equals(constants.const_menu_out_report)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("mode", 10);
                    startActivity(intent);
                }else if (adapter.getItem(position).equals(constants.const_menu_material)) {
                    Intent intent = new Intent(getActivity(), transfer_docs.class);
                    startActivity(intent);
                }
            }
        });
        return view;
    }
}
