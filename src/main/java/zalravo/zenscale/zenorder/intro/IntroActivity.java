/*
 * Builds the intro pager from pages(), which a subclass overrides to supply other pages, and
 * records this device's install once the pager is set up. The page array is created once per
 * onCreate, so the adapter hands out the same fragment instances for each position.
 */
package zalravo.zenscale.zenorder.intro;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * First-run intro: the pages in a pager (each page's next button moves viewPager on, the last
 * one opens signin_initial); the install of this device is recorded under status.
 */
public class IntroActivity extends AppCompatActivity {
    /**
     * Static so the page fragments can reach the pager to move it on; it holds the pager of the
     * most recently created intro screen.
     */
    public static ViewPager viewPager;

    Fragment[] pages() {
        return new Fragment[]{new frag_intro_first(), new frag_intro_second(), new frag_intro_third(), new frag_intro_forth()};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        final Fragment[] pages = pages();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Runs on every onCreate, including after a configuration change, recording the current
        // date as text, the time in ms and the ANDROID_ID.
        struct_install_status sis = new struct_install_status();
        sis.setInstalled_on(new utils().get_current_date());
        sis.setInstalled_on_ms(System.currentTimeMillis());
        sis.setDevice_id(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        new fire_install_status(this).app_installed(sis);
    }
}
