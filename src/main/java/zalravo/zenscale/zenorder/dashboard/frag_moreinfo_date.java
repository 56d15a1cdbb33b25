/*
 * Lists struct_info entries in a vertical RecyclerView with dividers. It first drops every entry
 * whose getList() is null. Tapping a row opens frag_customer_summary for that entry in
 * dcontent_frame and adds it to the back stack. The host must be the moreinfo_date activity,
 * because the action bar is set up through casts to it.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

@SuppressLint("ValidFragment")
public class frag_moreinfo_date extends Fragment implements adapter_moreinfo_date.ItemClickListener{

    ArrayList<struct_info> si_list;
    RecyclerView rv_list;

    adapter_moreinfo_date adapter;

    /**
     * Starts with an empty list, so the screen shows no rows.
     */
    public frag_moreinfo_date() {
        this.si_list = new ArrayList<struct_info>();
    }

    @SuppressLint("ValidFragment")
    public frag_moreinfo_date(ArrayList<struct_info> si_list) {
        // Keeps the caller's list object itself, so the filtering in onCreateView removes entries
        // from the caller's list too.
        this.si_list = si_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.delivry_date_moreinfo, container, false);
        rv_list = v.findViewById(R.id.rv_list);

        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        rv_list.addItemDecoration(dividerItemDecoration);

        // Stepping i back after each removal re-checks the entry that moved into slot i. For
        // example, [a, null, null, b] loses both nulls and ends as [a, b]; without the step back,
        // the second null would be skipped.
        for (int i = 0 ; i < si_list.size();i++){
            if (si_list.get(i).getList() == null){
                si_list.remove(i);
                i--;
            }
        }

        adapter = new adapter_moreinfo_date(getActivity(), si_list);
        rv_list.setAdapter(adapter);
        adapter.setClickListener(this);

        ((moreinfo_date)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((moreinfo_date)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((moreinfo_date)getActivity()).getSupportActionBar().setTitle("Slab Wise Delivery");
        return v;
    }

    @Override
    public void onItemClick(View view, int position) {

        struct_info sd = new struct_info();
        // The row is read back from the adapter, whose list has already been filtered.
        sd = adapter.getItem(position);

        Fragment fragment;
        fragment = new frag_customer_summary(sd);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Replaces dcontent_frame in the host activity; the back-stack entry lets Back return to
        // this list.
        fragmentTransaction.replace(R.id.dcontent_frame, fragment );
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
