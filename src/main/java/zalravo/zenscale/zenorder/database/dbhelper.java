/*
 * Keeps the app's local copy of products, master data, trading documents and stock figures in one
 * SQLite database, and serves the screens' reads and writes. onCreate lays down the full current
 * schema on a fresh install. onUpgrade replays cumulative numbered steps so an older file reaches
 * the same tables and columns. Each constructor wires in at most one screen or sync listener, and
 * several fetch methods pass their result to whichever listener fields are non-null as well as
 * returning it. Methods that touch the database get their own handle from getReadableDatabase or
 * getWritableDatabase instead of keeping one open between calls.
 */
package zalravo.zenscale.zenorder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_booking_list;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.bulk_sms.send_bulk_sms;
import zalravo.zenscale.zenorder.bulk_sms.struct_search_sms;
import zalravo.zenscale.zenorder.category.frag_category;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.discount_coupon.struct_discount_coupon;
import zalravo.zenscale.zenorder.hsn_code.dlg_hsncode_list;
import zalravo.zenscale.zenorder.hsn_code.dlg_taxcode_list;
import zalravo.zenscale.zenorder.hsn_code.frag_hsn_code;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.inventory.struct_physical_inv;
import zalravo.zenscale.zenorder.listings.cat_dialog;
import zalravo.zenscale.zenorder.listings.unit_dialog;
import zalravo.zenscale.zenorder.material.frag_material;
import zalravo.zenscale.zenorder.material.struct_opening_stock;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.reports.frag_cat_report;
import zalravo.zenscale.zenorder.reports.frag_hsn_report;
import zalravo.zenscale.zenorder.reports.frag_material_report;
import zalravo.zenscale.zenorder.reports.frag_tax_report;
import zalravo.zenscale.zenorder.reports.frag_unit_report;
import zalravo.zenscale.zenorder.reports.inventory.date_report.struct_inevntory_date_report;
import zalravo.zenscale.zenorder.reports.inventory.date_report.struct_inventory_report;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.sync.material;
import zalravo.zenscale.zenorder.tax_code.frag_tax_code;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.unit.unit_fragment;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

/**
 * Local SQLite database helper: the statements that create the local tables,
 * along with constants naming tables and columns.
 *
 * SQLiteOpenHelper for the one app database named by Dashboard.DATABASE_NAME; every constructor
 * opens it at schema version 17, and the static strings below are the table and column names other
 * code builds SQL from.
 *
 * Opens the order database and migrates it forward step by step; each numbered block below brings
 * the schema from one version to the next.
 */
public class dbhelper extends SQLiteOpenHelper {

    /**
     * Products live in this table. The positional getters in get_set_data_maras, set_data,
     * get_set_data and fetch_cursor rely on its columns staying in the order declared by
     * CREATE_QUERY and by the matching statement in onCreate, so a new column must go at the end,
     * never in the middle.
     */
    public static final String TABLE_MARAS = "maras";

    private static final String CREATE_QUERY_BUKRS = "CREATE TABLE IF NOT EXISTS bukrs(  bukrs INT PRIMARY KEY , company_name VARCHAR , email VARCHAR );";

    /**
     * Column positions here matter to every index-based mapper: id at 0, value at 1, the two
     * prices at 2 and 3, unit at 4 and 5, category at 6, hsn_code at 7, through image_counter at
     * 11, then source and isdeleted. The table has no primary key, so a product id stays single
     * only because InsertData, check_existing and update_material_table look the id up before
     * inserting.
     */
    private static final String CREATE_QUERY = "CREATE TABLE IF NOT EXISTS maras(  id TEXT,value TEXT, mrp INTEGER, selling_price INTEGER, unit_key INTEGER, unit_value TEXT, cat_key INTEGER ,hsn_code TEXT,fb_image_pending INTEGER,p_type TEXT,creon_date INTEGER,image_counter INTEGER, source TEXT, isdeleted TEXT);";

    public static final String cat_key = "cat_key";

    /**
     * Customer rows are read by position in several places. mobile sits at index 8 and is turned
     * into a number with Long.valueOf, dobmls at 5 is read with getInt, and sales_channel at 10
     * holds the id that the customer queries join against sales_channel.id. There is no key, so
     * the select-then-write helpers are what keep one row per customer id.
     */
    private static final String create_customer_table = "CREATE TABLE IF NOT EXISTS customer(  id TEXT,name TEXT, address TEXT, city TEXT, country TEXT, dobmls TEXT, email TEXT ,gst_no TEXT,mobile TEXT,pin_code TEXT,sales_channel TEXT,state_code TEXT, state TEXT, scale_id TEXT, source TEXT, isdeleted TEXT);";

    public static final String country = "country";
    public static final String city = "city";
    public static final String address = "address";
    public static final String creon_date = "creon_date";


    /**
     * Holds one row per customer picked for bulk messaging. c_status is written by this class as
     * constants.const_sms_selected on insert, as "send" by update_customer_added_to_send and as an
     * empty string by update_customer_sms; the list queries select rows by these status texts.
     */
    private static final String create_customer_sms_table = "CREATE TABLE IF NOT EXISTS customer_sms(  c_id TEXT,c_status TEXT);";

    public static final String customer_id_sms = "c_id";
    public static final String customer_status_sms = "c_status";

    private static final String create_vendor_table = "CREATE TABLE IF NOT EXISTS vendor(  id TEXT,value TEXT, address TEXT, city TEXT, country TEXT, email TEXT ,gst_no TEXT,mobile TEXT,pin_code TEXT,state_code TEXT, state TEXT, source TEXT, isdeleted TEXT);";

    /**
     * The composite key on material, batch and id lets insert_physical_inventory treat a repeated
     * triple as an update rather than a second count. get_physical_inv reads qty and date by their
     * positions, 3 and 4, so the column order here must not change.
     */
    private static final String create_physical_inv = "CREATE TABLE IF NOT EXISTS physical_inventory(  mat_id TEXT ,batch VARCHAR , id VARCHAR , qty INTEGER, date INTEGER, PRIMARY KEY (mat_id, batch, id ));";

    /**
     * Read back by fetch_tax, which takes cess at position 1 and rate at 2 as integers and value
     * at 3 as text. HSN rows refer to these ids through hsn_value and the two slab columns, so
     * deleting a tax row leaves those references pointing at nothing and fetch_tax then returns an
     * empty struct.
     */
    private static final String create_tax_table = "CREATE TABLE IF NOT EXISTS tax(  id INTEGER,tax_cess INTEGER, tax_rate INTEGER,value TEXT, isdeleted TEXT);";

    /**
     * hsn_type decides which columns fetch_hsn and fetch_all_hsns follow. For "V" the tax id is in
     * hsn_value; for any other type the lower and upper slab columns each name a tax id, and
     * hsn_slab_value is kept as an integer beside them.
     */
    private static final String create_hsn_table = "CREATE TABLE IF NOT EXISTS hsn(  id INTEGER,hsn_desc TEXT, hsn_slab_lower TEXT, hsn_slab_upper TEXT, hsn_slab_value INTEGER, hsn_type TEXT, hsn_value TEXT, isdeleted TEXT);";

    private static final String create_unit_table = "CREATE TABLE IF NOT EXISTS unit(  id TEXT,value TEXT, isdeleted TEXT);";

    private static final String create_category_table = "CREATE TABLE IF NOT EXISTS category(  id TEXT,value TEXT, isdeleted TEXT);";

    private static final String create_sc = "CREATE TABLE IF NOT EXISTS sales_channel(  id TEXT,value TEXT);";

    /**
     * Opening stock rows carry no key. insert_stock, update_stock_row, check_existing_Stock and
     * trash_stock_row all pick out a row by the id and material_id pair, so the same stock id may
     * appear once under each of several materials.
     */
    private static final String create_stock_table = "CREATE TABLE IF NOT EXISTS stock(  id TEXT,cp INTEGER, mrp INTEGER,selling_price INTEGER,opening_qty INTEGER,opening_value INTEGER,year INTEGER,material_id TEXT);";

    public static final String  cp = "cp";

    /**
     * The key is the trio id, year, month, so the same id number may occur once per month of each
     * year. dateinms is declared BIGINT here and INTEGER in the sibling headers; SQLite gives both
     * integer affinity, so stored millisecond timestamps behave the same in every header table.
     */
    private static final String create_booking_header = "CREATE TABLE IF NOT EXISTS booking_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms BIGINT,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT, original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));";

    public static final String card_payment = "card_payment";
    public static final String cash_payment = "cash_payment";
    public static final String cheque_payment = "cheque_payment";
    public static final String bank_payment = "bank_payment";
    public static final String customer_id = "customer_id";
    public static final String dateinms = "dateinms";
    public static final String delivery_date_ms = "delivery_date_ms";
    public static final String discount_coupon_rate = "discount_coupon_rate";
    public static final String agent_id = "agent_id";
    public static final String booking_ref = "booking_ref";

    /**
     * Lines hang off a header through head_id, stored as TEXT even though the header id is
     * INTEGER. The key head_id, mat_id, item_id lets one material appear on several lines of a
     * document as long as item_id differs. qty is TEXT, and readers convert it with getFloat.
     */
    private static final String create_booking_item = "CREATE TABLE IF NOT EXISTS booking_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));";

    public static final String base_price = "base_price";
    public static final String cess = "cess";
    public static final String batch = "batch";

    /**
     * One row per tax component of an item line, told apart by entry_key, which is why entry_key
     * joins head_id, mat_id and item_id in the key. The version 8 upgrade step drops and recreates
     * every table of this shape.
     */
    private static final String create_booking_tax_entries = "CREATE TABLE IF NOT EXISTS booking_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));";

    /**
     * Holds a single summary row per item line, keyed exactly like the item itself, unlike the
     * matching entries table, which may hold several rows for one line.
     */
    private static final String create_booking_tax_structure = "CREATE TABLE IF NOT EXISTS booking_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));";

    private static final String create_salesorder_header = "CREATE TABLE IF NOT EXISTS sales_order_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms INTEGER,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT,original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));";

    private static final String create_salesorder_item = "CREATE TABLE IF NOT EXISTS sales_order_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));";

    private static final String create_salesorder_tax_entries = "CREATE TABLE IF NOT EXISTS saleorder_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));";

    private static final String create_salesorder_tax_structure = "CREATE TABLE IF NOT EXISTS saleorder_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));";

    private static final String create_sales_invoice_item = "CREATE TABLE IF NOT EXISTS sales_invoice_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));";

    private static final String create_salesinvoice_tax_entries = "CREATE TABLE IF NOT EXISTS salesinvoice_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));";

    private static final String create_salesinvoice_tax_structure = "CREATE TABLE IF NOT EXISTS salesinvoice_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));";

    private static final String create_salesreturn_tax_entries = "CREATE TABLE IF NOT EXISTS salesreturn_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));";

    private static final String create_salesreturn_tax_structure = "CREATE TABLE IF NOT EXISTS salesreturn_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));";

    private static final String create_sales_return_item = "CREATE TABLE IF NOT EXISTS sales_return_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));";

    private static final String create_sales_return_header = "CREATE TABLE IF NOT EXISTS sales_return_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms INTEGER,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT,original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));";

    private static final String create_salesinvoice_header = "CREATE TABLE IF NOT EXISTS sales_invoice_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms INTEGER,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT,original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));";

    /**
     * Splits an invoice line's quantity across batches. The key is head, material and batch with
     * no item_id, so one batch of a material can be recorded once per document;
     * get_doc_list_multibatch reads these rows to value each batch's share.
     */
    private static final String create_salesinvoice_multibatch_entries = "CREATE TABLE IF NOT EXISTS salesinvoice_item_multibatch_entries(  head_id TEXT ,mat_id TEXT , batch VARCHAR , qty INTEGER, PRIMARY KEY (head_id, mat_id, batch ));";

    private static final String create_salesreturn_multibatch_entries = "CREATE TABLE IF NOT EXISTS salesreturn_item_multibatch_entries(  head_id TEXT ,mat_id TEXT , batch VARCHAR , qty INTEGER, PRIMARY KEY (head_id, mat_id, batch ));";

    /**
     * Tracks one bulk messaging run. campaign_total, campaign_success and campaign_failure are
     * counts kept beside the message text and status, and campaign_id links the run to the rows of
     * the campaign item table.
     */
    private static final String create_bulk_sms_campaign_head = "CREATE TABLE IF NOT EXISTS bulk_sms_campaign_head(  campaign_id TEXT ,campaign_name TEXT, campaign_message TEXT, campaign_status TEXT, campaign_total INTEGER, campaign_success INTEGER, campaign_failure INTEGER , dateinms INTEGER );";

    public static final String campaign_head_id = "campaign_id";
    public static final String campaign_head_name = "campaign_name";
    public static final String campaign_head_message = "campaign_message";
    public static final String campaign_head_status = "campaign_status";
    public static final String campaign_head_total = "campaign_total";
    public static final String campaign_head_success = "campaign_success";
    public static final String campaign_head_failure = "campaign_failure";

    /**
     * One row per recipient of a campaign, holding the customer's name and mobile on the row
     * itself together with a per-recipient status and message text.
     */
    private static final String create_bulk_sms_campaign_item = "CREATE TABLE IF NOT EXISTS bulk_sms_campaign_item(  campaign_id TEXT ,customer_id TEXT, customer_name TEXT, mobile INTEGER, status TEXT , message TEXT );";
    public static final String customer_name = "customer_name";

    /**
     * code is declared INTEGER but fetch_discount_coupon reads it back with getString, and
     * validity_date_ms holds a millisecond timestamp read with getLong.
     */
    private static final String create_discount_coupon_table = "CREATE TABLE IF NOT EXISTS discount_coupon(  id TEXT ,code INTEGER, validity_date_ms INTEGER, rate INTEGER, desc TEXT );";

    public static final String code = "code";
    public static final String desc = "desc";

    private static final String create_agent = "CREATE TABLE IF NOT EXISTS agent(  id TEXT,mobile INTEGER, name TEXT, isdeleted TEXT);";

    private static final String create_discount_table = "CREATE TABLE IF NOT EXISTS discount(  id TEXT ,rate INTEGER, desc TEXT );";

    private static final String create_purchase_return_tax_structure = "CREATE TABLE IF NOT EXISTS purchase_return_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));";


    private static final String create_purchase_return_tax_entries = "CREATE TABLE IF NOT EXISTS purchase_return_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));";

    /**
     * Purchase-side lines differ from sales lines: they store value_float instead of value, add
     * tax_rate, sp and unit, and have no discount or base_price columns. Code that handles items
     * on both sides therefore needs separate column lists.
     */
    private static final String create_purchase_return_item = "CREATE TABLE IF NOT EXISTS purchase_return_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value_float INTEGER, tax_rate INTEGER, sp INTEGER, unit TEXT,batch TEXT,  PRIMARY KEY (head_id, mat_id, item_id ));";

    /**
     * Purchase headers point at a vendor_id rather than a customer and carry bill_ref, while using
     * the same id, year, month key as the sales headers.
     */
    private static final String create_purchase_return_header = "CREATE TABLE IF NOT EXISTS purchase_return_header(  id INTEGER ,year INTEGER , month INTEGER , vendor_id TEXT ,dateinms BIGINT,qty INTEGER,remarks TEXT,state TEXT, uid TEXT, original_doc TEXT, bill_ref TEXT, value INTEGER, PRIMARY KEY (id, year, month ));";

    private static final String create_purchase_tax_structure = "CREATE TABLE IF NOT EXISTS purchase_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));";

    private static final String create_purchase_tax_entries = "CREATE TABLE IF NOT EXISTS purchase_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));";

    private static final String create_purchase_item = "CREATE TABLE IF NOT EXISTS purchase_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value_float INTEGER, tax_rate INTEGER, sp INTEGER, unit TEXT, batch TEXT , PRIMARY KEY (head_id, mat_id, item_id ));";

    private static final String create_purchase_header = "CREATE TABLE IF NOT EXISTS purchase_header(  id INTEGER ,year INTEGER , month INTEGER , vendor_id TEXT ,dateinms BIGINT,qty INTEGER,remarks TEXT,state TEXT, uid TEXT, original_doc TEXT, bill_ref TEXT, value INTEGER, PRIMARY KEY (id, year, month ));";

    public static final String bill_ref = "bill_ref";


    /**
     * One row per material, year and batch, the trio that insert_inventory looks up before
     * choosing update or insert. The movement columns sit at positions 8 to 14, and
     * get_inventory_material reads every column by index, so the order must stay as declared.
     */
    private static final String CREATE_inventory = "CREATE TABLE IF NOT EXISTS inventory(  material_id TEXT,year INTEGER, batch TEXT, closing_qty DECIMAL(10,3), closing_value DECIMAL (10,2), map DECIMAL(10,2), opening_qty DECIMAL(10,3), opening_value DECIMAL(10,2) ,purchase DECIMAL(10,3),purchase_return DECIMAL(10,3),sale DECIMAL(10,3),sale_return DECIMAL(10,3),transfer_in DECIMAL(10,3), transfer_out DECIMAL(10,3), physical_inventory DECIMAL(10,3));";

    /**
     * description is declared INTEGER, yet fetch_stages reads it back as a string; SQLite keeps
     * whatever insert_stage writes because declared types are only affinities.
     */
    private static final String CREATE_stages = "CREATE TABLE IF NOT EXISTS stages(  id TEXT,code TEXT, description INTEGER, doc_type INTEGER, isdeleted TEXT);";

    private static final String create_transfer_out_header = "CREATE TABLE IF NOT EXISTS transfer_out_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms INTEGER,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT,original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));";

    /**
     * Unlike the other sales-side item tables, this one has no item_imei column, and the version
     * 16 step does not add it, so any shared insert code must leave that column out for
     * transfer-out lines.
     */
    private static final String create_transfer_out_item = "CREATE TABLE IF NOT EXISTS transfer_out_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));";

    private static final String create_transfer_out_tax_structure = "CREATE TABLE IF NOT EXISTS transfer_out_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));";


    private static final String create_transfer_out_tax_entries = "CREATE TABLE IF NOT EXISTS transfer_out_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));";

    private static final String create_transfer_out_multibatch_entries = "CREATE TABLE IF NOT EXISTS transfer_out_item_multibatch_entries(  head_id TEXT ,mat_id TEXT , batch VARCHAR , qty INTEGER, PRIMARY KEY (head_id, mat_id, batch ));";

 /**
  * Handle reused by update_pending, get_fb_image_pending and update_done; other methods keep their
  * handles in locals. SQLiteOpenHelper hands back the same database object while it stays open, so
  * closing it anywhere closes it for every holder.
  */
 SQLiteDatabase db;
 /**
  * Set only by the plain constructor and the ones taking material or send_bulk_sms; the other
  * constructors pass their context to the superclass and leave this field null.
  */
 Context c;
 public static final String   table_users = "users";
 /**
  * These four are mutable statics, but create_users reads them once when the class initialises, so
  * assigning new names later changes what other code uses without changing the users table's
  * columns.
  */
 public static String user_id="user_id",user_name="name",role_type="role",email_id="email_id";
 public static final String table_category = "category";
 public static final String table_hsn="hsn";
 public static final String table_tax="tax";
 public static final String table_unit="unit";
 public static final String table_sales_return_item="sales_return_item",table_sales_return_header="sales_return_header";
 /**
  * Generic key column names shared by many tables: id for master and header rows, head_id and
  * item_id for document lines and their tax and batch rows.
  */
 public static final String id="id", head_id="head_id", item_id="item_id";
 public static final String uid="uid";
 public static final String name="name", type="type", finance_payment="finance_payment", source ="source", stage_key ="stage_key";
 public static final String remarks="remarks", gst_no ="gst_no", email="email", mobile="mobile", payment_mode ="payment_mode";
 /**
  * value names the text or amount column in many tables here, while purchase and purchase-return
  * lines store their amount under value_float instead.
  */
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
  * Names of the per-line tax and batch tables. The sales order ones begin with saleorder_ rather
  * than sales_order_, matching the DDL, so these constants must be used as they are instead of
  * being derived from the header table names.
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
  * Maps to the entry_key column, which tells apart the tax components of one item line and forms
  * the last part of the tax-entry keys.
  */
 public static final String tax_entry_key = "entry_key";
 public static final String sales_channel = "sales_channel";
 public static final String p_type = "p_type";
 public static final String sp="sp";
 public static final String mrp="mrp";
 public static final String table_discount = "discount", table_discount_updated ="discount_updated" , table_vendor = "vendor", table_agent = "agent";
 public static final String mat_id = "mat_id";
 public static final String table_sc = "sales_channel";
 public static final String table_inventory = "inventory";
 public static final String table_stock = "stock";
 public static final String material_id = "material_id";
 public static final String table_bulk_sms_campaign_head="bulk_sms_campaign_head";
 public static final String table_bulk_sms_campaign_item="bulk_sms_campaign_item";
 public static final String table_customer_sms="customer_sms";

