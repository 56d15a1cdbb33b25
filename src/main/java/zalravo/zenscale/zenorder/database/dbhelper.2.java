package zalravo.zenscale.zenorder.database;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_booking_list;
import zalravo.zenscale.zenorder.bulk_sms.send_bulk_sms;
import zalravo.zenscale.zenorder.category.frag_category;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.hsn_code.dlg_hsncode_list;
import zalravo.zenscale.zenorder.hsn_code.dlg_taxcode_list;
import zalravo.zenscale.zenorder.hsn_code.frag_hsn_code;
import zalravo.zenscale.zenorder.listings.cat_dialog;
import zalravo.zenscale.zenorder.listings.unit_dialog;
import zalravo.zenscale.zenorder.material.frag_material;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.reports.frag_cat_report;
import zalravo.zenscale.zenorder.reports.frag_hsn_report;
import zalravo.zenscale.zenorder.reports.frag_material_report;
import zalravo.zenscale.zenorder.reports.frag_tax_report;
import zalravo.zenscale.zenorder.reports.frag_unit_report;
import zalravo.zenscale.zenorder.sync.material;
import zalravo.zenscale.zenorder.tax_code.frag_tax_code;
import zalravo.zenscale.zenorder.unit.unit_fragment;

/**
 * SQLiteOpenHelper for the one app database named by Dashboard.DATABASE_NAME; every constructor
 * opens it at schema version 17, and the static strings below are the table and column names other
 * code builds SQL from.
 */
public class dbhelper extends SQLiteOpenHelper
{SQLiteDatabase db;
 Context c;
 public static final String   table_users = "users";
 /**
  * These four are not final, unlike the other name constants, so any code that reassigns them
  * changes the column names used by every later statement built from them, create_users included;
  * user_name and name both hold "name".
  */
 public static String user_id="user_id",user_name="name",role_type="role",email_id="email_id";
 public static final String table_category = "category";
 public static final String table_hsn="hsn";
 public static final String table_tax="tax";
 public static final String table_unit="unit";
 public static final String table_sales_return_item="sales_return_item",table_sales_return_header="sales_return_header";
 /**
  * Shared key column names used across many tables, so changing one renames that column in every
  * statement built from it.
  */
 public static final String id="id", head_id="head_id", item_id="item_id";
 public static final String uid="uid";
 public static final String name="name", type="type", finance_payment="finance_payment", source ="source", stage_key ="stage_key";
 public static final String remarks="remarks", gst_no ="gst_no", email="email", mobile="mobile", payment_mode ="payment_mode";
 public static final String value="value",value_float="value_float";
 public static final String table_customer="customer";

 public static final String table_stages="stages";

 public static final String table_salesinvoice_header="sales_invoice_header";
 public static final String table_salesorder_header ="sales_order_header";
 public static final String table_purchase_header="purchase_header";
 public static final String table_booking_header="booking_header";
 public static final String table_salesinvoice_item="sales_invoice_item";
 public static final String table_salesorder_item ="sales_order_item";
 public static final String table_purchase_item="purchase_item";
 public static final String table_booking_item="booking_item";
 public static final String table_purchase_item_tax_structure = "purchase_item_tax_structure";
 public static final String table_purchase_item_tax_entries = "purchase_item_tax_entries";

 public static final String table_transfer_out_header = "transfer_out_header";
 public static final String table_transfer_out_item = "transfer_out_item";
 public static final String table_transfer_out_item_tax_structure = "transfer_out_item_tax_structure";
 public static final String table_transfer_out_item_tax_entries = "transfer_out_item_tax_entries";

 public static final String table_purchase_return_item="purchase_return_item";
 public static final String table_purchase_return_header="purchase_return_header";
 public static final String table_purchase_return_item_tax_structure = "purchase_return_item_tax_structure";
 public static final String table_purchase_return_item_tax_entries = "purchase_return_item_tax_entries";

 public static final String table_salesinvoice_item_multibatch_entries ="salesinvoice_item_multibatch_entries";
 public static final String table_salesreturn_item_multibatch_entries ="salesreturn_item_multibatch_entries";

 /**
  * Some of these names start "saleorder" or "salesinvoice" while the constant names differ; the
  * string value is what reaches the database, so existing tables are found only by these exact
  * strings.
  */
 public static final String table_salesorder_item_tax_structure="saleorder_item_tax_structure"
               ,table_salesorder_item_tax_entries="saleorder_item_tax_entries"
               ,table_salesinvoice_item_tax_structure="salesinvoice_item_tax_structure"
               ,table_salesinvoice_item_tax_entries="salesinvoice_item_tax_entries"
               ,table_salesreturn_item_tax_structure="salesreturn_item_tax_structure"
               ,table_salesreturn_item_tax_entries="salesreturn_item_tax_entries"
               ,table_booking_item_tax_structure="booking_item_tax_structure"
                              ,table_booking_item_tax_entries="booking_item_tax_entries"
                              ,table_transfer_out_item_multibatch_entries = "transfer_out_item_multibatch_entries";

 public static final String state="state",qty="qty",unit="unit",price="price",
         discount_value="discount_value",hsn_code="hsn_code",
         tax_code="tax_code",item_imei="item_imei",item_remarks="item_remarks", image_counter="image_counter", saleorder_ref="saleorder_ref",
         non_stock_item="non_stock_item",vendor_id="vendor_id";
 public static final String year="year",month="month",stage="stage";

 public static final String opening_value="opening_value",stage_desc="stage_desc";
 public static final String pin_code="pin_code";
 public static final String tax_rate="tax_rate", roundoff="roundoff", tax="tax", dobmls="dobmls";

