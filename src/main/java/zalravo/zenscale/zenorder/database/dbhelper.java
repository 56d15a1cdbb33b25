package zalravo.zenscale.zenorder.database;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local SQLite database helper: the statements that create the local tables,
 * along with constants naming tables and columns.
 */
public class dbhelper extends SQLiteOpenHelper {

    /**
     * This must stay equal to the table name in CREATE_QUERY. A rename in only one place makes
     * queries built from the constant fail with "no such table".
     */
    public static final String TABLE_MARAS = "maras";

    /**
     * IF NOT EXISTS makes running this again on an existing database a no-op, so a column added to
     * this string never reaches a table that already exists. Every CREATE statement in this class
     * works the same way.
     */
    private static final String CREATE_QUERY_BUKRS = "CREATE TABLE IF NOT EXISTS bukrs(  bukrs INT PRIMARY KEY , company_name VARCHAR , email VARCHAR );";

    /**
     * There is no primary key here, so SQLite accepts several rows with the same id. Code that
     * reads one material by id has to cope with duplicates. The customer, vendor, tax, hsn, unit,
     * category, stock and agent tables have no key either.
     */
    private static final String CREATE_QUERY = "CREATE TABLE IF NOT EXISTS maras(  id TEXT,value TEXT, mrp INTEGER, selling_price INTEGER, unit_key INTEGER, unit_value TEXT, cat_key INTEGER ,hsn_code TEXT,fb_image_pending INTEGER,p_type TEXT,creon_date INTEGER,image_counter INTEGER, source TEXT, isdeleted TEXT);";

    /**
     * Column-name constants such as this one are matched to the DDL only by their text. Renaming a
     * column in a CREATE string without changing its constant breaks queries at runtime, not at
     * compile time.
     */
    public static final String cat_key = "cat_key";

    private static final String create_customer_table = "CREATE TABLE IF NOT EXISTS customer(  id TEXT,name TEXT, address TEXT, city TEXT, country TEXT, dobmls TEXT, email TEXT ,gst_no TEXT,mobile TEXT,pin_code TEXT,sales_channel TEXT,state_code TEXT, state TEXT, scale_id TEXT, source TEXT, isdeleted TEXT);";

    public static final String country = "country";
    public static final String city = "city";
    public static final String address = "address";
    /**
     * creon_date is a column of maras, so this constant applies to that table.
     */
    public static final String creon_date = "creon_date";


    private static final String create_customer_sms_table = "CREATE TABLE IF NOT EXISTS customer_sms(  c_id TEXT,c_status TEXT);";

    /**
     * The constant's name differs from the stored column name, c_id in customer_sms. Always use
     * the constant's value when building SQL.
     */
    public static final String customer_id_sms = "c_id";
    public static final String customer_status_sms = "c_status";

    private static final String create_vendor_table = "CREATE TABLE IF NOT EXISTS vendor(  id TEXT,value TEXT, address TEXT, city TEXT, country TEXT, email TEXT ,gst_no TEXT,mobile TEXT,pin_code TEXT,state_code TEXT, state TEXT, source TEXT, isdeleted TEXT);";

    /**
     * The composite key allows one row per material, batch and id. Inserting the same triple again
     * fails unless the insert uses a conflict policy such as REPLACE.
     */
    private static final String create_physical_inv = "CREATE TABLE IF NOT EXISTS physical_inventory(  mat_id TEXT ,batch VARCHAR , id VARCHAR , qty INTEGER, date INTEGER, PRIMARY KEY (mat_id, batch, id ));";

    private static final String create_tax_table = "CREATE TABLE IF NOT EXISTS tax(  id INTEGER,tax_cess INTEGER, tax_rate INTEGER,value TEXT, isdeleted TEXT);";

    private static final String create_hsn_table = "CREATE TABLE IF NOT EXISTS hsn(  id INTEGER,hsn_desc TEXT, hsn_slab_lower TEXT, hsn_slab_upper TEXT, hsn_slab_value INTEGER, hsn_type TEXT, hsn_value TEXT, isdeleted TEXT);";

    private static final String create_unit_table = "CREATE TABLE IF NOT EXISTS unit(  id TEXT,value TEXT, isdeleted TEXT);";

    private static final String create_category_table = "CREATE TABLE IF NOT EXISTS category(  id TEXT,value TEXT, isdeleted TEXT);";

    private static final String create_sc = "CREATE TABLE IF NOT EXISTS sales_channel(  id TEXT,value TEXT);";

