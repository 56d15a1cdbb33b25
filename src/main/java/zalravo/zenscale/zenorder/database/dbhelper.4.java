package zalravo.zenscale.zenorder.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.Arrays;
import java.util.List;

/**
 * Opens the order database and migrates it forward step by step; each numbered block below brings
 * the schema from one version to the next.
 */
public class dbhelper extends SQLiteOpenHelper {
    /**
     * The users table is first created in the version 7 step; its column names come from constants
     * defined elsewhere in this class.
     */
    private static final String create_users = "CREATE TABLE IF NOT EXISTS users(  "+user_id+" TEXT,"+user_name+" TEXT,mobile TEXT, "+role_type+" TEXT,"+email_id+" TEXT);";
    /**
     * Every step is an independent "oldVersion < N" check rather than a switch, so an old database
     * runs all later steps in ascending order. For example, oldVersion 6 runs the steps for 7
     * through 17 in one call. Keep new steps at the end and in this order, because later steps
     * alter tables that earlier steps create.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade from version 1 to 2
        if (oldVersion < 2) {
            // ALTER TABLE ADD COLUMN fails if the column already exists, so this step depends on
            // version 1 databases not having fb_image_pending.
            db.execSQL("ALTER TABLE maras ADD COLUMN fb_image_pending INTEGER");
        }

        if (oldVersion < 3) {
            // Runs only for databases older than 3. Any version 1 database also passed through the
            // step above first.
            db.execSQL("ALTER TABLE maras ADD COLUMN p_type TEXT");
        }

        if (oldVersion < 4) {
            // A version 4 database gains these two maras columns plus five new lookup tables. The
            // version 12 step later checks for isdeleted on unit, category, tax and hsn before
            // adding it.
            db.execSQL("ALTER TABLE maras ADD COLUMN creon_date INTEGER");
            db.execSQL("ALTER TABLE maras ADD COLUMN image_counter INTEGER");
            // IF NOT EXISTS makes these creates no-ops when a table is already present, so
            // rerunning the step cannot fail on them.
            db.execSQL("CREATE TABLE IF NOT EXISTS unit(  id TEXT,value TEXT, isdeleted TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS category(  id TEXT,value TEXT, isdeleted TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS tax(  id INTEGER,tax_cess INTEGER, tax_rate INTEGER,value TEXT, isdeleted TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS hsn(  id INTEGER,hsn_desc TEXT, hsn_slab_lower TEXT, hsn_slab_upper TEXT, hsn_slab_value INTEGER, hsn_type TEXT, hsn_value TEXT, isdeleted TEXT);");
            // Stock rows are keyed by material_id and year. No primary key is declared, so
            // duplicate rows are not rejected.
            db.execSQL("CREATE TABLE IF NOT EXISTS stock(  id TEXT,cp INTEGER, mrp INTEGER,selling_price INTEGER,opening_qty INTEGER,opening_value INTEGER,year INTEGER,material_id TEXT);");

        }

        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE maras ADD COLUMN source TEXT");
        }

        if(oldVersion<6){
            // Customer already has isdeleted here, which is why the version 12 step must check for
            // the column before adding it.
            db.execSQL("CREATE TABLE IF NOT EXISTS customer(  id TEXT,name TEXT, address TEXT, city TEXT, country TEXT, dobmls TEXT, email TEXT ,gst_no TEXT,mobile TEXT,pin_code TEXT,sales_channel TEXT,state_code TEXT, state TEXT, scale_id TEXT, source TEXT, isdeleted TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS sales_channel(  id TEXT,value TEXT);");
        }

        if(oldVersion<7){
            // Header tables are keyed by (id, year, month), so the same id may appear again in
            // another month or year. These definitions already include original_doc,
            // rounding_value, booking_ref, saleorder_ref, bank_payment and finance_payment. The
            // version 9 and 17 steps therefore only add those columns when a table came from an
            // older definition.
            db.execSQL("CREATE TABLE IF NOT EXISTS booking_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms BIGINT,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT, original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));");

            db.execSQL("CREATE TABLE IF NOT EXISTS sales_order_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms INTEGER,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT,original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS sales_invoice_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms INTEGER,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT,original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS sales_return_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms INTEGER,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT,original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_header(  id INTEGER ,year INTEGER , month INTEGER , card_payment INTEGER, cash_payment INTEGER, cheque_payment INTEGER, bank_payment INTEGER, finance_payment INTEGER, customer_id TEXT ,dateinms INTEGER,delivery_date_ms INTEGER,discount_coupon_rate INTEGER,discount_coupon_value INTEGER,discount_rate INTEGER,discount_value INTEGER,inventory_state TEXT,is_image TEXT,payment_mode INTEGER,qty INTEGER,remarks TEXT,state TEXT, status INTEGER, uid TEXT, value INTEGER, agent_id TEXT, local_doc TEXT, fire_doc TEXT, scale_doc TEXT, stage TEXT, stage_desc TEXT, stage_key TEXT,original_doc TEXT, rounding_value DECIMAL, booking_ref TEXT, saleorder_ref TEXT, PRIMARY KEY (id, year, month ));");

            // Item rows are keyed by (head_id, mat_id, item_id), so one header can hold the same
            // material several times under different item ids. batch and item_imei are already
            // present, which the version 8 and 16 checks rely on.
            db.execSQL("CREATE TABLE IF NOT EXISTS booking_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS sales_order_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS sales_invoice_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS sales_return_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));");
            // transfer_out_item is defined without item_imei, and the version 16 step does not
            // touch this table.
            db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , base_price INTEGER , cess INTEGER, discount_rate INTEGER, discount_value INTEGER, hsn_code TEXT ,item_remarks TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,non_stock_item TEXT,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value INTEGER, batch TEXT, PRIMARY KEY (head_id, mat_id, item_id ));");

            // Tax entries allow several rows per item, distinguished by entry_key. Tax structure
            // allows one row per item.
            db.execSQL("CREATE TABLE IF NOT EXISTS booking_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS booking_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));");

            // create_users uses IF NOT EXISTS, so a users table that already exists is left
            // unchanged.
            db.execSQL(create_users);
            db.execSQL("CREATE TABLE IF NOT EXISTS agent(  id TEXT,mobile INTEGER, name TEXT, isdeleted TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS stages(  id TEXT,code TEXT, description INTEGER, doc_type INTEGER, isdeleted TEXT);");

            // Inventory is keyed by material_id, year and batch, but no primary key is declared.
            // Quantities use three decimals and values two, as in DECIMAL(10,3) versus
            // DECIMAL(10,2).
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

        // Item tables created by the version 7 step already have batch, so each table is checked
        // before adding the column; adding an existing column would make execSQL throw.
        if(oldVersion<8){
            // Querying with null columns returns every column, and getColumnNames reports the
            // schema even when the table has no rows.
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

            // Purchase headers use the same (id, year, month) key as sales headers but carry
            // vendor_id instead of customer_id.
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_header(  id INTEGER ,year INTEGER , month INTEGER , vendor_id TEXT ,dateinms BIGINT,qty INTEGER,remarks TEXT,state TEXT, uid TEXT, original_doc TEXT, bill_ref TEXT, value INTEGER, PRIMARY KEY (id, year, month ));");
            // Purchase items are created with batch and item_imei, so the version 9 and 16 checks
            // find these columns and skip the ALTER.
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value_float INTEGER, tax_rate INTEGER, sp INTEGER, unit TEXT, batch TEXT , PRIMARY KEY (head_id, mat_id, item_id ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));");

            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_return_header(  id INTEGER ,year INTEGER , month INTEGER , vendor_id TEXT ,dateinms BIGINT,qty INTEGER,remarks TEXT,state TEXT, uid TEXT, original_doc TEXT, bill_ref TEXT, value INTEGER, PRIMARY KEY (id, year, month ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_return_item(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess INTEGER, hsn_code TEXT ,item_remarks TEXT,item_imei TEXT,map INTEGER,mrp INTEGER,net_value INTEGER,price INTEGER,qty TEXT,roundoff TEXT,tax INTEGER,tax_code INTEGER,value_float INTEGER, tax_rate INTEGER, sp INTEGER, unit TEXT,batch TEXT,  PRIMARY KEY (head_id, mat_id, item_id ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_return_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_return_item_tax_structure(  head_id TEXT ,mat_id TEXT , item_id TEXT , cess VARCHAR , rate INTEGER, value VARCHAR, PRIMARY KEY (head_id, mat_id, item_id ));");

            // Vendor is created with isdeleted; the version 12 check covers vendor tables that
            // lack it.
            db.execSQL("CREATE TABLE IF NOT EXISTS vendor(  id TEXT,value TEXT, address TEXT, city TEXT, country TEXT, email TEXT ,gst_no TEXT,mobile TEXT,pin_code TEXT,state_code TEXT, state TEXT, source TEXT, isdeleted TEXT);");

            // Dropping and recreating the tax entries tables discards every existing tax entry row
            // on this upgrade. The new definitions match the old ones, so only the data is reset.
            db.execSQL("DROP TABLE IF EXISTS booking_item_tax_entries");
            db.execSQL("DROP TABLE IF EXISTS saleorder_item_tax_entries");
            db.execSQL("DROP TABLE IF EXISTS salesinvoice_item_tax_entries");
            db.execSQL("DROP TABLE IF EXISTS salesreturn_item_tax_entries");
            db.execSQL("DROP TABLE IF EXISTS transfer_out_item_tax_entries");
            db.execSQL("DROP TABLE IF EXISTS purchase_item_tax_entries");
            db.execSQL("DROP TABLE IF EXISTS purchase_return_item_tax_entries");

            // These creates must follow the drops above; otherwise IF NOT EXISTS would keep the
            // old tables and their rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS booking_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS saleorder_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS salesinvoice_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS salesreturn_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase_return_item_tax_entries(  head_id TEXT ,mat_id TEXT , item_id TEXT , entry_key VARCHAR , rate INTEGER, type TEXT, value INTEGER, PRIMARY KEY (head_id, mat_id, item_id, entry_key ));");


        }

        // Adds the reference and rounding columns to headers that predate them. Each column is
        // checked separately, so a table missing only some of them still upgrades without error.
        if(oldVersion<9){

            // newCursor, list and strList are reused for each table, so each check reads the
            // column names of the table queried just before it.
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

            // purchase_item and purchase_return_item are created in the version 8 step, so the
            // database must have run that step before reaching this one. This holds for any
            // oldVersion below 9.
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

        if(oldVersion<10){
            // The desc column name is also an SQL keyword. SQLite accepts it in this column
            // position, but queries that refer to it may need quoting.
            db.execSQL("CREATE TABLE IF NOT EXISTS discount(  id TEXT ,rate INTEGER, desc TEXT );");
            db.execSQL("CREATE TABLE IF NOT EXISTS discount_coupon(  id TEXT ,code INTEGER, validity_date_ms INTEGER, rate INTEGER, desc TEXT );");

        }

        if(oldVersion<11){
            db.execSQL("CREATE TABLE IF NOT EXISTS customer_sms(  c_id TEXT,c_status TEXT);");
        }

        // Adds the soft delete flag wherever it is missing. Tables such as unit, category, tax,
        // hsn, agent, stages and customer are already created with it by earlier steps, so the
        // check is what keeps this step from failing.
        if(oldVersion<12){
            // Every table queried in this step must already exist. The earlier steps create all of
            // them except maras, which only has columns added here.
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
            // Multibatch entries hold one qty per (head_id, mat_id, batch), so one item can draw
            // from several batches. Inserting a second row with the same batch for the same item
            // conflicts on the key.
            db.execSQL("CREATE TABLE IF NOT EXISTS salesinvoice_item_multibatch_entries(  head_id TEXT ,mat_id TEXT , batch VARCHAR , qty INTEGER, PRIMARY KEY (head_id, mat_id, batch ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS salesreturn_item_multibatch_entries(  head_id TEXT ,mat_id TEXT , batch VARCHAR , qty INTEGER, PRIMARY KEY (head_id, mat_id, batch ));");
            db.execSQL("CREATE TABLE IF NOT EXISTS transfer_out_item_multibatch_entries(  head_id TEXT ,mat_id TEXT , batch VARCHAR , qty INTEGER, PRIMARY KEY (head_id, mat_id, batch ));");
        }

        if(oldVersion<14){
            db.execSQL("CREATE TABLE IF NOT EXISTS bulk_sms_campaign_head(  campaign_id TEXT ,campaign_name TEXT, campaign_message TEXT, campaign_status TEXT, campaign_total INTEGER, campaign_success INTEGER, campaign_failure INTEGER , dateinms INTEGER );");
            db.execSQL("CREATE TABLE IF NOT EXISTS bulk_sms_campaign_item(  campaign_id TEXT ,customer_id TEXT, customer_name TEXT, mobile INTEGER, status TEXT , message TEXT );");
        }

        if(oldVersion<15){
            // Inventory tables created by the version 7 step already have physical_inventory, so
            // the column is added only when it is missing.
            Cursor newCursor = db.query("inventory",null,null,null,null,null,null);
            List<String> strList = Arrays.asList(newCursor.getColumnNames());
            if(!strList.contains("physical_inventory"))
                db.execSQL("ALTER TABLE inventory ADD COLUMN physical_inventory TEXT");

            // Physical counts are keyed by material, batch and id, so repeated counts of one batch
            // need distinct ids.
            db.execSQL("CREATE TABLE IF NOT EXISTS physical_inventory(  mat_id TEXT ,batch VARCHAR , id VARCHAR , qty INTEGER, date INTEGER, PRIMARY KEY (mat_id, batch, id ));");
        }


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
}
