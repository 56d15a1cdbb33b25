/*
 * Shows a grid with one utility entry, the barcode item, which opens the barcode activity when
 * clicked. It is built the same way as the other dashboard menus: matching icon and label lists go
 * into adp_masters_grid, and the click is handled by comparing labels.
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
import zalravo.zenscale.zenorder.barcode.barcode;
import zalravo.zenscale.zenorder.utility.constants;

public class frag_utility_menu extends Fragment {
    adp_masters_grid adapter;
    GridView gridView_utility;
    ArrayList<Integer> images_utility;
    ArrayList<String> text_utility;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_utility_menu, container, false);

        images_utility = new ArrayList<>();
        text_utility = new ArrayList<>();


        // The icon and label are added as a pair, so any new utility item needs an entry in both
        // lists at the same index.
        images_utility.add(R.drawable.ic_bars_code);text_utility.add(constants.const_menu_bar_code);

        adapter = new adp_masters_grid(getActivity(), images_utility, text_utility);

        gridView_utility = (GridView) view.findViewById(R.id.grid_view_utility);
        gridView_utility.setAdapter(adapter);
        gridView_utility.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click is matched on the label string rather than the position, so more items
                // can be added before or after this one.
                if (adapter.getItem(position).equals(constants.const_menu_bar_code)) {
                    Intent intent = new Intent(getActivity(), barcode.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        return view;
    }
}
