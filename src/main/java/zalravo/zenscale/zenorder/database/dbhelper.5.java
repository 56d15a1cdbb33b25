package zalravo.zenscale.zenorder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import zalravo.zenscale.zenorder.bulk_sms.send_bulk_sms;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.material.struct_opening_stock;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.reports.inventory.date_report.struct_inevntory_date_report;
import zalravo.zenscale.zenorder.reports.inventory.date_report.struct_inventory_report;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dbhelper extends SQLiteOpenHelper {

    SQLiteDatabase db;
    Context c;
    send_bulk_sms sbs;
    public dbhelper(Context c, send_bulk_sms sbs) {
        super(c, Dashboard.DATABASE_NAME, null, 17);
        this.c = c;
        this.sbs = sbs;
    }

    /**
     * Flags the product so get_fb_image_pending picks it up. update_done clears the flag.
     */
    public void update_pending(String k){
        db = this.getWritableDatabase();
        db.execSQL("update maras set fb_image_pending=1 where id = ?", new Object[]{k});
        db.close();
    }

    /**
     * The cursor and database are not closed here, and each row is built by get_set_data.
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
     * The database is left open here, unlike in update_pending.
     */
    public void update_done(String k){
        db = this.getWritableDatabase();
        db.execSQL("update maras set fb_image_pending=0 where id = ?", new Object[]{k});

    }

    public void trash_customer(String id) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from 'customer' where id=?;", new Object[]{id});
        database.close();
    }

    public void trash_vendor(String id) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from 'vendor' where id=?;", new Object[]{id});
        database.close();
    }

    /**
     * Empties the table only if it exists in sqlite_master, so trash_data can list tables that
     * some installs never created. The name is quoted into the delete statement, so it must come
     * from code and not from input.
     */
    public void check_delete(String table) {
        String query = "select name from sqlite_master where type = 'table' and name=?;";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(query,new String[]{table});
        if(cursor!=null) {
            if (cursor.getCount() > 0) {
                database.execSQL("delete from '"+table+"';");
            }
        }
        cursor.close();
        database.close();
    }

    /**
     * Clears the data rows but keeps the schema and the database version. Repeated names in the
     * list just run a second, harmless delete.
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

    public void trash_data_row(String key) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from 'maras' WHERE id = ?", new Object[]{key});
        database.close();
    }

    /**
     * Returns false as soon as one purchase line refers to a material id that is missing from
     * maras. On that early return the database is left open. An empty list returns true.
     */
    public boolean check_material_exists(ArrayList<struct_purchase_i> data){
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = null;
        for (struct_purchase_i s : data){
            cursor = database.rawQuery("SELECT id FROM maras WHERE id = ?",new String[]{String.valueOf(s.getId())});
            // Only the last cursor is closed after the loop, so each earlier cursor that found a
            // row stays open.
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
     * Backfills null batch values on purchase lines ("P") or on purchase return lines (any other
     * type). For each line, it takes the first inventory batch whose map equals the line's price.
     * Lines with no matching inventory row stay null.
     */
    public void check_purchase_item(String type) {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor;
        if (type.equals("P")) {
            cursor = database.rawQuery("select mat_id , price from purchase_item where batch IS NULL",null);
        }else{
            cursor = database.rawQuery("select mat_id , price from purchase_return_item where batch IS NULL",null);
        }
        // Returns early when there is nothing to backfill, so the loop never runs on an empty
        // cursor.
        if ((cursor.getCount()==0)){
            cursor.close();
            database.close();
            return;
        }
        String query = "";
        while(cursor.moveToNext()){
            String id = cursor.getString(0);
            float price = cursor.getFloat(1);

            // The price is concatenated into the SQL as a float literal, so the match on map is
            // exact float equality. A price that prints differently from the stored map value
            // finds no batch and leaves the row with a null batch.
            query = "select batch from inventory where material_id=? and map="+price+";";

            Cursor c1 = database.rawQuery(query,new String[]{String.valueOf(id)});
            if (c1.getCount()>0){
                c1.moveToFirst();
                String batch = c1.getString(0);
                if(type.equals("P")) {
                    // Fills the batch of every matching purchase line that has this material and
                    // price, not just the line currently being read. The lines do not need to have
                    // a null batch to be updated.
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
     * Collects every inventory movement of one material and batch from all document types,
     * followed by the physical inventory entries. When key_company_type is "C", purchase documents
     * are reported as transfer-ins instead of purchases. The type argument is passed through as
     * the year parameter, which the query builders never read.
     */
    public ArrayList<struct_inevntory_date_report> get_doc_info(String mat_id,String batch,String type,Float map){
            ArrayList<struct_inevntory_date_report> data = new ArrayList<>();
            utils utils = new utils();
            String company_type = utils.getString("key_company_type","");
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



            // Physical inventory is matched by material only, not by batch, and is valued at the
            // given map.
            data.addAll(get_physical_inv(mat_id, constants.const_inventory_physical_inv,map));

           return data;
    }

    /**
     * Reads the open (state 'O') lines of one document type for a material and batch, each with
     * its header date. Any SQL error is swallowed, so a missing table simply contributes an empty
     * list. The table names are concatenated into the SQL, so they must be fixed names and never
     * user input.
     */
    public ArrayList<struct_inevntory_date_report> get_doc_list(String header_TABLE,String item_TABLE,String mat_id,String batch,String type,String year){
        ArrayList<struct_inevntory_date_report> data = new ArrayList<>();
        String query;
        SQLiteDatabase database = this.getWritableDatabase();
        try {

             // A left join leaves dateinms null when the header is missing, and getLong then
             // returns 0 for that row.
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

    public ArrayList<struct_inevntory_date_report> get_doc_list_multibatch(String header_TABLE,String item_TABLE,String multibatch,String mat_id,String batch,String type,String year){
        ArrayList<struct_inevntory_date_report> data = new ArrayList<>();
        String query;
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            // Joins the multibatch entries to their item lines on head_id only, so a header with
            // several item lines matches them all. Grouping by b.id keeps one row per document, so
            // its c.qty and c.net_value come from whichever item row SQLite picks for the group.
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
     * Same as get_doc_list, except it does not filter by batch, so it returns the open lines of
     * every batch of the material.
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
     * Reads column 3 as the quantity and column 4 as the date by position, so the column order of
     * physical_inventory must stay fixed. The value is map × qty; a null map would throw on
     * unboxing, and the catch would then return the rows read so far.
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
     * Returns 0 when no inventory row exists for the material and batch. If several rows match,
     * which can happen across years, the first one returned is used.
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
     * Returns 0 without writing anything if the key already exists, -1 on an exception, and
     * otherwise the insert row id (-1 if SQLite rejects the row). The unit and category lookups
     * run outside the try, so if either one returns null, the exception reaches the caller.
     */
    public long InsertData(struct_product st) {

        if (is_created(st.getKey())){
            return 0;
        }

        unit_struct unit_struct = fetch_unit(st.getUnit_key(),false);
        st.setUnit_struct(unit_struct);
        st.setUnit_value(unit_struct.getValue());

        cat_struct cat_struct = fetch_category(st.getCat_key());
        st.setCat_struct(cat_struct);
        st.setCat_value(cat_struct.getValue());

        // The HSN lookup is skipped for codes of one character or shorter.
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
                    // Takes the MRP and selling price from the first opening stock entry with a
                    // non-zero MRP. These are used only when the product's own price is 0 or
                    // below. Every entry is still passed to check_existing_Stock.
                    if (mrp==0){
                        mrp = s.getMrp();
                        sp = s.getSp();
                    }
                    check_existing_Stock(s,st.getKey());
                }
            }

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
     * Returns "" when the id is not in maras, because moveToFirst fails and getString throws into
     * the catch.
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
     * Sums the movements per material across all batches for one year. map is an ungrouped column,
     * so it comes from one arbitrary batch row of that material. The physical inventory value is
     * derived from that single map.
     */
    public  ArrayList<struct_inventory_report> get_inventory_distinct_material(String year){


        ArrayList<struct_inventory_report> data = new ArrayList<>();
        try {
            SQLiteDatabase database = this.getReadableDatabase();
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
                    sir.setPhysical_inventory_value(sir.getPhysical_inventory()*sir.getMap());

                // For company type "C", purchases count as transfer-ins. They are added to
                // transfer_in but still stay in the purchase field.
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
     * Maps inventory columns by position (0 to 14), so this depends on the table's column order.
     * With a product given, it lists only that product's batches with positive closing stock,
     * across all years; the year argument is never used. With null, it lists every row.
     */
    public  ArrayList<struct_inventory_listing> get_inventory_material(struct_product st, String year){


        ArrayList<struct_inventory_listing> data = new ArrayList<>();
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            String query = "Select * from inventory";
            String[] args = null;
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

}
