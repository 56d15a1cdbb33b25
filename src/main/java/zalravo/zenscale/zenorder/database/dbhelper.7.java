package zalravo.zenscale.zenorder.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import zalravo.zenscale.zenorder.category.frag_category;
import zalravo.zenscale.zenorder.hsn_code.dlg_hsncode_list;
import zalravo.zenscale.zenorder.hsn_code.dlg_taxcode_list;
import zalravo.zenscale.zenorder.hsn_code.frag_hsn_code;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.listings.cat_dialog;
import zalravo.zenscale.zenorder.listings.unit_dialog;
import zalravo.zenscale.zenorder.material.frag_material;
import zalravo.zenscale.zenorder.material.struct_opening_stock;
import zalravo.zenscale.zenorder.reports.frag_cat_report;
import zalravo.zenscale.zenorder.reports.frag_hsn_report;
import zalravo.zenscale.zenorder.reports.frag_tax_report;
import zalravo.zenscale.zenorder.reports.frag_unit_report;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.frag_tax_code;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.unit.unit_fragment;
import zalravo.zenscale.zenorder.unit.unit_struct;

public class dbhelper extends SQLiteOpenHelper {

    // listeners notified when the fetch_all_* methods finish
    frag_category fc;
    dlg_hsncode_list dhl;
    dlg_taxcode_list dtl;
    frag_hsn_code fhc;
    cat_dialog cd;
    unit_dialog ud;
    frag_material fm;
    frag_cat_report fcr;
    frag_hsn_report fhr;
    frag_tax_report ftr;
    frag_unit_report fur;
    frag_tax_code ftc;
    unit_fragment uf;

    /**
     * Maps one row of maras read with SELECT *, so the column indexes 0 to 11 must follow the
     * table's column order. MRP, selling price and creation time are read with getInt, so values
     * beyond the int range are not kept whole.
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
     * Maps a row whose first 12 columns are the maras columns, followed by the unit value, the
     * category value and the 7 hsn columns, 21 columns in all.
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
        products.setCreon_dateinms(result.getInt(10));
        products.setImage_counter(result.getInt(11));
        // This overwrites the unit value read from column 5 with column 12, so column 12 decides
        // the final unit value.
        products.setUnit_value(result.getString(12));
        products.setCat_value(result.getString(13));
        // The hsn part starts at column 14 and follows the same order that fetch_hsn reads from
        // the hsn table.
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
     * Returns true when at least one maras row has this id.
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

    public ArrayList<struct_product> get_list_from_desc(String initial_desc){

        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT id, value FROM maras WHERE value like ?;";
        // Only the first whitespace-separated word of the description is matched, as a substring
        // anywhere in value. For example, "red tea" becomes the pattern %red%. If the text starts
        // with whitespace, the first word is empty and %% matches every row.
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

    public ArrayList<struct_product> get_list_article(String initial_article){

        SQLiteDatabase db = this.getReadableDatabase();

        // Same first-word rule as get_list_from_desc. For example, "A12 blue" searches for %A12%.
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
     * Upsert keyed on both the stock id and the material id. The insert or update runs through its
     * own helper after this lookup.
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
     * Upsert of a product by id: an existing row is updated, otherwise a new one is inserted.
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
     * Upsert of a unit by id. The insert and update helpers open their own database handle.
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

    /**
     * Upsert of a category by id, following the same pattern as check_existing_unit.
     */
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

    /**
     * Upsert of an hsn code by id, following the same pattern as check_existing_unit.
     */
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

    /**
     * Upsert of a tax code by id, following the same pattern as check_existing_unit.
     */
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
     * Failures are printed and swallowed, so the caller cannot tell whether the row was written.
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
     * The id is written back unchanged, since the where clause selects on that same id.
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
    public void insert_hsn(struct_hsn_code hsn){
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", hsn.getKey());
            contentValues.put("hsn_desc", hsn.getDesc());
            contentValues.put("hsn_slab_lower", hsn.getSlab_lower());
            contentValues.put("hsn_slab_upper", hsn.getSlab_upper());
            // The slab value is stored as a Long object so that ContentValues picks its integer
            // overload.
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
     * If several rows share the id, the last one read wins. If none match, a new empty unit_struct
     * is returned, so this method never returns null.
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
     * Same rules as fetch_unit: the last matching row wins, and an empty object is returned when
     * nothing matches.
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
     * Reads the hsn columns in table order, then resolves the tax objects they refer to.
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
            // Type "V" carries one tax id in value; any other type carries two tax ids in the
            // lower and upper slab fields. If no row matched, getType() returns null, the
            // exception is caught here, and the caller gets an object with default fields.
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
    public String get_id(String desc){
        String id = "";
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  id FROM'maras' WHERE value like ?";
            // The pattern has no trailing %, so it matches only values that end with desc. If
            // several rows match, the id of the last one read is returned; if none match, the
            // method returns the initial "".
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
     * Rows are shown only while isdeleted is NULL; any stored value hides the row. Every listener
     * that is set is notified.
     */
    public ArrayList<unit_struct>fetch_all_units(){

        ArrayList<unit_struct> unit_list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Only the first two columns, id and value, are copied into each unit.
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
            // On failure the result is null rather than an empty list, so callers must check for
            // null. The same holds for the other fetch_all methods.
            unit_list = null;
        }
        return unit_list;
    }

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

            // Unlike the other fetch_all methods, only one listener is told, in the order fc, then
            // cd, then fcr.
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

    public ArrayList<struct_hsn_code>fetch_all_hsns(){

        ArrayList<struct_hsn_code> hsn_list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Soft-deleted hsn rows, those with a non-null isdeleted, are skipped.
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
                // Each row triggers a further fetch_tax lookup, one for type "V" and two
                // otherwise, so the cost grows with the number of hsn rows.
                if(hsn.getType().equals("V")){
                    hsn.setValue_tax(fetch_tax(hsn.getValue()));
                }
                else{
                    hsn.setSlab_upper_tax(fetch_tax(hsn.getSlab_upper()));
                    hsn.setSlab_lower_tax(fetch_tax(hsn.getSlab_lower()));
                }
                hsn_list.add(hsn);
            }
            // Every listener that is set is notified, before the cursor is closed.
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
    public ArrayList<struct_tax_code>fetch_all_taxes(){

        ArrayList<struct_tax_code> tax_list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM'tax' WHERE isdeleted IS NULL";
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()){
                // Only the id column is taken from this cursor; each tax is rebuilt through
                // fetch_tax, one extra query per row.
                tax_list.add(fetch_tax(cursor.getString(0)));
            }

            // Every listener that is set is notified, in this order.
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
}
