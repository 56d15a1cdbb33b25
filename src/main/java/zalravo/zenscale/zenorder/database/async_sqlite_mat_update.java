/*
 * Copies downloaded master data and documents into the local SQLite databases on an AsyncTask
 * background thread, with a non-cancelable progress dialog shown while it runs. doInBackground
 * picks dataDb from whichever owner screen was supplied, a material screen or a transfer_docs
 * screen. It then starts a fixed chain of db_flow callbacks. In each step, a *_done method clears
 * the previous step's flag, writes its own list row by row with publishProgress after each row,
 * and calls the next *_done from inside its loop at the last index, or directly when its list is
 * empty. The calls nest, so the whole chain runs in one call stack and ends in
 * purchase_return_done, which dismisses the dialog and notifies the owner. The is_updating_* flags
 * are the state shared with onProgressUpdate, and an SMS package build enters the chain at
 * tax_done and branches from customers to campaigns.
 */
package zalravo.zenscale.zenorder.database;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.bulk_sms.struct_campaign_info;
import zalravo.zenscale.zenorder.bulk_sms.struct_campaign_item;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.discount_coupon.struct_discount_coupon;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.inventory.struct_physical_inv;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.reports.booking.date_report.struct_booking_info;
import zalravo.zenscale.zenorder.reports.purchase.date_report.struct_purchase_info;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.sync.material;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.transfer.transfer_docs;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

/**
 * Passes itself as the db_flow argument to most dbhelper, db_posting and db_campaign write calls,
 * and implements the chain steps as db_flow overrides.
 */
