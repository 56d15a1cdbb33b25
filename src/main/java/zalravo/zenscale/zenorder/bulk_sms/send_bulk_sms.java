package zalravo.zenscale.zenorder.bulk_sms;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.dbhelper;

/**
 * The older way of sending the promotional text: customers are picked from all contacts,
 * reviewed with the text in Selected, then sent to in Send (the customer_sms table keeps each
 * one's step, "selected" or "send").
 */
public class send_bulk_sms extends AppCompatActivity {
    public dbhelper db;
    ViewPager viewpager;
    /**
     * The order of these steps must match the titles in getPageTitle and the index 2 used in
     * show_send.
     */
    final frag_sms_customers[] steps = {new all_contact_frag(), new selected_conatct_frag(), new send_contact_frag()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_bulk_sms);
        db = new dbhelper(this, this);
        viewpager = findViewById(R.id.viewpager);
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return steps[position];
            }

            @Override
            public int getCount() {
                return steps.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Title i names steps[i]. Keep the two arrays the same length and in the same
                // order.
                return new String[]{"All", "Selected", "Send"}[position];
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each step reloads from the customer_sms table when it is shown, so customers
                // moved by another step appear.
                steps[position].refresh();
            }
        });
        ((TabLayout) findViewById(R.id.sliding_tabs)).setupWithViewPager(viewpager);
    }

    /** The Send step, with the customers just moved there. */
    public void show_send() {
        // onPageSelected does not fire when Send is already the current page, so Send is refreshed
        // here as well. When the page does change, it is refreshed twice.
        viewpager.setCurrentItem(2);
        steps[2].refresh();
    }
}
