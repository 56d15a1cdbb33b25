/*
 * Shows the outcome of one campaign in a two-tab pager: one page for recipients whose sends
 * succeeded and one for those that failed. Each page is read synchronously from the database by
 * the header's id when the pager builds it. The dialog can be opened from the campaign list dialog
 * or from campaign_list_activity, and both of those constructors store the header the queries
 * need. onCreate sizes the window, attaches MyViewPagerAdapter and links the tab strip, whose
 * titles show row counts kept in the adapter's two lists.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.db_campaign;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_campaign_list_details extends Dialog implements success_list_adapter.ItemClickListener{
    Context context;
    MyViewPagerAdapter myViewPagerAdapter;
    dlg_campaign_list campaignList;
    campaign_list_activity campaignListActivity;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    ImageView cross;
    /**
     * Header whose getId() keys both page queries; it must be set before the pager builds a page.
     */
    struct_campaign_head campaignHead;

    public dlg_campaign_list_details(Context context) {
        super(context);
        this.context = context;
    }

    public dlg_campaign_list_details(Context context, campaign_list_activity campaignListActivity, struct_campaign_head
            head) {
        super(context);
        this.context = context;
        this.campaignListActivity = campaignListActivity;
        this.campaignHead = head;
    }

    public dlg_campaign_list_details(Context context, dlg_campaign_list campaignList, struct_campaign_head campaignHead) {
        super(context);
        this.context = context;
        this.campaignList = campaignList;
        this.campaignHead = campaignHead;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_campaign);

        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        Window dialog = this.getWindow();
        lWindowParams.copyFrom(dialog.getAttributes());
        lWindowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.setAttributes(lWindowParams);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        cross = (ImageView) findViewById(R.id.cross);

        // The adapter reads campaignHead and the outer myViewPagerAdapter field, so it is created
        // here, after construction has stored the header.
        myViewPagerAdapter = new MyViewPagerAdapter(context);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        viewPager.setAdapter(myViewPagerAdapter);
        tabLayout = findViewById(R.id.sliding_tabs);
        // setupWithViewPager builds the tabs from getPageTitle, so it has to run after setAdapter.
        tabLayout.setupWithViewPager(viewPager);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
            }
        });



    }

    public class MyViewPagerAdapter extends PagerAdapter {
        Context mContext;
        /**
         * list_item holds the rows of the page built most recently; list_item1 collects the
         * success rows that the Success tab title counts.
         */
        ArrayList<struct_campaign_item> list_item = new ArrayList<>();
        ArrayList<struct_campaign_item> list_item1 = new ArrayList<>();
        public MyViewPagerAdapter(Context context) {
            mContext = context;

        }


        @Override
        public Object instantiateItem(ViewGroup container, int position){
            View currentview = null;
            LayoutInflater layoutInf =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (position==0) {
                currentview = layoutInf.inflate(R.layout.success_list, container, false);
                container.addView(currentview);
                RecyclerView lst = (RecyclerView) currentview.findViewById(R.id.rec_list);
                lst.setLayoutManager(new LinearLayoutManager(context));
                dbhelper helper = new dbhelper(context);
                db_campaign dbc = new db_campaign(helper);
                // The query runs on the main thread each time the pager instantiates this page.
                list_item = dbc.fetch_campaign_item_direct(campaignHead.getId(), constants.const_success,"", false);
                // Copying the success rows into list_item1 keeps the Success count available after
                // list_item is overwritten by the failure page.
                list_item1.addAll(list_item);
                // Notifying the pager makes the linked TabLayout rebuild its tabs from
                // getPageTitle, so the counts refresh; for example, 3 success rows give the title
                // "Success(3)".
                myViewPagerAdapter.notifyDataSetChanged();
                success_list_adapter adapter = new success_list_adapter(context, list_item,dlg_campaign_list_details.this);
                lst.setAdapter(adapter);
                adapter.setClickListener(dlg_campaign_list_details.this);
                return (View)currentview;
            } else if (position == 1) {
                currentview = layoutInf.inflate(R.layout.success_list, container, false);
                container.addView(currentview);
                dbhelper helper = new dbhelper(context);
                db_campaign dbc = new db_campaign(helper);
                // This overwrites list_item, so the Failure title counts these rows; for example,
                // 2 failed sends give "Failure(2)".
                list_item = dbc.fetch_campaign_item_direct(campaignHead.getId(), constants.const_failure,"", false);
                myViewPagerAdapter.notifyDataSetChanged();
                RecyclerView lst = (RecyclerView) currentview.findViewById(R.id.rec_list);
                lst.setLayoutManager(new LinearLayoutManager(context));
                success_list_adapter adapter = new success_list_adapter(context, list_item,dlg_campaign_list_details.this);
                lst.setAdapter(adapter);
                adapter.setClickListener(dlg_campaign_list_details.this);
                return (View)currentview;
            }

            // Positions other than 0 and 1 return null; getCount keeps the pager from asking for
            // them.
            return currentview;
        }

        private void add_dummy_data() {
            list_item = new ArrayList<>();
            struct_campaign_item item = new struct_campaign_item();
            item.setCustomer_id("1");
            item.setCustomer_name("demo_one");
            item.setMobile(12345678L);
            item.setStatus("done");
            item.setMessage("mmmmmmm");
            list_item.add(item);

            struct_campaign_item item1 = new struct_campaign_item();
            item1.setCustomer_id("1");
            item1.setCustomer_name("demo_two");
            item1.setMobile(11111L);
            item1.setStatus("done");
            item1.setMessage("mmmmmmm");
            list_item.add(item1);

            struct_campaign_item item2 = new struct_campaign_item();
            item2.setCustomer_id("1");
            item2.setCustomer_name("demo_three");
            item2.setMobile(0L);
            item2.setStatus("cancel");
            item2.setMessage("mmmmmmm");
            list_item.add(item2);

            myViewPagerAdapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The pager always has exactly two pages: success and failure.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch(position) {
                case 0:
                    return "Success("+ list_item1.size()+")";
                case 1:
                    return "Failure("+ list_item.size()+")";
                default:
                    return null;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by their own view, so a page matches only by identity.
            return arg0 == arg1;
        }

    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