 public static final String  rate = "rate",state_code="state_code";
 public static final String  is_image="is_image";
 public static final String   tax_cess="tax_cess";
 public static final String   validity_date_ms="validity_date_ms";
 public static final String   message="message";

 public static final String hsn_value = "hsn_value", scale_id = "scale_id", net_value = "net_value", fire_doc = "fire_doc", local_doc = "local_doc", original_doc = "original_doc", scale_doc = "scale_doc";

 public static final String discount_rate="discount_rate";
 public static final String discount_coupon_value="discount_coupon_value";
 public static final String hsn_type="hsn_type", hsn_desc="hsn_desc", map="map", hsn_slab_lower="hsn_slab_lower", hsn_slab_upper="hsn_slab_upper", hsn_slab_value="hsn_slab_value";
 public static final String selling_price="selling_price";
 public static final String status="status";
 public static final String fb_image_pending="fb_image_pending", rounding_value="rounding_value";
 /**
  * The constant is named tax_entry_key but the column it names is "entry_key".
  */
 public static final String tax_entry_key = "entry_key";
 public static final String sales_channel = "sales_channel";
 public static final String p_type = "p_type";
 public static final String sp="sp";
 public static final String mrp="mrp";
 public static final String table_discount = "discount", table_discount_updated ="discount_updated" , table_vendor = "vendor", table_agent = "agent";
 public static final String mat_id = "mat_id";
 /**
  * table_sc and the column constant sales_channel hold the same text "sales_channel", one used as
  * a table name and one as a column name.
  */
 public static final String table_sc = "sales_channel";
 public static final String table_inventory = "inventory";
 public static final String table_stock = "stock";
 public static final String material_id = "material_id";
 public static final String table_bulk_sms_campaign_head="bulk_sms_campaign_head";
 public static final String table_bulk_sms_campaign_item="bulk_sms_campaign_item";
 public static final String table_customer_sms="customer_sms";

 public static final String table_discount_coupon="discount_coupon";
 public static final String table_discount_coupon_updated="discount_coupon_updated";

 public static final String opening_qty = "opening_qty", isdeleted = "isdeleted";
 public static final String table_physical_inv = "physical_inventory", inventory_state = "inventory_state";
 public static final String unit_key = "unit_key", unit_value = "unit_value";


 /**
  * Back-references to the object that created this helper, one field per constructor below; at
  * most one is non-null for a given instance.
  */
 dlg_booking_list dbl;
 send_bulk_sms sbs;
 frag_category fc;
 dlg_hsncode_list dhl;
 dlg_taxcode_list dtl;
 frag_hsn_code fhc;
 unit_fragment uf;
 cat_dialog cd;
 unit_dialog ud;
 frag_material fm;
 frag_cat_report fcr;
 frag_hsn_report fhr;
 frag_material_report fmr;
 frag_tax_report ftr;
 frag_unit_report fur;
 material m;
 frag_tax_code ftc;
 booking b;
 purchase pi;
 /**
  * Uses IF NOT EXISTS, so running it against a database that already has the users table leaves
  * that table and its rows untouched instead of failing; it never alters an existing table's
  * columns.
  */
 private static final String create_users = "CREATE TABLE IF NOT EXISTS "+table_users+"(  "+user_id+" TEXT,"+user_name+" TEXT,mobile TEXT, "+role_type+" TEXT,"+email_id+" TEXT);";

 public dbhelper(Context context)
 {
  // Version 17 must match in every constructor: if one used a different number, opening the
  // database through that constructor would trigger an upgrade or downgrade against the same file
  // the others open at 17.
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.c = context;
 }

    /**
     * Each extra constructor only stores one screen or sync object in its own field and leaves the
     * rest null, so code in this class may use only the field set by the constructor that made the
     * instance.
     */
    public dbhelper(Context c, material m) {
        super(c, Dashboard.DATABASE_NAME, null, 17);
        this.c=c;
        this.m=m;
    }

    /**
     * Unlike the first two constructors, this and the ones after it never set c, so c stays null
     * for these instances and anything reading it would get null.
     */
    public dbhelper(Context context, unit_fragment uf) {
        super(context, Dashboard.DATABASE_NAME, null, 17);
        this.uf=uf;
    }

    public dbhelper(Context context, frag_category fc) {
        super(context, Dashboard.DATABASE_NAME, null, 17);
        this.fc=fc;
    }

    public dbhelper(Context context, frag_hsn_code fhc) {
        super(context, Dashboard.DATABASE_NAME, null, 17);
        this.fhc=fhc;
    }

 public dbhelper(Context context, frag_tax_code ftc) {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.ftc=ftc;
 }

 public dbhelper(Context context, booking b) {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.b=b;
 }

 public dbhelper(Context context, frag_material fm) {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.fm=fm;
 }

 public dbhelper(Context context, purchase pi) {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.pi=pi;
 }

 public dbhelper(Context context, cat_dialog cd) {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.cd=cd;
 }

 public dbhelper(Context context, unit_dialog ud) {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.ud=ud;
 }

 public dbhelper(Context context, dlg_hsncode_list dhl) {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.dhl=dhl;
 }

 public dbhelper(Context context, dlg_taxcode_list dtl) {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.dtl=dtl;
 }

 public dbhelper(Context context, dlg_booking_list dbl) {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.dbl=dbl;
 }

 public dbhelper(Context context, frag_cat_report fcr) {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.fcr=fcr;
 }

 public dbhelper(Context context, frag_hsn_report fhr) {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.fhr=fhr;
 }

 public dbhelper(Context context, frag_unit_report fur) {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.fur=fur;
 }

 public dbhelper(Context context, frag_tax_report ftr) {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.ftr=ftr;
 }

 public dbhelper(Context context, frag_material_report fmr) {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.fmr=fmr;
 }
}
