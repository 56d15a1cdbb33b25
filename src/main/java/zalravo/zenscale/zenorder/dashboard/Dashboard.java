/*
 * Runs the main screen: a swipeable pager of fragments, a bottom tab bar, and a navigation drawer
 * with an expandable menu. Pages and tabs depend on the package name. When it equals
 * constants.const_package_sms there are two pages (dashboard, modules); otherwise there are three
 * (assistance, dashboard, modules), and every index-based call below depends on this split.
 * Startup and onResume copy preference values into static fields and rebuild constants.const_sa
 * from preferences; prepareListData reads const_sa, so check_update_constant must run before it.
 * On first launch a guided tour runs sequence, then assistance fragment load, then on_Dismiss,
 * then sequence_module, then sequence_dashboard. Firebase Remote Config is checked for a newer
 * required version code.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.billing.billing;
import zalravo.zenscale.zenorder.home.ExpandableListAdapter;
import zalravo.zenscale.zenorder.home.ExpandedMenuModel;
import zalravo.zenscale.zenorder.home.Home;
import zalravo.zenscale.zenorder.home.i_home;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.masters;
import zalravo.zenscale.zenorder.profile.profile;
import zalravo.zenscale.zenorder.reports.reportlist;
import zalravo.zenscale.zenorder.setting.setting;
import zalravo.zenscale.zenorder.structures.struct_account;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.team.team;
import zalravo.zenscale.zenorder.transactions;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * The four i_home callbacks at the end of the class have empty bodies. Drawer menu items are
 * handled in onNavigationItemSelected.
 */
public class Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,i_home {
    /**
     * Static, so other classes read whatever value was last set. onResume reloads it from the
     * utils "database" key and falls back to "database1" when that key is absent.
     */
    public static String DATABASE_NAME = "database1";
    /**
     * All three showcase sequences share this id. on_Dismiss clears the single-use record for it
     * so the later tour steps can still appear after the first sequence has used the id.
     */
    private static final String SHOWCASE_ID = "single";
    ImageView small_dash;
    ImageView small_mod;
    TextView txt_dash;
    TextView txt_mod;
    private MyPagerAdapter mPagerAdapter;
    ViewPager viewPager;
    private TextView txt_start;
    LinearLayout ll_module;
    LinearLayout ll_dash;
    LinearLayout ll_getstart;
    ImageView img_dash;
    ImageView img_module;
    ImageView img_dash_btm;
    private ImageView img_act_btm;
    ImageView img_module_btn;
    /**
     * These three fragments are created once in onCreate and handed out by MyPagerAdapter.getItem,
     * so each page always shows the same instance.
     */
    assistance_fragment as_frag;
    dashboard_fragment df_frag;
    fire_dashboard fd;
    ArrayList<struct_dashboard_info> data= new ArrayList<>();
    module_fragment mod_frag;
    private MaterialShowcaseSequence sequence;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    ImageView open_navigation;
    TextView company_name;
    TextView email;
    private DrawerLayout mDrawerLayout;
    ExpandableListAdapter mMenuAdapter;
    ExpandableListView expandableList;
    TextView version_name;

