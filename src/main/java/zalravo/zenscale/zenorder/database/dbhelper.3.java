package zalravo.zenscale.zenorder.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbhelper extends SQLiteOpenHelper {

    /**
     * Built once when the class loads, from the column-name constants, so these must match the
     * names other code uses to read and write users. Nothing enforces uniqueness, so saving the
     * same user twice leaves two rows.
     */
    private static final String create_users = "CREATE TABLE IF NOT EXISTS users(  " + dbhelper.user_id + " TEXT,"+ dbhelper.user_name + " TEXT,mobile TEXT, "+ dbhelper.role_type+" TEXT,"+ dbhelper.email_id + " TEXT);";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database file has no schema yet. A table
        // or column added here later never reaches a device that already has the database. IF NOT
        // EXISTS lets this method run again without failing on tables that are already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS bukrs(  bukrs INT PRIMARY KEY , " +
                "company_name VARCHAR , " +
                "email VARCHAR );");


        // None of the master tables here has a primary key, so saving the same id twice keeps both
        // rows. Callers must update or delete first if they expect one row per id. The isdeleted
        // column marks removal without dropping the row, so reads have to filter on it.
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


        // Stock rows are linked to maras only by material_id and year. Nothing enforces uniqueness
        // or the link, so one material can have several rows for the same year.
        db.execSQL("CREATE TABLE IF NOT EXISTS stock(  id TEXT,cp INTEGER, mrp INTEGER,selling_price INTEGER,opening_qty INTEGER,opening_value INTEGER,year INTEGER,material_id TEXT);");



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

        db.execSQL("CREATE TABLE IF NOT EXISTS sales_channel(  id TEXT,value TEXT);");



        // desc is an SQL keyword. SQLite accepts it as a column name here, but queries that sort
        // or filter on it may need it quoted, as "desc".
        db.execSQL("CREATE TABLE IF NOT EXISTS discount(  id TEXT ,rate INTEGER, desc TEXT );");
        // code is declared INTEGER, so a numeric-looking coupon such as 007 is stored as 7 and
        // loses its leading zeros. A code with letters in it stays text.
        db.execSQL("CREATE TABLE IF NOT EXISTS discount_coupon(  id TEXT ,code INTEGER, validity_date_ms INTEGER, rate INTEGER, desc TEXT );");


        db.execSQL(create_users);

        // The key is (id, year, month), so the same id can repeat in another month. Id 7 in month
        // 3 and id 7 in month 4 of the same year are two separate documents. This is not an
        // INTEGER PRIMARY KEY, so SQLite allows NULL in these columns, and rows with NULL keys are
        // not treated as duplicates.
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

        // Same column layout and key as booking_header. Code that maps one header type to a row
        // should keep all five header tables in step when a column changes. Here dateinms is
        // INTEGER rather than BIGINT, but both get integer affinity and hold 64-bit values.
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

         // qty is TEXT, so numbers are stored as text and compare as text. When sorted, "10" comes
         // before "9", and SUM still converts them to numbers. A line is unique per (head_id,
         // mat_id, item_id), so the same material can appear on several lines with different
         // item_id values.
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

        // This item table has no item_imei column. A query shared with the other item tables must
        // not select that column here, or it fails with "no such column".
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



        // Purchase headers keep only the vendor, quantity and value. They have no payment,
        // discount or stage columns, unlike the sales-side headers.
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


         // Purchase lines use value_float, tax_rate, sp and unit instead of the sales line columns
         // base_price, discount_* and value. Code moving rows between purchase and sales tables
         // has to map these names.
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


        // entry_key is part of the key, so one line can hold several tax entries, one per key.
        // Writing the same key again for that line violates the primary key unless the insert
        // replaces the row.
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

        // Only one tax-structure row per line, keyed like the item itself. cess and value are
        // VARCHAR, which SQLite treats as TEXT with no length limit.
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



        // mobile is INTEGER, so a number entered with a leading zero or a plus sign may be stored
        // as a plain integer or as text, depending on whether it parses as a number.
        db.execSQL("CREATE TABLE IF NOT EXISTS agent(  id TEXT,mobile INTEGER, name TEXT, isdeleted TEXT);");

        // description is declared INTEGER. Text that does not look like a number is still stored
        // as text under SQLite's type affinity rules.
        db.execSQL("CREATE TABLE IF NOT EXISTS stages(  id TEXT,code TEXT, description INTEGER, doc_type INTEGER, isdeleted TEXT);");

        // The DECIMAL(p,s) sizes are not enforced. SQLite gives these columns NUMERIC affinity, so
        // 1.23456 is stored in full and not cut to three places. There is no primary key, so
        // nothing stops two rows for the same material_id, year and batch.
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

        // The key has no item_id, so each (head_id, mat_id, batch) holds one quantity. The same
        // material on two lines of one document shares a single batch row per batch.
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


        // No key, so the same c_id can be stored more than once with different statuses. Reads
        // decide which row counts.
        db.execSQL("CREATE TABLE IF NOT EXISTS customer_sms(  c_id TEXT,c_status TEXT);");

        // campaign_total, campaign_success and campaign_failure are plain counters that nothing
        // here ties to the row count in bulk_sms_campaign_item. No key exists, so campaign_id may
        // repeat.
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

        // mobile is INTEGER here as well, so leading zeros are dropped when the number parses as
        // an integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS bulk_sms_campaign_item(  "
                +"campaign_id TEXT ,"
                +"customer_id TEXT, "
                +"customer_name TEXT, "
                +"mobile INTEGER, "
                +"status TEXT , "
                +"message TEXT "
                +");");

        // One count per (mat_id, batch, id). Recording the same material and batch again under the
        // same id clashes with the key. A new id gives a separate count.
        db.execSQL("CREATE TABLE IF NOT EXISTS physical_inventory(  "
                +"mat_id TEXT ,"
                +"batch VARCHAR , "
                +"id VARCHAR , "
                +"qty INTEGER, "
                +"date INTEGER, "
                + "PRIMARY KEY (mat_id, batch, id )" //primary key
                +");");



    }


}