    private static final String create_stock_table = "CREATE TABLE IF NOT EXISTS stock(  id TEXT,cp INTEGER, mrp INTEGER,selling_price INTEGER,opening_qty INTEGER,opening_value INTEGER,year INTEGER,material_id TEXT);";

    /**
     * cp exists only in the stock table, so this constant is meaningful only in queries on stock.
     */
    public static final String  cp = "cp";

    /**
     * Headers are keyed by (id, year, month), so the same id may repeat in different months or
     * years. Any lookup or update must supply all three values to hit exactly one row. The sales
     * order, sales return, sales invoice and transfer-out headers share this key and nearly the
     * same columns.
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
     * Item rows are keyed by (head_id, mat_id, item_id), so one material can appear several times
     * under a header as long as item_id differs. head_id is TEXT while the header's id is INTEGER,
     * so joins compare values under SQLite's affinity rules.
     */
    private static final String create_booking_item = "CREATE TABLE IF NOT EXISTS booking_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));";

    public static final String base_price = "base_price";
    public static final String cess = "cess";
    public static final String batch = "batch";

    /**
     * entry_key joins the key so that one item can carry several tax entries. A second entry with
     * the same key for the same item violates the primary key.
     */
    private static final String create_booking_tax_entries = "CREATE TABLE IF NOT EXISTS booking_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));";

    /**
     * Without entry_key this table holds at most one tax structure row per item. cess and value
     * are declared VARCHAR and so get text affinity, unlike rate.
     */
    private static final String create_booking_tax_structure = "CREATE TABLE IF NOT EXISTS booking_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));";

    /**
     * dateinms is INTEGER here but BIGINT in booking_header. In SQLite both get integer affinity
     * and hold 64-bit values, so millisecond timestamps fit in either.
     */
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
     * Each row holds the quantity taken from one batch for one material in one header. Splitting
     * an item across batches means one row per batch, and repeating a batch fails the key.
     */
    private static final String create_salesinvoice_multibatch_entries = "CREATE TABLE IF NOT EXISTS salesinvoice_item_multibatch_entries(  head_id TEXT ,mat_id TEXT , batch VARCHAR , qty INTEGER, PRIMARY KEY (head_id, mat_id, batch ));";

    private static final String create_salesreturn_multibatch_entries = "CREATE TABLE IF NOT EXISTS salesreturn_item_multibatch_entries(  head_id TEXT ,mat_id TEXT , batch VARCHAR , qty INTEGER, PRIMARY KEY (head_id, mat_id, batch ));";

    private static final String create_bulk_sms_campaign_head = "CREATE TABLE IF NOT EXISTS bulk_sms_campaign_head(  campaign_id TEXT ,campaign_name TEXT, campaign_message TEXT, campaign_status TEXT, campaign_total INTEGER, campaign_success INTEGER, campaign_failure INTEGER , dateinms INTEGER );";

    /**
     * These constants mirror the columns of bulk_sms_campaign_head. Keep them in step with that
     * CREATE string.
     */
    public static final String campaign_head_id = "campaign_id";
    public static final String campaign_head_name = "campaign_name";
    public static final String campaign_head_message = "campaign_message";
    public static final String campaign_head_status = "campaign_status";
    public static final String campaign_head_total = "campaign_total";
    public static final String campaign_head_success = "campaign_success";
    public static final String campaign_head_failure = "campaign_failure";

    private static final String create_bulk_sms_campaign_item = "CREATE TABLE IF NOT EXISTS bulk_sms_campaign_item(  campaign_id TEXT ,customer_id TEXT, customer_name TEXT, mobile INTEGER, status TEXT , message TEXT );";
    /**
     * customer_name is a column of bulk_sms_campaign_item, not of customer, whose name column is
     * "name".
     */
    public static final String customer_name = "customer_name";

    private static final String create_discount_coupon_table = "CREATE TABLE IF NOT EXISTS discount_coupon(  id TEXT ,code INTEGER, validity_date_ms INTEGER, rate INTEGER, desc TEXT );";

    /**
     * code is a column of discount_coupon and also of stages. In the coupon table it is INTEGER,
     * and in stages it is TEXT.
     */
    public static final String code = "code";
    public static final String desc = "desc";

    private static final String create_agent = "CREATE TABLE IF NOT EXISTS agent(  id TEXT,mobile INTEGER, name TEXT, isdeleted TEXT);";

