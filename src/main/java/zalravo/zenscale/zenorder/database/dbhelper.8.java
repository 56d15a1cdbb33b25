package zalravo.zenscale.zenorder.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import zalravo.zenscale.zenorder.booking.dlg_booking_list;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.material.struct_opening_stock;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public class dbhelper extends SQLiteOpenHelper {

    dlg_booking_list dbl;

    /**
     * Returns an open cursor over every tax row; the caller owns it and must close it. Returns
     * null if the query throws.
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
     * Looks up one tax row by id. If several rows match, the last one read wins. If none match or
     * the query fails, a new, empty struct_tax_code is returned rather than null.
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
                // Column positions follow the table's own column order: 0 id, 1 cess, 2 rate, 3
                // value.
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
     * Looks up one row of maras by id, mapped through get_set_data. If several rows match, the
     * last one wins. If none match or the query fails, an empty struct_product comes back.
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
    public void trash_stock_row(String key,String material_id) {
        String delete_all = "delete from 'stock' WHERE id = ? AND material_id = ?";
        SQLiteDatabase sql = this.getWritableDatabase();
        sql.execSQL(delete_all, new Object[]{String.valueOf(key), String.valueOf(material_id)});
        sql.close();
    }

    /**
     * Maps one row of the fetch_materials join by position. Indexes 0 to 12 are the maras columns,
     * 13 is unit.value and 14 is category.value, so any change to the maras columns or the select
     * list shifts these indexes.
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
        // This overwrites the unit value read from index 5, so the unit table's current name wins
        // over the copy stored in maras.
        data.setUnit_value(cursor.getString(13));
        data.setCat_value(cursor.getString(14));
        return data;
    }

    /**
     * Returns an open cursor for the caller to close, or null on failure. Only rows whose
     * isdeleted is NULL are listed, so a soft-deleted material never appears here.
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
     * Returns an open cursor for the caller to close, or null on failure. The sales channel name
     * is appended after all customer columns, and only customers with a NULL isdeleted are listed.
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
     * Returns an open cursor over vendors whose isdeleted is NULL, or null on failure. The caller
     * closes it.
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
     * Upserts a material and its opening stock rows. The unit and category are resolved first, so
     * the unit_value written to maras comes from the unit table, not from the caller.
     */
    public void update_material_table(async_sqlite_mat_update get_data, struct_product t) {

        this.getWritableDatabase();
        unit_struct unit_struct = fetch_unit(t.getUnit_key(),false);
        t.setUnit_struct(unit_struct);
        t.setUnit_value(unit_struct.getValue());

        cat_struct cat_struct = fetch_category(t.getCat_key());
        t.setCat_struct(cat_struct);
        t.setCat_value(cat_struct.getValue());

        // An HSN code is only looked up when it has at least two characters. A null, empty or
        // one-character code is still stored as given.
        if (t.getHsn_code() != null && t.getHsn_code().length()>1) {
            t.setHsn_struct(fetch_hsn(t.getHsn_code()));
        }

        float mrp = 0, sp = 0;
        ContentValues values = new ContentValues();
        values.put("id", t.getKey());
        values.put("value", t.getValue());
        if (t.getSos_arr() != null && t.getSos_arr().size()>0){
            // Stock rows are matched on both id and material_id, so the same stock id under
            // another material is a separate row.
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
        // The material's own price wins when it is above zero. Otherwise the opening-stock
        // fallback is used, which stays 0 when there is no stock or every stock mrp is 0.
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
        // Every save resets fb_image_pending to 0, whatever the struct holds.
        values.put("fb_image_pending", 0);
        values.put("p_type", t.getPtype());
        values.put("creon_date", t.getCreon_dateinms());
        values.put("image_counter", t.getImage_counter());
        values.put("source", t.getSource());
        values.put("isdeleted", t.getIsdeleted());

        // Upsert by probing for the id first: an existing row is updated in place, otherwise a new
        // row is inserted.
        String add_temp_code = "SELECT id FROM maras WHERE id = ?";
        SQLiteDatabase sqliteDatabase = this.getWritableDatabase();
        Cursor cursor = sqliteDatabase.rawQuery(add_temp_code, new String[]{String.valueOf(t.getKey())});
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
     * Upserts a customer row keyed on id. The sales channel is not touched here.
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
     * Upserts a vendor row keyed on id, using the same probe-then-update-or-insert pattern as
     * customers.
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
     * Inserts the customer, then upserts its sales channel. Returns the new row id, or -1 if
     * either step throws. A -1 can therefore come back after the customer row was already written,
     * for example when the sales channel struct is null.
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
            check_existing_sales_channel(null, t.getSales_channel_struct());
            return key;
        }catch (Exception v){
            v.printStackTrace();
        }
        return -1;
    }
    /**
     * Returns the number of customer rows updated, with 0 when the id is not present. Also upserts
     * the customer's sales channel. Returns -1 on any exception, even after the update itself
     * succeeded.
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
     * update_customer and insert_customer open and close their own connection, and the probe
     * cursor is closed only after they return.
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
     * Upserts a sales channel by id. The sales channel must not be null: its key is read before
     * any guard.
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
     * Attaches the customer named by the booking's customer id. If no row matches, reading the
     * first column throws, the exception is caught, and the booking is returned without a
     * customer.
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
            // A null or non-numeric mobile throws here, so the customer is not attached and the
            // listener is not called.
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
            // The listener is told only when the whole row was read without error.
            if (dbl!=null) {dbl.customer_fetched(value_data);}
        }catch (Exception v){
            v.printStackTrace();
        }
        return value_data;

    }

    /**
     * Returns a customer read by id, never null. With no matching row, the struct stays empty. If
     * the mobile field fails to parse, only the fields read before it, id through gst_no, are
     * filled.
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
}