 public static final String table_discount_coupon="discount_coupon";
 public static final String table_discount_coupon_updated="discount_coupon_updated";

 /**
  * isdeleted acts as a soft-delete marker: the fetch methods treat a row as live only when this
  * column IS NULL, so any non-null value, even an empty string, hides the row from them.
  */
 public static final String opening_qty = "opening_qty", isdeleted = "isdeleted";
 public static final String table_physical_inv = "physical_inventory", inventory_state = "inventory_state";
 public static final String unit_key = "unit_key", unit_value = "unit_value";


 /**
  * Notified by fetch_single_customer once a booking header has its customer filled in; when it is
  * null the method only returns the header.
  */
 dlg_booking_list dbl;
 send_bulk_sms sbs;
 // listeners notified when the fetch_all_* methods finish
 frag_category fc;
 dlg_hsncode_list dhl;
 dlg_taxcode_list dtl;
 frag_hsn_code fhc;
 unit_fragment uf;
 cat_dialog cd;
 unit_dialog ud;
 /**
  * Receives results from SelectData, fetch_stock(String), fetch_complete_stock and fetch_all_taxes
  * whenever it is non-null.
  */
 frag_material fm;
 frag_cat_report fcr;
 frag_hsn_report fhr;
 /**
  * Receives the opening stock list from fetch_stock(String), in addition to fm, when non-null.
  */
 frag_material_report fmr;
 frag_tax_report ftr;
 frag_unit_report fur;
 material m;
 frag_tax_code ftc;
 /**
  * SelectData hands the material list to this booking screen first; the purchase screen pi gets it
  * only when b is null.
  */
 booking b;
 purchase pi;
 /**
  * Uses IF NOT EXISTS, so running it against a database that already has the users table leaves
  * that table and its rows untouched instead of failing; it never alters an existing table's
  * columns.
  *
  * Built once when the class loads, from the column-name constants, so these must match the
  * names other code uses to read and write users. Nothing enforces uniqueness, so saving the
  * same user twice leaves two rows.
  *
  * The users table is first created in the version 7 step; its column names come from constants
  * defined elsewhere in this class.
  */
 private static final String create_users = "CREATE TABLE IF NOT EXISTS "+table_users+"(  "+user_id+" TEXT,"+user_name+" TEXT,mobile TEXT, "+role_type+" TEXT,"+email_id+" TEXT);";

 /**
  * Every constructor passes version 17 to SQLiteOpenHelper, which compares it with the version
  * stored in the file on first open and calls onCreate or onUpgrade as needed. Raising the schema
  * means changing this number in every constructor and adding a matching onUpgrade step.
  */
 public dbhelper(Context context)
 {
  super(context, Dashboard.DATABASE_NAME, null, 17);
  this.c = context;
 }

    /**
     * Stores the context as well as the listener, unlike the single-listener constructors that
     * follow.
     */
    public dbhelper(Context c, material m) {
        super(c, Dashboard.DATABASE_NAME, null, 17);
        this.c=c;
        this.m=m;
    }

