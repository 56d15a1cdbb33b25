/*
 * Screen that pulls pending records through fire_transfer, writes them to the local database, and
 * lets the user convert pending documents into purchases. The records are materials, units,
 * categories, HSN codes, tax codes, vendors, customers and sales channels. onCreate fires eight
 * list requests, and each list callback bumps a shared counter; the eighth starts a background
 * database update with the collected fb_ lists. Per-record progress callbacks (max_count_X, then
 * X_synced) chain each entity to the next request. Tapping a document fetches its items, checks
 * that their materials exist, gets a new number and converts the document to a purchase, with
 * startprocessing blocking overlapping conversions.
 */
package zalravo.zenscale.zenorder.transfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.common_fire.fire_number_range;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.database.async_sqlite_mat_update;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.purchase.fire_purchase;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.sync.material;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public class transfer_docs extends AppCompatActivity implements i_transfer_docs,adapter_transfer_docs.ItemClickListener{

    public static Activity cto;
    TextView txt_item_sync,txt_unit_sync,txt_category_sync,txt_hsn_sync,txt_tax_sync;
    TextView txt_vendor_sync,txt_customer_sync,txt_sc_sync;
    ImageView img_item,img_unit,img_category,img_hsn,img_tax,img_vendor,img_customer,img_sc;
    LinearLayout sync_layout;
    /**
     * Source of the pending-data requests; it is built with this activity, and results come back
     * through the i_transfer_docs callbacks below.
     */
    fire_transfer ft;
    utils u;
    ProgressBar progressBar;
    TextView label;
    RecyclerView list;
    adapter_transfer_docs adapter;

    /**
     * Pending document headers shown in the list; the search filter reads from it but builds a
     * separate list.
     */
    ArrayList<struct_purchase_h> purchase_list = new ArrayList<>();
    EditText search_doc;
    /**
     * Items and header of the document being converted: onItemClick sets sph, item_arr_fetched
     * fills spi_arr, and doc_generated reads both.
     */
    ArrayList<struct_purchase_i> spi_arr = new ArrayList<>();
    struct_purchase_h sph = new struct_purchase_h();
    /**
     * True from a document tap until the purchase is created or the material check fails; while
     * true, new taps request nothing and Up navigation is ignored.
     */
    boolean startprocessing = false;

    ArrayList<struct_product> matlist;

    /**
     * Records still to sync per entity; -1 until the matching max_count_ callback sets the total,
     * then decremented by each _synced callback.
     */
    int pending_item                        = -1;
    int pending_unit                        = -1;
    int pending_hsn                         = -1;
    int pending_tax                         = -1;
    int pending_category                    = -1;
    int pending_vendor                      = -1;
    int pending_customer                    = -1;
    int pending_sc                          = -1;

    /**
     * Totals from the max_count_ callbacks, used as the denominator of the done/total progress
     * text; count_item_unique is also reduced for each unique item synced.
     */
    int count_item          = -1;
    int count_item_unique   = -1;
    int count_unit          = -1;
    int count_hsn           = -1;
    int count_tax           = -1;
    int count_category      = -1;
    int count_vendor        = -1;
    int count_customer      = -1;
    int count_sc            = -1;

    /**
     * Number of list deliveries that must arrive before start_db runs; it matches the eight
     * pending_ requests in onCreate and the eight callbacks that call check_completion.
     */
    int max_process         =  8;
    int succeeded_process   =  0;
    int pos                 = -1;

    boolean isConverting = false;
    String type;

    /**
     * Lists collected from the pending_ list callbacks and handed together to the background
     * database update.
     */
    ArrayList<unit_struct> fb_unit                     = new ArrayList<>();
    ArrayList<cat_struct> fb_cat                       = new ArrayList<>();
    ArrayList<struct_tax_code> fb_tax                  = new ArrayList<>();
    ArrayList<struct_hsn_code> fb_hsn                  = new ArrayList<>();
    ArrayList<struct_product> fb_material              = new ArrayList<>();
    ArrayList<struct_customer> fb_customer             = new ArrayList<>();
    ArrayList<struct_sales_channel> fb_sales_channel   = new ArrayList<>();
    ArrayList<struct_vendor> fb_vendor                 = new ArrayList<>();
    ArrayList<String> material_ids                     = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.transfer_docs);

        // Mode extra from the caller. It is compared with constants.const_sync here and in several
        // callbacks, so the extra must be present or those equals calls throw.
        type = getIntent().getStringExtra("mode");

        // Eight list requests; each answer arrives in a pending_ callback that counts toward
        // max_process.
        ft=new fire_transfer(transfer_docs.this);
        ft.pending_material();
        ft.pending_unit();
        ft.pending_group();
        ft.pending_tax();
        ft.pending_vendor();
        ft.pending_customer();
        ft.pending_sc();
        ft.pending_hsn();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        cto= transfer_docs.this;
        progressBar =findViewById(R.id.progress_dialog);
        // The spinner stays visible until documents arrive, none exist, or a conversion ends.
        progressBar.setVisibility(View.VISIBLE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        list=(RecyclerView)findViewById(R.id.booking_list);
        label=findViewById(R.id.label_head);

        Button search_booking=findViewById(R.id.search);
        search_doc=findViewById(R.id.search_doc);
        search_doc.setVisibility(View.GONE);

        txt_item_sync           =findViewById(R.id.txt_item_sync);
        txt_unit_sync           =findViewById(R.id.txt_unit_sync);
        txt_category_sync       =findViewById(R.id.txt_cat_sync);
        txt_hsn_sync            =findViewById(R.id.txt_hsn_sync);
        txt_tax_sync            =findViewById(R.id.txt_tax_sync);
        txt_vendor_sync         =findViewById(R.id.txt_vendor_sync);
        txt_customer_sync       =findViewById(R.id.txt_customer_sync);
        txt_sc_sync             =findViewById(R.id.txt_sc_sync);

        img_item                =findViewById(R.id.img_item);
        img_unit                =findViewById(R.id.img_unit);
        img_category            =findViewById(R.id.img_cat);
        img_hsn                 =findViewById(R.id.img_hsn);
        img_tax                 =findViewById(R.id.img_tax);
        img_vendor              =findViewById(R.id.img_vendor);
        img_customer            =findViewById(R.id.img_customer);
        img_sc                  =findViewById(R.id.img_sc);

        sync_layout=findViewById(R.id.sync_layout);
        // The progress panel stays hidden until max_count_item shows it, and each tick icon
        // appears only when its entity finishes syncing.
        sync_layout.setVisibility(View.GONE);

        img_item.setVisibility(View.GONE);
        img_unit.setVisibility(View.GONE);
        img_category.setVisibility(View.GONE);
        img_hsn.setVisibility(View.GONE);
        img_tax.setVisibility(View.GONE);
        img_vendor.setVisibility(View.GONE);
        img_customer.setVisibility(View.GONE);
        img_sc.setVisibility(View.GONE);

        u = new utils();

        if (type.equals(constants.const_sync)){
            label.setText("Syncing Data");
        }else {
            label.setText("Documents to Transfer");
        }

        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(this);
        list.setLayoutManager(mLayoutManager2);

        DividerItemDecoration dividerItemDecoration2 =
                new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        list.addItemDecoration(dividerItemDecoration2);

        // The adapter starts over the shared purchase_list, so later add/addAll calls followed by
        // notifyDataSetChanged refresh it.
        adapter = new adapter_transfer_docs(transfer_docs.this, purchase_list,this);
        list.setAdapter(adapter);
        adapter.setClickListener(this);

        search_doc.addTextChangedListener(new TextWatcher() {

            // Rebuilds the list from purchase_list, keeping headers whose document number contains
            // the typed text, ignoring case; for example, typing 12 keeps A120 and 512 but drops
            // 1. The length test skips documents shorter than the query, which cannot contain it.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int textlength=s.length();
                ArrayList<struct_purchase_h> tempArrayList=new ArrayList<struct_purchase_h>();
                for(struct_purchase_h c: purchase_list){
                    if (textlength <= c.getDocument().length()) {
                        if (c.getDocument().toLowerCase().contains(s.toString().toLowerCase())){
                            tempArrayList.add(c);
                        }
                    }
                }

                // A new adapter replaces the field, so the positions passed to onItemClick refer
                // to the filtered list.
                adapter = new adapter_transfer_docs(transfer_docs.this, tempArrayList,transfer_docs.this);
                list.setAdapter(adapter);
                adapter.setClickListener(transfer_docs.this);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is ignored while a conversion runs; true is returned either way.
        if (!startprocessing) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void none_created() {

    }

    @Override
    public void data_fetched(ArrayList<struct_purchase_h> struct_sph) {
        // Appends rather than replaces, so repeated deliveries accumulate in the list.
        sync_layout.setVisibility(View.GONE);
        purchase_list.addAll(struct_sph);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void item_arr_fetched(ArrayList<struct_purchase_i> spi_arr) {
        // Proceeds only if dbhelper confirms that the items' materials exist; the items are then
        // kept for doc_generated and a new document number is requested. Otherwise the spinner
        // stops, a warning shows, and startprocessing is released so another document can be
        // tapped.
        dbhelper dbh = new dbhelper(transfer_docs.this);
        if (dbh.check_material_exists(spi_arr)) {
            fire_number_range fnr = new fire_number_range(transfer_docs.this);
            this.spi_arr.addAll(spi_arr);
            fnr.generate_doc();
        } else {
            progressBar.setVisibility(View.GONE);
            utils u = new utils();
            u.alert_dialog(transfer_docs.this, "Materials not exists!", "Warning!!");
            startprocessing = false;
        }
    }

    @Override
    public void vendor_fetched(struct_purchase_h purchase_h) {
        // Each delivered header is appended one at a time and makes the search box visible.
        search_doc.setVisibility(View.VISIBLE);
        purchase_list.add(purchase_h);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void doc_generated(long gen_doc_no) {
        // Uses the header picked in onItemClick: the generated number becomes its document number,
        // its date is also stored in milliseconds, and the header goes with the collected items to
        // fire_purchase.
        Log.e("doc",gen_doc_no+"/"+spi_arr.size());
        utils u = new utils();
        sph.setDocument(String.valueOf(gen_doc_no));
        sph.setDateinms(u.date_to_millis(sph.getDate()));

        fire_purchase fp = new fire_purchase(transfer_docs.this);
        fp.convert_to_purchase(sph,spi_arr);
    }

    @Override
    public void purchase_created(struct_purchase_h sph) {
        // Ends a conversion. The header is removed via List.remove(Object), which matches by
        // equals, and the source document is cleared by its scale document number. startprocessing
        // is then released and a one-button confirmation dialog is shown.
        progressBar.setVisibility(View.GONE);
        purchase_list.remove(sph);
        adapter.notifyDataSetChanged();
        ft.clear_doc(String.valueOf(sph.getScale_doc()));
        startprocessing = false;

        final Dialog dialoginfo = new Dialog(transfer_docs.this);
        dialoginfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoginfo.setContentView(R.layout.infodlg);
        TextView info_msg = (TextView) dialoginfo.findViewById(R.id.infomsg);
        TextView title = (TextView) dialoginfo.findViewById(R.id.title);
        title.setText("Alert!");
        info_msg.setText("Document no. "+sph.getDocument()+" generated.");
        TextView info_ok = (TextView) dialoginfo.findViewById(R.id.info_ok);
        TextView info_cancel = (TextView) dialoginfo.findViewById(R.id.info_cancel);
        info_cancel.setVisibility(View.GONE);
        info_ok.setText("OK");
        dialoginfo.show();
        info_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoginfo.dismiss();
            }
        });
    }

    @Override
    public void item_synced(boolean unique) {
        // Example: max_count_item(10) followed by seven calls, two of them with unique true,
        // leaves pending_item at 3, the text at 7/10 and count_item_unique at 8.
        if (unique) {
            count_item_unique--;
        }

        pending_item--;
        txt_item_sync.setText(String.valueOf(count_item-pending_item)+"/"+String.valueOf(count_item));
        // At zero or below, the material step ends: units are requested next, the unique count
        // goes to update_material_count, and the same timestamp is saved as both the recent and
        // the last material sync.
        if (pending_item<=0){
            Toast.makeText(getApplicationContext(),"Material Syncing Done",Toast.LENGTH_SHORT).show();


            ft.pending_unit();
            ft.update_material_count(count_item_unique);
            img_item.setVisibility(View.VISIBLE);

            Long todayTime= System.currentTimeMillis();
            new utils().setLong(getResources().getString(R.string.key_materials_recent_sync),todayTime);
            new utils().setLong(getResources().getString(R.string.key_materials_last_sync),todayTime);
        }
    }

    @Override
    public void max_count_item(int count) {
        // Sets the starting totals and shows the progress panel; none of the other max_count_
        // callbacks shows the panel.
        pending_item=count;
        count_item=count;
        count_item_unique=count;
        sync_layout.setVisibility(View.VISIBLE);
        txt_item_sync.setText(String.valueOf(count));
    }

    @Override
    public void none_created_docs() {
        progressBar.setVisibility(View.GONE);
        // Nothing to transfer: in sync mode the key_data_pushed_scale flag is reset and the
        // material screen replaces this one; in any other mode the screen stays on its list.
        if (type.equals(constants.const_sync)) {
            startActivity(new Intent(transfer_docs.this, material.class));
            new utils().setBoolean(getResources().getString(R.string.key_data_pushed_scale), false);
            finish();
        }
    }

    @Override
    public void pending_unit(ArrayList<unit_struct> response_struct) {
        // Counts this delivery toward max_process, then keeps the units for the database update.
        check_completion();
        fb_unit.addAll(response_struct);
        Log.e("unit_array",fb_unit.size()+"/");
    }

    @Override
    public void unit_synced(){
        // Same done/total arithmetic as item_synced.
        pending_unit--;
        txt_unit_sync.setText(String.valueOf(count_unit-pending_unit)+"/"+String.valueOf(count_unit));
        // When units finish, categories are requested next; none_created_unit takes the same path
        // when there are no units to sync.
        if (pending_unit<=0){
            Toast.makeText(getApplicationContext(),"Unit Syncing  Done",Toast.LENGTH_SHORT).show();
            ft.pending_group();
            img_unit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void max_count_unit(int count) {
        pending_unit=count;
        count_unit=count;
        txt_unit_sync.setText(String.valueOf(count));
    }

    @Override
    public void none_created_unit(){
        ft.pending_group();
    }

    @Override
    public void none_created_category(){
        ft.pending_hsn();
    }

    @Override
    public void pending_category(ArrayList<cat_struct> response_struct) {
        check_completion();
        fb_cat.addAll(response_struct);
    }

    @Override
    public void category_synced(){
        pending_category--;
        txt_category_sync.setText(String.valueOf(count_category-pending_category)+"/"+String.valueOf(count_category));
        // When categories finish, HSN codes are requested next, as none_created_category also
        // does.
        if (pending_category<=0){
            Toast.makeText(getApplicationContext(),"Category Syncing  Done",Toast.LENGTH_SHORT).show();
            ft.pending_hsn();
            img_category.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void max_count_category(int count) {
        pending_category=count;
        count_category=count;
        txt_category_sync.setText(String.valueOf(count));
    }

    @Override
    public void pending_hsn(ArrayList<struct_hsn_code> response_struct) {
        check_completion();
        fb_hsn.addAll(response_struct);
        Log.e("hsn_array",fb_hsn.size()+"/");
    }

    @Override
    public void max_count_hsn(int count) {
        pending_hsn=count;
        count_hsn=count;
        txt_hsn_sync.setText(String.valueOf(count));
    }

    @Override
    public void hsn_synced(){
        pending_hsn--;
        txt_hsn_sync.setText(String.valueOf(count_hsn-pending_hsn)+"/"+String.valueOf(count_hsn));
        // When HSN codes finish, tax codes are requested next, as none_created_hsn also does.
        if (pending_hsn<=0){
            Toast.makeText(getApplicationContext(),"HSN Syncing  Done",Toast.LENGTH_SHORT).show();
            ft.pending_tax();
            img_hsn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void none_created_hsn(){
        ft.pending_tax();
    }

    @Override
    public void none_created_tax(){
        // With no tax records, the end-of-tax steps run at once, as in tax_synced: the material
        // dump is cleared, the pushed-to-scale flag is reset, and the chain continues with
        // customers or vendors depending on mode.
        ft.clear_dump_material();
        new utils().setBoolean(getResources().getString(R.string.key_data_pushed_scale), false);
        if (type.equals(constants.const_sync)) {
            ft.pending_customer();
        }else {
            ft.pending_vendor();
        }
    }

    @Override
    public void pending_tax(ArrayList<struct_tax_code> response_struct) {
        fb_tax.addAll(response_struct);
        check_completion();
    }

    @Override
    public void tax_synced(){
        Log.e("counts",pending_tax+"/"+type);
        pending_tax--;
        txt_tax_sync.setText(String.valueOf(count_tax-pending_tax)+"/"+String.valueOf(count_tax));
        if (pending_tax<=0){
            Toast.makeText(getApplicationContext(),"Tax Syncing  Done",Toast.LENGTH_SHORT).show();
            img_tax.setVisibility(View.VISIBLE);
            // Sync mode handles customers and sales channels before vendors; other modes go
            // straight to vendors.
            if (type.equals(constants.const_sync)) {
                ft.pending_customer();
            }else {
                ft.pending_vendor();
            }
            ft.clear_dump_material();
            new utils().setBoolean(getResources().getString(R.string.key_data_pushed_scale),false);
        }
    }

    @Override
    public void max_count_tax(int count) {
        pending_tax=count;
        count_tax=count;
        txt_tax_sync.setText(String.valueOf(count));
    }

    @Override
    public void pending_vendor(ArrayList<struct_vendor> response_struct) {
        fb_vendor.addAll(response_struct);
        check_completion();
    }

    @Override
    public void vendor_synced(){
        pending_vendor--;
        txt_vendor_sync.setText(String.valueOf(count_vendor-pending_vendor)+"/"+String.valueOf(count_vendor));
        // Vendors are the last entity in the chain: the vendor dump is cleared and the pending
        // documents are requested.
        if (pending_vendor<=0){
            Toast.makeText(getApplicationContext(),"Vendor Syncing  Done",Toast.LENGTH_SHORT).show();
            img_vendor.setVisibility(View.VISIBLE);
            ft.clear_dump_vendor();
            ft.get_dump_docs();
        }
    }

    @Override
    public void max_count_vendor(int count) {
        pending_vendor=count;
        count_vendor=count;
        txt_vendor_sync.setText(String.valueOf(count));
    }

    @Override
    public void none_created_vendor(){
        ft.get_dump_docs();
    }

    @Override
    public void pending_customer(ArrayList<struct_customer> response_struct) {
        fb_customer.addAll(response_struct);
        check_completion();
    }

    @Override
    public void customer_synced(){
        pending_customer--;
        txt_customer_sync.setText(String.valueOf(count_customer-pending_customer)+"/"+String.valueOf(count_customer));
        // When customers finish, sales channels are requested next, as none_created_customer also
        // does.
        if (pending_customer<=0){
            Toast.makeText(getApplicationContext(),"Customer Syncing  Done",Toast.LENGTH_SHORT).show();
            img_customer.setVisibility(View.VISIBLE);
            ft.pending_sc();
        }
    }

    @Override
    public void max_count_customer(int count) {
        pending_customer=count;
        count_customer=count;
        txt_customer_sync.setText(String.valueOf(count));
    }

    @Override
    public void none_created_sc(){
        ft.pending_vendor();
    }

    @Override
    public void none_created_customer(){
        ft.pending_sc();
    }

    @Override
    public void pending_sc(ArrayList<struct_sales_channel> response_struct) {
        fb_sales_channel.addAll(response_struct);
        check_completion();
    }

    @Override
    public void sc_synced(){
        pending_sc--;
        txt_sc_sync.setText(String.valueOf(count_sc-pending_sc)+"/"+String.valueOf(count_sc));
        // When sales channels finish, the customer dump is cleared and vendors are requested.
        if (pending_sc<=0){
            Toast.makeText(getApplicationContext(),"Sales Channel Syncing  Done",Toast.LENGTH_SHORT).show();
            img_sc.setVisibility(View.VISIBLE);
            ft.clear_dump_customer();
            ft.pending_vendor();
        }
    }

    @Override
    public void max_count_sc(int count) {
        pending_sc=count;
        count_sc=count;
        txt_sc_sync.setText(String.valueOf(count));
    }

    @Override
    public void pending_material(struct_product material) {
    }

    @Override
    public void pending_material_list(ArrayList<struct_product> object_to_ArrayList) {
        // Material list delivery; counts toward max_process like the other seven list callbacks.
        check_completion();
        fb_material.addAll(object_to_ArrayList);
    }

    @Override
    public void db_updated() {
        // Runs after the background update. Sync mode leaves for the material screen, while other
        // modes request the pending documents; in both cases the material, customer and vendor
        // dumps are cleared afterwards.
        if (type.equals(constants.const_sync)) {
            get_set_go();
        }else {
            ft.get_dump_docs();
        }
        ft.clear_dump_material();
        ft.clear_dump_customer();
        ft.clear_dump_vendor();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads from the current adapter, which may be the filtered one. Every tap shows the
        // spinner and clears the item list, but items are requested only when no conversion is
        // running.
        sph = adapter.getItem(position);
        progressBar.setVisibility(View.VISIBLE);
        spi_arr.clear();
        if (!startprocessing) {
            startprocessing = true;
            ft.get_dump_docs_items(sph.getDocument());
        }
    }

    // The local database update starts once every pending list has been delivered.
    public void check_completion(){
        // The equality test means start_db runs once, on exactly the eighth delivery; any later
        // delivery pushes the counter past 8 and starts nothing.
        succeeded_process++;
        if (succeeded_process==max_process){
            start_db();
        }
    }

    public void start_db(){
        // Hands the collected lists and this activity to the background update task.
        new async_sqlite_mat_update(this,transfer_docs.this,fb_material,fb_unit,fb_cat,fb_customer,fb_vendor,fb_sales_channel,fb_hsn,fb_tax).execute();
    }

    public void get_set_go(){
        // Opens the material screen and finishes this one, so Back does not return here.
        startActivity(new Intent(transfer_docs.this,material.class));
        finish();
    }

}
