/*
 * Hosts the assistance screen as a bottom tab bar over one frame container, where tapping a tab
 * swaps the shown child fragment and moves the highlight (grey background plus active icon) to
 * that tab. When the app's package name equals constants.const_package_sms, only the help, FAQ and
 * news tabs are shown and help opens first; otherwise all five tabs are shown and company settings
 * opens first. load() resets the library's shown-once record and replays a five-step guided
 * walkthrough over the tabs. Dismissing the last step clears the first-time flag and notifies the
 * listener registered through setOnCompleteListener.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.Signin.adapter_implementation;
import zalravo.zenscale.zenorder.Signin.struct_assistance;
import zalravo.zenscale.zenorder.assistance_tabs.FAQ;
import zalravo.zenscale.zenorder.assistance_tabs.Help;
import zalravo.zenscale.zenorder.assistance_tabs.Newsfeed;
import zalravo.zenscale.zenorder.assistance_tabs.Settings;
import zalravo.zenscale.zenorder.assistance_tabs.UserSettings;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

@SuppressLint("ValidFragment")
public class assistance_fragment extends Fragment {

    Button btn_dash;

    /**
     * The five tab fragments are created once per onCreateView and reused for every switch, so
     * returning to a tab replaces the container with the same instance again.
     */
    private Settings frag_setting;
    private Newsfeed frag_news;
    private FAQ frag_faq;
    private UserSettings userSettings;
    private Help frag_help;
    private SharedPreferences sp;
    /**
     * Stays null until setOnCompleteListener is called; the walkthrough checks for null before
     * calling it.
     */
    onCompleteListener onCompleteListener;


    adapter_implementation adapter;

    LinearLayout ll_faq, ll_help, ll_set, ll_news,ll_bottom,ll_usersettings;
    RecyclerView rec_assis;

    ImageView news, faq, help, user_setting, company_setting;
    private Toolbar toolbar;

    ArrayList<struct_assistance> list = new ArrayList<>();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the view returned from onCreateView is attached to the
        // container by the fragment manager.
        View v = getActivity().getLayoutInflater().inflate(R.layout.activity_assistance, container, false);
        ll_faq =  v.findViewById(R.id.ll_faq);
        ll_set =  v.findViewById(R.id.ll_settings);
        ll_help =  v.findViewById(R.id.ll_help);
        ll_news =  v.findViewById(R.id.ll_news);
        ll_bottom =  v.findViewById(R.id.ll_bottom);
        ll_usersettings = v.findViewById(R.id.ll_usersettings);

        help = (ImageView) v.findViewById(R.id.image_help);
        user_setting = (ImageView) v.findViewById(R.id.image_user);
        company_setting = (ImageView) v.findViewById(R.id.image_company);
        faq = (ImageView) v.findViewById(R.id.image_faq);
        news = (ImageView) v.findViewById(R.id.image_news);

        frag_setting = new Settings();
        frag_news = new Newsfeed();
        frag_faq = new FAQ();
        userSettings = new UserSettings();
        frag_help = new Help();

        // Picks the tab set by app package: a match gives three tabs with help selected, anything
        // else gives five tabs with company settings selected.
        if (getActivity().getApplication().getPackageName().equals(constants.const_package_sms)){
            replaceFragment(frag_help);
            // The weight sum equals the number of tabs left visible here (three), against five in
            // the other branch.
            ll_bottom.setWeightSum(3);
            ll_faq.setVisibility(View.VISIBLE);
            ll_help.setVisibility(View.VISIBLE);
            ll_news.setVisibility(View.VISIBLE);
            ll_usersettings.setVisibility(View.GONE);
            ll_set.setVisibility(View.GONE);

            // Sets the starting highlight by hand, since no click handler runs before the first
            // tap.
            ll_help.setBackgroundColor(getActivity().getResources().getColor(R.color.light_grey));
            help.setImageResource(R.drawable.ic_help_active);
            ll_set.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            ll_faq.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            ll_news.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            ll_usersettings.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        }else {
            // Five visible tabs, so the weight sum is 5.
            ll_bottom.setWeightSum(5);
            replaceFragment(frag_setting);
            ll_faq.setVisibility(View.VISIBLE);
            ll_set.setVisibility(View.VISIBLE);
            ll_help.setVisibility(View.VISIBLE);
            ll_news.setVisibility(View.VISIBLE);
            ll_usersettings.setVisibility(View.VISIBLE);

            // Only the company settings icon is switched to its active form here; the other icons
            // keep whatever the layout gives them.
            company_setting.setImageResource(R.drawable.ic_company_active);
            ll_set.setBackgroundColor(getActivity().getResources().getColor(R.color.light_grey));
            ll_faq.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            ll_help.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            ll_news.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            ll_usersettings.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        }

        // Every tab handler does the same three steps: replace the container with its fragment,
        // paint its own row light grey and the other four white, then set its own icon active and
        // the other four to normal. Every handler resets all five rows and icons, which keeps
        // exactly one tab highlighted.
        ll_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(frag_faq);
                ll_faq.setBackgroundColor(getActivity().getResources().getColor(R.color.light_grey));
                ll_set.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_help.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_news.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_usersettings.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                company_setting.setImageResource(R.drawable.ic_company);
                help.setImageResource(R.drawable.ic_help);
                user_setting.setImageResource(R.drawable.ic_user);
                faq.setImageResource(R.drawable.ic_faq_active);
                news.setImageResource(R.drawable.ic_live);
            }
        });
        // Company settings tab.
        ll_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(frag_setting);
                ll_set.setBackgroundColor(getActivity().getResources().getColor(R.color.light_grey));
                ll_faq.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_help.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_news.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_usersettings.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                company_setting.setImageResource(R.drawable.ic_company_active);
                help.setImageResource(R.drawable.ic_help);
                user_setting.setImageResource(R.drawable.ic_user);
                faq.setImageResource(R.drawable.ic_faq);
                news.setImageResource(R.drawable.ic_live);

            }
        });
        // Help tab, the one preselected in the three-tab layout.
        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(frag_help);
                ll_help.setBackgroundColor(getActivity().getResources().getColor(R.color.light_grey));
                ll_faq.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_set.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_news.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_usersettings.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                company_setting.setImageResource(R.drawable.ic_company);
                help.setImageResource(R.drawable.ic_help_active);
                user_setting.setImageResource(R.drawable.ic_user);
                faq.setImageResource(R.drawable.ic_faq);
                news.setImageResource(R.drawable.ic_live);
            }
        });
        // News tab; its active icon is ic_live_active.
        ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(frag_news);
                ll_news.setBackgroundColor(getActivity().getResources().getColor(R.color.light_grey));
                ll_faq.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_set.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_help.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_usersettings.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                company_setting.setImageResource(R.drawable.ic_company);
                help.setImageResource(R.drawable.ic_help);
                user_setting.setImageResource(R.drawable.ic_user);
                faq.setImageResource(R.drawable.ic_faq);
                news.setImageResource(R.drawable.ic_live_active);
            }
        });
        // User settings tab, reachable only in the five-tab layout because it is GONE in the
        // other.
        ll_usersettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(userSettings);
                ll_usersettings.setBackgroundColor(getActivity().getResources().getColor(R.color.light_grey));
                ll_faq.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_set.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_help.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ll_news.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                company_setting.setImageResource(R.drawable.ic_company);
                help.setImageResource(R.drawable.ic_help);
                user_setting.setImageResource(R.drawable.ic_user_active);
                faq.setImageResource(R.drawable.ic_faq);
                news.setImageResource(R.drawable.ic_live);
            }
        });

        return v;
    }



    /**
     * Adds the FAQ fragment on top of the container under the tag "frag1" with an open transition,
     * where replaceFragment removes the current child first.
     */
    private void add_fragment(FAQ frag)
    {
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.frame_container, frag, "frag1");
        transaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Key under which the showcase library records that the sequence has been shown; load() resets
     * the same key so the sequence can run again.
     */
    private static final String SHOWCASE_ID = "simple";

    /**
     * Builds the walkthrough with one step per tab in the order company settings, user settings,
     * help, FAQ, news, with a 500 ms delay between steps and dismissal on any touch.
     */
    private void presentShowcaseSequence() {

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), SHOWCASE_ID);

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {
            }
        });
        sequence.setConfig(config);
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(ll_set)
                .setDismissText("GOT IT")
                .setDismissOnTouch(true)
                .setTitleText("All Company Settings under one roof with their outcomes & impacts.")
                .build());
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(ll_usersettings)
                .setDismissText("GOT IT")
                .setDismissOnTouch(true)
                .setTitleText("All settings that are specific to your user can be controlled from here.")
                .build());
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(ll_help)
                .setDismissText("GOT IT")
                .setDismissOnTouch(true)
                .setTitleText("Step by Step Assistant on how to get started.")
                .build());
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(ll_faq)
                .setDismissText("GOT IT")
                .setDismissOnTouch(true)
                .setTitleText("Our replies to commonly asked questions.")
                .build());
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(ll_news)
                .setDismissText("GOT IT")
                .setDismissOnTouch(true)
                .setTitleText("How OrderPilot is making a difference in doing businesses.")
                .build());

        sequence.start();
        sequence.setOnItemDismissedListener(new MaterialShowcaseSequence.OnSequenceItemDismissedListener() {
            @Override
            public void onDismiss(MaterialShowcaseView itemView, int position) {
                // Position 4 is the fifth and last step (news), so the first-time flag is cleared
                // and the listener runs only after the whole walkthrough; dismissing earlier steps
                // does neither.
                if (position== 4) {
                    utils pu = new utils();
                    pu.setBoolean(constants.const_key_firsttime, false);
                    if (onCompleteListener != null) onCompleteListener.onComplete();
                }
            }
        });
    }
    /**
     * Registers the single callback run when the walkthrough ends; a later call replaces the
     * earlier one.
     */
    public void setOnCompleteListener(onCompleteListener mCompleteListener) {
        this.onCompleteListener = mCompleteListener;
    }

    public interface onCompleteListener {
        void onComplete();
    }
    /**
     * Maps a tab index to a fragment: 0 and 1 give company settings, 2 help, 3 FAQ, 4 news; any
     * other index leaves the container as it is.
     */
    private void setCurrentTabFragment(int tabPosition)
    {
        switch (tabPosition)
        {
            case 0:
                replaceFragment(frag_setting);
                break;
            case 1:
                replaceFragment(frag_setting);
                break;
            case 2:
                replaceFragment(frag_help);
                break;
            case 3:
                replaceFragment(frag_faq);
                break;
            case 4:
                replaceFragment(frag_news);
                break;
        }
    }
    /**
     * Replaces whatever sits in frame_container with no back-stack entry, so Back does not step
     * through earlier tabs.
     */
    public void replaceFragment(Fragment fragment)
    {
        android.support.v4.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Public trigger for the walkthrough: the reset clears the stored shown state for SHOWCASE_ID,
     * without which the sequence would not appear again once seen.
     */
    public void load(){
        MaterialShowcaseView.resetSingleUse(getActivity(), SHOWCASE_ID);
        // display the sequence.
        presentShowcaseSequence();
    }
}