    SharedPreferences sp;
    List<ExpandedMenuModel> listDataHeader;
    HashMap<ExpandedMenuModel, List<String>> listDataChild;
    /**
     * Booking options shared with other screens through static access. They are loaded in onCreate
     * and again in every onResume, and default to false when the preference is missing.
     */
    public static boolean key_hide_price;
    public static boolean key_multi_booking;
    public static boolean key_show_default_qty;
    /**
     * Static lists and last-selection strings shared across screens. This activity declares them
     * but never writes them.
     */
    public static ArrayList<struct_product> materiallist=new ArrayList<>();
    public static ArrayList<struct_tax_code> taxlist=new ArrayList<>();
    public static ArrayList<struct_hsn_code> hsnlist=new ArrayList<>();
    public static boolean material_first_run_executed=false;
    public static String last_customer_selected="";
    public static String last_vendor_selected="";
    Long last_sync;
    Long recent_sync;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_new);
        as_frag=new assistance_fragment();
        // When the assistance fragment reports completion, on_Dismiss moves the tour on to the
        // modules tab.
        as_frag.setOnCompleteListener(() -> on_Dismiss());
        df_frag=new dashboard_fragment();
        mod_frag=new module_fragment();
        viewPager = findViewById(R.id.view_pager);
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
        // created and kept.
        viewPager.setOffscreenPageLimit(0);
        mPagerAdapter=new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        // Must be set before check_update_constant, which reads saved account data from these
        // preferences.
        sp = PreferenceManager.getDefaultSharedPreferences(Dashboard.this);
        check_update_constant();
        img_dash=findViewById(R.id.img_dashboard);
        img_module=findViewById(R.id.img_add_modules);
        img_dash_btm=findViewById(R.id.db_bottomm);
        img_act_btm = findViewById(R.id.activity_bottom);
        img_module_btn=findViewById(R.id.mod_bottomm);
        ll_module=findViewById(R.id.ll_module);
        ll_dash=findViewById(R.id.ll_dashboard);
        ll_getstart=findViewById(R.id.ll_started);
        // These point to the same two image views as img_dash and img_module.
        small_dash=findViewById(R.id.img_dashboard);
        small_mod=findViewById(R.id.img_add_modules);
        txt_dash=findViewById(R.id.txtdash);
        txt_mod=findViewById(R.id.txtmodules);
        txt_start=findViewById(R.id.txtstarted);

        // The two-page variant has no assistance page, so its getting-started tab and indicator
        // are hidden. INVISIBLE, unlike GONE, keeps their layout space.
        if(getApplication().getPackageName().equals(constants.const_package_sms)){
            ll_getstart.setVisibility(View.INVISIBLE);
            img_act_btm.setVisibility(View.INVISIBLE);
        }else{
            ll_getstart.setVisibility(View.VISIBLE);
            img_act_btm.setVisibility(View.VISIBLE);
        }
        key_hide_price=sp.getBoolean(getString(R.string.key_booking_hide_prices),false);
        key_show_default_qty=sp.getBoolean(getString(R.string.key_booking_default_qty),false);
        key_multi_booking=sp.getBoolean(getString(R.string.key_multi_select_booking_item),false);





        open_navigation=findViewById(R.id.open_navigation);
        expandableList = findViewById(R.id.navigationmenu);
        NavigationView navigationView =  findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View hView=navigationView.getHeaderView(0);
        company_name=hView.findViewById(R.id.company_name);
        email=hView.findViewById(R.id.email);
        ImageView profile=hView.findViewById(R.id.imageView);
        // Shows the company code from the restored account object. The email comes from the
        // "email" preference and is empty when unset.
        company_name.setText(constants.const_sa.getCompany_code());
        email.setText(sp.getString("email",""));
        mDrawerLayout=findViewById(R.id.drawer_layout);

        // Fills listDataHeader and listDataChild, which the adapter on the next line needs.
        prepareListData();
        mMenuAdapter = new ExpandableListAdapter(this, listDataHeader,    listDataChild,   expandableList,mDrawerLayout);
        // setting list adapter
        expandableList.setAdapter(mMenuAdapter);

        version_name=findViewById(R.id.version_name);
        version_name.setText("Version :3.4");

        // Leaves the sales pricing type alone when it already holds either scale type. Otherwise
        // it derives the type from the pricing selection: "0" gives manual, "1" gives sc_mrp and
        // "2" gives cp_slab. For example, type "0" with selection "2" stores
        // const_pricing_app_cp_slab. Any other selection writes nothing, although commit still
        // runs.
        SharedPreferences.Editor spe = sp.edit();
        String sales_pricing_type=sp.getString(getResources().getString(R.string.key_sales_pricing_type),"0");
        if(sales_pricing_type.equals(constants.const_pricing_scale_sc) || sales_pricing_type.equals(constants.const_pricing_scale_sc_mu_v)){
        }else{
            String pref_sales_pricing_select=sp.getString(getResources().getString(R.string.key_pricing_selection),"0");
            Log.e("sales pricing2",sales_pricing_type+"/"+pref_sales_pricing_select);
            if(pref_sales_pricing_select.equals("0")){
                spe.putString(getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
            }else if(pref_sales_pricing_select.equals("2")){
                spe.putString(getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_cp_slab);
            }else if(pref_sales_pricing_select.equals("1")){
                spe.putString(getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_sc_mrp);
            }
            // commit writes synchronously, so the normalised type is on disk before any screen
            // opened from here reads it.
            spe.commit();
        }

        // Tapping the header image closes the drawer first, so it is not left open when the user
        // returns from the profile screen.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(Gravity.START);
                Intent profile = new Intent(Dashboard.this, profile.class);
                startActivity(profile);
            }
        });

        open_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // Maps each page index to its bottom indicator, and must match MyPagerAdapter.getItem. The
        // two-page variant has dashboard at 0 and modules at 1. The three-page variant has
        // activity at 0, dashboard at 1 and modules at 2. Setting the page that is already
        // selected leaves the pager where it is.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position)
            {
                if(getApplication().getPackageName().equals(constants.const_package_sms)){

                    if(position == 0){
                        view_dashboard();
                        viewPager.setCurrentItem(0);
                    }else if(position==1){
                        view_module();
                        viewPager.setCurrentItem(1);
                    }
                }else{
                    if(position == 0){
                        view_activity();
                        viewPager.setCurrentItem(0);
                    }else if(position == 1){
                        view_dashboard();
                        viewPager.setCurrentItem(1);
                    }else if(position==2){
                        view_module();
                        viewPager.setCurrentItem(2);
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        // Starts the asynchronous version check; its result arrives later on the main thread.
        check_updates();

        // The modules page is index 1 in the two-page variant and index 2 otherwise.
        ll_module.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(getApplication().getPackageName().equals(constants.const_package_sms)){
                    viewPager.setCurrentItem(1);
                    view_module();
                }else{
                    view_module();
                    viewPager.setCurrentItem(2);
                }

            }
        });

        // The dashboard page is index 0 in the two-page variant and index 1 otherwise.
        ll_dash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(getApplication().getPackageName().equals(constants.const_package_sms)){
                    viewPager.setCurrentItem(0);
                    view_dashboard();
                }else{
                    viewPager.setCurrentItem(1);
                    view_dashboard();
                }

            }
        });
        // Page 0 is the assistance page. This tab is only visible in the three-page variant.
        ll_getstart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                view_activity();

            }
        });
        // Runs last because it selects the starting page and may start the tour, and both need
        // every view and listener above to exist.
        view_pager_settings();
    }

    /**
     * Creates the sequence field that sequence() later fills. The "fromsetting" intent extra opens
     * page 0 with the activity indicator. Without it, the screen opens on the dashboard page:
     * index 0 or 1 depending on the variant. The "fromdash" and "fromassis" extras are only
     * logged. The first-time flag defaults to true, so the tour runs until sequence() clears it.
     */
    private void view_pager_settings() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
        sequence.setConfig(config);

        boolean is_first =new utils().getBoolean(constants.const_key_firsttime, true);
        boolean from_dash=getIntent().getBooleanExtra("fromdash",false);
        boolean from_assis=getIntent().getBooleanExtra("fromassis",false);
        boolean from_setting=getIntent().getBooleanExtra("fromsetting",false);
        Log.d("is_first","onCreate: "+is_first+" == "+from_assis);

        if(from_setting){
            viewPager.setCurrentItem(0);
            view_activity();
        }else {
            if(getApplication().getPackageName().equals(constants.const_package_sms)){
                viewPager.setCurrentItem(0);
                view_dashboard();
            }else{
                viewPager.setCurrentItem(1);
                view_dashboard();
            }
        }
        if(is_first) sequence();



    }

    private void sequence() {
        // The flag is cleared before the tour is shown, so quitting midway still stops the tour
        // from restarting on the next launch.
        new utils().setBoolean(constants.const_key_firsttime,false);
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view



        // Adds a single step that highlights the getting-started tab, then starts the sequence.
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(ll_getstart)
                .setDismissText("GOT IT")
                .setDismissOnTouch(true)
                .setTitleText("Help , FAQs , Testimonials, Tutorials - All at One Place.")
                .build());
        sequence.start();
        // Dismissing this step loads the assistance fragment. That fragment's completion listener,
        // set in onCreate, then calls on_Dismiss to continue the tour.
        sequence.setOnItemDismissedListener(new MaterialShowcaseSequence.OnSequenceItemDismissedListener() {
            @Override
            public void onDismiss(MaterialShowcaseView itemView, int position) {
                as_frag.load();
            }
        });


    }
    /**
     * Second tour step. It uses a fresh local sequence with the shared id and points at the
     * modules tab. Dismissing it moves the indicator and pager to index 1 (the dashboard in the
     * three-page variant) and chains to the last step.
     */
    public void sequence_module(){
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
        sequence.setConfig(config);


        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(ll_module)
                .setDismissText("GOT IT")
                .setDismissOnTouch(true)
                .setTitleText("Your access to record different business activities.")
                .build());
        sequence.start();
        sequence.setOnItemDismissedListener(new MaterialShowcaseSequence.OnSequenceItemDismissedListener() {
            @Override
            public void onDismiss(MaterialShowcaseView itemView, int position) {
                view_dashboard();
                sequence_dashboard();
                viewPager.setCurrentItem(1);
            }
        });


    }

    /**
     * Final tour step, pointing at the dashboard tab. It has no dismiss listener, so the tour ends
     * here.
     */
    public void sequence_dashboard(){
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
        sequence.setConfig(config);


        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setDismissOnTouch(true)
                .setTarget(ll_dash)
                .setDismissText("GOT IT")
                .setTitleText("Your business at a glance. \n With this we end our Tour Guide, Lets get started. !!")
                .build());
        sequence.start();

    }


    /**
     * Each of the three view_ methods makes exactly one bottom indicator visible and sets the
     * other two to GONE.
     */
    public void view_dashboard(){
        img_dash_btm.setVisibility(View.VISIBLE);
        img_module_btn.setVisibility(View.GONE);
        img_act_btm.setVisibility(View.GONE);
    }
    private void view_activity(){
        img_act_btm.setVisibility(View.VISIBLE);
        img_dash_btm.setVisibility(View.GONE);
        img_module_btn.setVisibility(View.GONE);
    }
    private void view_module(){
        img_dash_btm.setVisibility(View.GONE);
        img_module_btn.setVisibility(View.VISIBLE);
        img_act_btm.setVisibility(View.GONE);
    }




    /**
     * Fetches remote config with a 5-second cache expiry. The listener is tied to this activity,
     * so it is not called after the activity stops. On success it activates the fetched values and
     * reads the required version code from the key for the current variant. If the installed
     * versionCode is lower (for example 40 against "42"), it shows a blocking dialog. A failed
     * fetch only shows a toast.
     */
    private void check_updates() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // Local XML defaults make the version keys readable even before any fetch has succeeded.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetch(5)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                            int ver_code;
                            if (getApplication().getPackageName().equals(constants.const_package_sms)) {
                                ver_code = Integer.parseInt(mFirebaseRemoteConfig.getString(constants.const_app_version_zensms));
                            } else {
                                ver_code = Integer.parseInt(mFirebaseRemoteConfig.getString(constants.const_app_version));
                            }

                            try {
                                int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                                if (versionCode < ver_code) {
                                    Dialog   dialog = new Dialog(Dashboard.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.infodlg);
                                    // The dialog cannot be cancelled, and the cancel button is
                                    // hidden below, so Update is the only control offered.
                                    dialog.setCancelable(false);
                                    TextView toast = (TextView) dialog.findViewById(R.id.infomsg);
                                    toast.setText("Your App is not Up to Date , Please install  the latest Version from Play Store");
                                    TextView yesbtn = (TextView) dialog.findViewById(R.id.info_ok);
                                    dialog.show();
                                    TextView nobtn = (TextView) dialog.findViewById(R.id.info_cancel);
                                    nobtn.setVisibility(View.GONE);
                                    yesbtn.setText("Update");
                                    yesbtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String appPackageName = getPackageName();
                                            // Opens the store app through a market URI. If no
                                            // activity can handle that, ActivityNotFoundException
                                            // is caught and the store's web page is opened
                                            // instead.
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        }
                                    });

                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }


                        } else {
                            Toast.makeText(Dashboard.this, "Fetch Failed",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
    /**
     * Clears the single-use record for SHOWCASE_ID so sequence_module and sequence_dashboard are
     * not suppressed as already shown. The module step is posted to run on this thread 100 ms
     * later. Meanwhile the indicator and pager move to index 2 straight away.
     */
    public void on_Dismiss() {

        MaterialShowcaseView.resetSingleUse(Dashboard.this, SHOWCASE_ID);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sequence_module();
            }
        }, 100);
        view_module();
        viewPager.setCurrentItem(2);

    }
    /**
     * Maps drawer menu ids to activities. The dashboard id does nothing because this screen is
     * already showing. Every id closes the drawer and returns true to mark the selection as
     * handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.masters) {

            Intent intent = new Intent(this, masters.class);
            startActivity(intent);
        } else if (id == R.id.dashboard) {
        } else if (id == R.id.reports) {

            Intent intent = new Intent(this, reportlist.class);
            startActivity(intent);
        } else if (id == R.id.transactions) {
            Intent intent = new Intent(this, transactions.class);
            startActivity(intent);

        } else if (id == R.id.settings) {
            Intent intent = new Intent(this, setting.class);
            startActivity(intent);
        }else if (id == R.id.users) {
            Intent intent = new Intent(this, team.class);
           startActivity(intent);
        }else if (id == R.id.payment) {
            Intent intent = new Intent(this, billing.class);
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Reloads the booking flags, the company code, the role and the database name on every resume,
     * so values changed on other screens take effect here. It then re-checks the account object
     * and restores the drawer's default expansion.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        key_hide_price=sp.getBoolean(getString(R.string.key_booking_hide_prices),false);
        key_show_default_qty=sp.getBoolean(getString(R.string.key_booking_default_qty),false);
        key_multi_booking=sp.getBoolean(getString(R.string.key_multi_select_booking_item),false);
        constants.const_sa.setCompany_code(sp.getString("company_code",""));
        constants.const_sa.setRole(sp.getString(getResources().getString(R.string.key_sync_role),""));
        DATABASE_NAME =new utils().getString("database", "database1");
        check_update_constant();
        expand_default_list();
    }
    /**
     * Setting the adapter again resets the list's expansion state before groups 0 and 1 are
     * opened. prepareListData always adds at least four headers (home, contact, reset password,
     * logout), so both indexes exist.
     */
    public void expand_default_list(){
        expandableList.setAdapter(mMenuAdapter);
        expandableList.expandGroup(0);
        expandableList.expandGroup(1);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Header order is: home; an update item only when the company code equals "3400"; user details
     * only for the admin email; account and sync only in the three-page variant; then contact us,
     * reset password and logout.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        ExpandedMenuModel item1 = new ExpandedMenuModel();
        item1.setIconName(constants.const_menu_home);
        item1.setIconImg(R.drawable.home);
        // Adding data header
        listDataHeader.add(item1);

        if(constants.const_sa.getCompany_code().equals("3400")){
            ExpandedMenuModel item4 = new ExpandedMenuModel();
            item4.setIconName(constants.const_menu_update);
            item4.setIconImg(R.drawable.ic_help);
            listDataHeader.add(item4);
        }

        // If getEmail returns null, calling equals on it throws. The catch logs the exception and
        // the user-details header is left out.
        try {
            if(constants.const_sa.getEmail().equals(constants.const_admin_email)){
                ExpandedMenuModel user_view = new ExpandedMenuModel();
                user_view.setIconName(constants.const_menu_user_details);
                user_view.setIconImg(R.drawable.ic_contact);
                listDataHeader.add(user_view);
            }
        }catch (Exception e){
                e.printStackTrace();
        }


        if(!getApplication().getPackageName().equals(constants.const_package_sms)) {
            ExpandedMenuModel item3 = new ExpandedMenuModel();
            item3.setIconName(constants.const_menu_account);
            item3.setIconImg(R.drawable.ic_account);
            listDataHeader.add(item3);
            ExpandedMenuModel sync_now = new ExpandedMenuModel();
            sync_now.setIconName(constants.const_menu_sync_now);
            sync_now.setIconImg(R.drawable.refresh_green);
            listDataHeader.add(sync_now);

       }
        ExpandedMenuModel contact_us = new ExpandedMenuModel();
        contact_us.setIconName(constants.const_menu_contact_us);
        contact_us.setIconImg(R.drawable.ic_contact);
        listDataHeader.add(contact_us);

        ExpandedMenuModel reset_password = new ExpandedMenuModel();
        reset_password.setIconName(constants.const_reset_password);
        reset_password.setIconImg(R.drawable.password);
        listDataHeader.add(reset_password);

        ExpandedMenuModel item99 = new ExpandedMenuModel();
        item99.setIconName(constants.const_logout);
        item99.setIconImg(R.drawable.ic_logout);
        listDataHeader.add(item99);

        // Adding child data
        List<String> masters = new ArrayList<>();
        masters.add(constants.const_menu_material);
        masters.add(constants.const_menu_customer);
        masters.add(constants.const_menu_vendor);
        masters.add(constants.const_menu_pricing);
        masters.add(constants.const_menu_tax_code);
        masters.add(constants.const_menu_hsn_code);

        List<String> bookings = new ArrayList<>();
        bookings.add(constants.const_menu_create_booking);
        bookings.add(constants.const_menu_create_sales_order);
        bookings.add(constants.const_menu_create_invoice);

        List<String> purchase = new ArrayList<>();
        purchase.add(constants.const_menu_purchase_invoice);

        List<String> convert = new ArrayList<>();
        convert.add(constants.const_convert_sales_order);
        convert.add(constants.const_convert_invoice);

        List<String> home = new ArrayList<>();
        home.add(constants.const_menu_home);
        home.add(constants.const_menu_forecasting);

        List<String> account = new ArrayList<>();
        account.add(constants.const_menu_billing);
        account.add(constants.const_menu_users);

        List<String> data = new ArrayList<>();
        data.add(constants.const_menu_bar_code);
        data.add(constants.const_menu_excel);

        List<String> reports = new ArrayList<>();
        reports.add(constants.const_menu_booking_list);
        reports.add(constants.const_menu_salesorder_list);
        reports.add(constants.const_menu_invoice_list);
        reports.add(constants.const_menu_purchase_list);
        reports.add(constants.const_menu_inventory_list);
        reports.add(constants.const_menu_material_list);
        reports.add(constants.const_menu_customer_list);
        reports.add(constants.const_menu_unit_list);
        reports.add(constants.const_menu_category_list);
        reports.add(constants.const_menu_tax_list);
        reports.add(constants.const_menu_hsn_list);
        reports.add(constants.const_menu_vendor_list);

        // Attaches the billing and users sub-items to whatever header sits at index 1. For
        // example, with neither optional header added, the list is home, account, sync, and so on,
        // so index 1 is the account item.
        if(!getApplication().getPackageName().equals(constants.const_package_sms)){
            listDataChild.put(listDataHeader.get(1), account);
        }

    }

    /**
     * Places the group expand indicator between 35 dp and 5 dp from the right edge. For example,
     * at width 1080 px and density 3, the bounds are 1080-105=975 and 1080-15=1065. Before API 18
     * absolute bounds are used; from API 18 start/end-relative bounds are used.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        if (Build.VERSION.SDK_INT < 18) {
            expandableList.setIndicatorBounds(width - getDipsFromPixel(35), width - getDipsFromPixel(5));
        } else {
            expandableList.setIndicatorBoundsRelative(width - getDipsFromPixel(35), width - getDipsFromPixel(5));
        }
    }
    /**
     * Multiplies by the display density and adds 0.5 before the int cast truncates, which rounds
     * to the nearest integer. For example, 5 at density 2.625 gives 13.125+0.5=13.625, which
     * becomes 13.
     */
    public int getDipsFromPixel(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Pops the platform fragment back stack when it has entries; this uses getFragmentManager, not
     * the support manager. It then closes the drawer if it is open, or otherwise asks whether to
     * exit. super.onBackPressed is never called, so back never finishes the activity directly. Yes
     * calls finishAffinity, which finishes this activity and those below it in the task with the
     * same affinity.
     */
    @Override
    public void onBackPressed() {
        int backStackCount = getFragmentManager().getBackStackEntryCount();
        Log.d("backcount", "onBackPressed: " + backStackCount);
        if (backStackCount > 0) {
            getFragmentManager().popBackStack();
        }
        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            Dialog dialoginfo = new Dialog(this);
            dialoginfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialoginfo.setContentView(R.layout.infodlg);
            TextView toast = (TextView) dialoginfo.findViewById(R.id.infomsg);
            toast.setText("Do you want to Exit ?");
            final TextView yesbtn = (TextView) dialoginfo.findViewById(R.id.info_ok);
            yesbtn.setText("Yes");
            dialoginfo.show();
            yesbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialoginfo.dismiss();
                    finishAffinity();
                }
            });

            TextView nobtn = (TextView) dialoginfo.findViewById(R.id.info_cancel);
            nobtn.setText("No");
            dialoginfo.show();
            nobtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialoginfo.dismiss();
                }
            });
        }
    }

    /**
     * The toolbar up action goes through the same drawer and exit-dialog logic as the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The home action relaunches Home with NEW_TASK and CLEAR_TASK, so Home replaces everything in
     * the task. Every item returns true as handled, including ones not matched here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(this,Home.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Rebuilds the shared account object from the Gson JSON in the "const_sa" preference only when
     * it is null. It then fills the company code and role from their own preferences when either
     * field is null, leaving existing values unchanged.
     */
    private void check_update_constant() {
        if (constants.const_sa == null) {
            Gson gson = new Gson();
            String json = sp.getString("const_sa", null);
            struct_account obj = gson.fromJson(json, struct_account.class);
            constants.const_sa = obj;
        }
        if (constants.const_sa.getCompany_code() == null) {
            constants.const_sa.setCompany_code(sp.getString("company_code", ""));

        }
        if (constants.const_sa.getRole() == null) {
            constants.const_sa.setRole(sp.getString(getResources().getString(R.string.key_sync_role), ""));

        }


    }
    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only
     * for positions that have none yet. The page count is 2 in the two-page variant and 3
     * otherwise.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private int NUM_ITEMS_sms = 2;
        private int NUM_ITEMS = 3;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
           if(getApplication().getPackageName().equals(constants.const_package_sms)){
               return NUM_ITEMS_sms;
           }else{
               return NUM_ITEMS;
           }

        }


        /**
         * Must match the indexes used by the page listener and tab handlers. Positions not matched
         * in the switch fall back to the dashboard fragment.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if(getApplication().getPackageName().equals(constants.const_package_sms)){
                        return df_frag;
                    }else{
                        return as_frag;
                    }

                case 1:
                    if(getApplication().getPackageName().equals(constants.const_package_sms)){
                        return mod_frag;
                    }else{
                        return df_frag;
                    }
                case 2:
                    return mod_frag;

                default:
                    return df_frag;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }
    }
    /**
     * The i_home callbacks must be implemented, but this activity does nothing with them.
     */
    @Override
    public void check_industry_type(boolean is_product) {

    }

    @Override
    public void industry_fetched() {

    }
    @Override
    public void material_pushed_from_scale(){

    }

    @Override
    public void sales_pricing_fetched(String sales_pricing) {

    }
}