    /**
     * Like the other single-listener constructors, this leaves c null, so only the listener field
     * is set when the helper is built this way.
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

    /**
     * Runs only when the database file has no schema yet. SQLiteOpenHelper then stamps it at
     * version 17 and never calls onUpgrade for it, so every column an upgrade step adds must also
     * be declared here, or fresh installs will lack it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // bukrs is the only table here with a single-column primary key, so inserting a second row
        // with the same bukrs value is rejected.
        db.execSQL("CREATE TABLE IF NOT EXISTS bukrs(  bukrs INT PRIMARY KEY , " +
                "company_name VARCHAR , " +
                "email VARCHAR );");


        // Declared with the columns added by upgrade steps 2 to 5 and 12 already present, in the
        // same order those steps append them, which the index-based product mappers depend on.
        db.execSQL("CREATE TABLE IF NOT EXISTS maras(  id TEXT," +
                "value TEXT, " +
                "mrp INTEGER, " +
                "selling_price INTEGER,"+
                "unit_key INTEGER,"+
                "unit_value TEXT,"+
                "cat_key INTEGER ," +
                "hsn_code TEXT," +
                "fb_image_pending INTEGER," +
                "p_type TEXT,"+
                "creon_date INTEGER,"+
                "image_counter INTEGER," +
                "source TEXT, " +
                "isdeleted TEXT);");


        db.execSQL("CREATE TABLE IF NOT EXISTS unit(  id TEXT," +
                "value TEXT, " +
                "isdeleted TEXT);");


        db.execSQL("CREATE TABLE IF NOT EXISTS category(  id TEXT," +
                "value TEXT, " +
                "isdeleted TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS tax(  id INTEGER," +
                "tax_cess INTEGER, " +
                "tax_rate INTEGER,"+
                "value TEXT,"+
                "isdeleted TEXT);");


        db.execSQL("CREATE TABLE IF NOT EXISTS hsn(  id INTEGER," +
                "hsn_desc TEXT, " +
                "hsn_slab_lower TEXT,"+
                "hsn_slab_upper TEXT,"+
                "hsn_slab_value INTEGER,"+
                "hsn_type TEXT," +
                "hsn_value TEXT, " +
                "isdeleted TEXT);");


        // Opening stock is stored with integer-declared prices and quantities; fetch_stock(String)
        // and fetch_complete_stock read them back with getInt, which drops any fractional part.
        db.execSQL("CREATE TABLE IF NOT EXISTS stock(  id TEXT,cp INTEGER, mrp INTEGER,selling_price INTEGER,opening_qty INTEGER,opening_value INTEGER,year INTEGER,material_id TEXT);");



        // Declared with isdeleted already, so the version 12 step finds the column and skips its
        // ALTER on files whose customer table was created this way.
        db.execSQL("CREATE TABLE IF NOT EXISTS customer(  id TEXT," +
                "name TEXT, " +
                "address TEXT, " +
                "city TEXT,"+
                "country TEXT,"+
                "dobmls TEXT,"+
                "email TEXT ," +
                "gst_no TEXT,"+
                "mobile TEXT," +
                "pin_code TEXT,"+
                "sales_channel TEXT,"+
                "state_code TEXT, " +
                "state TEXT," +
                "scale_id TEXT,"+
                "source TEXT," +
                "isdeleted TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS vendor(  id TEXT," +
                "value TEXT, " +
                "address TEXT, " +
                "city TEXT,"+
                "country TEXT,"+
                "email TEXT ," +
                "gst_no TEXT,"+
                "mobile TEXT," +
                "pin_code TEXT,"+
                "state_code TEXT, " +
                "state TEXT," +
                "source TEXT," +
                "isdeleted TEXT);");

        // Channels are found by id from customer.sales_channel; check_existing_sales_channel keeps
        // one row per id by updating when the id is already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS sales_channel(  id TEXT,value TEXT);");



        // Neither discount table has an isdeleted column, which is why fetch_discount and
        // fetch_discount_coupon read every row without a filter.
        db.execSQL("CREATE TABLE IF NOT EXISTS discount(  id TEXT ,rate INTEGER, desc TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS discount_coupon(  id TEXT ,code INTEGER, validity_date_ms INTEGER, rate INTEGER, desc TEXT );");


        // Shares the users statement with the version 7 step so that both paths build the same
        // table.
        db.execSQL(create_users);

        // The five sales-side header tables created below share one column layout and the id,
        // year, month key, so a document number is unique only within its month and year.
        db.execSQL("CREATE TABLE IF NOT EXISTS booking_header(  "
                +"id INTEGER ,"
                +"year INTEGER , "
                +"month INTEGER , "
                +"card_payment INTEGER, "
                +"cash_payment INTEGER, "
                +"cheque_payment INTEGER, "
                +"bank_payment INTEGER, "
                +"finance_payment INTEGER, "
                +"customer_id TEXT ,"
                +"dateinms BIGINT,"
                +"delivery_date_ms INTEGER,"
                +"discount_coupon_rate INTEGER,"
                +"discount_coupon_value INTEGER,"
                +"discount_rate INTEGER,"
                +"discount_value INTEGER,"
                +"inventory_state TEXT,"
                +"is_image TEXT,"
                +"payment_mode INTEGER,"
                +"qty INTEGER,"
                +"remarks TEXT,"
                +"state TEXT,"
                +"status INTEGER,"
                +"uid TEXT,"
                +"value INTEGER,"
                +"agent_id TEXT,"
                +"local_doc TEXT,"
                +"fire_doc TEXT,"
                +"scale_doc TEXT,"
                +"stage TEXT,"
                +"stage_desc TEXT,"
                +"stage_key TEXT,"
                +"original_doc TEXT, "
                +"rounding_value DECIMAL, "
                +"booking_ref TEXT, "
                +"saleorder_ref TEXT, "
                + "PRIMARY KEY (id, year, month )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS sales_order_header(  "
                +"id INTEGER ,"
                +"year INTEGER , "
                +"month INTEGER , "
                +"card_payment INTEGER, "
                +"cash_payment INTEGER, "
                +"cheque_payment INTEGER, "
                +"bank_payment INTEGER, "
                +"finance_payment INTEGER, "
                +"customer_id TEXT ,"
                +"dateinms INTEGER,"
                +"delivery_date_ms INTEGER,"
                +"discount_coupon_rate INTEGER,"
                +"discount_coupon_value INTEGER,"
                +"discount_rate INTEGER,"
                +"discount_value INTEGER,"
                +"inventory_state TEXT,"
                +"is_image TEXT,"
                +"payment_mode INTEGER,"
                +"qty INTEGER,"
                +"remarks TEXT,"
                +"state TEXT,"
                +"status INTEGER,"
                +"uid TEXT,"
                +"value INTEGER,"
                +"agent_id TEXT,"
                +"local_doc TEXT,"
                +"fire_doc TEXT,"
                +"scale_doc TEXT,"
                +"stage TEXT,"
                +"stage_desc TEXT,"
                +"stage_key TEXT,"
                +"original_doc TEXT, "
                +"rounding_value DECIMAL, "
                +"booking_ref TEXT, "
                +"saleorder_ref TEXT, "
                + "PRIMARY KEY (id, year, month )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS sales_invoice_header(  "
                +"id INTEGER ,"
                +"year INTEGER , "
                +"month INTEGER , "
                +"card_payment INTEGER, "
                +"cash_payment INTEGER, "
                +"cheque_payment INTEGER, "
                +"bank_payment INTEGER, "
                +"finance_payment INTEGER, "
                +"customer_id TEXT ,"
                +"dateinms INTEGER,"
                +"delivery_date_ms INTEGER,"
                +"discount_coupon_rate INTEGER,"
                +"discount_coupon_value INTEGER,"
                +"discount_rate INTEGER,"
                +"discount_value INTEGER,"
                +"inventory_state TEXT,"
                +"is_image TEXT,"
                +"payment_mode INTEGER,"
                +"qty INTEGER,"
                +"remarks TEXT,"
                +"state TEXT,"
                +"status INTEGER,"
                +"uid TEXT,"
                +"value INTEGER,"
                +"agent_id TEXT,"
                +"local_doc TEXT,"
                +"fire_doc TEXT,"
                +"scale_doc TEXT,"
                +"stage TEXT,"
                +"stage_desc TEXT,"
                +"stage_key TEXT,"
                +"original_doc TEXT, "
                +"rounding_value DECIMAL, "
                +"booking_ref TEXT, "
                +"saleorder_ref TEXT, "
                + "PRIMARY KEY (id, year, month )" //primary key
                +");");


        db.execSQL("CREATE TABLE IF NOT EXISTS sales_return_header(  "
                +"id INTEGER ,"
                +"year INTEGER , "
                +"month INTEGER , "
                +"card_payment INTEGER, "
                +"cash_payment INTEGER, "
                +"cheque_payment INTEGER, "
                +"bank_payment INTEGER, "
                +"finance_payment INTEGER, "
                +"customer_id TEXT ,"
                +"dateinms INTEGER,"
                +"delivery_date_ms INTEGER,"
                +"discount_coupon_rate INTEGER,"
                +"discount_coupon_value INTEGER,"
                +"discount_rate INTEGER,"
                +"discount_value INTEGER,"
                +"inventory_state TEXT,"
                +"is_image TEXT,"
                +"payment_mode INTEGER,"
                +"qty INTEGER,"
                +"remarks TEXT,"
                +"state TEXT,"
                +"status INTEGER,"
                +"uid TEXT,"
                +"value INTEGER,"
                +"agent_id TEXT,"
                +"local_doc TEXT,"
                +"fire_doc TEXT,"
                +"scale_doc TEXT,"
                +"stage TEXT,"
                +"stage_desc TEXT,"
                +"stage_key TEXT,"
                +"original_doc TEXT, "
                +"rounding_value DECIMAL, "
                +"booking_ref TEXT, "
                +"saleorder_ref TEXT, "
                + "PRIMARY KEY (id, year, month )" //primary key
                +");");


        db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_header(  "
                +"id INTEGER ,"
                +"year INTEGER , "
                +"month INTEGER , "
                +"card_payment INTEGER, "
                +"cash_payment INTEGER, "
                +"cheque_payment INTEGER, "
                +"bank_payment INTEGER, "
                +"finance_payment INTEGER, "
                +"customer_id TEXT ,"
                +"dateinms INTEGER,"
                +"delivery_date_ms INTEGER,"
                +"discount_coupon_rate INTEGER,"
                +"discount_coupon_value INTEGER,"
                +"discount_rate INTEGER,"
                +"discount_value INTEGER,"
                +"inventory_state TEXT,"
                +"is_image TEXT,"
                +"payment_mode INTEGER,"
                +"qty INTEGER,"
                +"remarks TEXT,"
                +"state TEXT,"
                +"status INTEGER,"
                +"uid TEXT,"
                +"value INTEGER,"
                +"agent_id TEXT,"
                +"local_doc TEXT,"
                +"fire_doc TEXT,"
                +"scale_doc TEXT,"
                +"stage TEXT,"
                +"stage_desc TEXT,"
                +"stage_key TEXT,"
                +"original_doc TEXT, "
                +"rounding_value DECIMAL, "
                +"booking_ref TEXT, "
                +"saleorder_ref TEXT, "
                + "PRIMARY KEY (id, year, month )" //primary key
                +");");

         // The item tables below share a layout and key; item_id separates repeated materials on
         // one document, and batch is declared up front although the version 8 step adds it for
         // files that lack it.
         db.execSQL("CREATE TABLE IF NOT EXISTS booking_item(  "
                  +"head_id TEXT ,"
                  +"mat_id TEXT , "
                  +"item_id TEXT , "
                  +"base_price INTEGER , "
                  +"cess INTEGER, "
                  +"discount_rate INTEGER, "
                  +"discount_value INTEGER, "
                  +"hsn_code TEXT ,"
                  +"item_remarks TEXT,"
                  +"item_imei TEXT,"
                  +"map INTEGER,"
                  +"mrp INTEGER,"
                  +"net_value INTEGER,"
                  +"non_stock_item TEXT,"
                  +"price INTEGER,"
                  +"qty TEXT,"
                  +"roundoff TEXT,"
                  +"tax INTEGER,"
                  +"tax_code INTEGER,"
                  +"value INTEGER, "
                 +"batch TEXT, "
                 + "PRIMARY KEY (head_id, mat_id, item_id )" //primary key
          +");");


        db.execSQL("CREATE TABLE IF NOT EXISTS sales_order_item(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"base_price INTEGER , "
                +"cess INTEGER, "
                +"discount_rate INTEGER, "
                +"discount_value INTEGER, "
                +"hsn_code TEXT ,"
                +"item_remarks TEXT,"
                +"item_imei TEXT,"
                +"map INTEGER,"
                +"mrp INTEGER,"
                +"net_value INTEGER,"
                +"non_stock_item TEXT,"
                +"price INTEGER,"
                +"qty TEXT,"
                +"roundoff TEXT,"
                +"tax INTEGER,"
                +"tax_code INTEGER,"
                +"value INTEGER, "
                +"batch TEXT, "
                + "PRIMARY KEY (head_id, mat_id, item_id )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS sales_invoice_item(  "
                        +"head_id TEXT ,"
                        +"mat_id TEXT , "
                        +"item_id TEXT , "
                        +"base_price INTEGER , "
                        +"cess INTEGER, "
                        +"discount_rate INTEGER, "
                        +"discount_value INTEGER, "
                        +"hsn_code TEXT ,"
                        +"item_remarks TEXT,"
                        +"item_imei TEXT,"
                        +"map INTEGER,"
                        +"mrp INTEGER,"
                        +"net_value INTEGER,"
                        +"non_stock_item TEXT,"
                        +"price INTEGER,"
                        +"qty TEXT,"
                        +"roundoff TEXT,"
                        +"tax INTEGER,"
                        +"tax_code INTEGER,"
                        +"value INTEGER, " +
                        "batch TEXT, "+
                        "PRIMARY KEY (head_id, mat_id, item_id )" //primary key
                        +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS sales_return_item(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"base_price INTEGER , "
                +"cess INTEGER, "
                +"discount_rate INTEGER, "
                +"discount_value INTEGER, "
                +"hsn_code TEXT ,"
                +"item_remarks TEXT,"
                +"item_imei TEXT,"
                +"map INTEGER,"
                +"mrp INTEGER,"
                +"net_value INTEGER,"
                +"non_stock_item TEXT,"
                +"price INTEGER,"
                +"qty TEXT,"
                +"roundoff TEXT,"
                +"tax INTEGER,"
                +"tax_code INTEGER,"
                +"value INTEGER, "+
                "batch TEXT, "+
                "PRIMARY KEY (head_id, mat_id, item_id )" //primary key
                +");");

        // Transfer-out lines are declared without item_imei, so their columns from item_remarks
        // onward sit one place earlier than on the other sales-side item tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_item(  "
                  +"head_id TEXT ,"
                  +"mat_id TEXT , "
                  +"item_id TEXT , "
                  +"base_price INTEGER , "
                  +"cess INTEGER, "
                  +"discount_rate INTEGER, "
                  +"discount_value INTEGER, "
                  +"hsn_code TEXT ,"
                  +"item_remarks TEXT,"
                  +"map INTEGER,"
                  +"mrp INTEGER,"
                  +"net_value INTEGER,"
                  +"non_stock_item TEXT,"
                  +"price INTEGER,"
                  +"qty TEXT,"
                  +"roundoff TEXT,"
                  +"tax INTEGER,"
                  +"tax_code INTEGER,"
                  +"value INTEGER, "+
                  "batch TEXT, "+
                  "PRIMARY KEY (head_id, mat_id, item_id )" //primary key
                  +");");



        // Purchase headers carry vendor_id and bill_ref and none of the payment, discount or stage
        // columns of the sales headers.
        db.execSQL("CREATE TABLE IF NOT EXISTS purchase_header(  "
                +"id INTEGER ,"
                +"year INTEGER , "
                +"month INTEGER , "
                +"vendor_id TEXT ,"
                +"dateinms BIGINT,"
                +"qty INTEGER,"
                +"remarks TEXT,"
                +"state TEXT,"
                +"uid TEXT,"
                +"original_doc TEXT,"
                +"bill_ref TEXT,"
                +"value INTEGER, "
                + "PRIMARY KEY (id, year, month )" //primary key
                +");");


         // Purchase lines keep their amount in value_float and add sp and unit; batch is the last
         // column and is what check_purchase_item fills in when it is NULL.
         db.execSQL("CREATE TABLE IF NOT EXISTS purchase_item(  "
                  +"head_id TEXT ,"
                  +"mat_id TEXT , "
                  +"item_id TEXT , "
                  +"cess INTEGER, "
                  +"hsn_code TEXT ,"
                  +"item_remarks TEXT,"
                  +"item_imei TEXT,"
                  +"map INTEGER,"
                  +"mrp INTEGER,"
                  +"net_value INTEGER,"
                  +"price INTEGER,"
                  +"qty TEXT,"
                  +"roundoff TEXT,"
                  +"tax INTEGER,"
                  +"tax_code INTEGER,"
                  +"value_float INTEGER, "
                  +"tax_rate INTEGER, "
                 +"sp INTEGER, "
                 +"unit TEXT, "
                 +"batch TEXT , "
                 + "PRIMARY KEY (head_id, mat_id, item_id )" //primary key
          +");");


        // The purchase tax-entry and tax-structure tables follow the same pattern as the sales
        // ones: several rows per line told apart by entry_key, and one summary row per line.
        db.execSQL("CREATE TABLE IF NOT EXISTS purchase_item_tax_entries(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"entry_key VARCHAR , "
                +"rate INTEGER, "
                +"type TEXT, "
                +"value INTEGER, "
                + "PRIMARY KEY (head_id, mat_id, item_id, entry_key )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS purchase_item_tax_structure(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"cess VARCHAR , "
                +"rate INTEGER, "
                +"value VARCHAR, "
                + "PRIMARY KEY (head_id, mat_id, item_id )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS purchase_return_header(  "
                +"id INTEGER ,"
                +"year INTEGER , "
                +"month INTEGER , "
                +"vendor_id TEXT ,"
                +"dateinms BIGINT,"
                +"qty INTEGER,"
                +"remarks TEXT,"
                +"state TEXT,"
                +"uid TEXT,"
                +"original_doc TEXT,"
                +"bill_ref TEXT,"
                +"value INTEGER, "
                + "PRIMARY KEY (id, year, month )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS purchase_return_item(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"cess INTEGER, "
                +"hsn_code TEXT ,"
                +"item_remarks TEXT,"
                +"item_imei TEXT,"
                +"map INTEGER,"
                +"mrp INTEGER,"
                +"net_value INTEGER,"
                +"price INTEGER,"
                +"qty TEXT,"
                +"roundoff TEXT,"
                +"tax INTEGER,"
                +"tax_code INTEGER,"
                +"value_float INTEGER, "
                +"tax_rate INTEGER, "
                +"sp INTEGER, "
                +"unit TEXT, "
                +"batch TEXT, "
                + "PRIMARY KEY (head_id, mat_id, item_id )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS purchase_return_item_tax_entries(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"entry_key VARCHAR , "
                +"rate INTEGER, "
                +"type TEXT, "
                +"value INTEGER, "
                + "PRIMARY KEY (head_id, mat_id, item_id, entry_key )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS purchase_return_item_tax_structure(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"cess VARCHAR , "
                +"rate INTEGER, "
                +"value VARCHAR, "
                + "PRIMARY KEY (head_id, mat_id, item_id )" //primary key
                +");");



        // mobile is INTEGER here and fetch_agent reads it with getLong; isdeleted hides an agent
        // from fetch_agent when set.
        db.execSQL("CREATE TABLE IF NOT EXISTS agent(  id TEXT,mobile INTEGER, name TEXT, isdeleted TEXT);");

        // doc_type is what fetch_stages filters on when a document type is given; rows with
        // isdeleted set are never returned.
        db.execSQL("CREATE TABLE IF NOT EXISTS stages(  id TEXT,code TEXT, description INTEGER, doc_type INTEGER, isdeleted TEXT);");

        // Quantities are declared with three decimals and money with two, but SQLite uses these
        // declarations only to pick numeric affinity and does not round stored values to them.
        db.execSQL("CREATE TABLE IF NOT EXISTS inventory(  material_id TEXT," +
                "year INTEGER, " +
                "batch TEXT, " +
                "closing_qty DECIMAL(10,3), "+
                "closing_value DECIMAL (10,2), "+
                "map DECIMAL(10,2), "+
                "opening_qty DECIMAL(10,3), "+
                "opening_value DECIMAL(10,2) ,"+
                "purchase DECIMAL(10,3)," +
                "purchase_return DECIMAL(10,3)," +
                "sale DECIMAL(10,3),"+
                "sale_return DECIMAL(10,3),"+
                "transfer_in DECIMAL(10,3), "+
                "transfer_out DECIMAL(10,3), "+
                "physical_inventory DECIMAL(10,3));");


        db.execSQL("CREATE TABLE IF NOT EXISTS booking_item_tax_entries(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"entry_key VARCHAR , "
                +"rate INTEGER, "
                +"type TEXT, "
                +"value INTEGER, "
                + "PRIMARY KEY (head_id, mat_id, item_id, entry_key )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS booking_item_tax_structure(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"cess VARCHAR , "
                +"rate INTEGER, "
                +"value VARCHAR, "
                + "PRIMARY KEY (head_id, mat_id, item_id )" //primary key
                +");");


        db.execSQL("CREATE TABLE IF NOT EXISTS saleorder_item_tax_entries(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"entry_key VARCHAR , "
                +"rate INTEGER, "
                +"type TEXT, "
                +"value INTEGER, "
                + "PRIMARY KEY (head_id, mat_id, item_id, entry_key )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS saleorder_item_tax_structure(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"cess VARCHAR , "
                +"rate INTEGER, "
                +"value VARCHAR, "
                + "PRIMARY KEY (head_id, mat_id, item_id )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS salesinvoice_item_tax_entries(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"entry_key VARCHAR , "
                +"rate INTEGER, "
                +"type TEXT, "
                +"value INTEGER, "
                + "PRIMARY KEY (head_id, mat_id, item_id, entry_key )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS salesinvoice_item_tax_structure(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"cess VARCHAR , "
                +"rate INTEGER, "
                +"value VARCHAR, "
                + "PRIMARY KEY (head_id, mat_id, item_id )" //primary key
                +");");

        // The three multibatch tables key on head, material and batch, so a second split for the
        // same batch of the same material on one document replaces nothing and is rejected by the
        // key.
        db.execSQL("CREATE TABLE IF NOT EXISTS salesinvoice_item_multibatch_entries(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"batch VARCHAR , "
                +"qty INTEGER, "
                + "PRIMARY KEY (head_id, mat_id, batch )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS salesreturn_item_tax_entries(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"entry_key VARCHAR , "
                +"rate INTEGER, "
                +"type TEXT, "
                +"value INTEGER, "
                + "PRIMARY KEY (head_id, mat_id, item_id, entry_key )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS salesreturn_item_tax_structure(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"cess VARCHAR , "
                +"rate INTEGER, "
                +"value VARCHAR, "
                + "PRIMARY KEY (head_id, mat_id, item_id )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS salesreturn_item_multibatch_entries(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"batch VARCHAR , "
                +"qty INTEGER, "
                + "PRIMARY KEY (head_id, mat_id, batch )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_item_tax_entries(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"entry_key VARCHAR , "
                +"rate INTEGER, "
                +"type TEXT, "
                +"value INTEGER, "
                + "PRIMARY KEY (head_id, mat_id, item_id, entry_key )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_item_tax_structure(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"item_id TEXT , "
                +"cess VARCHAR , "
                +"rate INTEGER, "
                +"value VARCHAR, "
                + "PRIMARY KEY (head_id, mat_id, item_id )" //primary key
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_item_multibatch_entries(  "
                +"head_id TEXT ,"
                +"mat_id TEXT , "
                +"batch VARCHAR , "
                +"qty INTEGER, "
                + "PRIMARY KEY (head_id, mat_id, batch )" //primary key
                +");");


        // Has no key, so insert_customer_for_sms adds a new row each time it is called, even for a
        // customer already listed.
        db.execSQL("CREATE TABLE IF NOT EXISTS customer_sms(  c_id TEXT,c_status TEXT);");

        // dateinms here is an integer column holding the run's time in milliseconds, like the
        // header tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS bulk_sms_campaign_head(  "
                +"campaign_id TEXT ,"
                +"campaign_name TEXT, "
                +"campaign_message TEXT, "
                +"campaign_status TEXT, "
                +"campaign_total INTEGER, "
                +"campaign_success INTEGER, "
                +"campaign_failure INTEGER , "
                +"dateinms INTEGER "
                +");");

        db.execSQL("CREATE TABLE IF NOT EXISTS bulk_sms_campaign_item(  "
                +"campaign_id TEXT ,"
                +"customer_id TEXT, "
                +"customer_name TEXT, "
                +"mobile INTEGER, "
                +"status TEXT , "
                +"message TEXT "
                +");");

        // Physical counts are keyed by material, batch and id; get_physical_inv later selects them
        // by material alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS physical_inventory(  "
                +"mat_id TEXT ,"
                +"batch VARCHAR , "
                +"id VARCHAR , "
                +"qty INTEGER, "
                +"date INTEGER, "
                + "PRIMARY KEY (mat_id, batch, id )" //primary key
                +");");



    }
    /**
     * Each if block brings the schema up from one version and the blocks are not exclusive, so an
     * old file runs every later block in order; a file at version 14, for example, runs the blocks
     * for 15, 16 and 17. The later blocks check for a column before altering, so a table that an
     * earlier block created in its final shape is left alone.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade from version 1 to 2
        if (oldVersion < 2) {
            // Adds the flag that update_pending sets and get_fb_image_pending filters on. This
            // block and the next few alter without first checking the column, so they depend on
            // the file really being at the older version.
            db.execSQL("ALTER TABLE maras ADD COLUMN fb_image_pending INTEGER");
        }

        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE maras ADD COLUMN p_type TEXT");
        }

        // Besides two more product columns, creates the unit, category, tax, hsn and stock tables.
        // unit, category, tax and hsn already include isdeleted here, which is why the version 12
        // step tests for that column before adding it.
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE maras ADD COLUMN creon_date INTEGER");
            db.execSQL("ALTER TABLE maras ADD COLUMN image_counter INTEGER");
            db.execSQL("CREATE TABLE IF NOT EXISTS unit(  id TEXT,value TEXT, isdeleted TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS category(  id TEXT,value TEXT, isdeleted TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS tax(  id INTEGER,tax_cess INTEGER, tax_rate INTEGER,value TEXT, isdeleted TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS hsn(  id INTEGER,hsn_desc TEXT, hsn_slab_lower TEXT, hsn_slab_upper TEXT, hsn_slab_value INTEGER, hsn_type TEXT, hsn_value TEXT, isdeleted TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS stock(  id TEXT,cp INTEGER, mrp INTEGER,selling_price INTEGER,opening_qty INTEGER,opening_value INTEGER,year INTEGER,material_id TEXT);");

        }

        if (oldVersion < 5) {
            // source is the last product column added without a check; isdeleted follows in the
            // version 12 step, which does check first.
            db.execSQL("ALTER TABLE maras ADD COLUMN source TEXT");
        }

        if(oldVersion<6){
            // The customer table created here already has isdeleted and scale_id, so it matches
            // what onCreate builds.
            db.execSQL("CREATE TABLE IF NOT EXISTS customer(  id TEXT,name TEXT, address TEXT, city TEXT, country TEXT, dobmls TEXT, email TEXT ,gst_no TEXT,mobile TEXT,pin_code TEXT,sales_channel TEXT,state_code TEXT, state TEXT, scale_id TEXT, source TEXT, isdeleted TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS sales_channel(  id TEXT,value TEXT);");
        }

        // Creates every sales-side header, item and tax table, plus users, agent, stages and
        // inventory, each with IF NOT EXISTS so tables already present keep their rows and their
        // existing columns.
        if(oldVersion<7){
            db.execSQL("CREATE TABLE IF NOT EXISTS booking_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms BIGINT,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT, original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));");

            db.execSQL("CREATE TABLE IF NOT EXISTS sales_order_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms INTEGER,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT,original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS sales_invoice_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms INTEGER,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT,original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS sales_return_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms INTEGER,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT,original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms INTEGER,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT,original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));");

            db.execSQL("CREATE TABLE IF NOT EXISTS booking_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS sales_order_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS sales_invoice_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS sales_return_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));");

            db.execSQL("CREATE TABLE IF NOT EXISTS booking_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS booking_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));");

            db.execSQL(create_users);
            db.execSQL("CREATE TABLE IF NOT EXISTS agent(  id TEXT,mobile INTEGER, name TEXT, isdeleted TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS stages(  id TEXT,code TEXT, description INTEGER, doc_type INTEGER, isdeleted TEXT);");

            db.execSQL("CREATE TABLE IF NOT EXISTS inventory(  material_id TEXT,year INTEGER, batch TEXT, closing_qty DECIMAL(10,3), closing_value DECIMAL (10,2), map DECIMAL(10,2), opening_qty DECIMAL(10,3), opening_value DECIMAL(10,2) ,purchase DECIMAL(10,3),purchase_return DECIMAL(10,3),sale DECIMAL(10,3),sale_return DECIMAL(10,3),transfer_in DECIMAL(10,3), transfer_out DECIMAL(10,3), physical_inventory DECIMAL(10,3));");

            db.execSQL("CREATE TABLE IF NOT EXISTS saleorder_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS saleorder_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));");

            db.execSQL("CREATE TABLE IF NOT EXISTS salesinvoice_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS salesinvoice_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));");


            db.execSQL("CREATE TABLE IF NOT EXISTS salesreturn_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS salesreturn_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));");

            db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));");
        }

        // Reads a table's columns by querying the whole table and calling getColumnNames, which
        // returns the names even when the table has no rows. The batch column is added only where
        // it is missing, so tables built by the version 7 step are untouched.
        if(oldVersion<8){
            Cursor booking_item_cursor = db.query("booking_item",null,null,null,null,null,null);
            List<String> booking_item_columns = Arrays.asList(booking_item_cursor.getColumnNames());
            if(!booking_item_columns.contains("batch")){
                db.execSQL("ALTER TABLE booking_item ADD COLUMN batch TEXT");
            }

            Cursor sales_order_item_cursor = db.query("sales_order_item",null,null,null,null,null,null);
            List<String> sales_order_item_columns = Arrays.asList(sales_order_item_cursor.getColumnNames());
            if(!sales_order_item_columns.contains("batch")){
                db.execSQL("ALTER TABLE sales_order_item ADD COLUMN batch TEXT");
            }

            Cursor sales_invoice_item_cursor = db.query("sales_invoice_item",null,null,null,null,null,null);
            List<String> sales_invoice_item_columns = Arrays.asList(sales_invoice_item_cursor.getColumnNames());
            if(!sales_invoice_item_columns.contains("batch")){
                db.execSQL("ALTER TABLE sales_invoice_item ADD COLUMN batch TEXT");
            }

            Cursor sales_return_item_cursor = db.query("sales_return_item",null,null,null,null,null,null);
            List<String> sales_return_item_columns = Arrays.asList(sales_return_item_cursor.getColumnNames());
            if(!sales_return_item_columns.contains("batch")){
                db.execSQL("ALTER TABLE sales_return_item ADD COLUMN batch TEXT");
            }

            Cursor transfer_out_item_cursor = db.query("transfer_out_item",null,null,null,null,null,null);
            List<String> transfer_out_item_columns = Arrays.asList(transfer_out_item_cursor.getColumnNames());
            if(!transfer_out_item_columns.contains("batch")){
                db.execSQL("ALTER TABLE transfer_out_item ADD COLUMN batch TEXT");
            }

            // Purchase, purchase return and vendor tables first appear in this step, each created
            // in its final form, so later steps only need column checks for them.
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_header(  id INTEGER ,year INTEGER , month INTEGER , vendor_id TEXT ,dateinms BIGINT,qty INTEGER,remarks TEXT,state TEXT, uid TEXT, original_doc TEXT, bill_ref TEXT, value INTEGER, PRIMARY KEY (id, year, month ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value_float INTEGER, tax_rate INTEGER, sp INTEGER, unit TEXT, batch TEXT , PRIMARY KEY (head_id, mat_id, item_id ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));");

            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_return_header(  id INTEGER ,year INTEGER , month INTEGER , vendor_id TEXT ,dateinms BIGINT,qty INTEGER,remarks TEXT,state TEXT, uid TEXT, original_doc TEXT, bill_ref TEXT, value INTEGER, PRIMARY KEY (id, year, month ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_return_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value_float INTEGER, tax_rate INTEGER, sp INTEGER, unit TEXT,batch TEXT,  PRIMARY KEY (head_id, mat_id, item_id ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_return_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_return_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));");

            db.execSQL("CREATE TABLE IF NOT EXISTS vendor(  id TEXT,value TEXT, address TEXT, city TEXT, country TEXT, email TEXT ,gst_no TEXT,mobile TEXT,pin_code TEXT,state_code TEXT, state TEXT, source TEXT, isdeleted TEXT);");

            // Drops the seven tax-entry tables and recreates them straight after with the
            // four-part key, so any tax-entry rows stored before this step are lost during the
            // upgrade.
            db.execSQL("DROP TABLE IF EXISTS booking_item_tax_entries");
            db.execSQL("DROP TABLE IF EXISTS saleorder_item_tax_entries");
            db.execSQL("DROP TABLE IF EXISTS salesinvoice_item_tax_entries");
            db.execSQL("DROP TABLE IF EXISTS salesreturn_item_tax_entries");
            db.execSQL("DROP TABLE IF EXISTS transfer_out_item_tax_entries");
            db.execSQL("DROP TABLE IF EXISTS purchase_item_tax_entries");
            db.execSQL("DROP TABLE IF EXISTS purchase_return_item_tax_entries");

            db.execSQL("CREATE TABLE IF NOT EXISTS booking_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS saleorder_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS salesinvoice_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS salesreturn_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_return_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");


        }

        if(oldVersion<9){

            // Adds the four reference columns original_doc, rounding_value, booking_ref and
            // saleorder_ref to each of the five sales-side headers, each only when absent.
            Cursor newCursor = db.query("booking_header",null,null,null,null,null,null);
            String[] list = newCursor.getColumnNames();

            List<String> strList = Arrays.asList(list);
            if(!strList.contains("original_doc"))
                db.execSQL("ALTER TABLE booking_header ADD COLUMN original_doc TEXT");
            if(!strList.contains("rounding_value"))
                db.execSQL("ALTER TABLE booking_header ADD COLUMN rounding_value DECIMAL");
            if(!strList.contains("booking_ref"))
                db.execSQL("ALTER TABLE booking_header ADD COLUMN booking_ref TEXT");
            if(!strList.contains("saleorder_ref"))
                db.execSQL("ALTER TABLE booking_header ADD COLUMN saleorder_ref TEXT");

            newCursor = db.query("sales_order_header",null,null,null,null,null,null);
            list = newCursor.getColumnNames();
            strList = Arrays.asList(list);
            if(!strList.contains("original_doc"))
                db.execSQL("ALTER TABLE sales_order_header ADD COLUMN original_doc TEXT");
            if(!strList.contains("rounding_value"))
                db.execSQL("ALTER TABLE sales_order_header ADD COLUMN rounding_value DECIMAL");
            if(!strList.contains("booking_ref"))
                db.execSQL("ALTER TABLE sales_order_header ADD COLUMN booking_ref TEXT");
            if(!strList.contains("saleorder_ref"))
                db.execSQL("ALTER TABLE sales_order_header ADD COLUMN saleorder_ref TEXT");

            newCursor = db.query("sales_invoice_header",null,null,null,null,null,null);
            list = newCursor.getColumnNames();
            strList = Arrays.asList(list);
            if(!strList.contains("original_doc"))
                db.execSQL("ALTER TABLE sales_invoice_header ADD COLUMN original_doc TEXT");
            if(!strList.contains("rounding_value"))
                db.execSQL("ALTER TABLE sales_invoice_header ADD COLUMN rounding_value DECIMAL");
            if(!strList.contains("booking_ref"))
                db.execSQL("ALTER TABLE sales_invoice_header ADD COLUMN booking_ref TEXT");
            if(!strList.contains("saleorder_ref"))
                db.execSQL("ALTER TABLE sales_invoice_header ADD COLUMN saleorder_ref TEXT");

            newCursor = db.query("sales_return_header",null,null,null,null,null,null);
            list = newCursor.getColumnNames();
            strList = Arrays.asList(list);
            if(!strList.contains("original_doc"))
                db.execSQL("ALTER TABLE sales_return_header ADD COLUMN original_doc TEXT");
            if(!strList.contains("rounding_value"))
                db.execSQL("ALTER TABLE sales_return_header ADD COLUMN rounding_value DECIMAL");
            if(!strList.contains("booking_ref"))
                db.execSQL("ALTER TABLE sales_return_header ADD COLUMN booking_ref TEXT");
            if(!strList.contains("saleorder_ref"))
                db.execSQL("ALTER TABLE sales_return_header ADD COLUMN saleorder_ref TEXT");

            newCursor = db.query("transfer_out_header",null,null,null,null,null,null);
            list = newCursor.getColumnNames();
            strList = Arrays.asList(list);
            if(!strList.contains("original_doc"))
                db.execSQL("ALTER TABLE transfer_out_header ADD COLUMN original_doc TEXT");
            if(!strList.contains("rounding_value"))
                db.execSQL("ALTER TABLE transfer_out_header ADD COLUMN rounding_value DECIMAL");
            if(!strList.contains("booking_ref"))
                db.execSQL("ALTER TABLE transfer_out_header ADD COLUMN booking_ref TEXT");
            if(!strList.contains("saleorder_ref"))
                db.execSQL("ALTER TABLE transfer_out_header ADD COLUMN saleorder_ref TEXT");

            // Purchase and purchase-return lines get batch here if the version 8 tables somehow
            // lack it; those created in that step already carry it.
            newCursor = db.query("purchase_item",null,null,null,null,null,null);
            list = newCursor.getColumnNames();
            strList = Arrays.asList(list);
            if(!strList.contains("batch"))
                db.execSQL("ALTER TABLE purchase_item ADD COLUMN batch TEXT");

            newCursor = db.query("purchase_return_item",null,null,null,null,null,null);
            list = newCursor.getColumnNames();
            strList = Arrays.asList(list);
            if(!strList.contains("batch"))
                db.execSQL("ALTER TABLE purchase_return_item ADD COLUMN batch TEXT");

        }

        // Discount tables are created in their final form; neither gains columns in any later
        // step.
        if(oldVersion<10){
            db.execSQL("CREATE TABLE IF NOT EXISTS discount(  id TEXT ,rate INTEGER, desc TEXT );");
            db.execSQL("CREATE TABLE IF NOT EXISTS discount_coupon(  id TEXT ,code INTEGER, validity_date_ms INTEGER, rate INTEGER, desc TEXT );");

        }

        if(oldVersion<11){
            // Creates the selection table used by the bulk messaging screens; its rows are keyed
            // by nothing, so status updates match on c_id.
            db.execSQL("CREATE TABLE IF NOT EXISTS customer_sms(  c_id TEXT,c_status TEXT);");
        }

        if(oldVersion<12){
            // Adds the soft-delete column to nine tables, each guarded by a column check because
            // several of these tables were created with isdeleted already.
            Cursor newCursor = db.query("unit",null,null,null,null,null,null);
            List<String> list = Arrays.asList(newCursor.getColumnNames());
            if(!list.contains("isdeleted"))
                db.execSQL("ALTER TABLE unit ADD COLUMN isdeleted TEXT");

            newCursor = db.query("category",null,null,null,null,null,null);
            list = Arrays.asList(newCursor.getColumnNames());
            if(!list.contains("isdeleted"))
                db.execSQL("ALTER TABLE category ADD COLUMN isdeleted TEXT");

            newCursor = db.query("agent",null,null,null,null,null,null);
            list = Arrays.asList(newCursor.getColumnNames());
            if(!list.contains("isdeleted"))
                db.execSQL("ALTER TABLE agent ADD COLUMN isdeleted TEXT");

            newCursor = db.query("stages",null,null,null,null,null,null);
            list = Arrays.asList(newCursor.getColumnNames());
            if(!list.contains("isdeleted"))
                db.execSQL("ALTER TABLE stages ADD COLUMN isdeleted TEXT");

            newCursor = db.query("tax",null,null,null,null,null,null);
            list = Arrays.asList(newCursor.getColumnNames());
            if(!list.contains("isdeleted"))
                db.execSQL("ALTER TABLE tax ADD COLUMN isdeleted TEXT");

            newCursor = db.query("vendor",null,null,null,null,null,null);
            list = Arrays.asList(newCursor.getColumnNames());
            if(!list.contains("isdeleted"))
                db.execSQL("ALTER TABLE vendor ADD COLUMN isdeleted TEXT");

            newCursor = db.query("maras",null,null,null,null,null,null);
            list = Arrays.asList(newCursor.getColumnNames());
            if(!list.contains("isdeleted"))
                db.execSQL("ALTER TABLE maras ADD COLUMN isdeleted TEXT");

            newCursor = db.query("customer",null,null,null,null,null,null);
            list = Arrays.asList(newCursor.getColumnNames());
            if(!list.contains("isdeleted"))
                db.execSQL("ALTER TABLE customer ADD COLUMN isdeleted TEXT");

            newCursor = db.query("hsn",null,null,null,null,null,null);
            list = Arrays.asList(newCursor.getColumnNames());
            if(!list.contains("isdeleted"))
                db.execSQL("ALTER TABLE hsn ADD COLUMN isdeleted TEXT");

        }

        if(oldVersion<13){
            // Creates the three batch-split tables for invoices, returns and transfers out.
            db.execSQL("CREATE TABLE IF NOT EXISTS salesinvoice_item_multibatch_entries(  head_id TEXT ,mat_id TEXT , batch VARCHAR , qty INTEGER, PRIMARY KEY (head_id, mat_id, batch ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS salesreturn_item_multibatch_entries(  head_id TEXT ,mat_id TEXT , batch VARCHAR , qty INTEGER, PRIMARY KEY (head_id, mat_id, batch ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_item_multibatch_entries(  head_id TEXT ,mat_id TEXT , batch VARCHAR , qty INTEGER, PRIMARY KEY (head_id, mat_id, batch ));");
        }

        if(oldVersion<14){
            // Creates the bulk messaging campaign tables in their final form.
            db.execSQL("CREATE TABLE IF NOT EXISTS bulk_sms_campaign_head(  campaign_id TEXT ,campaign_name TEXT, campaign_message TEXT, campaign_status TEXT, campaign_total INTEGER, campaign_success INTEGER, campaign_failure INTEGER , dateinms INTEGER );");
            db.execSQL("CREATE TABLE IF NOT EXISTS bulk_sms_campaign_item(  campaign_id TEXT ,customer_id TEXT, customer_name TEXT, mobile INTEGER, status TEXT , message TEXT );");
        }

        if(oldVersion<15){
            // The physical_inventory column is added with TEXT affinity on upgraded files while
            // fresh installs declare it DECIMAL(10,3); readers use getFloat and SUM, which convert
            // numeric text either way.
            Cursor newCursor = db.query("inventory",null,null,null,null,null,null);
            List<String> strList = Arrays.asList(newCursor.getColumnNames());
            if(!strList.contains("physical_inventory"))
                db.execSQL("ALTER TABLE inventory ADD COLUMN physical_inventory TEXT");

            // The physical counts table is created here with the same key as in onCreate.
            db.execSQL("CREATE TABLE IF NOT EXISTS physical_inventory(  mat_id TEXT ,batch VARCHAR , id VARCHAR , qty INTEGER, date INTEGER, PRIMARY KEY (mat_id, batch, id ));");
        }


        // Adds item_imei to six item tables when absent; transfer_out_item is not among them,
        // matching its DDL.
        if(oldVersion<16){
            // Tables created by the earlier steps already have item_imei
            if(!Arrays.asList(db.query("sales_invoice_item",null,null,null,null,null,null).getColumnNames()).contains("item_imei"))
                db.execSQL("ALTER TABLE sales_invoice_item ADD COLUMN item_imei TEXT");
            if(!Arrays.asList(db.query("sales_return_item",null,null,null,null,null,null).getColumnNames()).contains("item_imei"))
                db.execSQL("ALTER TABLE sales_return_item ADD COLUMN item_imei TEXT");
            if(!Arrays.asList(db.query("purchase_return_item",null,null,null,null,null,null).getColumnNames()).contains("item_imei"))
                db.execSQL("ALTER TABLE purchase_return_item ADD COLUMN item_imei TEXT");
            if(!Arrays.asList(db.query("purchase_item",null,null,null,null,null,null).getColumnNames()).contains("item_imei"))
                db.execSQL("ALTER TABLE purchase_item ADD COLUMN item_imei TEXT");
            if(!Arrays.asList(db.query("booking_item",null,null,null,null,null,null).getColumnNames()).contains("item_imei"))
                db.execSQL("ALTER TABLE booking_item ADD COLUMN item_imei TEXT");
            if(!Arrays.asList(db.query("sales_order_item",null,null,null,null,null,null).getColumnNames()).contains("item_imei"))
                db.execSQL("ALTER TABLE sales_order_item ADD COLUMN item_imei TEXT");
        }

        // Adds bank_payment and finance_payment to the five sales-side headers when absent.
        if(oldVersion<17){
            // Headers created by the earlier steps already have the payment columns
            List<String> strList = Arrays.asList(db.query("sales_invoice_header",null,null,null,null,null,null).getColumnNames());
            if(!strList.contains("bank_payment"))
                db.execSQL("ALTER TABLE sales_invoice_header ADD COLUMN bank_payment INTEGER");
            if(!strList.contains("finance_payment"))
                db.execSQL("ALTER TABLE sales_invoice_header ADD COLUMN finance_payment INTEGER");

            strList = Arrays.asList(db.query("sales_return_header",null,null,null,null,null,null).getColumnNames());
            if(!strList.contains("bank_payment"))
                db.execSQL("ALTER TABLE sales_return_header ADD COLUMN bank_payment INTEGER");
            if(!strList.contains("finance_payment"))
                db.execSQL("ALTER TABLE sales_return_header ADD COLUMN finance_payment INTEGER");

            strList = Arrays.asList(db.query("booking_header",null,null,null,null,null,null).getColumnNames());
            if(!strList.contains("bank_payment"))
                db.execSQL("ALTER TABLE booking_header ADD COLUMN bank_payment INTEGER");
            if(!strList.contains("finance_payment"))
                db.execSQL("ALTER TABLE booking_header ADD COLUMN finance_payment INTEGER");

            strList = Arrays.asList(db.query("sales_order_header",null,null,null,null,null,null).getColumnNames());
            if(!strList.contains("bank_payment"))
                db.execSQL("ALTER TABLE sales_order_header ADD COLUMN bank_payment INTEGER");
            if(!strList.contains("finance_payment"))
                db.execSQL("ALTER TABLE sales_order_header ADD COLUMN finance_payment INTEGER");

            strList = Arrays.asList(db.query("transfer_out_header",null,null,null,null,null,null).getColumnNames());
            if(!strList.contains("bank_payment"))
                db.execSQL("ALTER TABLE transfer_out_header ADD COLUMN bank_payment INTEGER");
            if(!strList.contains("finance_payment"))
                db.execSQL("ALTER TABLE transfer_out_header ADD COLUMN finance_payment INTEGER");

        }
    }
    /**
     * Like the material constructor, stores the context as well as its listener.
     */
    public dbhelper(Context c, send_bulk_sms sbs) {
        super(c, Dashboard.DATABASE_NAME, null, 17);
        this.c = c;
        this.sbs = sbs;
    }