public class async_sqlite_mat_update extends AsyncTask<Integer,Integer,String> implements db_flow {
    /**
     * Owner screens; each constructor sets at most one of m and td. That choice decides where
     * dataDb comes from, whether the loader views are touched, and which owner method is called at
     * the end.
     */
    material m;
    transfer_docs td;
    Context con;
    ArrayList<struct_product> sp_arr;
    ArrayList<struct_physical_inv> spi_arr;
    /**
     * localDb is built in onPreExecute from con and m. dataDb is built in doInBackground from the
     * owner. Agents, discounts, coupons, stages, inventory and physical inventory go to localDb;
     * every other list goes through dataDb, directly or via dp and camp.
     */
    dbhelper localDb,dataDb;
    ArrayList<struct_product>  mat;
    ArrayList<struct_tax_code> tax;
    ArrayList<cat_struct> cat;
    ArrayList<unit_struct> unit;
    ArrayList<struct_sales_channel> sc;
    ArrayList<struct_customer> cust;
    ArrayList<struct_booking_info> booking;
    ArrayList<struct_booking_info> salesorder;
    ArrayList<struct_booking_info> salesinvoice;
    ArrayList<struct_booking_info> sales_return;
    ArrayList<struct_purchase_info> purchase;
    ArrayList<struct_purchase_info> purchase_return;
    ArrayList<struct_campaign_info> campaign;
    /**
     * Progress state read by onProgressUpdate. Each step sets its own flag true after writing its
     * first row, and the step that follows resets it to false at its start.
     */
    boolean is_updating_unit=false,is_updating_cat=false,is_updating_hsn=false,is_updating_tax=false,is_updating_sales_channel=false,
            is_updating_material=false,is_updating_customer=false,is_updating_booking=false,is_updating_sale_order=false,is_updating_invoicing=false,
    is_updating_sale_return=false,is_updating_agent=false,is_updating_stage=false,is_updating_discount=false,is_updating_discount_coupon=false,is_updating_inventory=false,
    is_updating_purchase=false,is_updating_purchase_return=false,is_updating_vendor=false,is_updating_transfer_out=false,is_updating_campaign=false;
    ArrayList<struct_agent> agent;
    ArrayList<struct_stages> stages;
    ArrayList<struct_vendor> vendor;
    /**
     * Views inside the progress dialog; assigned in onPreExecute, so they exist before any
     * publishProgress call reaches onProgressUpdate.
     */
    TextView message,txt_percentage,total_value;
    ProgressDialog progressDialog;
    ProgressBar pb,loader;
    Dialog dialog;
    /**
     * Both wrap dataDb, so they are created only after doInBackground has chosen dataDb.
     */
    db_posting dp;
    db_campaign camp;
    ArrayList<struct_hsn_code> hsn;
    ArrayList<struct_inventory_listing> inventory;
    ArrayList<struct_booking_info> transfer_out;
    ArrayList<struct_discount> discount;
    ArrayList<struct_discount_coupon> discount_coupon;
    /**
     * Filled from the owner's application package in doInBackground and compared with
     * constants.const_package_sms to choose between the SMS branch and the full chain.
     */
    String package_name="";
    TextView loading_text,mat_text;
    /**
     * Full-sync constructor for the material screen. inventory must be non-null because its size
     * is logged below, and campaign is left null because only the SMS branch reads it.
     */
    public async_sqlite_mat_update(Context con, material m, ArrayList<struct_product> sp_arr, ArrayList<unit_struct> unit, ArrayList<cat_struct> cat
    , ArrayList<struct_customer> cust, ArrayList<struct_vendor> vendor, ArrayList<struct_sales_channel> sc, ArrayList<struct_hsn_code> hsn, ArrayList<struct_tax_code> tax
    , ArrayList<struct_booking_info> booking, ArrayList<struct_booking_info> salesorder, ArrayList<struct_booking_info> salesinvoice,
                                   ArrayList<struct_booking_info> sales_return,ArrayList<struct_booking_info> transfer_out, ArrayList<struct_stages> stages, ArrayList<struct_agent> agent,
                                   ArrayList<struct_discount> discount,ArrayList<struct_discount_coupon> discount_coupon,
                                   ArrayList<struct_inventory_listing> inventory, ArrayList<struct_purchase_info> purchase, ArrayList<struct_purchase_info> purchase_return,ArrayList<struct_physical_inv> spi_arr, ProgressBar loader,TextView loading_text,TextView total_text) {
        this.con = con;
        this.m = m;
        this.sp_arr = sp_arr;
        this.loader = loader;
        this.loading_text=loading_text;
        // mat and sp_arr refer to the same list, so the material step writes the products passed
        // as sp_arr.
        mat = sp_arr;
        this.tax = tax;
        this.cat = cat;
        this.unit = unit;
        this.hsn=hsn;
        this.sc = sc;
        this.cust = cust;
        this.booking = booking;
        this.salesorder = salesorder;
        this.salesinvoice=salesinvoice;
        this.sales_return=sales_return;
        this.purchase=purchase;
        this.purchase_return=purchase_return;
        this.spi_arr=spi_arr;
        this.agent=agent;
        this.stages=stages;
        this.vendor = vendor;
        this.inventory=inventory;
        this.mat_text=total_text;
        this.transfer_out=transfer_out;
        this.discount=discount;
        this.discount_coupon=discount_coupon;
        Log.e("xxxx","Async with "+inventory.size());
    }

    /**
     * SMS constructor: only cust, sc and campaign are set and all other lists stay null.
     * onPreExecute's null checks allow this, and the SMS branch reads only sc, cust and campaign.
     */
    public async_sqlite_mat_update(Context con, material m, ArrayList<struct_customer> cust, ArrayList<struct_sales_channel> sc, ArrayList<struct_campaign_info> campaign, ProgressBar loader,TextView loading_text,TextView tot_mat) {
        this.con = con;
        this.m = m;
        this.loader=loader;
        this.loading_text=loading_text;
        this.sc = sc;
        this.cust = cust;
        this.campaign=campaign;
    }

