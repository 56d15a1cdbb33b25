package zalravo.zenscale.zenorder.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.discount_coupon.struct_discount_coupon;
import zalravo.zenscale.zenorder.inventory.struct_physical_inv;
import zalravo.zenscale.zenorder.material.frag_material;
import zalravo.zenscale.zenorder.material.struct_opening_stock;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.reports.frag_material_report;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;

public class dbhelper extends SQLiteOpenHelper {

    frag_material  fm;

    booking b;

    frag_material_report fmr;
    purchase  pi;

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

            // The composite of material_id, year and batch identifies an inventory row. The same
            // args array serves as the existence check and as the update's where clause, so the
            // two must list their placeholders in the same order.
            String query_check = "select material_id from inventory where material_id = ?" +
                    " and year = ?" +
                    " and batch = ?;" ;
            String[] args = {String.valueOf(inv_struct.getId()),
                    String.valueOf(inv_struct.getYear()),
                    String.valueOf(inv_struct.getBatch())};
            Cursor cursor=db.rawQuery(query_check,args);

            Log.e("xxxx_m12",query_check +"/"+cursor.getCount());

            // The select-then-write pair is not wrapped in a transaction, so two concurrent
            // callers could both find no row and both insert.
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

    public void insert_physical_inventory(struct_physical_inv inv_struct) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("mat_id", inv_struct.getMaterial());
            values.put("batch", inv_struct.getBatch());
            values.put("id", inv_struct.getId());
            values.put("qty", inv_struct.getQty());
            values.put("date", inv_struct.getDate());

            // The composite of mat_id, batch and id identifies a physical inventory row. The args
            // order must match both the select and the update clauses.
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

            // A row whose id matches is overwritten entirely, including isdeleted, so an incoming
            // null isdeleted brings a deleted stage back.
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