    /**
     * Marks one product as waiting for an image upload; get_fb_image_pending finds such rows and
     * update_done clears the flag again.
     */
    public void update_pending(String k){
        db = this.getWritableDatabase();
        db.execSQL("update maras set fb_image_pending=1 where id = ?", new Object[]{k});
        db.close();
    }

    /**
     * Returns every product flagged 1 by update_pending, or an empty list when none are; each row
     * is mapped by get_set_data, which reads the cursor by position.
     */
    public ArrayList<struct_product> get_fb_image_pending(){
        struct_product cd;
        db = this.getReadableDatabase();
        ArrayList<struct_product> k = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from maras where fb_image_pending=1",null);
        while (cursor.moveToNext()) {
            cd = get_set_data(cursor);
            k.add(cd);
        }
        return k;
    }

    /**
     * Clears the pending flag set by update_pending, so the product no longer appears in
     * get_fb_image_pending.
     */
    public void update_done(String k){
        db = this.getWritableDatabase();
        db.execSQL("update maras set fb_image_pending=0 where id = ?", new Object[]{k});

    }

    /**
     * Removes the customer row outright, unlike the soft delete through isdeleted that the fetch
     * methods honour; the quoted table name is accepted by SQLite as an identifier.
     */
    public void trash_customer(String id) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from 'customer' where id=?;", new Object[]{id});
        database.close();
    }

    /**
     * Removes the vendor row outright rather than setting isdeleted.
     */
    public void trash_vendor(String id) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from 'vendor' where id=?;", new Object[]{id});
        database.close();
    }

    /**
     * Looks the name up in sqlite_master first, so a table that does not exist is skipped instead
     * of making the delete throw a no-such-table error.
     */
    public void check_delete(String table) {
        String query = "select name from sqlite_master where type = 'table' and name=?;";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(query,new String[]{table});
        if(cursor!=null) {
            if (cursor.getCount() > 0) {
                // A table name cannot be a bound parameter, so it is joined into the SQL; this
                // line runs only after sqlite_master confirmed a table of that exact name.
                database.execSQL("delete from '"+table+"';");
            }
        }
        cursor.close();
        database.close();
    }

    /**
     * Empties the listed tables while keeping their structure; each check_delete call opens and
     * closes the database on its own. Tables absent from this list, such as sales_channel,
     * customer_sms, physical_inventory, bukrs and the multibatch tables, keep their rows.
     */
    public void trash_data() {
        check_delete("maras");
        check_delete("unit");
        check_delete("category");
        check_delete("hsn");
        check_delete("tax");
        check_delete("customer");
        check_delete("discount");
        check_delete("discount_coupon");
        check_delete("stock");
        check_delete("stages");
        check_delete("inventory");
        check_delete("agent");
        check_delete("vendor");
        check_delete("users");
        check_delete("booking_header");
        check_delete("booking_item");
        check_delete("booking_item_tax_entries");
        check_delete("booking_item_tax_structure");
        check_delete("sales_order_header");
        check_delete("sales_order_item");
        check_delete("saleorder_item_tax_entries");
        check_delete("saleorder_item_tax_structure");
        check_delete("sales_invoice_header");
        check_delete("sales_invoice_item");
        check_delete("salesinvoice_item_tax_entries");
        check_delete("salesinvoice_item_tax_structure");
        check_delete("sales_return_header");
        check_delete("sales_return_item");
        check_delete("salesreturn_item_tax_entries");
        check_delete("salesreturn_item_tax_structure");
        check_delete("transfer_out_header");
        check_delete("transfer_out_item");
        check_delete("transfer_out_item_tax_entries");
        check_delete("transfer_out_item_tax_structure");
        check_delete("purchase_return_item_tax_entries");
        check_delete("purchase_return_item_tax_structure");
        check_delete("transfer_out_item_tax_structure");
        check_delete("purchase_item_tax_structure");
        check_delete("purchase_header");
        check_delete("purchase_item");
        check_delete("purchase_return_item");
        check_delete("purchase_return_header");
        check_delete("bulk_sms_campaign_head");
        check_delete("bulk_sms_campaign_item");
    }

    /**
     * Hard-deletes one product by id; its opening stock rows in the stock table are not touched
     * here.
     */
    public void trash_data_row(String key) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from 'maras' WHERE id = ?", new Object[]{key});
        database.close();
    }

    /**
     * Returns false at the first purchase line whose material id has no product row, and true once
     * all are found. An empty list skips the loop, leaves cursor null and returns true.
     */
    public boolean check_material_exists(ArrayList<struct_purchase_i> data){
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = null;
        for (struct_purchase_i s : data){
            cursor = database.rawQuery("SELECT id FROM maras WHERE id = ?",new String[]{String.valueOf(s.getId())});
            if (cursor.getCount() <= 0){
                cursor.close();
                return false;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        return true;
    }

    /**
     * Fills in batch for purchase or purchase-return lines that have none, by finding an inventory
     * row of the same material whose map equals the line price. A type of "P" picks purchase_item;
     * any other value picks purchase_return_item.
     */
    public void check_purchase_item(String type) {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor;
        if (type.equals("P")) {
            cursor = database.rawQuery("select mat_id , price from purchase_item where batch IS NULL",null);
        }else{
            cursor = database.rawQuery("select mat_id , price from purchase_return_item where batch IS NULL",null);
        }
        if ((cursor.getCount()==0)){
            cursor.close();
            database.close();
            return;
        }
        String query = "";
        while(cursor.moveToNext()){
            String id = cursor.getString(0);
            float price = cursor.getFloat(1);

            // The float price is written into the SQL as text; a price of 45.5 yields the
            // condition map=45.5, which matches only inventory rows whose stored map compares
            // equal to that value.
            query = "select batch from inventory where material_id=? and map="+price+";";

            Cursor c1 = database.rawQuery(query,new String[]{String.valueOf(id)});
            if (c1.getCount()>0){
                // When several batches share the same material and map, the first row returned
                // supplies the batch.
                c1.moveToFirst();
                String batch = c1.getString(0);
                if(type.equals("P")) {
                    // The update filters on material and price only, so every line of that
                    // material at that price receives the batch, including lines that already had
                    // one.
                    query = "update purchase_item set batch=? where mat_id=? and price=" + price + ";";
                }else{
                    query = "update purchase_return_item set batch=? where mat_id=? and price=" + price + ";";
                }
                database.execSQL(query, new Object[]{batch, id});
            }
            c1.close();

        }
        cursor.close();
        database.close();
    }

    /**
     * Gathers every stock movement of one material and batch across purchases, sales, returns,
     * transfers and physical counts into one list. The type argument is passed into each helper's
     * last parameter, and map values the physical counts.
     */
    public ArrayList<struct_inevntory_date_report> get_doc_info(String mat_id,String batch,String type,Float map){
            ArrayList<struct_inevntory_date_report> data = new ArrayList<>();
            utils utils = new utils();
            String company_type = utils.getString("key_company_type","");
            // For a company type of "C" purchase lines are reported as transfers in instead of
            // purchases; the key_company_type setting decides which.
            if (company_type.equals("C")){
                data.addAll(get_doc_list("purchase_header","purchase_item",mat_id,batch, constants.const_inventory_transfer_in,type));
            }else {
                data.addAll(get_doc_list("purchase_header", "purchase_item", mat_id, batch, constants.const_inventory_purchase, type));

            }
            data.addAll(get_doc_list("sales_invoice_header","sales_invoice_item",mat_id,batch, constants.const_inventory_sales,type));
            data.addAll(get_doc_list_multibatch("sales_invoice_header","sales_invoice_item","salesinvoice_item_multibatch_entries",mat_id,batch, constants.const_inventory_sales,type));

            data.addAll(get_doc_list("sales_return_header","sales_return_item",mat_id,batch, constants.const_inventory_sale_return,type));
            data.addAll(get_doc_list_multibatch("sales_return_header","sales_return_item","salesreturn_item_multibatch_entries",mat_id,batch, constants.const_inventory_sale_return,type));


            data.addAll(get_doc_list("transfer_out_header","transfer_out_item",mat_id,batch, constants.const_inventory_transfer_out,type));
            data.addAll(get_doc_list_multibatch("transfer_out_header","transfer_out_item","transfer_out_item_multibatch_entries",mat_id,batch, constants.const_inventory_transfer_out,type));


            data.addAll(get_doc_list("purchase_return_header","purchase_return_item",mat_id,batch, constants.const_inventory_purchase_return,type));



            // Physical counts are selected by material alone, so counts from every batch of that
            // material join the list for this batch.
            data.addAll(get_physical_inv(mat_id, constants.const_inventory_physical_inv,map));

           return data;
    }

    /**
     * Lists lines of one material and batch from one document type, each with its header's date.
     * Any exception is caught and the rows collected so far are returned, so a failing query gives
     * an empty list.
     */
    public ArrayList<struct_inevntory_date_report> get_doc_list(String header_TABLE,String item_TABLE,String mat_id,String batch,String type,String year){
        ArrayList<struct_inevntory_date_report> data = new ArrayList<>();
        String query;
        SQLiteDatabase database = this.getWritableDatabase();
        try {

             // mat_id and batch resolve to the item table and state to the header, so only lines
             // of headers in state 'O' appear; because header ids repeat across months, a line may
             // join several headers and appear once per match.
             query = "select a.head_id,a.qty,a.net_value,b.dateinms from " + item_TABLE + " as a left join " + header_TABLE + " as b on a.head_id = b.id where mat_id = ? and batch = ? and state = 'O';";
            Log.e("xxxx_que",query);
            Cursor cursor = database.rawQuery(query, new String[]{mat_id, batch});
            while (cursor.moveToNext()) {
                struct_inevntory_date_report td = new struct_inevntory_date_report();
                td.setDocument(cursor.getString(0));
                td.setQty(cursor.getFloat(1));
                td.setValue(cursor.getFloat(2));
                td.setType(type);
                td.setDateinms(cursor.getLong(3));
                data.add(td);
            }
            cursor.close();
            database.close();
        } catch (Exception e){

        }
        return data;
    }

    /**
     * Values batch-split quantities using the unit rate of the item line. As in get_doc_list, any
     * exception ends the loop and returns the rows built so far.
     */
    public ArrayList<struct_inevntory_date_report> get_doc_list_multibatch(String header_TABLE,String item_TABLE,String multibatch,String mat_id,String batch,String type,String year){
        ArrayList<struct_inevntory_date_report> data = new ArrayList<>();
        String query;
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            // Starts from the split table, joins the header for its date and the item table for
            // qty and net_value, then groups by header so each document gives one row.
            query = "select a.head_id,a.qty,b.dateinms,c.qty,c.net_value from " + multibatch + " as a left join " + header_TABLE + " as b on a.head_id = b.id left join "+item_TABLE+" as c on a.head_id = c.head_id where a.mat_id = ? and a.batch = ? Group by b.id;";
            Log.e("xxxx_que",query);
            Cursor cursor = database.rawQuery(query, new String[]{mat_id, batch});
            while (cursor.moveToNext()) {
                struct_inevntory_date_report td = new struct_inevntory_date_report();
                td.setDocument(cursor.getString(0));
                td.setQty(cursor.getFloat(1));
                td.setDateinms(cursor.getLong(2));
                // unit rate of the item line, applied to the batch quantity
                Float rate = cursor.getFloat(4)/cursor.getFloat(3);
                // For an item line with net_value 500 and qty 5 the rate is 100, so a batch share
                // of 2 is valued at 200. The division is on floats, so an item qty of zero gives
                // NaN or Infinity rather than an exception.
                td.setValue(Float.parseFloat(new utils().get_currency_format_new(rate * td.getQty())));
                td.setType(type);
                data.add(td);
            }
            cursor.close();
            database.close();
        } catch (Exception e){

        }
        return data;
    }


    /**
     * Same as get_doc_list but without the batch condition, so lines of every batch of the
     * material are returned.
     */
    public ArrayList<struct_inevntory_date_report> get_doc_list_withoout_batch(String header_TABLE,String item_TABLE,String mat_id,String type,String year){
        ArrayList<struct_inevntory_date_report> data = new ArrayList<>();
        String query;
        SQLiteDatabase database = this.getWritableDatabase();
        try {

            query = "select a.head_id,a.qty,a.net_value,b.dateinms from " + item_TABLE + " as a left join " + header_TABLE + " as b on a.head_id = b.id where mat_id = ?  and state = 'O';";
            Log.e("xxxx_que",query);
            Cursor cursor = database.rawQuery(query, new String[]{mat_id});
            while (cursor.moveToNext()) {
                struct_inevntory_date_report td = new struct_inevntory_date_report();
                td.setDocument(cursor.getString(0));
                td.setQty(cursor.getFloat(1));
                td.setValue(cursor.getFloat(2));
                td.setType(type);
                td.setDateinms(cursor.getLong(3));
                data.add(td);
            }
            cursor.close();
            database.close();
        } catch (Exception e){

        }
        return data;
    }



    /**
     * Turns each physical count of a material into a report row: qty from position 3, date from
     * position 4, and value as map times qty, so a map of 12.5 and a count of 4 give 50.
     */
    public ArrayList<struct_inevntory_date_report> get_physical_inv(String mat_id,String doc_type,Float map){
        ArrayList<struct_inevntory_date_report> data = new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();
        String s = "select * from physical_inventory where mat_id = ? ;";
        try {

            Log.e("xxxx_que",s);
            Cursor cursor = database.rawQuery(s, new String[]{mat_id});
            while (cursor.moveToNext()) {
                struct_inevntory_date_report td = new struct_inevntory_date_report();
                td.setQty(cursor.getFloat(3));
                // A null map makes the unboxing throw, which the catch below swallows, returning
                // whatever rows were built before.
                td.setValue(map*td.getQty());
                td.setType(doc_type);
                td.setDateinms(cursor.getLong(4));
                data.add(td);
            }
            cursor.close();
            database.close();
        } catch (Exception e){
        }
        return data;
    }

    /**
     * Returns closing_qty of the first inventory row for the material and batch across all years,
     * or 0 when there is none.
     */
    public float fetch_stock(String id, String batch) {
        SQLiteDatabase sqliteDB = this.getReadableDatabase();
        float closingStock = 0;

        String fetch = "select closing_qty from 'inventory' where material_id =? and batch =?";

        Cursor cursor = sqliteDB.rawQuery(fetch,new String[]{String.valueOf(id), String.valueOf(batch)});

        if (cursor.getCount()>0){
            cursor.moveToFirst();
            closingStock = cursor.getFloat(0);
        }

        cursor.close();
        sqliteDB.close();
        return closingStock;
    }

    /**
     * Returns 0 without writing when the product id already exists, the new row id on success, or
     * -1 if an exception is thrown; db.insert itself returns -1 on a failed insert. Resolving
     * unit, category and HSN writes those structs back into st as a side effect.
     */
    public long InsertData(struct_product st) {

        if (is_created(st.getKey())){
            return 0;
        }

        // fetch_unit and fetch_category return a new empty struct when no row matches, so the
        // value copied into st may be null.
        unit_struct unit_struct = fetch_unit(st.getUnit_key(),false);
        st.setUnit_struct(unit_struct);
        st.setUnit_value(unit_struct.getValue());

        cat_struct cat_struct = fetch_category(st.getCat_key());
        st.setCat_struct(cat_struct);
        st.setCat_value(cat_struct.getValue());

        // The HSN lookup runs only for codes longer than one character, so a one-character code is
        // stored but not resolved.
        if (st.getHsn_code()!=null && st.getHsn_code().length()>1){
            st.setHsn_struct(fetch_hsn(st.getHsn_code()));
        }


        ContentValues cv = new ContentValues();

        try {
            float mrp = 0,sp = 0;
          cv.put("id", st.getKey());
          cv.put("value", st.getValue());

            // prices fall back to the first opening stock entry
            if (st.getSos_arr()!=null && st.getSos_arr().size()>0){
                for (struct_opening_stock s : st.getSos_arr()){
                    if (mrp==0){
                        mrp = s.getMrp();
                        sp = s.getSp();
                    }
                    // Each opening stock entry is saved before the product row, through
                    // check_existing_Stock, which updates a matching id and material pair or
                    // inserts a new one.
                    check_existing_Stock(s,st.getKey());
                }
            }

            // A positive price on the product wins; otherwise the price from the stock loop is
            // used. With entries (mrp 0, sp 50) then (mrp 120, sp 100), mrp stays 0 after the
            // first, so the second sets mrp 120 and sp 100.
            if (st.getMrp()>0){
                cv.put("mrp", st.getMrp());
            }else {
                cv.put("mrp", mrp);
            }

            if (st.getSp()>0){
                cv.put("selling_price", st.getSp());
            }else {
                cv.put("selling_price", sp);
            }

          cv.put("cat_key", st.getCat_key());
          cv.put("unit_key", st.getUnit_key());
          cv.put("unit_value", st.getUnit_value());
          cv.put("hsn_code",st.getHsn_code());
          // New products always start with the image flag cleared, whatever the struct holds.
          cv.put("fb_image_pending", 0);
          cv.put("p_type", st.getPtype());
          cv.put("creon_date", st.getCreon_dateinms());
          cv.put("image_counter", st.getImage_counter());
          cv.put("source", st.getSource());
          cv.put("isdeleted", st.getIsdeleted());

          SQLiteDatabase db = this.getWritableDatabase();
          long b = db.insert("maras", null, cv);
            db.close();
            return b;
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Returns the product's value text, or an empty string when no row matches because getString
     * then throws and the catch keeps the default.
     */
    public String get_name(String id){
        String name = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("select value from maras where id = ?;", new String[]{id});
            cursor.moveToFirst();
            name = cursor.getString(0);
            cursor.close();
            db.close();
        }catch (Exception e){
        }
        return name;
    }

    /**
     * Sums every batch of each material for one year into a single report row; exceptions are
     * logged and the rows built so far are returned.
     */
    public  ArrayList<struct_inventory_report> get_inventory_distinct_material(String year){


        ArrayList<struct_inventory_report> data = new ArrayList<>();
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            // map is not aggregated, so SQLite takes it from one of the group's rows; closing
            // quantities of 10 and 5 in two batches add up to 15.
            String query = "Select distinct material_id , sum(closing_qty), sum(closing_value) , sum(transfer_in), sum(transfer_out), sum(purchase) , sum(purchase_return), sum(sale) , sum(sale_return) , map , sum(opening_qty), sum(opening_value), sum(physical_inventory) from inventory " +
                    " where year =? group by material_id;";
            Cursor cursor = database.rawQuery(query,new String[]{year});

            utils utils = new utils();
            String company_type = utils.getString("key_company_type","");


            while (cursor.moveToNext()){
                    struct_inventory_report sir = new struct_inventory_report();
                    sir.setId(cursor.getString(0));
                    sir.setClosing(cursor.getFloat(1));
                    sir.setClosing_value(cursor.getFloat(2));
                    sir.setTransfer_in(cursor.getFloat(3));
                    sir.setTransfer_out(cursor.getFloat(4));
                    sir.setPurchase(cursor.getFloat(5));
                    sir.setPurchase_r_qty(cursor.getFloat(6));
                    sir.setSales(cursor.getFloat(7));
                    sir.setSales_r_qty(cursor.getFloat(8));
                    sir.setMap(cursor.getFloat(9));
                    sir.setName(get_name(sir.getId()));
                    sir.setOpening(cursor.getFloat(10));
                    sir.setOpening_value(cursor.getFloat(11));
                    sir.setPhysical_inventory(cursor.getFloat(12));
                    // Physical count value uses that single map, so a count of 3 with map 20 is
                    // reported as 60.
                    sir.setPhysical_inventory_value(sir.getPhysical_inventory()*sir.getMap());

                // For company type "C", purchases are folded into transfers in, matching how
                // get_doc_info labels them.
                if (company_type.equals("C")){
                    sir.setTransfer_in(sir.getTransfer_in() + sir.getPurchase());
                }


                    data.add(sir);
                }
            cursor.close();
            database.close();
            Log.e("xxx23",query+"/");
            }
        catch (Exception e){
            Log.e("xxx231",e.toString()+"/");
        }

        return data;
}

    /**
     * Lists inventory rows, each with its product name looked up through get_name.
     */
    public  ArrayList<struct_inventory_listing> get_inventory_material(struct_product st, String year){


        ArrayList<struct_inventory_listing> data = new ArrayList<>();
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            String query = "Select * from inventory";
            String[] args = null;
            // Given a product, only its rows with positive closing stock are returned; with null,
            // every row of every material is returned, including zero stock.
            if (st!=null){
                query = query + " where material_id=? " +
                        " and closing_qty > 0;";
                args = new String[]{st.getKey()};
            }else {
                query = query + ";";
            }
            Cursor cursor = database.rawQuery(query,args);

            utils utils = new utils();
            String company_type = utils.getString("key_company_type","");

                while (cursor.moveToNext()){
                    struct_inventory_listing sil = new struct_inventory_listing();
                    sil.setId(cursor.getString(0));
                    sil.setYear(cursor.getString(1));
                    sil.setBatch(cursor.getString(2));
                    sil.setClosing(cursor.getFloat(3));
                    sil.setClosing_value(cursor.getFloat(4));
                    sil.setMap(cursor.getFloat(5));
                    sil.setOpening_material(cursor.getFloat(6));
                    sil.setOpening_material_value(cursor.getFloat(7));
                    sil.setPurchase(cursor.getFloat(8));
                    sil.setPurchase_return(cursor.getFloat(9));
                    sil.setSales(cursor.getFloat(10));
                    sil.setSale_return(cursor.getFloat(11));
                    sil.setTransfer_in(cursor.getFloat(12));
                    sil.setTransfer_out(cursor.getFloat(13));
                    sil.setPhysical_inventory(cursor.getFloat(14));
                    sil.setName(get_name(sil.getId()));
                    if (company_type.equals("C")){
                        sil.setTransfer_in(sil.getTransfer_in() + sil.getPurchase());
                    }
                    data.add(sil);
                }
                cursor.close();
                database.close();
        }
        catch (Exception e){
        }
        return data;
    }

    /**
     * Writes one inventory row keyed by material, year and batch: updates it when the trio exists,
     * otherwise inserts. Exceptions are printed and dropped, so the caller gets no signal of
     * failure.
     */
    public void insert_inventory(async_sqlite_mat_update asm, struct_inventory_listing inv_struct){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("material_id", inv_struct.getId());
            values.put("year", inv_struct.getYear());
            values.put("batch", inv_struct.getBatch() );
            values.put("closing_qty", inv_struct.getClosing());
            values.put("closing_value", inv_struct.getClosing_value());
            values.put("map", inv_struct.getMap());
            values.put("opening_qty", inv_struct.getOpening_material());
            values.put("opening_value", inv_struct.getOpening_material_value());
            values.put("purchase", inv_struct.getPurchase());
            values.put("purchase_return", inv_struct.getPurchase_return());
            values.put("sale_return", inv_struct.getSale_return());
            values.put("sale", inv_struct.getSales());
            values.put("transfer_in", inv_struct.getTransfer_in());
            values.put("transfer_out", inv_struct.getTransfer_out());
            values.put("physical_inventory", inv_struct.getPhysical_inventory());

            // The same three values serve the existence check and the update's where clause, so
            // both always address the same row.
            String query_check = "select material_id from inventory where material_id = ?" +
                    " and year = ?" +
                    " and batch = ?;" ;
            String[] args = {String.valueOf(inv_struct.getId()),
                    String.valueOf(inv_struct.getYear()),
                    String.valueOf(inv_struct.getBatch())};
            Cursor cursor=db.rawQuery(query_check,args);

            Log.e("xxxx_m12",query_check +"/"+cursor.getCount());

            if(cursor.getCount()>0){
                db.update("inventory", values, "material_id = ?" +
                        " and year = ?" +
                        " and batch = ?", args);
            }
            else{
                db.insert("inventory", null, values);
            }

            cursor.close();
            db.close();
            }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Same select-then-update-or-insert pattern as insert_inventory, keyed on material, batch and
     * count id.
     */
    public void insert_physical_inventory(struct_physical_inv inv_struct) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("mat_id", inv_struct.getMaterial());
            values.put("batch", inv_struct.getBatch());
            values.put("id", inv_struct.getId());
            values.put("qty", inv_struct.getQty());
            values.put("date", inv_struct.getDate());

            String query_check = "select id from physical_inventory where mat_id = ?" +
                    " and batch = ?" +
                    " and id = ?;";
            String[] args = {String.valueOf(inv_struct.getMaterial()),
                    String.valueOf(inv_struct.getBatch()),
                    String.valueOf(inv_struct.getId())};
            Cursor cursor = db.rawQuery(query_check, args);

            Log.e("total_v2", "update_physical_inv: /" + query_check + "/" + cursor.getCount());

            if (cursor.getCount() > 0) {
                db.update("physical_inventory", values, "mat_id = ?" +
                        " and batch = ?" +
                        " and id = ?", args);
            } else {
                db.insert("physical_inventory", null, values);
            }

            cursor.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Upserts one stage by id; a set isdeleted value is stored and then hides the stage from
     * fetch_stages.
     */
    public void insert_stage(async_sqlite_mat_update asm ,struct_stages st_s){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", st_s.getKey());
            values.put("code", st_s.getCode());
            values.put("description", st_s.getDesc());
            values.put("doc_type", st_s.getDocument_type());
            values.put("isdeleted", st_s.getIsdeleted());

            String query = "SELECT id FROM stages WHERE id = ?;";
            String[] args = {String.valueOf(st_s.getKey())};

            Cursor cursor=db.rawQuery(query,args);

            if(cursor.getCount()>0){
                db.update("stages", values, "id = ?", args);
            }else{
                db.insert("stages", null, values);
            }

            cursor.close();
            db.close();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Upserts one discount by id; errors are printed and not passed on.
     */
    public void insert_discount(struct_discount discount_struct){
        try{
            SQLiteDatabase db;
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("id", discount_struct.getKey());
            values.put("rate", discount_struct.getRate());
            values.put("desc", discount_struct.getDesc());

            db = this.getWritableDatabase();

            String query = "SELECT id FROM discount WHERE id = ?;";
            String[] args = {String.valueOf(discount_struct.getKey())};

            Cursor  cursor=db.rawQuery(query,args);

            if(cursor.getCount()>0){
                db.update("discount", values, "id = ?", args);
            }else{
                db.insert("discount", null, values);
            }

            cursor.close();
            db.close();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Upserts one discount coupon by id, writing all five columns each time.
     */
    public void insert_discount_coupon(struct_discount_coupon dc){
        try{
            SQLiteDatabase db;
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("id", dc.getKey());
            values.put("rate", dc.getRate());
            values.put("code", dc.getCode());
            values.put("validity_date_ms", dc.getValidity_date_ms());
            values.put("desc", dc.getDesc());

            db = this.getWritableDatabase();

            String query = "SELECT id FROM discount_coupon WHERE id = ?;";
            String[] args = {String.valueOf(dc.getKey())};

            Cursor  cursor=db.rawQuery(query,args);

            if(cursor.getCount()>0){
                db.update("discount_coupon", values, "id = ?", args);
            }else{
                db.insert("discount_coupon", null, values);
            }

            cursor.close();
            db.close();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns live stages for one document type, or every live stage when doc_type is null; errors
     * give whatever was collected before them.
     */
    public ArrayList<struct_stages> fetch_stages(String doc_type){
        ArrayList<struct_stages> stage_array = new ArrayList<>();
        try{
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor;

            if(doc_type!=null) {
                cursor = db.rawQuery("SELECT  * FROM stages where isdeleted IS NULL and doc_type = ?",
                        new String[]{doc_type});
            }else{
                cursor = db.rawQuery("SELECT  * FROM stages where isdeleted IS NULL", null);
            }

            while (cursor.moveToNext()) {
                struct_stages struct_s = new struct_stages();
                struct_s.setKey(cursor.getString(0));
                struct_s.setCode(cursor.getString(1));
                struct_s.setDesc(cursor.getString(2));
                struct_s.setDocument_type(cursor.getString(3));
                stage_array.add(struct_s);
            }

            cursor.close();
            db.close();

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return stage_array;
    }

    /**
     * Reads every discount row with rate as a float; the table has no soft-delete column.
     */
    public ArrayList<struct_discount> fetch_discount(){
        ArrayList<struct_discount> discount_array = new ArrayList<>();
        try{
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery("SELECT  * FROM discount", null);

            while (cursor.moveToNext()) {
                struct_discount struct_d = new struct_discount();
                struct_d.setKey(cursor.getString(0));
                struct_d.setRate(cursor.getFloat(1));
                struct_d.setDesc(cursor.getString(2));
                discount_array.add(struct_d);
            }
            cursor.close();
            db.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return discount_array;
    }

    /**
     * Reads every coupon, with code taken as a string and validity as a long millisecond value.
     */
    public ArrayList<struct_discount_coupon> fetch_discount_coupon(){
        ArrayList<struct_discount_coupon> user_array = new ArrayList<>();
        try{
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery("SELECT  * FROM discount_coupon", null);

            while (cursor.moveToNext()) {
                struct_discount_coupon struct_dc = new struct_discount_coupon();
                struct_dc.setKey(cursor.getString(0));
                struct_dc.setCode(cursor.getString(1));
                struct_dc.setValidity_date_ms(cursor.getLong(2));
                struct_dc.setRate(cursor.getFloat(3));
                struct_dc.setDesc(cursor.getString(4));
                user_array.add(struct_dc);
            }
            cursor.close();
            db.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return user_array;
    }

    /**
     * Upserts one agent by id, including its isdeleted marker.
     */
    public void insert_agent(async_sqlite_mat_update asm,struct_agent agent){
        try{
            SQLiteDatabase db;
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("id", agent.getKey());
            values.put("mobile", agent.getMobile());
            values.put("name", agent.getName());
            values.put("isdeleted", agent.getIsdeleted());

            db = this.getWritableDatabase();

            String query = "SELECT id FROM agent WHERE id = ?;";
            String[] args = {String.valueOf(agent.getKey())};

            Cursor  cursor=db.rawQuery(query,args);

            if(cursor.getCount()>0){
                db.update("agent", values, "id = ?", args);
            }else{
                db.insert("agent", null, values);
            }

            cursor.close();
            db.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns agents whose isdeleted IS NULL, with mobile read as a long.
     */
    public ArrayList<struct_agent> fetch_agent(){
        ArrayList<struct_agent> agent_array = new ArrayList<>();
        try{
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery("SELECT  * FROM'agent' where isdeleted IS NULL", null);

            while (cursor.moveToNext()) {
                struct_agent struct_a = new struct_agent();
                struct_a.setKey(cursor.getString(0));
                struct_a.setMobile(cursor.getLong(1));
                struct_a.setName(cursor.getString(2));
                agent_array.add(struct_a);
            }
            cursor.close();
            db.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return agent_array;
    }

    /**
     * Inserts without checking for an existing row; check_existing_Stock is the caller that
     * decides between this and update_stock_row.
     */
    public void insert_stock(struct_opening_stock stock,String mat_id){

        try{
            SQLiteDatabase db;
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("id", stock.getKey());
            values.put("cp", stock.getCp());
            values.put("mrp", stock.getMrp());
            values.put("selling_price", stock.getSp());
            values.put("opening_qty", stock.getOpening_qty());
            values.put("opening_value", stock.getOpening_val());
            values.put("year", stock.getYear());
            values.put("material_id", mat_id);

            db.insert("stock", null, values);
            db.close();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Updates the row matching both stock id and material; when none matches the update changes 0
     * rows and nothing is inserted.
     */
    public void update_stock_row(struct_opening_stock stock,String mat_id){

        try{
            SQLiteDatabase db;
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("id", stock.getKey());
            values.put("cp", stock.getCp());
            values.put("mrp", stock.getMrp());
            values.put("selling_price", stock.getSp());
            values.put("opening_qty", stock.getOpening_qty());
            values.put("opening_value", stock.getOpening_val());
            values.put("year", stock.getYear());
            values.put("material_id", mat_id);

            int rows = db.update("stock",values,"id = ? AND material_id = ?",
                    new String[]{String.valueOf(stock.getKey()), String.valueOf(mat_id)});
            Log.e("rows",rows+"/"+mat_id);

            db.close();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Overloads fetch_stock(String, String) by parameter count: this one returns opening stock
     * rows of one material, while the other returns a closing quantity from inventory.
     */
    public ArrayList<struct_opening_stock> fetch_stock(String mid){
        ArrayList<struct_opening_stock> sose = new ArrayList<>();
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * FROM 'stock' WHERE material_id = ?",
                    new String[]{String.valueOf(mid)});
            Log.e("count",cursor.getCount()+"/"+mid);
            while (cursor.moveToNext()) {
                struct_opening_stock struct_o = new struct_opening_stock();
                struct_o.setKey(cursor.getString(0));
                // Prices and quantities are read with getInt, so a stored 12.75 comes back as 12.
                struct_o.setCp(cursor.getInt(1));
                struct_o.setMrp(cursor.getInt(2));
                struct_o.setSp(cursor.getInt(3));
                struct_o.setOpening_qty(cursor.getInt(4));
                struct_o.setOpening_val(cursor.getInt(5));
                struct_o.setYear(cursor.getString(6));
                struct_o.setMaterial_id(cursor.getString(7));

                sose.add(struct_o);
            }
            cursor.close();

            // Both the material screen and the material report receive the list when their fields
            // are set.
            if(fm!=null){
                fm.fetched_stock_arr(sose);
            }
            if(fmr!=null){
                fmr.fetched_stock_arr(sose);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return sose;
    }

    /**
     * Returns every opening stock row of every material; only the fm listener is notified.
     */
    public ArrayList<struct_opening_stock> fetch_complete_stock(){
        ArrayList<struct_opening_stock> sose = new ArrayList<>();

        try{
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery("SELECT  * FROM 'stock'", null);

            Log.e("count",cursor.getCount()+"/");

            while (cursor.moveToNext()) {
                struct_opening_stock struct_o = new struct_opening_stock();
                struct_o.setKey(cursor.getString(0));
                struct_o.setCp(cursor.getInt(1));
                struct_o.setMrp(cursor.getInt(2));
                struct_o.setSp(cursor.getInt(3));
                struct_o.setOpening_qty(cursor.getInt(4));
                struct_o.setOpening_val(cursor.getInt(5));
                struct_o.setYear(cursor.getString(6));
                struct_o.setMaterial_id(cursor.getString(7));

                sose.add(struct_o);
            }

            cursor.close();
            db.close();

            if(fm!=null){
                fm.fetched_stock_arr(sose);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return sose;
    }

    /**
     * Updates an existing product and its opening stock. Returns the number of product rows
     * changed, which is 0 when the id is absent because nothing is inserted, or -1 on exception.
     */
    public long UpdateData(struct_product struct_t)
    {
        try{
            SQLiteDatabase db;
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("id", struct_t.getKey());
            values.put("value", struct_t.getValue());

            // The first stock row's prices serve as fallback when the product has none of its own
            float mrp=0,sp=0;
            if(struct_t.getSos_arr()!=null && struct_t.getSos_arr().size()>0){

                for(struct_opening_stock stock:struct_t.getSos_arr()){
                    if(mrp==0){
                        mrp  = stock.getMrp();
                        sp = stock.getSp();
                    }
                    // Stock entries flagged for deletion are removed by id and material; the rest
                    // are upserted before the product row is written.
                    if(stock.isDeletion()){
                        trash_stock_row(stock.getKey(),struct_t.getKey());
                    }else{
                        check_existing_Stock(stock,struct_t.getKey());
                    }
                }
            }

            if(struct_t.getMrp()>0){
                values.put("mrp",struct_t.getMrp());
            }else{
                values.put("mrp",mrp);
            }

            if(struct_t.getSp()>0){
                values.put("selling_price", struct_t.getSp());
            }else{
                values.put("selling_price", sp);
            }

            values.put("cat_key", struct_t.getCat_key());
            values.put("unit_key", struct_t.getUnit_key());
            values.put("unit_value", struct_t.getUnit_value());
            values.put("hsn_code", struct_t.getHsn_code());
            // Unlike InsertData and update_material_table, which force 0, the image flag is
            // written from the struct here, so an update can leave a product pending.
            values.put("fb_image_pending", struct_t.getFb_image_pending());
            values.put("p_type", struct_t.getPtype());
            values.put("creon_date", struct_t.getCreon_dateinms());
            values.put("image_counter", struct_t.getImage_counter());
            values.put("source", struct_t.getSource());
            values.put("isdeleted", struct_t.getIsdeleted());

            db = this.getWritableDatabase();
            long rows = db.update("maras", values, "id = ?", new String[]{String.valueOf(struct_t.getKey())});
            db.close();

            return  rows;
        }catch (Exception ex){
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * The limit caps the count at one, so the result only shows whether any product exists: 1 or
     * 0.
     */
    public int get_material_count(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select id from maras limit 1;",null);
        Log.e("xxxx",cursor+"/"+cursor.getCount());
        cursor.close();
        db.close();
        return cursor.getCount();
    }

    /**
     * Loads every product joined with its unit, category and HSN rows, passes the list to the
     * listeners and returns it. Any exception yields null rather than an empty list.
     */
    public  ArrayList<struct_product> SelectData()
    {   try{
        ArrayList<struct_product> mat = new ArrayList<>();
        SQLiteDatabase db;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select maras.* , unit.value , category.value , hsn.* from maras" +
                " left join unit on maras.unit_key = unit.id " +
                "left join category on maras.cat_key = category.id " +
                "left join hsn on maras.hsn_code = hsn.id",null);
        while (cursor.moveToNext()) {
            struct_product struct_p = get_set_data(cursor);
            // The image name is the company code, the product key and the image counter joined by
            // underscores, so code C01, key p7 and counter 3 give C01_p7_3.
            struct_p.setImage_name(constants.const_sa.getCompany_code()+"_"+struct_p.getKey()+"_"+struct_p.getImage_counter());
            mat.add(struct_p);
        }
        cursor.close();
        Log.e("count",cursor.getCount()+"/");
        // The booking screen takes priority over the purchase screen, while fm is notified
        // independently of both.
        if(b!=null) {
            b.materials_fetched_db(mat);
        }else if(pi!=null){
            pi.materials_fetched_db(mat);
        } if(fm!=null) {
            fm.item_fetched_booking(mat);
        }

        db.close();
        return mat;
    }catch (Exception ex){
            ex.printStackTrace();
        return null;
        }
    }

    /**
     * Maps only the first twelve product columns, so source and isdeleted are not set on the
     * result.
     */
    public struct_product get_set_data_maras(Cursor cursor) {

        struct_product struct_p = new struct_product();
        struct_p.setKey(cursor.getString(0));
        struct_p.setValue(cursor.getString(1));
        struct_p.setMrp(cursor.getInt(2));
        struct_p.setSp(cursor.getInt(3));
        struct_p.setUnit_key(cursor.getString(4));
        struct_p.setUnit_value(cursor.getString(5));
        struct_p.setCat_key(cursor.getString(6));
        struct_p.setHsn_code(cursor.getString(7));
        struct_p.setFb_image_pending(cursor.getInt(8));
        struct_p.setPtype(cursor.getString(9));
        struct_p.setCreon_dateinms(cursor.getLong(10));
        struct_p.setImage_counter(cursor.getInt(11));
        return struct_p;
    }

    /**
     * Maps the same twelve columns as get_set_data_maras, with creon_date read through getInt.
     */
    public struct_product set_data(Cursor result){
        struct_product products = new struct_product();
        products.setKey(result.getString(0));
        products.setValue(result.getString(1));
        products.setMrp(result.getInt(2));
        products.setSp(result.getInt(3));
        products.setUnit_key(result.getString(4));
        products.setUnit_value(result.getString(5));
        products.setCat_key(result.getString(6));
        products.setHsn_code(result.getString(7));
        products.setFb_image_pending(result.getInt(8));
        products.setPtype(result.getString(9));
        products.setCreon_dateinms(result.getInt(10));
        products.setImage_counter(result.getInt(11));

        return products;
    }

    /**
     * Expects a cursor whose positions 0 to 11 hold the product columns and 12 to 20 hold unit
     * value, category value and then the HSN fields, which it packs into a nested struct_hsn_code.
     */
    public struct_product get_set_data(Cursor result){
        struct_product products = new struct_product();
        products.setKey(result.getString(0));
        products.setValue(result.getString(1));
        products.setMrp(result.getInt(2));
        products.setSp(result.getInt(3));
        products.setUnit_key(result.getString(4));
        products.setUnit_value(result.getString(5));
        products.setCat_key(result.getString(6));
        products.setHsn_code(result.getString(7));
        products.setFb_image_pending(result.getInt(8));
        products.setPtype(result.getString(9));
        products.setCreon_dateinms(result.getLong(10));
        products.setImage_counter(result.getInt(11));
        products.setUnit_value(result.getString(12));
        products.setCat_value(result.getString(13));
        struct_hsn_code hsn_code = new struct_hsn_code();
        hsn_code.setKey(result.getString(14));
        hsn_code.setDesc(result.getString(15));
        hsn_code.setSlab_lower(result.getString(16));
        hsn_code.setSlab_upper(result.getString(17));
        hsn_code.setSlab_value(result.getInt(18));
        hsn_code.setType(result.getString(19));
        hsn_code.setValue(result.getString(20));
        products.setHsn_struct(hsn_code);
        return products;
    }

    /**
     * Returns true when a product row with this id exists; each call opens and closes the
     * database.
     */
    public boolean is_created(String id){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT id FROM maras WHERE id=?;";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        if(cursor.getCount() > 0){
            cursor.close();
            db.close();
            return true;
        }
        else{
            cursor.close();
            db.close();
            return false;
        }
    }

    /**
     * Matches product names containing the first word of the input. "Red Shirt XL" searches for
     * %Red%, and an empty or space-led input makes the first word empty, so the pattern %% matches
     * every product.
     */
    public ArrayList<struct_product> get_list_from_desc(String initial_desc){

        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT id, value FROM maras WHERE value like ?;";
        Cursor cursor = db.rawQuery(query, new String[]{"%"+initial_desc.split("\\s")[0]+"%"});
        ArrayList<struct_product> products = new ArrayList<>();
        while (cursor.moveToNext()){
            struct_product product = new struct_product();
            product.setKey(cursor.getString(0));
            product.setValue(cursor.getString(1));
            products.add(product);

        }
        cursor.close();
        return products;
    }

    /**
     * Same first-word pattern as get_list_from_desc, but returns full product rows mapped by
     * get_set_data_maras.
     */
    public ArrayList<struct_product> get_list_article(String initial_article){

        SQLiteDatabase db = this.getReadableDatabase();

        String pattern = "%"+initial_article.split("\\s")[0]+"%";
        String query = "SELECT  * FROM maras WHERE value like ?;";
        Log.e("query", query+"/");
        Cursor cursor = db.rawQuery(query, new String[]{pattern});
        ArrayList<struct_product> products = new ArrayList<>();
        while (cursor.moveToNext()){
            products.add(get_set_data_maras(cursor));
        }
        cursor.close();
        db.close();
        return products;
    }

    /**
     * Chooses update_stock_row when the stock id and material pair exists and insert_stock
     * otherwise; each of those opens its own handle.
     */
    public void check_existing_Stock( struct_opening_stock struct_opening_stock, String material_id){
        SQLiteDatabase db = getWritableDatabase();
        String query = "SELECT id FROM stock WHERE id = ? AND material_id = ?";
        Cursor mc = db.rawQuery(query, new String[]{String.valueOf(struct_opening_stock.getKey()), String.valueOf(material_id)});

        if(mc.getCount() > 0){
            update_stock_row(struct_opening_stock,material_id);
        }
        else{
            insert_stock(struct_opening_stock, material_id);
        }
        mc.close();
        db.close();
    }



    /**
     * Routes to UpdateData or InsertData depending on whether the product id exists; InsertData
     * also checks again and returns 0 for an existing id.
     */
    public void check_existing(struct_product product){
        SQLiteDatabase db = getWritableDatabase();
        String query = "SELECT id FROM maras WHERE id = ?";
        Cursor mc = db.rawQuery(query, new String[]{String.valueOf(product.getKey())});

        if(mc.getCount() > 0){
            UpdateData(product);
        }
        else{
            InsertData(product);
        }
        mc.close();
        db.close();
    }

    /**
     * The unit, category, hsn and tax helpers below share one pattern: look the id up, then update
     * that row or insert a new one.
     */
    public void check_existing_unit(async_sqlite_mat_update aup, unit_struct unit){
        SQLiteDatabase db = getWritableDatabase();
        String query = "SELECT id FROM unit WHERE id = ?";
        Cursor mc = db.rawQuery(query, new String[]{String.valueOf(unit.getKey())});

        if(mc.getCount() > 0){
            update_unit_row(unit);
        }
        else{
            insert_unit(unit);
        }
        mc.close();
        db.close();
    }

    public void check_existing_category(async_sqlite_mat_update aup, cat_struct cat){
        SQLiteDatabase db = getWritableDatabase();
        String query = "SELECT id FROM category WHERE id = ?";
        Cursor mc = db.rawQuery(query, new String[]{String.valueOf(cat.getKey())});

        if(mc.getCount() > 0){
            update_category_row(cat);
        }
        else{
            insert_category(cat);
        }
        mc.close();
        db.close();
    }

    public void check_existing_hsn(async_sqlite_mat_update aup, struct_hsn_code hsn){
        SQLiteDatabase db = getWritableDatabase();
        String query = "SELECT id FROM hsn WHERE id = ?";
        Cursor mc = db.rawQuery(query, new String[]{String.valueOf(hsn.getKey())});

        if(mc.getCount() > 0){
            update_hsn_row(hsn);
        }
        else{
            insert_hsn(hsn);
        }
        mc.close();
        db.close();
    }

    public void check_existing_tax(async_sqlite_mat_update aup, struct_tax_code tax){
        SQLiteDatabase db = getWritableDatabase();
        String query = "SELECT id FROM tax WHERE id = ?";
        Cursor mc = db.rawQuery(query, new String[]{String.valueOf(tax.getKey())});

        if(mc.getCount() > 0){
            update_tax_row(tax);
        }
        else{
            insert_tax(tax);
        }
        mc.close();
        db.close();
    }

    /**
     * Inserts without a duplicate check; check_existing_unit is the path that avoids duplicate
     * ids.
     */
    public void insert_unit(unit_struct unit){
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", unit.getKey());
            contentValues.put("value", unit.getValue());
            contentValues.put("isdeleted", unit.getIsdeleted());
            db.insert("unit", null, contentValues);
            db.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rewrites id, value and isdeleted for the matching unit id.
     */
    public void update_unit_row(unit_struct unit){
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", unit.getKey());
            contentValues.put("value", unit.getValue());
            contentValues.put("isdeleted", unit.getIsdeleted());
            db.update("unit", contentValues, "id = ?", new String[]{String.valueOf(unit.getKey())});
            db.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public void insert_category(cat_struct category){
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", category.getKey());
            contentValues.put("value", category.getValue());
            contentValues.put("isdeleted", category.getIsdeleted());
            db.insert("category", null, contentValues);
            db.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public void update_category_row( cat_struct category){
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", category.getKey());
            contentValues.put("value", category.getValue());
            contentValues.put("isdeleted", category.getIsdeleted());
            db.update("category", contentValues, "id = ?", new String[]{String.valueOf(category.getKey())});
            db.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Stores every HSN field including isdeleted; hsn_slab_value is boxed as a Long for
     * ContentValues.
     */
    public void insert_hsn(struct_hsn_code hsn){
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", hsn.getKey());
            contentValues.put("hsn_desc", hsn.getDesc());
            contentValues.put("hsn_slab_lower", hsn.getSlab_lower());
            contentValues.put("hsn_slab_upper", hsn.getSlab_upper());
            contentValues.put("hsn_slab_value", Long.valueOf(hsn.getSlab_value()));
            contentValues.put("hsn_type", hsn.getType());
            contentValues.put("hsn_value", hsn.getValue());
            contentValues.put("isdeleted", hsn.getIsdeleted());
            db.insert("hsn", null, contentValues);
            db.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public void update_hsn_row(struct_hsn_code hsn){
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", hsn.getKey());
            contentValues.put("hsn_desc", hsn.getDesc());
            contentValues.put("hsn_slab_lower", hsn.getSlab_lower());
            contentValues.put("hsn_slab_upper", hsn.getSlab_upper());
            contentValues.put("hsn_slab_value", Long.valueOf(hsn.getSlab_value()));
            contentValues.put("hsn_type", hsn.getType());
            contentValues.put("hsn_value", hsn.getValue());
            contentValues.put("isdeleted", hsn.getIsdeleted());
            db.update("hsn", contentValues, "id = ?", new String[]{String.valueOf(hsn.getKey())});
            db.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void insert_tax(struct_tax_code tax){
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", tax.getKey());
            contentValues.put("tax_cess", tax.getCess());
            contentValues.put("tax_rate", tax.getRate());
            contentValues.put("value",tax.getValue());
            contentValues.put("isdeleted",tax.getIsdeleted());
            db.insert("tax", null, contentValues);
            db.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public void update_tax_row(struct_tax_code tax){
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", tax.getKey());
            contentValues.put("tax_cess", tax.getCess());
            contentValues.put("tax_rate", tax.getRate());
            contentValues.put("value", tax.getValue());
            contentValues.put("isdeleted", tax.getIsdeleted());
            db.update("tax", contentValues, "id = ?", new String[]{String.valueOf(tax.getKey())});
            db.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the unit for the id, or an empty struct when none matches; if several rows share the
     * id, the last one read wins.
     */
    public unit_struct fetch_unit(String unit_id, boolean ss){
        //fetch individual
        unit_struct unit = new unit_struct();
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM 'unit' WHERE id =?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(unit_id)});
            while (cursor.moveToNext()){
                unit.setKey(cursor.getString(0));
                unit.setValue(cursor.getString(1));
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return unit;
    }
    /**
     * Same lookup pattern as fetch_unit: empty struct when no row matches, last row wins on
     * duplicate ids.
     */
    public cat_struct fetch_category(String cat_id){
        //fetch individual
        cat_struct category = new cat_struct();
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM'category' WHERE id =?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(cat_id)});
            while (cursor.moveToNext()){
                 category.setKey(cursor.getString(0));
                 category.setValue(cursor.getString(1));
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return category;
    }
    /**
     * Loads one HSN row and resolves its tax references through fetch_tax.
     */
    public struct_hsn_code fetch_hsn(String hsn_id){
        //fetch individual
        struct_hsn_code hsn = new struct_hsn_code();
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM'hsn' WHERE id =?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(hsn_id)});
            Log.e("values1", cursor.getCount()+"/");
            while (cursor.moveToNext()){

                hsn.setKey(cursor.getString(0));
                hsn.setDesc(cursor.getString(1));
                hsn.setSlab_lower(cursor.getString(2));
                hsn.setSlab_upper(cursor.getString(3));
                hsn.setSlab_value(cursor.getInt(4));
                hsn.setType(cursor.getString(5));
                hsn.setValue(cursor.getString(6));

            }
            // When no row matched, getType() is null, this call throws and the catch returns the
            // still empty struct.
            if(hsn.getType().equals("V")){
                hsn.setValue_tax(fetch_tax(hsn.getValue()));
            }
            else{
                hsn.setSlab_upper_tax(fetch_tax(hsn.getSlab_upper()));
                hsn.setSlab_lower_tax(fetch_tax(hsn.getSlab_lower()));
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return hsn;
    }
    /**
     * The pattern has a leading wildcard only, so it matches names ending with desc: "Shirt"
     * matches "Red Shirt" but not "Shirt XL". The last match wins, and no match gives an empty
     * string.
     */
    public String get_id(String desc){
        String id = "";
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  id FROM'maras' WHERE value like ?";
            Cursor cursor = db.rawQuery(query, new String[]{"%"+desc});
            while (cursor.moveToNext()){
                id = cursor.getString(0);
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }
    /**
     * Returns live units and passes them to every non-null listener among uf, ud and fur; on
     * exception it returns null.
     */
    public ArrayList<unit_struct>fetch_all_units(){

        ArrayList<unit_struct> unit_list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM'unit' where isdeleted IS NULL";
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()){
                unit_struct unit = new unit_struct();
                unit.setKey(cursor.getString(0));
                unit.setValue(cursor.getString(1));
                unit_list.add(unit);
            }
            cursor.close();
            db.close();
            if(uf!=null){
                uf.all_units_fetched(unit_list);
            }
            if(ud!=null){
                ud.all_units_fetched(unit_list);
            }
            if(fur!=null){
                fur.unit_fetched(unit_list);
            }

        } catch (Exception e){
            e.printStackTrace();
            unit_list = null;
        }
        return unit_list;
    }

    /**
     * Returns live categories; returns null if an exception is thrown.
     */
    public ArrayList<cat_struct>fetch_all_categories(){

        ArrayList<cat_struct> cat_list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM'category' where isdeleted IS NULL";
            Cursor cursor = db.rawQuery(query, null);
            Log.e("values1", cursor.getCount()+"/");
            while (cursor.moveToNext()){
                cat_struct cat = new cat_struct();
                cat.setKey(cursor.getString(0));
                cat.setValue(cursor.getString(1));
                cat_list.add(cat);
            }

            // Only the first non-null listener, checked in the order fc, cd, fcr, receives the
            // list.
            if(fc!=null){
                fc.fetch_categories_arr(cat_list);
            }
            else{
                if(cd!=null){
                    cd.fetch_categories_arr(cat_list);
                }
                else{
                    if(fcr!=null){
                        fcr.category_fetched(cat_list);
                    }
                }
            }

        } catch (Exception e){
            e.printStackTrace();
            cat_list = null;
        }
        return cat_list;
    }

    /**
     * Returns live HSN codes, each with its taxes resolved by separate fetch_tax queries, and
     * notifies every non-null HSN listener.
     */
    public ArrayList<struct_hsn_code>fetch_all_hsns(){

        ArrayList<struct_hsn_code> hsn_list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM 'hsn' WHERE isdeleted IS NULL";
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()){
                struct_hsn_code hsn = new struct_hsn_code();
                hsn.setKey(cursor.getString(0));
                hsn.setDesc(cursor.getString(1));
                hsn.setSlab_lower(cursor.getString(2));
                hsn.setSlab_upper(cursor.getString(3));
                hsn.setSlab_value(cursor.getInt(4));
                hsn.setType(cursor.getString(5));
                hsn.setValue(cursor.getString(6));
                if(hsn.getType().equals("V")){
                    hsn.setValue_tax(fetch_tax(hsn.getValue()));
                }
                else{
                    hsn.setSlab_upper_tax(fetch_tax(hsn.getSlab_upper()));
                    hsn.setSlab_lower_tax(fetch_tax(hsn.getSlab_lower()));
                }
                hsn_list.add(hsn);
            }
            if(fhc!=null){
                fhc.hsn_code_fetched(hsn_list);
            }
            if(dhl!=null){
                dhl.hsn_code_fetched(hsn_list);
            }
            if(fhr!=null){
                fhr.hsn_code_fetched(hsn_list);
            }
            cursor.close();

        } catch (Exception e){
            e.printStackTrace();
            hsn_list = null;
        }
        return hsn_list;
    }
    /**
     * Collects live tax ids here, then rebuilds each one through fetch_tax, so each row costs a
     * second query; all four listeners are notified when set.
     */
    public ArrayList<struct_tax_code>fetch_all_taxes(){

        ArrayList<struct_tax_code> tax_list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM'tax' WHERE isdeleted IS NULL";
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()){
                tax_list.add(fetch_tax(cursor.getString(0)));
            }

            if(ftc!=null){
                ftc.tax_code_fetched(tax_list);
            }
            if(fm!=null){
                fm.fetched_tax_arr(tax_list);
            }
            if(dtl!=null){
                dtl.tax_code_fetched(tax_list);
            }
            if(ftr!=null){
                ftr.tax_code_fetched(tax_list);
            }
            cursor.close();

        } catch (Exception e){
            e.printStackTrace();
            tax_list = null;
        }
        return tax_list;
    }

    /**
     * Returns an open cursor over every tax row, including soft-deleted ones; the caller must
     * close it. Null is returned if the query throws.
     */
    public Cursor fetch_taxes(){
        new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM'tax'";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            return cursor;
        }catch (Exception v ){
            v.printStackTrace();

        }
        return null;
    }
    /**
     * Returns the tax with this id, or a new empty struct when there is none.
     */
    public struct_tax_code fetch_tax(String key){
        struct_tax_code stx                 = new struct_tax_code();
        try {
            String selectQuery = "SELECT  * FROM'tax' WHERE id = ?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(key)});
            Log.e("values1", cursor.getCount() + "/" + key);

            while (cursor.moveToNext()) {
                struct_tax_code tax = new struct_tax_code();
                tax.setKey(cursor.getString(0));
                tax.setCess(cursor.getInt(1));
                tax.setRate(cursor.getInt(2));
                String value = cursor.getString(3);

                tax.setValue(value);
                stx = tax;
            }
            cursor.close();
        }catch (Exception v ){
            v.printStackTrace();
        }
        return stx;
    }
    /**
     * Returns the product mapped by get_set_data, or a new empty struct when the id is not found.
     */
    public struct_product fetch_material(String key){
        struct_product stx                  = new struct_product();
        try {
            String selectQuery = "SELECT  * FROM'maras' WHERE id = ?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(key)});
            Log.e("values1", cursor.getCount() + "/" + key);

            while (cursor.moveToNext()) {
                struct_product prod = get_set_data(cursor);
                stx = prod;
            }
            cursor.close();
        }catch (Exception v ){
            v.printStackTrace();
        }
        return stx;
    }
    /**
     * The trash_*_row methods below hard-delete by id, bypassing the isdeleted marker that sync
     * writes use.
     */
    public void trash_unit_row(String key) {
        String delete_all = "delete from 'unit' WHERE id = ?";
        SQLiteDatabase sql = this.getWritableDatabase();
        sql.execSQL(delete_all, new Object[]{String.valueOf(key)});
    }

    public void trash_category_row(String key) {
        String delete_all = "delete from 'category' WHERE id = ?";
        SQLiteDatabase sql = this.getWritableDatabase();
        sql.execSQL(delete_all, new Object[]{String.valueOf(key)});
        sql.close();
    }

    public void trash_hsn_row(String key) {
        String delete_all = "delete from 'hsn' WHERE id = ?";
        SQLiteDatabase sql = this.getWritableDatabase();
        sql.execSQL(delete_all, new Object[]{String.valueOf(key)});
        sql.close();
    }
    public void trash_tax_row(String key) {
        String delete_all = "delete from 'tax' WHERE id = ?";
        SQLiteDatabase sql = this.getWritableDatabase();
        sql.execSQL(delete_all, new Object[]{String.valueOf(key)});
        sql.close();
    }
    /**
     * Deletes one opening stock row identified by both its id and its material.
     */
    public void trash_stock_row(String key,String material_id) {
        String delete_all = "delete from 'stock' WHERE id = ? AND material_id = ?";
        SQLiteDatabase sql = this.getWritableDatabase();
        sql.execSQL(delete_all, new Object[]{String.valueOf(key), String.valueOf(material_id)});
        sql.close();
    }

    /**
     * Expects positions 12 to 14 to hold source, unit value and category value, so it only fits a
     * query built with that column order.
     */
    public struct_product fetch_cursor(Cursor cursor){
        struct_product data                 = new struct_product();
        data.setKey(cursor.getString(0));
        data.setValue(cursor.getString(1));
        data.setMrp(cursor.getInt(2));
        data.setSp(cursor.getInt(3));
        data.setUnit_key(cursor.getString(4));
        data.setUnit_value(cursor.getString(5));
        data.setCat_key(cursor.getString(6));
        data.setHsn_code(cursor.getString(7));
        data.setFb_image_pending(cursor.getInt(8));
        data.setPtype(cursor.getString(9));
        data.setCreon_dateinms(cursor.getInt(10));
        data.setImage_counter(cursor.getInt(11));
        data.setSource(cursor.getString(12));
        data.setUnit_value(cursor.getString(13));
        data.setCat_value(cursor.getString(14));
        return data;
    }

    /**
     * Returns an open cursor of live products with unit, category and HSN joined in; grouping by
     * product id leaves one row per id. The caller must close the cursor.
     */
    public Cursor fetch_materials(){
        try {
            SQLiteDatabase sql = this.getReadableDatabase();
            String query = "select maras.* , unit.value , category.value , hsn.* from maras"
                    + " left join unit on maras.unit_key = unit.id"
                    + " left join category on maras.cat_key = category.id"
                    + " left join hsn on maras.hsn_code = hsn.id"
                    + " where maras.isdeleted IS NULL GROUP BY  maras.id";
            Log.e("xxxx_t1",query);
            Cursor cursor = sql.rawQuery(query, null);
            return cursor;
        }catch (Exception v ){
            v.printStackTrace();
        }
        return null;
    }

    /**
     * isdeleted is unqualified but only customer has that column, so the filter applies to
     * customers; the channel name follows the customer columns. The caller owns the returned
     * cursor.
     */
    public Cursor fetch_customers(){
        try {
            String selectQuery = "select customer.* , sales_channel.value from customer"
                    + " left join sales_channel on customer.sales_channel = sales_channel.id"
                    + " WHERE isdeleted IS NULL GROUP BY  customer.id";

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            Log.e("customer_query",selectQuery);
            Log.e("customer_count",cursor.getCount()+"/");
            return cursor;
        }catch (Exception v){
            v.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an open cursor of live vendors, or null if the query throws.
     */
    public Cursor fetch_vendor(){
        try{
            String selectQuery = "select * from vendor WHERE isdeleted IS NULL;";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            return cursor;
        }catch (Exception v){
            v.printStackTrace();
        }
        return null;
    }
    /**
     * Upserts a product and all its opening stock rows during sync. Stock deletion flags are not
     * checked here, so flagged rows are upserted like any other.
     */
    public void update_material_table(async_sqlite_mat_update get_data, struct_product t) {

        this.getWritableDatabase();
        unit_struct unit_struct = fetch_unit(t.getUnit_key(),false);
        t.setUnit_struct(unit_struct);
        t.setUnit_value(unit_struct.getValue());

        cat_struct cat_struct = fetch_category(t.getCat_key());
        t.setCat_struct(cat_struct);
        t.setCat_value(cat_struct.getValue());

        if (t.getHsn_code() != null && t.getHsn_code().length()>1) {
            t.setHsn_struct(fetch_hsn(t.getHsn_code()));
        }

        float mrp = 0, sp = 0;
        ContentValues values = new ContentValues();
        values.put("id", t.getKey());
        values.put("value", t.getValue());
        // The fallback price rule matches InsertData: the first stock entry with a non-zero mrp
        // supplies both prices when the product has none.
        if (t.getSos_arr() != null && t.getSos_arr().size()>0){
            for (struct_opening_stock ss : t.getSos_arr()){
                // the first opening stock supplies the fallback prices
                if (mrp == 0) {
                    mrp = ss.getMrp();
                    sp = ss.getSp();
                }
                String add_temp_code = "SELECT id FROM stock WHERE id = ? AND material_id = ?";
                SQLiteDatabase sqliteDatabase = this.getWritableDatabase();
                Cursor cursor = sqliteDatabase.rawQuery(add_temp_code,
                        new String[]{String.valueOf(ss.getKey()), String.valueOf(t.getKey())});
                if (cursor.getCount() > 0) {
                    ContentValues s = new ContentValues();
                    s.put("id", ss.getKey());
                    s.put("cp", ss.getCp());
                    s.put("mrp", ss.getMrp());
                    s.put("selling_price", ss.getSp());
                    s.put("opening_qty", ss.getOpening_qty());
                    s.put("opening_value", ss.getOpening_val());
                    s.put("year", ss.getYear());
                    s.put("material_id", t.getKey());
                    sqliteDatabase.update("stock", s, "id = ? AND material_id = ?",
                            new String[]{String.valueOf(ss.getKey()), String.valueOf(t.getKey())});
                    cursor.close();
                } else {
                    ContentValues s = new ContentValues();
                    s.put("id", ss.getKey());
                    s.put("cp", ss.getCp());
                    s.put("mrp", ss.getMrp());
                    s.put("selling_price", ss.getSp());
                    s.put("opening_qty", ss.getOpening_qty());
                    s.put("opening_value", ss.getOpening_val());
                    s.put("year", ss.getYear());
                    s.put("material_id", t.getKey());
                    sqliteDatabase.insert("stock", null, s);
                    cursor.close();
                }
            }
        }
        if (t.getMrp()>0){
            values.put("mrp", t.getMrp());
        }else {
            values.put("mrp", mrp);
        }
        if (t.getSp()>0){
            values.put("selling_price", t.getSp());
        }else {
            values.put("selling_price", sp);
        }
        values.put("cat_key", t.getCat_key());
        values.put("unit_key", t.getUnit_key());
        values.put("unit_value", t.getUnit_value());
        values.put("hsn_code", t.getHsn_code());
        values.put("fb_image_pending", 0);
        values.put("p_type", t.getPtype());
        values.put("creon_date", t.getCreon_dateinms());
        values.put("image_counter", t.getImage_counter());
        values.put("source", t.getSource());
        values.put("isdeleted", t.getIsdeleted());

        String add_temp_code = "SELECT id FROM maras WHERE id = ?";
        SQLiteDatabase sqliteDatabase = this.getWritableDatabase();
        Cursor cursor = sqliteDatabase.rawQuery(add_temp_code, new String[]{String.valueOf(t.getKey())});
        // The existence check picks update or insert, so running the same sync twice leaves one
        // product row.
        if (cursor.getCount() > 0) {
            sqliteDatabase.update("maras", values, "id = ?", new String[]{String.valueOf(t.getKey())});
            cursor.close();
        } else {
            sqliteDatabase.insert("maras", null, values);
            cursor.close();
        }
        sqliteDatabase.close();
    }
    /**
     * Upserts a customer by id during sync; unlike insert_customer, it does not touch the sales
     * channel table.
     */
    public void update_customer_table(async_sqlite_mat_update get_data, struct_customer t) {

        ContentValues values = new ContentValues();
        values.put("id", t.getKey());
        values.put("name", t.getName());
        values.put("address", t.getAddress());
        values.put("city", t.getCity());
        values.put("country", t.getCountry());
        values.put("dobmls", t.getDobmls());
        values.put("email", t.getEmail());
        values.put("gst_no", t.getGstn_no());
        values.put("mobile", t.getMobile());
        values.put("pin_code", t.getPin_code());
        values.put("sales_channel", t.getSales_channel());
        values.put("state_code", t.getState_code());
        values.put("state", t.getState());
        values.put("scale_id", t.getScale_id());
        values.put("source", t.getSource());
        values.put("isdeleted", t.getIsdeleted());

        String add_temp_code = "SELECT id FROM customer WHERE id = ?";
        SQLiteDatabase sqliteDatabase = this.getWritableDatabase();
        Cursor cursor = sqliteDatabase.rawQuery(add_temp_code, new String[]{String.valueOf(t.getKey())});
        if (cursor.getCount() > 0) {
            sqliteDatabase.update("customer", values, "id = ?", new String[]{String.valueOf(t.getKey())});
            cursor.close();
        } else {
            sqliteDatabase.insert("customer", null, values);
            cursor.close();
        }
        sqliteDatabase.close();

    }
    /**
     * Upserts a vendor by id, writing every column including isdeleted.
     */
    public void update_vendor_table(struct_vendor t) {


        ContentValues values = new ContentValues();

        values.put("id", t.getKey());
        values.put("value", t.getValue());
        values.put("address", t.getAddress());
        values.put("city", t.getCity());
        values.put("country", t.getCountry());
        values.put("email", t.getEmail());
        values.put("gst_no", t.getGstn_no());
        values.put("mobile", t.getMobile());
        values.put("pin_code", t.getPin_code());
        values.put("state_code", t.getState_code());
        values.put("state", t.getState());
        values.put("source", t.getSource());
        values.put("isdeleted", t.getIsdeleted());

        String add_temp_code = "SELECT id FROM vendor WHERE id = ?";
        SQLiteDatabase sqliteDatabase = this.getWritableDatabase();
        Cursor cursor = sqliteDatabase.rawQuery(add_temp_code, new String[]{String.valueOf(t.getKey())});
        if (cursor.getCount() > 0) {
            sqliteDatabase.update("vendor", values, "id = ?", new String[]{String.valueOf(t.getKey())});
            cursor.close();
        } else {
            sqliteDatabase.insert("vendor", null, values);
            cursor.close();
        }
        sqliteDatabase.close();

    }

    /**
     * Inserts the customer and then upserts its sales channel. Returns the new row id, or -1 on
     * exception.
     */
    public long insert_customer(struct_customer t) {
        try {
            ContentValues values = new ContentValues();
            values.put("id", t.getKey());
            values.put("name", t.getName());
            values.put("address", t.getAddress());
            values.put("city", t.getCity());
            values.put("country", t.getCountry());
            values.put("dobmls", t.getDobmls());
            values.put("email", t.getEmail());
            values.put("gst_no", t.getGstn_no());
            values.put("mobile", t.getMobile());
            values.put("pin_code", t.getPin_code());
            values.put("sales_channel", t.getSales_channel());
            values.put("state_code", t.getState_code());
            values.put("state", t.getState());
            values.put("scale_id", t.getScale_id());
            values.put("source", t.getSource());
            values.put("isdeleted",t.getIsdeleted());

            SQLiteDatabase db = this.getWritableDatabase();
            long key = db.insert("customer", null, values);
            db.close(); // Closing database connection
            // If the customer has no channel struct, this call throws after the row is inserted,
            // so the method returns -1 even though the customer was stored.
            check_existing_sales_channel(null, t.getSales_channel_struct());
            return key;
        }catch (Exception v){
            v.printStackTrace();
        }
        return -1;
    }
    /**
     * Returns the number of customer rows updated, 0 when the id is absent, or -1 on exception,
     * including a missing channel struct after the update succeeded.
     */
    public long update_customer(struct_customer t) {
        try {
            ContentValues values = new ContentValues();
            values.put("id", t.getKey());
            values.put("name", t.getName());
            values.put("address", t.getAddress());
            values.put("city", t.getCity());
            values.put("country", t.getCountry());
            values.put("dobmls", t.getDobmls());
            values.put("email", t.getEmail());
            values.put("gst_no", t.getGstn_no());
            values.put("mobile", t.getMobile());
            values.put("pin_code", t.getPin_code());
            values.put("sales_channel", t.getSales_channel());
            values.put("state_code", t.getState_code());
            values.put("state", t.getState());
            values.put("scale_id", t.getScale_id());
            values.put("source", t.getSource());
            values.put("isdeleted",t.getIsdeleted());

            SQLiteDatabase db = this.getWritableDatabase();
            long key = db.update("customer", values, "id = ?", new String[]{String.valueOf(t.getKey())});
            db.close(); // Closing database connection
            check_existing_sales_channel(null, t.getSales_channel_struct());
            return key;
        }catch (Exception v){
            v.printStackTrace();
        }
        return -1;
    }
    /**
     * Plain insert; check_existing_sales_channel decides between this and update_sc_row.
     */
    public void insert_sc(struct_sales_channel cat) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
                ContentValues value = new ContentValues();
                value.put("id", cat.getKey());
                value.put("value", cat.getValue());
                db.insert("sales_channel", null, value);

            db.close(); // Closing database connection
        }catch (Exception v){
            v.printStackTrace();
        }
    }
    public void update_sc_row(struct_sales_channel cat) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

                ContentValues value = new ContentValues();
                value.put("id", cat.getKey());
                value.put("value", cat.getValue());
                db.update("sales_channel", value, "id = ?", new String[]{String.valueOf(cat.getKey())});

            db.close(); // Closing database connection
        }catch (Exception v){
            v.printStackTrace();
        }
    }

    /**
     * Routes to update_customer or insert_customer by id; both of those also upsert the sales
     * channel.
     */
    public void check_existing_customer (struct_customer cat){
        String add_temp_code = "SELECT id FROM customer WHERE id = ?";
        SQLiteDatabase sqliteDatabase = this.getWritableDatabase();
        Cursor cursor = sqliteDatabase.rawQuery(add_temp_code, new String[]{String.valueOf(cat.getKey())});
        if (cursor.getCount() > 0) {
            update_customer(cat);
        } else {
            insert_customer(cat);
        }
        cursor.close();
    }

    /**
     * Upserts one channel by id; a null channel struct throws here, before any query runs.
     */
    public void check_existing_sales_channel (async_sqlite_mat_update get_data,struct_sales_channel cat){
        String add_temp_code = "SELECT id FROM sales_channel WHERE id = ?";
        SQLiteDatabase sqliteDatabase = this.getWritableDatabase();
        Cursor cursor = sqliteDatabase.rawQuery(add_temp_code, new String[]{String.valueOf(cat.getKey())});
        if (cursor.getCount() > 0) {
            update_sc_row(cat);
        } else {
            insert_sc(cat);
        }
        cursor.close();
        sqliteDatabase.close();
    }

    /**
     * Attaches the customer record to a booking header and notifies dbl. When no row matches, or
     * mobile is not numeric, an exception is caught and the header is returned without a customer
     * and without notifying.
     */
    public struct_booking_h fetch_single_customer(struct_booking_h value_data){

        try{

            SQLiteDatabase db = this.getReadableDatabase();
            String query = "select * from customer where id = ?";
            Log.e("values_query",query);
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(value_data.getCustomer_id())});
            cursor.moveToFirst();
            Log.e("values_name",value_data.getCustomer_id()+"/"+cursor.getCount());

            struct_customer cust = new struct_customer();
            cust.setKey(cursor.getString(0));
            cust.setName(cursor.getString(1));
            cust.setAddress(cursor.getString(2));
            cust.setCity(cursor.getString(3));
            cust.setCountry(cursor.getString(4));
            cust.setDobmls(cursor.getInt(5));
            cust.setEmail(cursor.getString(6));
            cust.setGstn_no(cursor.getString(7));
            // mobile is stored as text and parsed here, so a value with spaces or a plus sign
            // throws and the customer is not attached.
            cust.setMobile(Long.valueOf(cursor.getString(8)));
            cust.setPin_code(cursor.getString(9));
            cust.setSales_channel(cursor.getString(10));
            cust.setState_code(cursor.getString(11));
            cust.setState(cursor.getString(12));
            cust.setScale_id(cursor.getString(13));
            cust.setSource(cursor.getString(14));
            cursor.close();
            db.close();
            value_data.setCustomer(cust);
            if (dbl!=null) {dbl.customer_fetched(value_data);}
        }catch (Exception v){
            v.printStackTrace();
        }
        return value_data;

    }

    /**
     * Returns the customer for the id; on a missing row or a non-numeric mobile the partly filled
     * struct built before the exception is returned.
     */
    public struct_customer getCustomer (String id){
        struct_customer cust = new struct_customer();
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from customer where id = ?", new String[]{String.valueOf(id)});
            cursor.moveToFirst();
            cust.setKey(cursor.getString(0));
            cust.setName(cursor.getString(1));
            cust.setAddress(cursor.getString(2));
            cust.setCity(cursor.getString(3));
            cust.setCountry(cursor.getString(4));
            cust.setDobmls(cursor.getInt(5));
            cust.setEmail(cursor.getString(6));
            cust.setGstn_no(cursor.getString(7));
            cust.setMobile(Long.valueOf(cursor.getString(8)));
            cust.setPin_code(cursor.getString(9));
            cust.setSales_channel(cursor.getString(10));
            cust.setState_code(cursor.getString(11));
            cust.setState(cursor.getString(12));
            cust.setScale_id(cursor.getString(13));
            cust.setSource(cursor.getString(14));
            cursor.close();
            db.close();
        }catch (Exception v){
            v.printStackTrace();
        }
        return cust;
    }

    /**
     * Fills a booking line with its product struct and unit name; a missing product or unit is
     * caught and the line comes back partly filled.
     */
    public struct_booking_i fetch_material_info(struct_booking_i iii) {

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String selectQuery = "select * from maras where id = '" + iii.getId() + "'";
            Cursor cursor = db.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            struct_product struct_product = get_set_data_maras(cursor);
            Log.e("xxxx_mon", struct_product.getValue() + "/");
            iii.setMat_struct(struct_product);
            iii.setName(struct_product.getKey());

            selectQuery = "select value from unit where id = '" + struct_product.getUnit_key() + "'";
            Cursor unit_cursor = db.rawQuery(selectQuery, null);
            unit_cursor.moveToFirst();
            iii.setUnit(unit_cursor.getString(0));

            cursor.close();
            unit_cursor.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return iii;
    }


    /**
     * Sets a purchase line's name from the product value and its unit from the unit table, with
     * the same catch-and-return behaviour as the booking overload.
     */
    public struct_purchase_i fetch_material_info(struct_purchase_i iii) {

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "select value,unit_key " +
                    " from maras where id = '" + iii.getId() + "'";
            Cursor cursor = db.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            iii.setName(cursor.getString(0));
            String unit_id = cursor.getString(1);
            Log.e("cursor_unit1", unit_id + "/");

            selectQuery = "select value from unit where id = '" + unit_id + "'";
            cursor = db.rawQuery(selectQuery, null);
            Log.e("cursor_unit", cursor.getCount() + "/" + unit_id + "/" + selectQuery);
            cursor.moveToFirst();
            iii.setUnit(cursor.getString(0));
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return iii;
    }


    /**
     * Builds the customer search from whichever of name, birth date and channel are given, each as
     * a bound parameter; a search with none returns every live customer.
     */
    public ArrayList<struct_customer> get_customer_serach_list(struct_search_sms struct_search_sms) {
        ArrayList<struct_customer> list = new ArrayList<struct_customer>();


        try {

            SQLiteDatabase db = this.getReadableDatabase();
            String condition = "";
            boolean is_where = false;
            // values bound to the '?' placeholders, in order
            ArrayList<String> args = new ArrayList<String>();

            String sql_command = "select customer.* , sales_channel.value from customer left join sales_channel on customer.sales_channel = sales_channel.id";


            // With name and channel given, the query ends in where customer.name=? and
            // customer.sales_channel=? and the args hold the name and then the channel id.
            if (struct_search_sms.getName() != null && struct_search_sms.getName().length() > 0) {
                is_where = true;
                condition = "customer.name=?";
                args.add(struct_search_sms.getName());
                sql_command = sql_command + " where " + condition;
            }

            if (struct_search_sms.getDate_birth() != null && struct_search_sms.getDate_birth().length() > 0) {
                condition = "customer.dobmls=?";
                args.add(String.valueOf(struct_search_sms.getDate_birthms()));

                // is_where tracks whether a where clause exists yet, so the first condition opens
                // it and later ones join with and.
                if (is_where) {
                    is_where = true;
                    sql_command = sql_command + " and " + condition;
                } else {
                    is_where = true;
                    sql_command = sql_command + " where " + condition;
                }
            }
            if (struct_search_sms.getSales_channelID() != null && struct_search_sms.getSales_channelID().length() > 0) {
                condition = "customer.sales_channel=?";
                args.add(struct_search_sms.getSales_channelID());
                if (is_where) {
                    is_where = true;
                    sql_command = sql_command + " and " + condition;
                } else {
                    is_where = true;
                    sql_command = sql_command + " where " + condition;
                }
            }
            // The soft-delete filter is always added, and grouping by id gives one row per
            // customer.
            if (is_where) {

                sql_command = sql_command + " and  customer.isdeleted IS NULL GROUP BY  customer.id";
            } else {
                sql_command = sql_command + " where  customer.isdeleted IS NULL GROUP BY  customer.id";
            }
            Log.d("customer_list", "get_customer_serach_list: " + sql_command);

            // Args are added in the same order the conditions are appended, which keeps each value
            // lined up with its placeholder.
            Cursor cursor = db.rawQuery(sql_command, args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                struct_customer data = new struct_customer();
                data.setKey(cursor.getString(0));
                data.setName(cursor.getString(1));
                data.setAddress(cursor.getString(2));
                data.setCity(cursor.getString(3));
                data.setCountry(cursor.getString(4));
                data.setDobmls(cursor.getInt(5));
                data.setEmail(cursor.getString(6));
                data.setGstn_no(cursor.getString(7));
                data.setMobile(Long.valueOf(cursor.getString(8)));
                data.setPin_code(cursor.getString(9));
                data.setSales_channel(cursor.getString(10));
                data.setState_code(cursor.getString(11));
                data.setState(cursor.getString(12));
                data.setScale_id(cursor.getString(13));
                data.setSource(cursor.getString(14));

                struct_sales_channel struct_sales_channel = new struct_sales_channel();
                struct_sales_channel.setKey(data.getSales_channel());
                struct_sales_channel.setValue(cursor.getString(15));
                data.setSales_channel_struct(struct_sales_channel);

                list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Adds the customer to the selection list with the selected status; no duplicate check is
     * made.
     */
    public void insert_customer_for_sms(struct_customer data) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("c_id", data.getKey());
            values.put("c_status", constants.const_sms_selected);
            long id = db.insert("customer_sms", null, values);
            Log.e("customer_table", "insert_customer_for_sms: " + id);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns customers whose selection row has status 'selected', with key, name and mobile only.
     */
    public ArrayList<struct_customer> fetch_customer_sms_list() {
        ArrayList<struct_customer> list = new ArrayList<struct_customer>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            // The literal 'selected' must equal constants.const_sms_selected for rows written by
            // insert_customer_for_sms to appear here.
            String selectQuery = "SELECT  " + "customer" + ".* FROM "
                    + "customer_sms" +
                    " left join customer on customer.id = customer_sms.c_id" +
                    " where customer_sms.c_status = '" + "selected" + "'";
            Log.d("query", selectQuery + "/");

            Cursor cursor = db.rawQuery(selectQuery, null);
            while (cursor.moveToNext()) {
                struct_customer iii = new struct_customer();
                iii.setKey(cursor.getString(0));
                iii.setName(cursor.getString(1));
                iii.setMobile(cursor.getLong(8));
                list.add(iii);

            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the c_id of every selection row, whatever its status.
     */
    public ArrayList<String> fetch_customer_sms_list_string() {
        ArrayList<String> list = new ArrayList<String>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String selectQuery = "SELECT  " + "* FROM '" + "customer_sms" + "'";
            Log.d("query", selectQuery + "/");

            Cursor cursor = db.rawQuery(selectQuery, null);
            while (cursor.moveToNext()) {

                list.add(cursor.getString(0));

            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * True when the selection table holds any row, false when it is empty or the query fails.
     */
    public boolean check_sms_table() {
        boolean is_exist = false;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * from customer_sms", null);
            if (cursor.getCount() > 0) {
                is_exist = true;
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_exist;
    }


    /**
     * Clears the customer's status to an empty string, which drops it from both the selected and
     * send lists, then upserts its channel; a missing channel struct makes it return -1 after the
     * update ran.
     */
    public long update_customer_sms(struct_customer data) {
        SQLiteDatabase db;
        long id = 0;
        try {


            ContentValues values = new ContentValues();
            values.put("c_status", "");

            db = dbhelper.this.getWritableDatabase();
            String where = "c_id = '" + data.getKey() + "'";
            id = db.update("customer_sms", values, where, null);
            db.close();
            Log.d("cust_rows", "update_customer_sms: ");
            check_existing_sales_channel(null, data.getSales_channel_struct());
        } catch (Exception e) {
            id = -1;
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Moves the customer to the send list by setting status "send"; returns rows changed or -1.
     */
    public long update_customer_added_to_send(struct_customer data) {
        SQLiteDatabase db;
        long id = 0;
        try {


            ContentValues values = new ContentValues();
            values.put("c_status", "send");

            db = dbhelper.this.getWritableDatabase();
            String where = "c_id = '" + data.getKey() + "'";
            id = db.update("customer_sms", values, where, null);
            db.close();
        } catch (Exception e) {
            id = -1;
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Returns customers whose selection row has status "send", with key, name and mobile.
     */
    public ArrayList<struct_customer> fetch_customer_send_list() {
        ArrayList<struct_customer> list = new ArrayList<struct_customer>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String selectQuery = "SELECT  " + "customer" + ".* FROM "
                    + "customer_sms" +
                    " left join customer on customer.id = customer_sms.c_id" +
                    " where customer_sms.c_status = '" + "send" + "'";

            Log.d("query", selectQuery + "/");

            Cursor cursor = db.rawQuery(selectQuery, null);
            while (cursor.moveToNext()) {
                struct_customer iii = new struct_customer();
                iii.setKey(cursor.getString(0));
                iii.setName(cursor.getString(1));
                iii.setMobile(cursor.getLong(8));
                list.add(iii);

            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Removes every selection row regardless of status.
     */
    public void trash_customer_sms() {
        SQLiteDatabase db;
        db = dbhelper.this.getWritableDatabase();
        String delete_command = "delete from customer_sms";
        db.execSQL(delete_command);
    }

    /**
     * Removes every selection row for one customer.
     */
    public void remove_customer_from_added(struct_customer data) {
        SQLiteDatabase db;
        db = dbhelper.this.getWritableDatabase();

        String delete_command = "delete from 'customer_sms' WHERE c_id = '" + data.getKey() + "'";
        db.execSQL(delete_command);

    }


    /**
     * Returns live customers not in the given key list, which must already be a quoted,
     * comma-separated list such as 'c1','c2'.
     */
    public ArrayList<struct_customer> get_customer_bulk_list(String key) {
        ArrayList<struct_customer> list = new ArrayList<struct_customer>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            boolean is_where = false;

            String sql_command = "select customer.* , sales_channel.value from customer left join sales_channel on customer.sales_channel = sales_channel.id";
            // An empty key adds no exclusion, so every live customer is returned.
            if (key.length() > 0) {
                sql_command = sql_command + " where customer.id not in (" + key + ")";
                is_where = true;
            }
            if (is_where) {
                sql_command = sql_command + " and customer.isdeleted IS NULL GROUP BY customer.id";
            } else {
                sql_command = sql_command + " where customer.isdeleted IS NULL GROUP BY customer.id";
            }


            Log.d("customer_list", "get_customer_serach_list: " + sql_command);

            Cursor cursor = db.rawQuery(sql_command, null);
            while (cursor.moveToNext()) {
                struct_customer data = new struct_customer();
                data.setKey(cursor.getString(0));
                data.setName(cursor.getString(1));
                data.setAddress(cursor.getString(2));
                data.setCity(cursor.getString(3));
                data.setCountry(cursor.getString(4));
                data.setDobmls(cursor.getInt(5));
                data.setEmail(cursor.getString(6));
                data.setGstn_no(cursor.getString(7));
                data.setMobile(Long.valueOf(cursor.getString(8)));
                data.setPin_code(cursor.getString(9));
                data.setSales_channel(cursor.getString(10));
                data.setState_code(cursor.getString(11));
                data.setState(cursor.getString(12));
                data.setScale_id(cursor.getString(13));
                data.setSource(cursor.getString(14));

                struct_sales_channel struct_sales_channel = new struct_sales_channel();
                struct_sales_channel.setKey(data.getSales_channel());
                struct_sales_channel.setValue(cursor.getString(15));
                data.setSales_channel_struct(struct_sales_channel);

                list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns every customer id, including soft-deleted ones.
     */
    public ArrayList<String> get_customer_key() {
        ArrayList<String> list = new ArrayList<String>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql_command = "select id from 'customer'";

            Log.d("customer_list", "get_customer_serach_list: " + sql_command);

            Cursor cursor = db.rawQuery(sql_command, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns live customers of one sales channel, excluding the ids in key, which uses the same
     * quoted list form as get_customer_bulk_list.
     */
    public ArrayList<struct_customer> get_customer_list_SA(String sales_channel, String key) {
        ArrayList<struct_customer> list = new ArrayList<struct_customer>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String sql_command = "select customer.* , sales_channel.value from customer left join sales_channel on customer.sales_channel = sales_channel.id where customer.sales_channel = '" + sales_channel + "'";
            if (key.length() > 0) {
                sql_command = sql_command + " and customer.id not in (" + key + ")";
            }

            sql_command = sql_command + "and isdeleted IS NULL GROUP BY customer.id";


            Log.d("customer_list", "get_customer_serach_list: " + sql_command);

            Cursor cursor = db.rawQuery(sql_command, null);
            while (cursor.moveToNext()) {
                struct_customer data = new struct_customer();
                data.setKey(cursor.getString(0));
                data.setName(cursor.getString(1));
                data.setAddress(cursor.getString(2));
                data.setCity(cursor.getString(3));
                data.setCountry(cursor.getString(4));
                data.setDobmls(cursor.getInt(5));
                data.setEmail(cursor.getString(6));
                data.setGstn_no(cursor.getString(7));
                data.setMobile(Long.valueOf(cursor.getString(8)));
                data.setPin_code(cursor.getString(9));
                data.setSales_channel(cursor.getString(10));
                data.setState_code(cursor.getString(11));
                data.setState(cursor.getString(12));
                data.setScale_id(cursor.getString(13));
                data.setSource(cursor.getString(14));

                struct_sales_channel struct_sales_channel = new struct_sales_channel();
                struct_sales_channel.setKey(data.getSales_channel());
                struct_sales_channel.setValue(cursor.getString(15));
                data.setSales_channel_struct(struct_sales_channel);

                list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns every customer whose sales_channel equals the given value, with no soft-delete
     * filter.
     */
    public ArrayList<struct_customer> get_customer_list_campaign(String campaign) {
        ArrayList<struct_customer> list = new ArrayList<struct_customer>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String rawQuery = "select " +
                    "customer.* " +
                    ", sales_channel.value" +
                    " from " +
                    "customer" +
                    " left join sales_channel on customer.sales_channel = sales_channel.id" +
                    " where customer.sales_channel = '" + campaign + "'";


            rawQuery = rawQuery + " GROUP BY customer.id";




            Log.d("customer_list", "get_customer_serach_list: " + rawQuery);

            Cursor cursor = db.rawQuery(rawQuery, null);
            while (cursor.moveToNext()) {
                struct_customer data = new struct_customer();
                data.setKey(cursor.getString(0));
                data.setName(cursor.getString(1));
                data.setAddress(cursor.getString(2));
                data.setCity(cursor.getString(3));
                data.setCountry(cursor.getString(4));
                data.setDobmls(cursor.getInt(5));
                data.setEmail(cursor.getString(6));
                data.setGstn_no(cursor.getString(7));
                data.setMobile(Long.valueOf(cursor.getString(8)));
                data.setPin_code(cursor.getString(9));
                data.setSales_channel(cursor.getString(10));
                data.setState_code(cursor.getString(11));
                data.setState(cursor.getString(12));
                data.setScale_id(cursor.getString(13));
                data.setSource(cursor.getString(14));

                struct_sales_channel struct_sales_channel = new struct_sales_channel();
                struct_sales_channel.setKey(data.getSales_channel());
                struct_sales_channel.setValue(cursor.getString(15));
                data.setSales_channel_struct(struct_sales_channel);

                list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns every sales channel row as id and name.
     */
    public ArrayList<struct_sales_channel> fetch_sales_channel() {

        ArrayList<struct_sales_channel> list = new ArrayList<struct_sales_channel>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT * FROM '" + "sales_channel" + "'";
            Log.d("query", selectQuery + "/");
            Cursor cursor = db.rawQuery(selectQuery, null);
            while (cursor.moveToNext()) {

                struct_sales_channel iii = new struct_sales_channel();
                iii.setKey(cursor.getString(0));
                iii.setValue(cursor.getString(1));
                list.add(iii);

            }
            cursor.close();
            db.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Counts live customers only; soft-deleted rows are not included.
     */
    public int get_customer_count_total() {
        String selectQuery = "SELECT * FROM customer where isdeleted IS NULL";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("xxxx", cursor + "/" + cursor.getCount());

        return cursor.getCount();
    }
}