    /**
     * Transfer constructor: only master data lists and td are set, with no loader views or
     * document lists. vendor_done ends the chain right after vendors whenever td is set, so the
     * document lists are never read.
     */
    public async_sqlite_mat_update( Context mContext, transfer_docs td, ArrayList<struct_product> mat, ArrayList<unit_struct> unit, ArrayList<cat_struct> cat, ArrayList<struct_customer> cust, ArrayList<struct_vendor> vendor, ArrayList<struct_sales_channel> sc, ArrayList<struct_hsn_code> hsn, ArrayList<struct_tax_code> tax) {
        Log.e("xxxx","Async without ");
        this.con = mContext;
        this.mat = mat;
        this.tax = tax;
        this.cat = cat;
        this.unit = unit;
        this.hsn=hsn;
        this.sc = sc;
        this.cust = cust;
        this.td = td;
        this.vendor = vendor;
    }
    @Override
    protected void onPreExecute() {
        // Only the material constructors supply loader and loading_text, so these views are hidden
        // only when m is set.
        if(m!=null){
            loader.setVisibility(View.GONE);
            loading_text.setVisibility(View.GONE);
        }
        dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress_update);
        // Non-cancelable, so the dialog stays up until purchase_return_done dismisses it at the
        // end of the chain.
        dialog.setCancelable(false);
        TextView loading = (TextView) dialog.findViewById(R.id.loading);
        message=dialog.findViewById(R.id.message);
        txt_percentage=dialog.findViewById(R.id.percentage);
        total_value=dialog.findViewById(R.id.totalvalue);
        pb=dialog.findViewById(R.id.progressBar2);
        loading.setText("Wait !! data fetching is in progress !!");
        // Shows the dialog only when at least one list has rows; a null list counts as empty
        // instead of throwing.
        if((unit!=null&&unit.size()>0)||(cat!=null&&cat.size()>0)||(hsn!=null&&hsn.size()>0)||
                (tax!=null&&tax.size()>0)||(sc!=null&&sc.size()>0)||(mat!=null&&mat.size()>0)||(cust!=null&&cust.size()>0)||(vendor!=null&&vendor.size()>0)||
                (booking!=null&&booking.size()>0)||(salesorder!=null&&salesorder.size()>0)||(salesinvoice!=null&&salesinvoice.size()>0)||
                (sales_return!=null&&sales_return.size()>0)||(transfer_out!=null&&transfer_out.size()>0)||(agent!=null&&agent.size()>0)||(stages!=null&&stages.size()>0)||
                (inventory!=null&&inventory.size()>0)|| (purchase!=null&&purchase.size()>0) ||(purchase_return!=null&&purchase_return.size()>0)
                ||(campaign!=null&&campaign.size()>0)){
            // con is cast to Activity here, so it must be an Activity. The check avoids showing a
            // window for an Activity that is already closing.
            if(!((Activity)con).isFinishing()){
                    dialog.show();
            }
        }localDb = new dbhelper(con,m);
    }
    @Override
    protected String doInBackground(Integer... voids) {
        String msg = "Task Completed.";
        // Exactly one of these two blocks runs with the shown constructors; if both owners were
        // set, td's block would overwrite dataDb and package_name.
        if(m!=null){
            dataDb=new dbhelper(m);
            package_name=m.getApplication().getPackageName();
        }
        if(td!=null){
            dataDb=new dbhelper(td);
            package_name=td.getApplication().getPackageName();
        }
        // Must follow the owner checks so both wrappers see the chosen dataDb.
        dp = new db_posting(dataDb);
        camp = new db_campaign(dataDb);

        // The SMS branch skips units, categories, HSN and tax and enters at tax_done, which loads
        // sales channels, then customers, then campaigns.
        if(package_name.equals(constants.const_package_sms)){
            tax_done();
        }else{
            // With 3 units, the loop writes each unit and publishes 1, 2 and 3. At i == 2 it calls
            // unit_done, which runs every later step before this loop returns.
            if (unit.size() > 0) {
                for (int i = 0; i < unit.size(); i++) {
                    unit_struct ut = unit.get(i);
                    dataDb.check_existing_unit(async_sqlite_mat_update.this, ut);
                    is_updating_unit = true;
                    publishProgress(i + 1);
                    if(i==unit.size()-1){
                        unit_done();
                    }
                }
            } else {
                unit_done();
            }
        }
        // Reached only after the whole nested chain has returned, so onPostExecute fires after
        // purchase_return_done.
        return msg;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Stays 0 when no flag is set, which gives the bar a max of 0.
        int length=0;
        // Only the first true flag in this order picks the label and total, so the order of these
        // tests matters whenever more than one flag is true.
        if(is_updating_unit){
            message.setText("Loading Units");
            length=unit.size();
        }else if(is_updating_cat){
            message.setText("Loading Category");
            length=cat.size();
        }else if(is_updating_hsn){
            message.setText("Loading HSN");
            length=hsn.size();
        }else if(is_updating_tax){
            message.setText("Loading TAX");
            length=tax.size();
        }else if(is_updating_sales_channel){
            message.setText("Loading Sales Channel");
            length=sc.size();
        }else if(is_updating_material){
            message.setText("Loading Material");
            length=mat.size();
        }else if(is_updating_customer){
            message.setText("Loading Customer");
            length=cust.size();
        }else if(is_updating_vendor){
            message.setText("Loading Vendor");
            length=vendor.size();
        }else if(is_updating_booking){
            message.setText("Loading Booking");
            length=booking.size();
        }else if(is_updating_sale_order){
            message.setText("Loading Sale order");
            length=salesorder.size();
        }else if(is_updating_invoicing){
            message.setText("Loading Sales Invoice");
            length=salesinvoice.size();
        }else if(is_updating_sale_return){
            message.setText("Loading Sale Return");
            length=sales_return.size();
        }else if(is_updating_transfer_out){
            message.setText("Loading Transfer Out");
            length=transfer_out.size();
        }else if(is_updating_agent){
            message.setText("Loading Agent");
            length=agent.size();
        }else if(is_updating_stage){
            message.setText("Loading Stage");
            length=stages.size();
        }else if(is_updating_inventory){
            message.setText("Loading Inventory");
            length=inventory.size();
        }else if(is_updating_purchase){
            message.setText("Loading Purchase");
            length=purchase.size();
        }else if(is_updating_purchase_return){
            message.setText("Loading Purchase Return");
            length=purchase_return.size();
        }else if(is_updating_discount){
            message.setText("Loading Discount");
            length=discount.size();
        }else if(is_updating_discount_coupon){
            message.setText("Loading Discount Coupon");
            length=discount_coupon.size();
        }else if(is_updating_campaign){
            message.setText("Loading Campaigns");
            length=campaign.size();
        }

        // The max is set before the progress, so a value above the previous list's size is not
        // clamped. For a 4-row category list with progress 2, the max becomes 4 and the text reads
        // 2/4.
        pb.setMax(length);
        pb.setProgress(progress[0]);
        // Shows the 1-based row count as published, not a computed percentage.
        txt_percentage.setText(""+progress[0]);
        total_value.setText(progress[0]+"/"+length);
        Log.e("PRogress_mat ",progress[0]+"/"+message.getText().toString());
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground returns. The material screen is told
        // db_updated here, after purchase_return_done has already called its syncing_done; the
        // transfer path gets no call here.
        if (m != null) {
            m.db_updated();
        }
    }

    /**
     * Step after units: writes categories to dataDb, then moves on to HSN codes. Like most steps
     * it needs hsn and cat non-null, since their sizes are used.
     */
    @Override
    public void unit_done() {
        is_updating_unit=false;
        Log.e("xxxx_cat",hsn.size()+"/"+cat.size());
        if(cat.size()>0){
            for(int i=0;i<cat.size();i++){
                cat_struct cs=cat.get(i);
                dataDb.check_existing_category(async_sqlite_mat_update.this,cs);
                is_updating_cat=true;
                publishProgress(i+1);
                if(i==cat.size()-1){
                    category_done();
                }
            }
        }else{
            category_done();
        }
    }

    /**
     * Step after categories: writes HSN codes, then continues with tax codes.
     */
    @Override
    public void category_done() {
        is_updating_cat=false;
        Log.e("xxxx_hsn",hsn.size()+"/");
        if(hsn.size()>0){
            for(int i=0;i<hsn.size();i++){
                struct_hsn_code hc=hsn.get(i);
                dataDb.check_existing_hsn(async_sqlite_mat_update.this,hc);
                is_updating_hsn=true;
                publishProgress(i+1);
                if(i==hsn.size()-1){
                    hsn_done();
                }
            }
        }else{
            hsn_done();
        }
    }

    /**
     * Step after sales channels: writes customers through update_customer_table, then goes on to
     * customer_done.
     */
    @Override
    public void sales_channel_done() {
        is_updating_sales_channel=false;
        if(cust.size()>0){
            for(int i=0;i<cust.size();i++){
                struct_customer cs=cust.get(i);
                dataDb.update_customer_table(async_sqlite_mat_update.this,cs);
                is_updating_customer=true;
                publishProgress(i+1);
                if(i==cust.size()-1){
                    customer_done();
                }
            }
        }else{
            customer_done();
        }
    }

    /**
     * Step after tax codes and also the SMS branch's entry point, so in that branch the tax flag
     * it clears was never set. It writes sales channels, then moves to sales_channel_done.
     */
    @Override
    public void tax_done() {
        is_updating_tax=false;
        if(sc.size()>0){
            for(int i=0;i<sc.size();i++){
                struct_sales_channel cs=sc.get(i);
                dataDb.check_existing_sales_channel(async_sqlite_mat_update.this,cs);
                is_updating_sales_channel=true;
                publishProgress(i+1);
                if(i==sc.size()-1){
                    sales_channel_done();
                }
            }
        }else{
            sales_channel_done();
        }
    }

    /**
     * Step after HSN codes: writes tax codes and then hands over to tax_done.
     */
    @Override
    public void hsn_done() {
        is_updating_hsn=false;
        Log.e("xxxx_tax",hsn.size()+"/"+tax.size());
        if(tax.size()>0){
            for(int i=0;i<tax.size();i++){
                struct_tax_code ts=tax.get(i);
                dataDb.check_existing_tax(async_sqlite_mat_update.this,ts);
                is_updating_tax=true;
                publishProgress(i+1);
                if(i==tax.size()-1){
                    tax_done();
                }
            }
        }else{
            tax_done();
        }
    }

    /**
     * Step after materials: writes vendors with update_vendor_table, which takes no db_flow
     * argument, then calls vendor_done.
     */
    @Override
    public void material_done() {
        is_updating_material=false;
        if(vendor.size()>0){
            for(int i=0;i<vendor.size();i++){
                struct_vendor vs=vendor.get(i);
                dataDb.update_vendor_table(vs);
                is_updating_vendor=true;
                publishProgress(i+1);
                if(i==vendor.size()-1){
                    vendor_done();
                }
            }
        }else{
            vendor_done();
        }
    }

    @Override
    public void customer_done() {
        is_updating_customer=false;
        // SMS branch: each campaign's items go through camp with their index j inside the
        // campaign. Progress counts campaigns, not items.
        if(package_name.equals(constants.const_package_sms)){
            if(campaign.size()>0){
                for(int i=0;i<campaign.size();i++){
                    struct_campaign_info sci=campaign.get(i);
                    for(int j=0;j<sci.getSci_arr().size();j++){
                        struct_campaign_item sc=sci.getSci_arr().get(j);
                        camp.update_campaign_table(async_sqlite_mat_update.this,sci.getSch(),sc,j);
                    }
                    is_updating_campaign=true;
                    publishProgress(i+1);
                    if(i==campaign.size()-1){
                        // After the last campaign the SMS branch jumps to the final step, skipping
                        // materials, vendors and every document list.
                        purchase_return_done();
                    }
                }
            }else{
                purchase_return_done();
            }
        }else{
            // Non-SMS branch: writes each product, then moves on to vendors in material_done.
            if(mat.size()>0){
                for(int i=0;i<mat.size();i++){
                    struct_product ms=mat.get(i);
                    dataDb.update_material_table(async_sqlite_mat_update.this,ms);
                    is_updating_material=true;
                    publishProgress(i+1);
                    if(i==mat.size()-1){
                        material_done();
                    }
                }
            }else{
                material_done();
            }
        }
    }

    @Override
    public void vendor_done() {
        is_updating_vendor=false;
        // The transfer path ends here, after master data, without reading any document lists.
        if(td!=null){
            purchase_return_done();
        }else{
            if(booking.size()>0){
                for(int i=0;i<booking.size();i++){
                    struct_booking_info bi=booking.get(i);
                    // Each document is written as one call per line item, carrying the header from
                    // getSbh and the item index j. The fourth argument is a fixed per-list code:
                    // booking 1, sales order 2, invoice 3, sales return 13, transfer out 10,
                    // purchase 6, purchase return 12.
                    for(int j=0;j<bi.getSbi().size();j++){
                        struct_booking_i boki=bi.getSbi().get(j);
                        dp.update_posting_table(async_sqlite_mat_update.this,bi.getSbh(),boki,1,j);
                    }
                    is_updating_booking=true;
                    publishProgress(i+1);
                    if(i==booking.size()-1){
                        booking_done();
                    }
                }
            }else{
                booking_done();
            }
        }
    }

    /**
     * Step after bookings: writes sales orders with code 2, then calls sales_order_done.
     */
    @Override
    public void booking_done() {
        is_updating_booking=false;
        if(salesorder.size()>0){
            for(int i=0;i<salesorder.size();i++){
                struct_booking_info soi = salesorder.get(i);
                for(int j=0;j<soi.getSbi().size();j++){
                    struct_booking_i bi = soi.getSbi().get(j);
                    dp.update_posting_table(async_sqlite_mat_update.this,soi.getSbh(),bi,2,j);
                }
                is_updating_sale_order=true;
                publishProgress(i+1);
                if(i==salesorder.size()-1){
                    sales_order_done();
                }
            }
        }else{
            sales_order_done();
        }
    }

    /**
     * Step after sales orders: writes sales invoices with code 3.
     */
    @Override
    public void sales_order_done() {
        is_updating_sale_order=false;
        if(salesinvoice.size()>0){
            for(int i=0;i<salesinvoice.size();i++){
                struct_booking_info soi = salesinvoice.get(i);
                for(int j=0;j<soi.getSbi().size();j++){
                    struct_booking_i bi=soi.getSbi().get(j);
                    dp.update_posting_table(async_sqlite_mat_update.this,soi.getSbh(),bi,3,j);
                }
                is_updating_invoicing=true;
                publishProgress(i+1);
                if(i==salesinvoice.size()-1){
                    sales_invoice_done();
                }
            }
        }else{
            sales_invoice_done();
        }
    }

    /**
     * Step after invoices: writes sales returns with code 13.
     */
    @Override
    public void sales_invoice_done() {
        is_updating_invoicing=false;
        if(sales_return.size()>0){
            for(int i=0;i<sales_return.size();i++){
                struct_booking_info soi = sales_return.get(i);
                for(int j=0;j<soi.getSbi().size();j++){
                    struct_booking_i bi=soi.getSbi().get(j);
                    dp.update_posting_table(async_sqlite_mat_update.this,soi.getSbh(),bi,13,j);
                }
                is_updating_sale_return=true;
                publishProgress(i+1);
                if(i==sales_return.size()-1){
                    sales_return_done();
                }
            }
        }else{
            sales_return_done();
        }
    }

    /**
     * Step after sales returns: writes transfer-out documents with code 10.
     */
    @Override
    public void sales_return_done() {
        is_updating_sale_return=false;
        if(transfer_out.size()>0){
            for(int i=0;i<transfer_out.size();i++){
                struct_booking_info bi=transfer_out.get(i);
                for(int j=0;j<bi.getSbi().size();j++){
                    struct_booking_i soi = bi.getSbi().get(j);
                    dp.update_posting_table(async_sqlite_mat_update.this,bi.getSbh(),soi,10,j);
                }
                is_updating_transfer_out=true;
                publishProgress(i+1);
                if(i==transfer_out.size()-1){
                    transfer_out_done();
                }
            }
        }else{
            transfer_out_done();
        }
    }

    /**
     * Step after transfer-out documents: inserts agents into localDb rather than dataDb, then
     * calls agent_done.
     */
    @Override
    public void transfer_out_done() {
        is_updating_transfer_out=false;
        if(agent.size()>0){
            for(int i=0;i<agent.size();i++){
               struct_agent da=agent.get(i);
                localDb.insert_agent(async_sqlite_mat_update.this,da);
                is_updating_agent=true;
                publishProgress(i+1);
                if(i==agent.size()-1){
                    agent_done();
                }
            }
        }else{
            agent_done();
        }
    }

    /**
     * Step after inventory: writes purchase documents line by line with code 6, then calls
     * purchase_done.
     */
    @Override
    public void inventory_done() {
        is_updating_inventory=false;
        Log.e("vales_0",purchase.size()+"/");
        if(purchase.size()>0){
            for(int i=0;i<purchase.size();i++){
                struct_purchase_info ps=purchase.get(i);
                for(int j=0;j<ps.getSpi_list().size();j++){
                    struct_purchase_i spi=ps.getSpi_list().get(j);
                    dp.update_purchase_table(async_sqlite_mat_update.this,ps.getSbh(),spi,6,j);
                }
                is_updating_purchase=true;
                publishProgress(i+1);
                if(i==purchase.size()-1){
                    purchase_done();
                }
            }
        }else{
            purchase_done();
        }
    }

    /**
     * Writes spi_arr into localDb with no progress updates, so spi_arr must be non-null when this
     * runs. It is called only from stage_done, after the rest of the chain, including
     * purchase_return_done, has already returned.
     */
    public void update_physical_inv(){
        for(int i=0;i<spi_arr.size();i++){
            struct_physical_inv pi=spi_arr.get(i);
            Log.e("total_v1","update_physical_inv: /"+spi_arr.size()+"/"+pi.getId()+"/"+pi.getMaterial()+"/"+pi.getBatch());
            localDb.insert_physical_inventory(pi);
        }
    }
    /**
     * Writes purchase returns with code 12, then reaches the final step.
     */
    @Override
    public void purchase_done() {
        is_updating_purchase=false;
        if(purchase_return.size()>0){
            for(int i=0;i<purchase_return.size();i++){
                struct_purchase_info ps=purchase_return.get(i);
                for(int j=0;j<ps.getSpi_list().size();j++){
                    struct_purchase_i spi=ps.getSpi_list().get(j);
                    dp.update_purchase_table(async_sqlite_mat_update.this,ps.getSbh(),spi,12,j);
                }
                is_updating_purchase_return=true;
                publishProgress(i+1);
                if(i==purchase_return.size()-1){
                    purchase_return_done();
                }
            }
        }else{
            purchase_return_done();
        }
    }

    /**
     * Final step of every branch: dismisses the dialog, which onPreExecute always creates even
     * when it was never shown. It then notifies whichever owner is set, preferring m.
     */
    @Override
    public void purchase_return_done() {
        is_updating_purchase_return=false;
        dialog.dismiss();
        if(m!=null)
        m.syncing_done();
        else if(td!=null)
            td.db_updated();
    }

    /**
     * Step after stages: inserts inventory listings into localDb, then continues to purchases
     * through inventory_done.
     */
    @Override
    public void stage_done() {
        is_updating_stage=false;
        Log.e("inventory",inventory.size()+"/");
        if(inventory.size()>0){
            for(int i=0;i<inventory.size();i++){
                struct_inventory_listing il=inventory.get(i);
                localDb.insert_inventory(async_sqlite_mat_update.this,il);
                is_updating_inventory=true;
                publishProgress(i+1);
                if(i==inventory.size()-1){
                    // inventory_done runs purchases, purchase returns and the final notification
                    // first; physical inventory is written only afterwards. It is skipped entirely
                    // when the inventory list is empty.
                    inventory_done();
                    update_physical_inv();
                }
            }
        }else{
            inventory_done();
        }
    }

    /**
     * Step after agents: inserts discounts into localDb without passing this, then calls
     * discount_done.
     */
    @Override
    public void agent_done() {
        is_updating_discount=false;
        if(discount.size()>0){
            for(int i=0;i<discount.size();i++){
                struct_discount ds=discount.get(i);
                localDb.insert_discount(ds);
                is_updating_discount=true;
                publishProgress(i+1);
                if(i==discount.size()-1){
                    discount_done();
                }
            }
        }else{
            discount_done();
        }
    }

    /**
     * Step after discounts: inserts discount coupons into localDb, then moves on to stages in
     * discount_coupon_done.
     */
    @Override
    public void discount_done() {
        is_updating_discount_coupon=false;
        if(discount_coupon.size()>0){
            for(int i=0;i<discount_coupon.size();i++){
                struct_discount_coupon dc=discount_coupon.get(i);
                localDb.insert_discount_coupon(dc);
                is_updating_discount_coupon=true;
                publishProgress(i+1);
                if(i==discount_coupon.size()-1){
                    discount_coupon_done();
                }
            }
        }else{
            discount_coupon_done();
        }
    }

    /**
     * Step after coupons: inserts stages into localDb with this as the callback, then calls
     * stage_done.
     */
    @Override
    public void discount_coupon_done() {
        is_updating_agent=false;
        if(stages.size()>0){
            for(int i=0;i<stages.size();i++){
                struct_stages st=stages.get(i);
                localDb.insert_stage(async_sqlite_mat_update.this,st);
                is_updating_stage=true;
                publishProgress(i+1);
                if(i==stages.size()-1){
                    stage_done();
                }
            }
        }else{
            stage_done();
        }
    }
}