    private static final String create_discount_table = "CREATE TABLE IF NOT EXISTS discount(  id TEXT ,rate INTEGER, desc TEXT );";

    private static final String create_purchase_return_tax_structure = "CREATE TABLE IF NOT EXISTS purchase_return_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));";


    private static final String create_purchase_return_tax_entries = "CREATE TABLE IF NOT EXISTS purchase_return_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));";

    /**
     * Purchase item tables use value_float, tax_rate, sp and unit where sales item tables use
     * value, base_price and discount columns. Column lists written for sales items do not apply
     * here.
     */
    private static final String create_purchase_return_item = "CREATE TABLE IF NOT EXISTS purchase_return_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value_float INTEGER, tax_rate INTEGER, sp INTEGER, unit TEXT,batch TEXT,  PRIMARY KEY (head_id, mat_id, item_id ));";

    private static final String create_purchase_return_header = "CREATE TABLE IF NOT EXISTS purchase_return_header(  id INTEGER ,year INTEGER , month INTEGER , vendor_id TEXT ,dateinms BIGINT,qty INTEGER,remarks TEXT,state TEXT, uid TEXT, original_doc TEXT, bill_ref TEXT, value INTEGER, PRIMARY KEY (id, year, month ));";

    private static final String create_purchase_tax_structure = "CREATE TABLE IF NOT EXISTS purchase_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));";

    private static final String create_purchase_tax_entries = "CREATE TABLE IF NOT EXISTS purchase_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));";

    private static final String create_purchase_item = "CREATE TABLE IF NOT EXISTS purchase_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value_float INTEGER, tax_rate INTEGER, sp INTEGER, unit TEXT, batch TEXT , PRIMARY KEY (head_id, mat_id, item_id ));";

    private static final String create_purchase_header = "CREATE TABLE IF NOT EXISTS purchase_header(  id INTEGER ,year INTEGER , month INTEGER , vendor_id TEXT ,dateinms BIGINT,qty INTEGER,remarks TEXT,state TEXT, uid TEXT, original_doc TEXT, bill_ref TEXT, value INTEGER, PRIMARY KEY (id, year, month ));";

    /**
     * bill_ref exists in both purchase_header and purchase_return_header.
     */
    public static final String bill_ref = "bill_ref";


    /**
     * SQLite does not enforce precision on DECIMAL(10,3) or DECIMAL(10,2). These columns get
     * numeric affinity, and values are stored as integers or reals with no rounding to the
     * declared scale. The table has no primary key, so one material, year and batch can appear in
     * more than one row.
     */
    private static final String CREATE_inventory = "CREATE TABLE IF NOT EXISTS inventory(  material_id TEXT,year INTEGER, batch TEXT, closing_qty DECIMAL(10,3), closing_value DECIMAL (10,2), map DECIMAL(10,2), opening_qty DECIMAL(10,3), opening_value DECIMAL(10,2) ,purchase DECIMAL(10,3),purchase_return DECIMAL(10,3),sale DECIMAL(10,3),sale_return DECIMAL(10,3),transfer_in DECIMAL(10,3), transfer_out DECIMAL(10,3), physical_inventory DECIMAL(10,3));";

    /**
     * description is declared INTEGER, so numeric-looking text is stored as a number and any other
     * text stays text.
     */
    private static final String CREATE_stages = "CREATE TABLE IF NOT EXISTS stages(  id TEXT,code TEXT, description INTEGER, doc_type INTEGER, isdeleted TEXT);";

    private static final String create_transfer_out_header = "CREATE TABLE IF NOT EXISTS transfer_out_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms INTEGER,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT,original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));";

    /**
     * This table has no item_imei column, unlike the other sales-side item tables, so inserts
     * copied from those tables must drop it.
     */
    private static final String create_transfer_out_item = "CREATE TABLE IF NOT EXISTS transfer_out_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));";

    private static final String create_transfer_out_tax_structure = "CREATE TABLE IF NOT EXISTS transfer_out_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));";


    private static final String create_transfer_out_tax_entries = "CREATE TABLE IF NOT EXISTS transfer_out_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));";

    private static final String create_transfer_out_multibatch_entries = "CREATE TABLE IF NOT EXISTS transfer_out_item_multibatch_entries(  head_id TEXT ,mat_id TEXT , batch VARCHAR , qty INTEGER, PRIMARY KEY (head_id, mat_id, batch ));";

}
