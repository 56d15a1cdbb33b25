/*
 * Drives the sync screen. onCreate starts one fetch per list, and each fetcher reports back
 * through the i_posting callbacks here. Every *_fetched callback stores its list in a field and
 * counts it through list_fetched, and the last arrival hands all the lists to
 * async_sqlite_mat_update. The SMS build fetches only channels, customers and campaigns. With the
 * from_salereturn extra, only fetch_change_record_unit is started and no list is counted.
 */
package zalravo.zenscale.zenorder.sync;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.Signin.Implementation_Assistance;
import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.bulk_sms.struct_campaign_info;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.async_sqlite_mat_update;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.discount_coupon.struct_discount_coupon;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.inventory.struct_physical_inv;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.reports.booking.date_report.struct_booking_info;
import zalravo.zenscale.zenorder.reports.purchase.date_report.struct_purchase_info;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

/**
 * The sync screen. After sign-in (full fetch) it reads every master, document and inventory list
 * of the company (fire_material, fire_dump, the sync fetchers), then writes them all into SQLite
 * with async_sqlite_mat_update. With "from_salereturn" it applies only this user's change records
 * (fire_dump's chain, row by row). Then the dashboard, or the implementation assistance of a new
 * company.
 */
public class material extends AppCompatActivity implements i_posting {
    /**
     * Each list field is null until its callback stores the fetcher's list. list_fetched passes
     * them on only after every expected callback has run, so none is read early.
     */
    ArrayList<struct_product> materials;
    ArrayList<unit_struct> units;
    ArrayList<cat_struct> categories;
    ArrayList<struct_customer> customers;
    ArrayList<struct_vendor> vendors;
    ArrayList<struct_sales_channel> channels;
    ArrayList<struct_hsn_code> hsn;
    ArrayList<struct_tax_code> tax;
    ArrayList<struct_booking_info> booking, salesorder, salesinvoice, sales_return, transfer_out;
    ArrayList<struct_stages> stages;
    ArrayList<struct_agent> agents;
    ArrayList<struct_discount> discounts;
    ArrayList<struct_discount_coupon> coupons;
    ArrayList<struct_inventory_listing> inventory;
    ArrayList<struct_purchase_info> purchase, purchase_return;
    ArrayList<struct_physical_inv> physical;
    ArrayList<struct_campaign_info> campaigns;
    ProgressBar loader;
    TextView loading_text, total_text;
    /**
     * True only in the SMS build and fixed once in onCreate. It decides both what is fetched and
     * how many callbacks list_fetched waits for.
     */
    boolean sms;
    /**
     * Counts callbacks over the activity's life and is never reset. Each *_fetched call adds one,
     * so every fetcher must report exactly once, or the threshold could be reached with a list
     * still null.
     */
    int lists_fetched = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        loader = (ProgressBar) findViewById(R.id.loader);
        loading_text = (TextView) findViewById(R.id.loading_text);
        total_text = (TextView) findViewById(R.id.total_text);
        // Compares the running package name with const_package_sms, so the same code acts as the
        // SMS build only when installed under that package.
        sms = getApplication().getPackageName().equals(constants.const_package_sms);
        fire_dump fd = new fire_dump(this);
        // The change-record path returns before any list fetch, so lists_fetched stays 0 and
        // async_sqlite_mat_update never runs on it.
        if (getIntent().getBooleanExtra("from_salereturn", false)) {
            fd.fetch_change_record_unit();
            return;
        }
        // Channels and customers are fetched in both builds and make 2 of the 3 or 21 callbacks.
        fd.fetch_sales_channel(true);
        fd.fetch_customers(true);
        // The SMS build adds campaigns as its third list and stops, so no material, document or
        // inventory list is requested.
        if (sms) {
            fd.fetch_campaign(true);
            return;
        }
        // The nine fire_material fetches, plus vendors, discounts and coupons below, bring the
        // count to 14 of 21 together with the two above.
        fire_material fm = new fire_material(this);
        fm.fetch_units(true);
        fm.fetch_categories(true);
        fm.fetch_hsn(true);
        fm.fetch_tax(true);
        fm.fetch_agent(true);
        fm.fetch_stages(true);
        fm.fetch_material(true);
        fm.fetch_inventory(true);
        fm.fetch_physical_inventory(true);
        fd.fetch_vendors(true);
        fd.fetch_discount(true);
        fd.fetch_discount_coupon(true);
        // Fetches five document lists by mode, which posting_fetched_fb sorts. For example, mode
        // 13 fills sales_return and mode 10 falls to transfer_out. This brings the count to 19.
        for (int mode : new int[]{1, 2, 3, 13, 10}) fd.fetch_posting(true, mode);
        // Modes 6 and 12 give the last two lists, numbers 20 and 21. purchase_fetched_fb puts mode
        // 6 in purchase and any other mode in purchase_return.
        fd.fetch_purchase(true, 6);
        fd.fetch_purchase(true, 12);
    }

    /** Counts the lists in; with the last (3 for the SMS build, else 21) they go into SQLite. */
    void list_fetched() {
        // Returns on every call but the last, e.g. on the 20th of 21 in the full build. The prefix
        // increment lets the call that reaches the total pass.
        if (++lists_fetched != (sms ? 3 : 21)) return;
        if (sms) {
            new async_sqlite_mat_update(this, this, customers, channels, campaigns, loader, loading_text, total_text).execute();
        } else {
            // The argument order must match async_sqlite_mat_update's constructor. Five lists
            // share struct_booking_info and two share struct_purchase_info, so a swap would still
            // compile.
            new async_sqlite_mat_update(this, this, materials, units, categories, customers, vendors, channels, hsn, tax,
                    booking, salesorder, salesinvoice, sales_return, transfer_out, stages, agents, discounts, coupons,
                    inventory, purchase, purchase_return, physical, loader, loading_text, total_text).execute();
        }
    }

    /** SQLite holds the company's data: on to the dashboard, or to the assistance while it is new. */
    public void db_updated() {
        // Reads the assistance flag through utils with a default of false, so a missing value
        // sends the user to the dashboard.
        boolean assistance = new utils().getBoolean(constants.const_key_assistance, false);
        Intent intent = new Intent(this, assistance ? Implementation_Assistance.class : Dashboard.class);
        // fromdash is put as a boolean but fromnav as the string "false", so the receiving screen
        // must read each with the matching type.
        intent.putExtra("fromdash", false);
        intent.putExtra("fromnav", "false");
        startActivity(intent);
        finish();
    }

    /** The end of the write chain, on its worker thread; db_updated follows on the main thread. */
    public void syncing_done() {
    }

    public void db_updated_customers() {
    }

    /** The change records are applied: nothing is left to write. */
    public void material_fetching_done() {
        // This path never reaches async_sqlite_mat_update, so it goes straight to the same routing
        // as a full sync.
        db_updated();
    }

    /**
     * total_materials and values_fetched touch views, so by Android's rules they must be called on
     * the main thread.
     */
    public void total_materials(long count) {
        total_text.setText(String.valueOf(count));
    }

    public void values_fetched(String module) {
        loading_text.setText(module);
    }

    /**
     * A delivered list and an empty result both end in material_fetched. The materials field gets
     * a list, empty for none_material_created, and the count advances by one.
     */
    public void fetching_materials(ArrayList<struct_product> list) {
        material_fetched(list);
    }

    public void none_material_created() {
        material_fetched(new ArrayList<struct_product>());
    }

    /**
     * Each db_ method opens a new dbhelper, writes or trashes one row at once and passes null as
     * the first argument. None of them touches the counter.
     */
    public void db_update(struct_product p) {
        new dbhelper(this).update_material_table(null, p);
    }

    public void db_update_customer(struct_customer c) {
        new dbhelper(this).update_customer_table(null, c);
    }

    public void db_update_category(cat_struct c) {
        new dbhelper(this).check_existing_category(null, c);
    }

    public void db_update_hsn(struct_hsn_code h) {
        new dbhelper(this).check_existing_hsn(null, h);
    }

    public void db_update_tax(struct_tax_code t) {
        new dbhelper(this).check_existing_tax(null, t);
    }

    public void db_update_unit(unit_struct u) {
        new dbhelper(this).check_existing_unit(null, u);
    }

    public void db_delete_material(String key) {
        new dbhelper(this).trash_data_row(key);
    }

    public void db_delete_customer(String key) {
        new dbhelper(this).trash_customer(key);
    }

    public void db_delete_category(String key) {
        new dbhelper(this).trash_category_row(key);
    }

    public void db_delete_hsn(String key) {
        new dbhelper(this).trash_hsn_row(key);
    }

    public void db_delete_tax(String key) {
        new dbhelper(this).trash_tax_row(key);
    }

    public void db_delete_unit(String key) {
        new dbhelper(this).trash_unit_row(key);
    }

    @Override
    public void customer_fetched(ArrayList<struct_customer> list) {
        customers = list;
        list_fetched();
    }

    @Override
    public void unit_fetched(ArrayList<unit_struct> list) {
        units = list;
        list_fetched();
    }

    @Override
    public void cat_fetched(ArrayList<cat_struct> list) {
        categories = list;
        list_fetched();
    }

    @Override
    public void tax_fetched(ArrayList<struct_tax_code> list) {
        tax = list;
        list_fetched();
    }

    @Override
    public void discount_fetched(ArrayList<struct_discount> list) {
        discounts = list;
        list_fetched();
    }

    @Override
    public void discount_coupon_fetched(ArrayList<struct_discount_coupon> list) {
        coupons = list;
        list_fetched();
    }

    @Override
    public void sales_channel_fetched(ArrayList<struct_sales_channel> list) {
        channels = list;
        list_fetched();
    }

    @Override
    public void vendor_fetched(ArrayList<struct_vendor> list) {
        vendors = list;
        list_fetched();
    }

    @Override
    public void agent_fetched(ArrayList<struct_agent> list) {
        agents = list;
        list_fetched();
    }

    @Override
    public void material_fetched(ArrayList<struct_product> list) {
        materials = list;
        list_fetched();
    }

    @Override
    public void inventory_fetched(ArrayList<struct_inventory_listing> list) {
        inventory = list;
        list_fetched();
    }

    @Override
    public void physical_inv_fetched(ArrayList<struct_physical_inv> list) {
        physical = list;
        list_fetched();
    }

    @Override
    public void campaign_fetched(ArrayList<struct_campaign_info> list) {
        campaigns = list;
        list_fetched();
    }

    @Override
    public void booking_fetched_fb(ArrayList<struct_booking_info> list) {
        // Bookings arriving through this callback are treated as mode 1 and counted once via
        // posting_fetched_fb.
        posting_fetched_fb(list, 1);
    }

    @Override
    public void posting_fetched_fb(ArrayList<struct_booking_info> list, int mode) {
        // Only modes 1, 2, 3 and 13 are matched, and every other mode, 10 included, lands in
        // transfer_out. A new document mode needs its own branch before the else.
        if (mode == 1) booking = list;
        else if (mode == 2) salesorder = list;
        else if (mode == 3) salesinvoice = list;
        else if (mode == 13) sales_return = list;
        else transfer_out = list;
        list_fetched();
    }

    @Override
    public void purchase_fetched_fb(ArrayList<struct_purchase_info> list, int mode) {
        // Any mode but 6 fills purchase_return, which covers the mode 12 requested in onCreate.
        if (mode == 6) purchase = list;
        else purchase_return = list;
        list_fetched();
    }

    @Override
    public void booking_db_updated() {
    }

    @Override
    public void stage_fetched(ArrayList<struct_stages> list) {
        stages = list;
        list_fetched();
    }

    @Override
    public void hsn_fetched(ArrayList<struct_hsn_code> list) {
        hsn = list;
        list_fetched();
    }
}
