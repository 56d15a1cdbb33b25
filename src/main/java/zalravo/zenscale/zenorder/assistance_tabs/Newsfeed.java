/*
 * Both tab labels and the first view go through load, which records the mode and then asks
 * fire_assistance for all news or only favourites. The answer comes back on news_fetched or
 * news_fetched_none. Each builds a new adapter and passes this fragment, so star taps reach
 * update_status. fire_assistance reports a stored change on status_updates.
 */
package zalravo.zenscale.zenorder.assistance_tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

/**
 * News tab: all news of global/zenguru/news_feed with the user's favourite stars, or only the
 * favourites; each item's PDF can be shared.
 */
public class Newsfeed extends Fragment {
    RecyclerView rec_news;
    TextView txt_none;
    /**
     * The mode of the latest load; the callbacks read it when the answer arrives and pass it to
     * the adapter.
     */
    boolean isfarv = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_newsfeed, container, false);
        rec_news = v.findViewById(R.id.rec_news);
        rec_news.setLayoutManager(new LinearLayoutManager(getActivity()));
        txt_none = v.findViewById(R.id.txt_none);
        v.findViewById(R.id.txt_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load(false);
            }
        });
        v.findViewById(R.id.txt_favourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load(true);
            }
        });
        // The tab opens on all news.
        load(false);
        return v;
    }

    private void load(boolean farv) {
        // This is set before the request so that the callback sees the mode being loaded.
        isfarv = farv;
        if (farv) new fire_assistance(this).get_farv_news_feed();
        else new fire_assistance(this).get_news_feed();
    }

    public void news_fetched(ArrayList<struct_news_feed> list) {
        if (!isAdded()) return;
        txt_none.setVisibility(View.GONE);
        // A new adapter is built for each answer instead of changing the old one.
        rec_news.setAdapter(new adapter_newsfeed(this, getActivity(), list, isfarv));
    }

    public void news_fetched_none() {
        if (!isAdded()) return;
        // An empty adapter replaces the previous list, so old items don't stay visible under the
        // "none" text.
        rec_news.setAdapter(new adapter_newsfeed(this, getActivity(), new ArrayList<struct_news_feed>(), isfarv));
        txt_none.setVisibility(View.VISIBLE);
    }

    /**
     * The star was tapped: the favourite is added or removed for this user.
     */
    public void update_status(String key, String status) {
        new fire_assistance(this).update_status(key, status);
    }

    public void status_updates() {
        // The result can arrive after the fragment is detached, so the toast is shown only while
        // it is attached.
        if (isAdded()) Toast.makeText(getActivity(), "Added to favourites", Toast.LENGTH_SHORT).show();
    }
}
