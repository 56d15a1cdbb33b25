/*
 * Shows every help article in a list. On first creation it shows a loader and asks
 * fire_help_feedback for all articles, and each article delivered through data_fetched is added to
 * the top of the list the adapter draws. Tapping a row opens the article screen with that article
 * in its arguments, and the back icon swaps in the FAQ screen.
 */
package zalravo.zenscale.zenorder.help_feedback;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.assistance_tabs.FAQ;
import zalravo.zenscale.zenorder.control_panel.struct_visuals;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class frag_all_articles extends Fragment implements i_help, adapter_all_articles.ItemClickListener {
    RecyclerView rv;
    /**
     * The list lives as long as the fragment instance, so when the view is recreated on return
     * from the back stack, the loaded articles are kept and not fetched again.
     */
    ArrayList<struct_help> list = new ArrayList<>();
    ProgressDialog myloader;
    adapter_all_articles adapter;
    adapter_help adapter1;
    private ImageView back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.all_articles, container, false);
        back = (ImageView) view.findViewById(R.id.back_icon);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment newFragment = new Fragment();
                newFragment = new FAQ();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, newFragment, "hi");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        // Fetches only while the list is empty; myloader is created only here, so data_fetched
        // relies on this branch having run.
        if (list.size() <= 0) {
            myloader = new ProgressDialog(getActivity());
            myloader.show();
            myloader.setCancelable(true);
            myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myloader.setContentView(R.layout.pb_bar);

            fire_help_feedback fhs = new fire_help_feedback(this);
            fhs.get_all_help();
        }
        rv = (RecyclerView) view.findViewById(R.id.listArrall);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1);
        rv.addItemDecoration(itemDecoration);
        adapter = new adapter_all_articles(getActivity(), list);
        adapter.setClickListener(this);
        rv.setAdapter(adapter);
        return view;
    }

    @Override
    public void data_fetched(struct_help sh) {
        // Runs for every article; after the first call the dismiss has no visible effect.
        myloader.dismiss();
        // Inserting at index 0 reverses arrival order: articles A, B and C show as C, B, A.
        list.add(0, sh);
        rv.smoothScrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void none_created() {

    }

    @Override
    public void fetch_images(ArrayList<struct_visuals> array_list) {

    }

    @Override
    public void onItemClick(View view, int position) {
        struct_help sh = new struct_help();
        // The tapped item goes into the Bundle as a Serializable under help_list, the key
        // frag_faqs reads.
        sh = adapter.getItem(position);
        Fragment fs = new frag_faqs();
        Bundle args = new Bundle();
        args.putSerializable("help_list", sh);
        fs.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fs).addToBackStack(null).commit();
    }
}
