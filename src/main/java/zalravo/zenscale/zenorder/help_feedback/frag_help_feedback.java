/*
 * Main help screen that lists the most-visited articles and links to the full article list and the
 * feedback form. On each view creation it clears the shared list, shows a loader and starts
 * get_global_help. The ranking listener then delivers up to ten articles one at a time through
 * data_fetched, each placed at the top of the list. Tapping a row opens frag_faqs with that
 * article as its argument.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.control_panel.struct_visuals;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class frag_help_feedback extends Fragment implements i_help, adapter_help.ItemClickListener {
    TextView browse_all;
    LinearLayout feedback;
    RecyclerView rv;
    /**
     * Public and static, so every instance shares this one list object and other classes can see
     * it; onCreateView clears it so entries from an earlier view are not repeated.
     */
    public static ArrayList<struct_help> list = new ArrayList<>();
    ProgressDialog myloader;
    adapter_help adapter;
    ImageView back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_helpfeedback, container, false);
        list.clear();
        // The loader is closed by data_fetched; with no ranking entries nothing closes it, so it
        // can be cancelled with Back.
        myloader = new ProgressDialog(getActivity());
        myloader.show();
        myloader.setCancelable(true);
        myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myloader.setContentView(R.layout.pb_bar);
        browse_all = (TextView) view.findViewById(R.id.browse_all);
        feedback = (LinearLayout) view.findViewById(R.id.feedback);

        // Each navigation replaces content_frame and joins the back stack, so Back returns here,
        // onCreateView runs again and the fetch restarts.
        browse_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment newFragment = new Fragment();
                newFragment = new frag_all_articles();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, newFragment, "h2");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment newFragment = new Fragment();
                newFragment = new frag_feedback();
                FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
                transaction2.replace(R.id.content_frame, newFragment, "h4");
                transaction2.addToBackStack(null);
                transaction2.commit();
            }
        });
        fire_help_feedback fhs = new fire_help_feedback(this);
        // The fetch starts before rv and adapter are assigned; results arrive later through
        // listener callbacks, after onCreateView has returned.
        fhs.get_global_help();
        rv = (RecyclerView) view.findViewById(R.id.listArr);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1);
        rv.addItemDecoration(itemDecoration);
        adapter = new adapter_help(getActivity(), list);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);

        return view;
    }

    @Override
    public void data_fetched(struct_help sh) {
        // Runs for every article; only the first dismiss has a visible effect.
        myloader.dismiss();
        // The ranking listener reports keys in ascending hits order and each article read is
        // requested in that order; inserting at 0 puts later arrivals on top, so hits 2, 5 and 8
        // received in that order show as 8, 5, 2.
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
        sh = adapter.getItem(position);
        Fragment fs = new frag_faqs();
        Bundle args = new Bundle();
        args.putSerializable("help_list", sh);
        fs.setArguments(args);
        // The tag h1 lets this article screen be found in the fragment manager.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fs, "h1").addToBackStack(null).commit();
    }
}
