/*
 * Activity that shows open bookings grouped by stage, one ViewPager tab per stage. onCreate asks
 * fire_status_wise_rpt for the stages. status_featched sizes the per-tab arrays and requests open
 * bookings. booking_fetched groups the bookings into sshl_list, builds one RecyclerView per stage
 * and installs the pager adapter. Tapping a row stores it in pos_sel and sbh_sel and opens
 * dlg_select_status. The chosen stage reaches status_selected, which saves the new state, and
 * status_changed then moves the booking from the current tab's list into the new stage's list.
 */
package zalravo.zenscale.zenorder.reports.booking.stage_wise;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Vector;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;

public class booking_status_list extends AppCompatActivity implements i_status,adp_booking_list.ItemClickListener{

    fire_status_wise_rpt fswr;

    ArrayList<struct_stages> status_list = new ArrayList<>();
    ArrayList<struct_booking_h> booking_list = new ArrayList<>();

    private ViewPager viewPager;
    MyViewPagerAdapter myViewPagerAdapter;

    /**
     * Index i in this array, in adapter_list, sshl_list, pages and status_list all refer to the
     * same stage.
     */
    RecyclerView[] rv_list;
    adp_booking_list[] adapter_list;
    /**
     * Index of the visible tab. It is used to find the tapped booking and the list it is removed
     * from.
     */
    int pos = 0;
    ProgressDialog myloader;
    TabLayout tabLayout;
    Vector<View> pages;

    ArrayList<struct_stage_h_list> sshl_list = new ArrayList<>();
    struct_booking_h sbh_sel = new struct_booking_h();
    /**
     * A value of -1 means no row is selected. It is set on a row tap and reset after a status
     * change completes.
     */
    int pos_sel = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.booking_listing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Booking List");
        fswr = new fire_status_wise_rpt(this);
        // The stages must load first, because status_featched sizes the arrays that
        // booking_fetched fills.
        fswr.get_status(constants.const_fb_booking);

        myloader = new ProgressDialog(this);
        // The loader cannot be cancelled, so the user waits until booking_fetched dismisses it
        // once the pages exist.
        myloader.show();
        myloader.setCancelable(false);
        myloader.setMessage("Please wait...");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // Tab labels come from getPageTitle, which gives each stage's description.
        tabLayout.setupWithViewPager(viewPager);
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            pos = position;
            // Each time a page is selected, its adapter is rebuilt over the same stage sublist, so
            // the tab shows that list's current contents.
            adapter_list[position] = new adp_booking_list(booking_status_list.this,sshl_list.get(position).getSbh_list(),booking_status_list.this);
            rv_list[position].setAdapter(adapter_list[position]);
            adapter_list[position].setClickListener(booking_status_list.this);
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void status_featched(ArrayList<struct_stages> status_list_rec) {

        status_list.addAll(status_list_rec);
        // The arrays are sized to the stage count. Their slots stay null until booking_fetched
        // fills them.
        rv_list = new RecyclerView[status_list.size()];
        adapter_list = new adp_booking_list[status_list.size()];
        fswr = new fire_status_wise_rpt(booking_status_list.this);
        fswr.get_booking(constants.const_state_open);

    }

    @Override
    public void booking_fetched(ArrayList<struct_booking_h> booking_list_rec) {

        booking_list.addAll(booking_list_rec);

        // group the bookings by their stage
        for(struct_stages s_buff:status_list){
            struct_stage_h_list sshl = new struct_stage_h_list();
            sshl.setStage(s_buff.getCode());
            ArrayList<struct_booking_h> sbh_list = new ArrayList<>();
            for (int i = 0; i < booking_list.size(); i++){
                if(s_buff.getCode().equals(booking_list.get(i).getState())){
                    sbh_list.add(booking_list.get(i));
                }
            }

            sshl.setSbh_list(sbh_list);
            sshl_list.add(sshl);

        }

        // Pages are added in stage order, so pager page i shows stage i and its title matches.
        pages = new Vector<>();
        for(int i = 0; i < status_list.size(); i++){
            rv_list[i] = new RecyclerView(this);
            rv_list[i].setLayoutManager(new LinearLayoutManager(this));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
            rv_list[i].addItemDecoration(dividerItemDecoration);
            pages.add(rv_list[i]);

            adapter_list[i] = new adp_booking_list(this,sshl_list.get(i).getSbh_list(),this);
            rv_list[i].setAdapter(adapter_list[i]);
            adapter_list[i].setClickListener(this);
        }

        myViewPagerAdapter = new MyViewPagerAdapter(pages);
        viewPager.setAdapter(myViewPagerAdapter);
        myloader.dismiss();
    }

    @Override
    public void status_selected(struct_stages s) {
        fswr = new fire_status_wise_rpt(this);
        // sbh_sel is the same object held in the tab's list, so its state changes here before the
        // save is sent.
        sbh_sel.setState(s.getCode());
        Log.e("sssss_status_change",pos_sel + "/" + sbh_sel.getDocument());
        fswr.change_status(sbh_sel);

    }

    @Override
    public void status_changed(struct_booking_h sbh) {


        Log.e("sssss_status_changed",sshl_list.get(pos).getSbh_list().get(pos_sel).getDocument());
        // Appends the saved booking to every stage list whose code equals its new state and
        // refreshes those tabs.
        for(int i = 0; i < sshl_list.size(); i++){
            if(sbh.getState().equals(sshl_list.get(i).getStage())){
                sshl_list.get(i).getSbh_list().add(sbh);
                adapter_list[i].notifyDataSetChanged();
            }
        }

        // Removes the booking from the tab that was visible at the tap, using the stored row
        // index, and then resyncs pos with the pager.
        sshl_list.get(pos).getSbh_list().remove(pos_sel);
        adapter_list[pos].notifyDataSetChanged();

        pos = viewPager.getCurrentItem();
        pos_sel = -1;

    }

    @Override
    public void onItemClick(View view, int position) {
        pos_sel = position;
        // The row position is looked up in the list of the tab recorded in pos, which starts at 0
        // for the first tab.
        sbh_sel = sshl_list.get(pos).getSbh_list().get(position);
        Log.e("sssss_Item Click",pos_sel + "/" + sbh_sel.getDocument());
        new dlg_select_status(this,this,status_list).show();
    }

    public class MyViewPagerAdapter extends PagerAdapter {

        Vector<View> pages;
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter(){

        }

        public MyViewPagerAdapter(Vector<View> v){
            this.pages = v;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return status_list.get(position).getDesc();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
            // rebuilds all of them.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, which is what instantiateItem returns.
            return view == object;
        }
    }
}