    public ArrayList<struct_stages> fetch_stages(String doc_type){
        ArrayList<struct_stages> stage_array = new ArrayList<>();
        try{
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor;

            if(doc_type!=null) {
                // Only rows with a NULL isdeleted count as live. Any non-null value, including 0,
                // hides the stage. A null doc_type returns live stages of every type.
                cursor = db.rawQuery("SELECT  * FROM stages where isdeleted IS NULL and doc_type = ?",
                        new String[]{doc_type});
            }else{
                cursor = db.rawQuery("SELECT  * FROM stages where isdeleted IS NULL", null);
            }

            while (cursor.moveToNext()) {
                struct_stages struct_s = new struct_stages();
                // Columns are read by position, so the order must match the stages table as
                // created: id, code, description, doc_type.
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

    public ArrayList<struct_discount_coupon> fetch_discount_coupon(){
        ArrayList<struct_discount_coupon> user_array = new ArrayList<>();
        try{
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery("SELECT  * FROM discount_coupon", null);

            while (cursor.moveToNext()) {
                struct_discount_coupon struct_dc = new struct_discount_coupon();
                struct_dc.setKey(cursor.getString(0));
                struct_dc.setCode(cursor.getString(1));
                // These positions assume the discount_coupon table order is id, code,
                // validity_date_ms, rate, desc. That differs from the order the values are put in
                // insert_discount_coupon, but ContentValues matches by name, so only the table
                // definition matters here.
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

    public ArrayList<struct_agent> fetch_agent(){
        ArrayList<struct_agent> agent_array = new ArrayList<>();
        try{
            SQLiteDatabase db = this.getReadableDatabase();

            // As with stages, only rows whose isdeleted IS NULL are returned.
            Cursor cursor = db.rawQuery("SELECT  * FROM'agent' where isdeleted IS NULL", null);

            while (cursor.moveToNext()) {
                struct_agent struct_a = new struct_agent();
                struct_a.setKey(cursor.getString(0));
                struct_a.setMobile(cursor.getLong(1));
                struct_a.setName(cursor.getString(2));
                // The cursor is closed just above, but getCount() on it still returns the value
                // cached by the earlier call, so the result is 0 or 1 because of "limit 1"; it
                // tells whether any material exists, not how many.
                agent_array.add(struct_a);
            }
            cursor.close();
            db.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return agent_array;
    }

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

            // This is a plain insert with no existence check, so calling it twice with the same
            // key yields a duplicate or a constraint failure, depending on the table schema. Use
            // update_stock_row to change an existing row.
            db.insert("stock", null, values);
            db.close();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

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

            // The match requires both the stock id and the material, so a stock key moved to
            // another material updates nothing and reports 0 rows.
            int rows = db.update("stock",values,"id = ? AND material_id = ?",
                    new String[]{String.valueOf(stock.getKey()), String.valueOf(mat_id)});
            Log.e("rows",rows+"/"+mat_id);

            db.close();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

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
                // Prices and quantities are read with getInt, so any fractional part stored in the
                // column is dropped.
                struct_o.setCp(cursor.getInt(1));
                struct_o.setMrp(cursor.getInt(2));
                struct_o.setSp(cursor.getInt(3));
                struct_o.setOpening_qty(cursor.getInt(4));
                struct_o.setOpening_val(cursor.getInt(5));
                struct_o.setYear(cursor.getString(6));
                struct_o.setMaterial_id(cursor.getString(7));

                sose.add(struct_o);
            }
            // Unlike the other fetch methods, the database is not closed here.
            cursor.close();

            // The caller hears about the stock list only through whichever of fm or fmr is set,
            // and both are told when both are set. The same list is also returned, so a listener
            // must not assume it owns a private copy.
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

            // Only fm is told here. The fmr listener that fetch_stock also notifies is not called
            // for the full stock list.
            if(fm!=null){
                fm.fetched_stock_arr(sose);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return sose;
    }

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
                    // Rows marked for deletion are trashed, and every other row is upserted. This
                    // runs before the maras update and outside any transaction, so stock changes
                    // persist even if the update below fails.
                    if(stock.isDeletion()){
                        trash_stock_row(stock.getKey(),struct_t.getKey());
                    }else{
                        check_existing_Stock(stock,struct_t.getKey());
                    }
                }
            }

            // A product price of 0 or less counts as unset and is replaced by the stock fallback,
            // which is itself 0 when there are no stock rows.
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
            values.put("fb_image_pending", struct_t.getFb_image_pending());
            values.put("p_type", struct_t.getPtype());
            values.put("creon_date", struct_t.getCreon_dateinms());
            values.put("image_counter", struct_t.getImage_counter());
            values.put("source", struct_t.getSource());
            values.put("isdeleted", struct_t.getIsdeleted());

            db = this.getWritableDatabase();
            // The result is the number of maras rows updated. It is 0 when no row has this id,
            // because no insert is attempted, and -1 is returned only when an exception occurs.
            long rows = db.update("maras", values, "id = ?", new String[]{String.valueOf(struct_t.getKey())});
            db.close();

            return  rows;
        }catch (Exception ex){
            ex.printStackTrace();
            return -1;
        }
    }

    public int get_material_count(){
        // Nothing here is caught, unlike the other methods, so a database error reaches the
        // caller.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select id from maras limit 1;",null);
        Log.e("xxxx",cursor+"/"+cursor.getCount());
        cursor.close();
        db.close();
        return cursor.getCount();
    }

    public  ArrayList<struct_product> SelectData()
    {   try{
        ArrayList<struct_product> mat = new ArrayList<>();
        SQLiteDatabase db;
        db = this.getReadableDatabase();
        // The columns of maras come first, followed by unit.value, category.value and every hsn
        // column. get_set_data reads them by position, so adding a column to maras shifts every
        // joined column after it.
        Cursor cursor = db.rawQuery("select maras.* , unit.value , category.value , hsn.* from maras" +
                " left join unit on maras.unit_key = unit.id " +
                "left join category on maras.cat_key = category.id " +
                "left join hsn on maras.hsn_code = hsn.id",null);
        while (cursor.moveToNext()) {
            struct_product struct_p = get_set_data(cursor);
            // The image name is built as company code, key and image counter joined by
            // underscores. For example, company "C1", key "42" and counter 3 give "C1_42_3", so
            // bumping image_counter yields a new name for the same material.
            struct_p.setImage_name(constants.const_sa.getCompany_code()+"_"+struct_p.getKey()+"_"+struct_p.getImage_counter());
            mat.add(struct_p);
        }
        cursor.close();
        Log.e("count",cursor.getCount()+"/");
        // The listener b takes precedence over pi, and pi is told only when b is null. fm sits in
        // a separate if, so it is notified as well whenever it is set, even when b or pi was also
        // told.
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
        // A failure gives null rather than an empty list, unlike the fetch_ methods, so callers
        // must check for null before iterating.
        return null;
        }
    }

    public struct_product get_set_data_maras(Cursor cursor) {

        struct_product struct_p = new struct_product();
        struct_p.setKey(cursor.getString(0));
        struct_p.setValue(cursor.getString(1));
        // This reader expects the plain maras column layout and reads only the first twelve
        // columns.
        struct_p.setMrp(cursor.getInt(2));
        struct_p.setSp(cursor.getInt(3));
        struct_p.setUnit_key(cursor.getString(4));
        struct_p.setUnit_value(cursor.getString(5));
        struct_p.setCat_key(cursor.getString(6));
        struct_p.setHsn_code(cursor.getString(7));
        struct_p.setFb_image_pending(cursor.getInt(8));
        struct_p.setPtype(cursor.getString(9));
        struct_p.setCreon_dateinms(cursor.getInt(10));
        struct_p.setImage_counter(cursor.getInt(11));
        return struct_p;
    }

}
