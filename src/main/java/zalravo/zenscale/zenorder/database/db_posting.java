/*
 * Stores and reads business documents in SQLite through dbhelper: a header row, item rows, and
 * per-item tax-entry, tax-structure and batch rows. An integer entity type picks which family of
 * tables is used. Each public method first calls set_table_header, which writes table names into
 * instance fields that the rest of the same call concatenates into its SQL, so calls on one
 * instance that interleave see each other's table names. Writes are upserts: a select probes for
 * the row by key, then the code updates or inserts. Reads return a joined Cursor or walk such
 * cursors by column into struct objects, and the dashboard methods total open ('O') headers and
 * push the result to the dashboard_fragment given to the three-argument constructor.
 */
package zalravo.zenscale.zenorder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.booking.struct_multibatch;
import zalravo.zenscale.zenorder.booking.struct_tax_entries;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.dashboard.dashboard_fragment;
import zalravo.zenscale.zenorder.dashboard.struct_dashboard_boxes;
import zalravo.zenscale.zenorder.dashboard.struct_payment_dashboard_log;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;


/**
 * Holds no open database between calls; each method asks databaseHelper for a database handle
 * itself, and the write methods that call db.close() do so at their end.
 */
public class db_posting {
    /**
     * Source of every readable and writable database handle used below.
     */
    dbhelper databaseHelper;

    /**
     * Leaves df and searchtype null, so an instance built this way suits the insert, remove and
     * fetch methods but not the dashboard methods, which all call a method on df.
     */
    public db_posting(dbhelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * Table names chosen by set_table_header for the current entity type and read by the SQL of
     * the same call; they keep their previous values when a type is not matched.
     */
    String table_header;
    String table_item;
    String table_tax_entries;
    /**
     * Only the invoice, transfer-out and sales-return families assign this name; for other types
     * it keeps whatever an earlier call set, or null on a fresh instance.
     */
    String table_multibatch_entries;
    String table_tax_structure;

    Context context;

    /**
     * Set by the three-argument constructor; the dashboard methods declare a local of the same
     * name, which shadows this field inside them.
     */
    String searchtype;

    /**
     * Receiver of the dashboard totals; get_dash_data_from_db, get_delivery_data_fetched,
     * get_invoicing_data_from_db and get_invoicing_details_from_db are called on it.
     */
    dashboard_fragment df;

    /**
     * Needed by fetch_sum_header, fetch_sum_header_delivery, fetch_sum_delivery and the two
     * invoicing methods, because they hand their results to df rather than returning them.
     */
    public db_posting(dbhelper databaseHelper, dashboard_fragment df ,String searchtype) {
        this.databaseHelper = databaseHelper;
        this.df = df;
        this.searchtype = searchtype;
    }

    /**
     * Matches the header row on its id column, which insert_booking_head fills with the fire_doc
     * value; when no row has that id the update changes nothing and no error is raised.
     */
    public void update_posting_head_state(String fire_doc, int entity_type, String state){
        set_table_header(entity_type);
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state" , state);
        db.update(table_header, values, "id=?", new String[]{fire_doc});
    }

    /**
     * Maps an entity type to its table family by writing into the shared name fields: 1, 7 and 14
     * give the booking tables, 2 and 4 sales order, 3 and 5 sales invoice, 6 and 11 purchase, 10
     * transfer out, 12 purchase return and 13 sales return. Any other value assigns nothing, so
     * the previous names stay in place. For example, a call with type 2 after one with type 3
     * switches header, item and tax tables to sales order but leaves the multibatch name on the
     * sales invoice table.
     */
    public void set_table_header(int item_type){
        if((item_type == 1) || (item_type == 14)) {
            table_header = "booking_header";
            table_item = "booking_item";
            table_tax_entries = "booking_item_tax_entries";
            table_tax_structure = "booking_item_tax_structure";
        }
        else if((item_type == 2) || (item_type == 4)) {
            table_header = "sales_order_header";
            table_item = "sales_order_item";
            table_tax_entries = "saleorder_item_tax_entries";
            table_tax_structure = "saleorder_item_tax_structure";
        }
        else if((item_type == 3) || (item_type == 5)) {
            table_header = "sales_invoice_header";
            table_item = "sales_invoice_item";
            table_tax_entries = "salesinvoice_item_tax_entries";
            table_tax_structure = "salesinvoice_item_tax_structure";
            // The invoice family is the first of the three that assign a batch table;
            // fetch_posting_item_direct reads batch rows for types 3, 10 and 13.
            table_multibatch_entries = "salesinvoice_item_multibatch_entries";
        }
        else if(item_type == 10){
            table_header = "transfer_out_header";
            table_item = "transfer_out_item";
            table_tax_entries = "transfer_out_item_tax_entries";
            table_tax_structure = "transfer_out_item_tax_structure";
            table_multibatch_entries = "transfer_out_item_multibatch_entries";
        }

        else if(item_type == 13){
            table_header = "sales_return_header";
            table_item = "sales_return_item";
            table_tax_entries = "salesreturn_item_tax_entries";
            table_tax_structure = "salesreturn_item_tax_structure";
            table_multibatch_entries = "salesreturn_item_multibatch_entries";
        }

        else if(item_type == 12){
            // Purchase return sets no batch table, so table_multibatch_entries stays as an earlier
            // call left it.
            table_header = "purchase_return_header";
            table_item = "purchase_return_item";
            table_tax_entries = "purchase_return_item_tax_entries";
            table_tax_structure = "purchase_return_item_tax_structure";
        }

        else if((item_type == 6) || (item_type == 11)){
            table_header = "purchase_header";
            table_item = "purchase_item";
            table_tax_entries = "purchase_item_tax_entries";
            table_tax_structure = "purchase_item_tax_structure";
        }
        else if(item_type == 7){
            // Type 7 selects the same booking tables as types 1 and 14, so documents of those
            // types share one set of rows.
            table_header = "booking_header";
            table_item = "booking_item";
            table_tax_entries = "booking_item_tax_entries";
            table_tax_structure = "booking_item_tax_structure";
        }
    }

    /**
     * Upserts one header row keyed by fire_doc and returns fire_doc as an int. The write runs
     * before the parse, so a non-numeric fire_doc still saves the row and then throws
     * NumberFormatException. Amounts go through get_currency_format_new and quantity through
     * get_qty_format_new before storage.
     */
    public int insert_booking_head(struct_booking_h struct_h , int entity_type){
        set_table_header(entity_type);
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id" , struct_h.getFire_doc());
        // A new utils instance is created for each conversion; the formatted result, not the raw
        // float, is what the payment columns hold.
        values.put("card_payment" , new utils().get_currency_format_new(struct_h.getCard_payment()));
        values.put("cash_payment" , new utils().get_currency_format_new(struct_h.getCash_payment()));
        values.put("cheque_payment" , new utils().get_currency_format_new(struct_h.getCheque_payment()));
        values.put("bank_payment" , new utils().get_currency_format_new(struct_h.getBank_payment()));
        values.put("finance_payment" , new utils().get_currency_format_new(struct_h.getFinance_payment()));
        values.put("customer_id" , struct_h.getCustomer_id());
        values.put("dateinms" , struct_h.getDateinms());
        values.put("delivery_date_ms" , struct_h.getDelivery_date_ms());
        values.put("discount_coupon_rate" , struct_h.getDiscount_coupon_rate());
        values.put("discount_coupon_value" , struct_h.getDiscount_coupon_value());
        values.put("discount_rate" , struct_h.getDiscount_rate());
        values.put("discount_value" , struct_h.getDiscount_value());
        // Optional columns are put only when non-null, so on the update path an existing value
        // stays in the row instead of being overwritten with null; ContentValues without a key
        // leaves that column out of the UPDATE.
        if(struct_h.getInventory_state() != null){
            values.put("inventory_state" , struct_h.getInventory_state());
        }
        if(struct_h.getIs_image() != null){
            values.put("is_image" , struct_h.getIs_image());
        }
        values.put("payment_mode" , struct_h.getPayment_mode());
        values.put("qty" , new utils().get_qty_format_new(struct_h.getQty()));
        values.put("remarks" , struct_h.getRemarks());
        values.put("state" , struct_h.getState());
        values.put("status" , struct_h.getStatus());
        values.put("uid" , struct_h.getUid());
        values.put("value" , new utils().get_currency_format_new(struct_h.getValue()));
        // Year and month are derived from dateinms and stored as columns, so fetch_posting_header
        // and the dashboard sums can filter with month=? and year=? without date arithmetic in
        // SQL.
        String year = new utils().get_year_from_ms(struct_h.getDateinms());
        String month = new utils().get_month_from_ms(struct_h.getDateinms());
        values.put("year" , year);
        values.put("month" , month);
        // The same fire_doc value goes into both id and fire_doc; the upsert here and
        // update_posting_head_state match on id, while remove_posting,
        // update_posting_header_scale_doc and fetch_posting_header_direct match on fire_doc.
        values.put("fire_doc" , struct_h.getFire_doc());
        values.put("local_doc" , struct_h.getLocal_doc());
        values.put("rounding_value" , struct_h.getRounding_value());
        if(struct_h.getAgent_id() != null) {
            values.put("agent_id" , struct_h.getAgent_id());
        }
        // stage_key and stage_desc are written only together with a non-null stage, so all three
        // are stored or kept as a group.
        if(struct_h.getStage() != null){
            values.put("stage" , struct_h.getStage());
            values.put("stage_key" , struct_h.getStage_key());
            values.put("stage_desc" , struct_h.getStage_desc());
        }
        if(struct_h.getScale_doc() != null){
            values.put("scale_doc" , struct_h.getScale_doc());
        }
        if(struct_h.getOriginal_doc() != null){
            values.put("original_doc" , struct_h.getOriginal_doc());
        }
        if(struct_h.getBooking_ref() != null){
            values.put("booking_ref" , struct_h.getBooking_ref());
        }
        if(struct_h.getSalesorder_ref() != null){
            // The struct value is stored in a column spelled saleorder_ref, which
            // fetch_posting_header_direct reads back by position.
            values.put("saleorder_ref" , struct_h.getSalesorder_ref());
        }

        String[] id_args = new String[]{String.valueOf(struct_h.getFire_doc())};
        // Probe for an existing header; a count above zero takes the update path, otherwise a new
        // row is inserted, which gives a save-or-replace without relying on a table constraint.
        Cursor cursor = db.rawQuery("select id from "+table_header+" where id=?", id_args);
        if(cursor.getCount()>0){
            db.update(table_header, values, "id=?", id_args);
        }

        else {
            db.insert(table_header, null, values);
        }

        cursor.close();
        // Closes the handle from getWritableDatabase; the return below still needs only the
        // struct, not the database.
        db.close();
        return Integer.parseInt(struct_h.getFire_doc());

    }

    /**
     * Upserts one document line together with its children, in this order: tax entries, batch
     * entries, tax structure, then the item row itself. Everything uses the one writable handle,
     * closed at the end. Each part is keyed by head_id and mat_id, with item_id added when it is
     * non-null, so the same product can appear as separate lines when item ids differ.
     */
    public void insert_booking_item(struct_booking_i struct_i, int entity_type){
        set_table_header(entity_type);
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();

        // Tax entries are keyed by their position in the list, stored as entry_key. Saving three
        // entries gives keys 0, 1 and 2; saving two later updates keys 0 and 1, and this method
        // does not touch the row with key 2.
        if(struct_i.getTax_entries() != null && struct_i.getTax_entries().size()>0) {
            ArrayList<struct_tax_entries> tax_entries = struct_i.getTax_entries();
            for (int i = 0; i < tax_entries.size(); i++) {
                struct_tax_entries struct_tax_entries = tax_entries.get(i);
                ContentValues values = new ContentValues();
                values.put("head_id" , struct_i.getHead_id());
                values.put("mat_id" , struct_i.getId());
                values.put("item_id" , struct_i.getItem_id());
                values.put("entry_key" , i);
                values.put("type" , struct_tax_entries.getType());
                values.put("rate" , new utils().get_currency_format_new(struct_tax_entries.getRate()));
                values.put("value" , new utils().get_currency_format_new(struct_tax_entries.getValue()));
                // With a null item_id the match ignores item_id, while the ContentValues still
                // store item_id as null on insert.
                String where_clause = "head_id=? and mat_id = ? and entry_key = ?";
                String[] where_args;
                if(struct_i.getItem_id()!=null){
                    where_clause += " and item_id = ?";
                    where_args = new String[]{String.valueOf(struct_i.getHead_id()), String.valueOf(struct_i.getId()), String.valueOf(i), String.valueOf(struct_i.getItem_id())};
                }
                else{
                    where_args = new String[]{String.valueOf(struct_i.getHead_id()), String.valueOf(struct_i.getId()), String.valueOf(i)};
                }
                // Probe query for the upsert; the where clause and its arguments are the same
                // objects passed to update below, so placeholder count and argument count stay in
                // step.
                Cursor cursor = db.rawQuery("select mat_id from "+table_tax_entries+" where "+where_clause+";", where_args);
                if(cursor.getCount()>0){
                    db.update(table_tax_entries , values , where_clause , where_args);
                }
                else{
                    db.insert(table_tax_entries , null , values);
                }
                cursor.close();

            }
        }

        // Batch rows are keyed by head_id, mat_id and batch name, one row per batch. The table
        // comes from table_multibatch_entries, which only the invoice, transfer-out and
        // sales-return types assign.
        if(struct_i.getSm_arr() != null && struct_i.getSm_arr().size() > 0){
            ArrayList<struct_multibatch> multibatch_entries = struct_i.getSm_arr();
            for(int i = 0; i < multibatch_entries.size(); i++){
                struct_multibatch struct_multibatch = multibatch_entries.get(i);
                ContentValues values = new ContentValues();
                values.put("head_id" , struct_i.getHead_id());
                values.put("mat_id" , struct_i.getId());
                values.put("batch" , struct_multibatch.getBatch());
                // getQty() is unboxed with floatValue(), so a null quantity in a batch entry
                // throws NullPointerException before anything for that entry is written.
                values.put("qty" , new utils().get_qty_format_new(struct_multibatch.getQty().floatValue()));
                String[] where_args = new String[]{String.valueOf(struct_i.getHead_id()), String.valueOf(struct_i.getId()), String.valueOf(struct_multibatch.getBatch())};
                Cursor cursor = db.rawQuery("select mat_id from " + table_multibatch_entries + " where head_id=? and mat_id = ? and batch = ?;", where_args);
                if (cursor.getCount() > 0) {
                    db.update(table_multibatch_entries, values, "head_id=? and mat_id = ? and batch = ?", where_args);
                } else {
                    db.insert(table_multibatch_entries, null, values);
                }
                cursor.close();
            }
        }
        // At most one tax-structure row per line: matched on head_id and mat_id, plus item_id when
        // present, then updated or inserted.
        if(struct_i.getTax_struct() != null) {
            struct_tax_code tax_struct = struct_i.getTax_struct();
            ContentValues values = new ContentValues();
            values.put("head_id", struct_i.getHead_id());
            values.put("mat_id", struct_i.getId());
            values.put("item_id", struct_i.getItem_id());
            values.put("cess", new utils().get_currency_format_new(tax_struct.getCess()));
            values.put("rate", new utils().get_currency_format_new(tax_struct.getRate()));
            // Unlike cess and rate, value is stored as given, without currency formatting.
            values.put("value", tax_struct.getValue());
            String where_clause = "head_id=? and mat_id = ?";
            String[] where_args;
            if (struct_i.getItem_id() != null) {
                where_clause += " and item_id = ?";
                where_args = new String[]{String.valueOf(struct_i.getHead_id()), String.valueOf(struct_i.getId()), String.valueOf(struct_i.getItem_id())};
            } else {
                where_args = new String[]{String.valueOf(struct_i.getHead_id()), String.valueOf(struct_i.getId())};
            }

            Cursor cursor = db.rawQuery("select mat_id from " + table_tax_structure + " where " + where_clause + ";", where_args);
            if (cursor.getCount() > 0) {
                db.update(table_tax_structure, values, where_clause, where_args);
            } else {
                db.insert(table_tax_structure, null, values);
            }
            cursor.close();
        }

        //inserting into item table
        ContentValues values = new ContentValues();
        // Item row upsert; it runs after the child rows so that head_id, mat_id and item_id are
        // the same keys the children were stored under.
        values.put("head_id" , struct_i.getHead_id());
        values.put("mat_id" , struct_i.getId());
        values.put("item_id" , struct_i.getItem_id());
        values.put("base_price" , new utils().get_currency_format_new(struct_i.getBase_price()));
        values.put("cess" , struct_i.getCess());
        values.put("discount_rate" , struct_i.getDiscount_rate());
        values.put("discount_value" , struct_i.getDiscount_value());
        values.put("hsn_code" , struct_i.getHsn_code());
        values.put("item_remarks" , struct_i.getItem_remarks());
        values.put("item_imei" , struct_i.getItem_imei());
        values.put("map" , struct_i.getMap());
        values.put("mrp" , struct_i.getMrp());
        values.put("net_value" , new utils().get_currency_format_new(struct_i.getNet_value()));
        // The flag is stored as the text "true" or "false", which fetch_posting_item_direct turns
        // back into a boolean with equals("true").
        if(struct_i.isNon_stock_item()){
            values.put("non_stock_item" , "true");
        }
        else{
            values.put("non_stock_item" , "false");
        }
        values.put("price" , new utils().get_currency_format_new(struct_i.getPrice()));
        values.put("qty" , new utils().get_qty_format_new(struct_i.getQty()));
        values.put("roundoff" , struct_i.getRoundoff());
        // Tax is formatted with the quantity formatter, while price, value and net value use the
        // currency formatter.
        values.put("tax" , new utils().get_qty_format_new(struct_i.getTax()));
        values.put("tax_code" , struct_i.getTax_code());
        values.put("value" , new utils().get_currency_format_new(struct_i.getValue()));
        values.put("batch" , struct_i.getBatch());

        // Same key rule as the child rows: item_id joins the match only when it is non-null.
        String where_clause = "head_id=? and mat_id = ?";
        String[] where_args;
        if(struct_i.getItem_id()!=null){
            where_clause += " and item_id = ?";
            where_args = new String[]{String.valueOf(struct_i.getHead_id()), String.valueOf(struct_i.getId()), String.valueOf(struct_i.getItem_id())};
        }
        else{
            where_args = new String[]{String.valueOf(struct_i.getHead_id()), String.valueOf(struct_i.getId())};
        }

        Cursor cursor = db.rawQuery("select mat_id from "+table_item+" where "+where_clause+";", where_args);
        if(cursor.getCount()>0){
            db.update(table_item, values , where_clause, where_args);

        }
        else{
            db.insert(table_item , null , values);
        }

        cursor.close();

        // Closes the shared handle only after all four upserts, because every loop above uses it.
        db.close();
    }

    /**
     * Returns the largest fire_doc in the type's header table as text, or null when the table has
     * no rows, since max over no rows is NULL. The comparison follows the column's stored type.
     */
    public String get_max_docnr(int entity_type){
        set_table_header(entity_type);
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select max(fire_doc) from "+table_header, null);
        // An aggregate query always yields one row, so moveToFirst succeeds even on an empty
        // table.
        cursor.moveToFirst();
        String max_docnr = cursor.getString(0);
        cursor.close();
        db.close();
        return max_docnr;
    }

    /**
     * Deletes one line from the item, tax-entry and tax-structure tables of the type. When item_id
     * is present all three deletes match on it as well; otherwise every line with that head_id and
     * mat_id goes, whatever its item_id.
     */
    public void remove_posting_item(struct_booking_i struct_i, int entity_type){
        set_table_header(entity_type);
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        if(struct_i.getItem_id() != null) {
            // Bind values go to execSQL as strings, so the match follows SQLite's comparison rules
            // for the stored column type.
            Object[] bind_args = new Object[]{String.valueOf(struct_i.getHead_id()), String.valueOf(struct_i.getId()), String.valueOf(struct_i.getItem_id())};
            db.execSQL("delete from " + table_item + " where head_id = ? and mat_id=? and item_id =?;", bind_args);
            db.execSQL("delete from " + table_tax_entries + " where head_id = ? and mat_id=? and item_id =?;", bind_args);
            db.execSQL("delete from " + table_tax_structure + " where head_id = ? and mat_id=? and item_id =?;", bind_args);
        }
        else{
            // Logs head id and entity type at error level for the branch without item_id.
            Log.e("delete" , struct_i.getHead_id()+"/"+entity_type);
            Object[] bind_args = new Object[]{String.valueOf(struct_i.getHead_id()), String.valueOf(struct_i.getId())};
            db.execSQL("delete from "+table_item+" where head_id = ? and mat_id=?;", bind_args);
            db.execSQL("delete from "+table_tax_entries+" where head_id = ? and mat_id=?;", bind_args);
            db.execSQL("delete from "+table_tax_structure+" where head_id =? and mat_id=?;", bind_args);
        }
    }

    /**
     * Removes a whole document: the header matched on fire_doc and its item, tax-entry and
     * tax-structure rows matched on head_id; these are the same value because insert_booking_head
     * and update_posting_table use fire_doc for both.
     */
    public void remove_posting(String head_id, int entity_type){
        set_table_header(entity_type);
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        Object[] bind_args = new Object[]{String.valueOf(head_id)};
        db.execSQL("delete from "+table_header+" where fire_doc= ?", bind_args);
        db.execSQL("delete from "+table_item+" where head_id= ?", bind_args);
        db.execSQL("delete from "+table_tax_entries+" where head_id= ?", bind_args);
        db.execSQL("delete from "+table_tax_structure+" where head_id= ?", bind_args);
    }

    /**
     * Purchase variant of line removal; it always matches on item_id, and head_id is bound as
     * returned by the struct without String.valueOf.
     */
    public void remove_purchase_item(struct_purchase_i struct_i, int entity){
        set_table_header(entity);
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        Object[] bind_args = new Object[]{struct_i.getHead_id(), String.valueOf(struct_i.getId()), String.valueOf(struct_i.getItem_id())};
        db.execSQL("delete from "+table_item+" where head_id=? and mat_id=? and item_id=?;", bind_args);
        db.execSQL("delete from "+table_tax_entries+" where head_id=? and mat_id=? and item_id=?;", bind_args);
        db.execSQL("delete from "+table_tax_structure+" where head_id=? and mat_id=? and item_id=?;", bind_args);
    }


    /**
     * Saves a scanned line. Scanning mode 0 first upserts the header; any other mode writes only
     * the item, so the header must already exist. The item's head_id is set from fire_doc parsed
     * as an int, so a non-numeric fire_doc throws NumberFormatException before the item is
     * written.
     */
    public void update_posting_table(async_sqlite_mat_update context, struct_booking_h struct_h, struct_booking_i struct_i, int entity_type, int scanning_mode){

        if(scanning_mode == 0){
            insert_booking_head(struct_h, entity_type);
        }

        if(struct_i!=null) {
            struct_i.setHead_id(Integer.parseInt(struct_h.getFire_doc()));
            insert_booking_item(struct_i, entity_type);
        }
    }

    /**
     * Sets only scale_doc on the header whose fire_doc matches, leaving every other column as
     * stored.
     */
    public void update_posting_header_scale_doc(struct_booking_h struct_h, int entity_type){
        set_table_header(entity_type);
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        db.execSQL("update "+table_header+" set scale_doc = ? where fire_doc = ?", new Object[]{struct_h.getScale_doc(), String.valueOf(struct_h.getFire_doc())});
        db.close();
    }

    /**
     * Builds a filtered header list joined with customer and agent and returns the open Cursor,
     * which the caller must close; any exception while building or running the query is printed
     * and null is returned. Each filter is added only when its search value is non-null and
     * non-empty.
     */
    public Cursor fetch_posting_header(struct_search struct_search, int entity_type){
        set_table_header(entity_type);
        try{
            boolean where = false;
            SQLiteDatabase db = this.databaseHelper.getReadableDatabase();

            // Left joins keep headers that have no matching customer or agent; those columns then
            // come back null.
            String selectQuery = "select "+table_header+".* " + " , customer.* , agent.* from "+table_header + " left join customer on "+table_header +".customer_id = customer.id left join agent on "+table_header+".agent_id = agent.id";
            ArrayList<String> selection_args = new ArrayList<>();
            // Role "E" restricts the list to headers whose uid is the signed-in user's uid, and
            // this is always the first condition.
            if(constants.const_sa.getRole().equals("E")) {
                selectQuery += " where "+table_header+".uid =?";
                selection_args.add(String.valueOf(constants.const_sa.getUid()));
                where = true;
            }

            // The where flag makes the first condition start with " where " and every later one
            // with " and ".
            if(struct_search.getDate() != null && struct_search.getDate().length()>0){
                if(where){
                    selectQuery += " and ";
                }
                else{
                    selectQuery += " where ";
                    where = true;
                }
                // The day is converted to milliseconds and concatenated as a number, so only
                // headers whose dateinms equals that exact value match.
                long millis_date = new utils().date_to_millis_slashes_DDMMYYYY(struct_search.getDate());
                selectQuery += table_header+".dateinms="+millis_date;
            }

            if(struct_search.getAgent_id() != null && struct_search.getAgent_id().length()>0){
                if(where){
                    selectQuery += " and ";
                }
                else{
                    selectQuery += " where ";
                    where = true;
                }
                selectQuery += table_header+".agent_id=?";
                selection_args.add(struct_search.getAgent_id());
            }

            if(struct_search.getCustomer_id() != null && struct_search.getCustomer_id().length() > 0){
                if(where){
                    selectQuery += " and ";
                }
                else{
                    selectQuery += " where ";
                    where= true;
                }
                selectQuery += table_header+".customer_id=?";
                selection_args.add(struct_search.getCustomer_id());
            }
            // Delivery-date searches take the month as an inclusive range from the first to the
            // last date utils returns, compared against delivery_date_ms instead of the stored
            // month and year columns.
            if(struct_search.isSearching_delivery_date()){
                if(struct_search.getMonth()!= null && struct_search.getMonth().length()>0 && struct_search.getYear() != null && struct_search.getYear().length()>0){
                    if(where){
                        selectQuery += " and ";
                    }
                    else{
                        selectQuery += " where ";
                        where = true;
                    }
                    Date first_date = new utils().get_month_first_date(struct_search.getYear(), struct_search.getMonth());
                    Date last_date = new utils().get_month_last_date(struct_search.getYear(), struct_search.getMonth());
                    long first_date_ms = first_date.getTime();
                    long last_date_ms = last_date.getTime();
                    selectQuery += table_header+".delivery_date_ms >="+first_date_ms+" and ";
                    selectQuery += table_header+".delivery_date_ms <="+last_date_ms;
                }
            }
            else{
                if(struct_search.getMonth()!= null && struct_search.getMonth().length()>0 && struct_search.getYear() != null && struct_search.getYear().length()>0){
                    if(where){
                        selectQuery += " and ";
                    }
                    else{
                        selectQuery += " where ";
                        where = true;
                    }
                    // A month value of 13 or more drops the month condition and keeps only year=?,
                    // so such a value searches the whole year. A non-numeric month throws
                    // NumberFormatException, which the catch turns into a null result.
                    if(Integer.parseInt(struct_search.getMonth())<13) {
                        selectQuery += table_header + ".month=? and ";
                        selection_args.add(struct_search.getMonth());
                    }
                    selectQuery += table_header+".year=?";
                    selection_args.add(struct_search.getYear());
                }
            }
            if(struct_search.getStatus() != null && struct_search.getStatus().length()>0){
                if(where){
                    selectQuery += " and ";
                }
                else {
                    selectQuery += " where ";
                    where = true;
                }
                selectQuery += table_header+".state=?";
                selection_args.add(struct_search.getStatus());
            }

            if(struct_search.getStages() != null && struct_search.getStages().length() > 0){
                if(where){
                    selectQuery += " and ";
                }
                else{
                    selectQuery += " where ";
                    where = true;
                }
                selectQuery += table_header+".stage_key=?";
                selection_args.add(struct_search.getStages());
            }

            // The delivery-date filter is the last condition, so the where flag is not needed
            // after it.
            if(struct_search.getDelivery_date() != null && struct_search.getDelivery_date().length()>0){
                if(where){
                    selectQuery += " and ";
                }
                else{
                    selectQuery += " where ";
                }
                long delivery_date_ms = new utils().date_to_millis_slashes_DDMMYYYY(struct_search.getDelivery_date());
                selectQuery += table_header+".delivery_date_ms="+delivery_date_ms;
            }
            // Grouping by header id returns one row per document even if a join matches more than
            // one row.
            selectQuery+= " GROUP BY  "+table_header+".id" ;
            // Newest documents first by dateinms; id breaks ties between documents on the same
            // date.
            selectQuery+= " ORDER BY "+table_header+".dateinms DESC , "+table_header+".id DESC";


            Log.e("query_ctlr", selectQuery+"/");

            // selection_args were appended in the same order as the ? placeholders, which is the
            // order rawQuery binds them.
            Cursor cursor = db.rawQuery(selectQuery, selection_args.toArray(new String[0]));
            return cursor;

        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads one header with its customer and agent by fire_doc and maps the joined row by column
     * position. Positions 3 to 34 follow the header table's column order, 35 to 49 the customer
     * columns and 50 to 52 the agent columns, so a change in any table's column order shifts these
     * reads. With no matching row an empty struct_booking_h is returned; with several, the last
     * row's values remain. Exceptions print and return null.
     */
    public struct_booking_h fetch_posting_header_direct(int entity_type, String document){
        set_table_header(entity_type);
        struct_booking_h struct_h = new struct_booking_h();
        try {

            SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
            String selectQuery = "select "+table_header+".* , customer.* , agent.* from "+table_header + " left join customer on "+table_header +".customer_id = customer.id left join agent on "+table_header+".agent_id = agent.id where fire_doc = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(document)});
            while (cursor.moveToNext()){
                struct_h.setCard_payment(cursor.getFloat(3));
                struct_h.setCash_payment(cursor.getFloat(4));
                struct_h.setCheque_payment(cursor.getFloat(5));
                struct_h.setBank_payment(cursor.getFloat(6));
                struct_h.setFinance_payment(cursor.getFloat(7));
                struct_h.setCustomer_id(cursor.getString(8));
                struct_h.setDateinms(cursor.getLong(9));
                struct_h.setDelivery_date_ms(cursor.getLong(10));
                struct_h.setDiscount_coupon_rate(cursor.getFloat(11));
                struct_h.setDiscount_coupon_value(cursor.getFloat(12));
                struct_h.setDiscount_rate(cursor.getFloat(13));
                struct_h.setDiscount_value( cursor.getFloat(14));
                struct_h.setInventory_state(cursor.getString(15));
                struct_h.setIs_image(cursor.getString(16));
                struct_h.setPayment_mode(cursor.getInt(17));
                struct_h.setQty(cursor.getFloat(18));
                struct_h.setRemarks(cursor.getString(19));
                struct_h.setState(cursor.getString(20));
                struct_h.setStatus(cursor.getInt(21));
                struct_h.setUid(cursor.getString(22));
                struct_h.setValue(cursor.getFloat(23));
                struct_h.setAgent_id(cursor.getString(24));
                struct_h.setLocal_doc(cursor.getString(25));
                // fire_doc is copied into document as well, so code reading either field sees the
                // same key.
                struct_h.setFire_doc(cursor.getString(26));
                struct_h.setDocument(cursor.getString(26));
                struct_h.setScale_doc(cursor.getString(27));
                struct_h.setStage(cursor.getString(28));
                struct_h.setStage_desc(cursor.getString(29));
                struct_h.setStage_key(cursor.getString(30));
                struct_h.setOriginal_doc(cursor.getString(31));
                struct_h.setRounding_value(cursor.getFloat(32));
                struct_h.setBooking_ref(cursor.getString(33));
                struct_h.setSalesorder_ref(cursor.getString(34));

                // The display date is always derived from dateinms; the delivery date is set only
                // when delivery_date_ms is above 0, leaving it unset for documents without one.
                utils util = new utils();
                struct_h.setDate(util.get_date_from_ms(struct_h.getDateinms()));

                if(struct_h.getDelivery_date_ms()>0){
                    struct_h.setDelivery_date(util.get_date_from_ms(struct_h.getDelivery_date_ms()));
                }

                struct_customer struct_customer = new struct_customer();

                struct_customer.setKey(cursor.getString(35));
                struct_customer.setName(cursor.getString(36));
                struct_customer.setAddress(cursor.getString(37));
                struct_customer.setCity(cursor.getString(38));
                struct_customer.setCountry(cursor.getString(39));
                struct_customer.setDobmls(cursor.getLong(40));
                struct_customer.setEmail(cursor.getString(41));
                struct_customer.setGstn_no(cursor.getString(42));
                struct_customer.setMobile(cursor.getLong(43));
                struct_customer.setPin_code(cursor.getString(44));
                struct_customer.setSales_channel(cursor.getString(45));
                struct_customer.setState_code(cursor.getString(46));
                struct_customer.setState(cursor.getString(47));
                struct_customer.setScale_id(cursor.getString(48));
                struct_customer.setSource(cursor.getString(49));

                struct_h.setCustomer(struct_customer);

                struct_agent struct_agent = new struct_agent();

                struct_agent.setKey(cursor.getString(50));
                struct_agent.setMobile(cursor.getLong(51));
                struct_agent.setName(cursor.getString(52));

                struct_h.setAgent(struct_agent);

            }

            return struct_h;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns the document's item cursor into struct_booking_i objects, each with its product, tax
     * entries, tax structure and, for some types, batch entries. There is no try block here, so a
     * null cursor from fetch_posting_item surfaces as a NullPointerException to the caller.
     */
    public ArrayList<struct_booking_i> fetch_posting_item_direct(int item_type, String document){
        ArrayList<struct_booking_i> list = new ArrayList<>();
        Cursor offer_item_cursor = fetch_posting_item(item_type, document);
        while (offer_item_cursor.moveToNext()){
            struct_booking_i struct_booking_i = new struct_booking_i();
            // Column 0 is head_id and is not copied; mat_id at position 1 becomes the item's id.
            struct_booking_i.setId(offer_item_cursor.getString(1));
            struct_booking_i.setItem_id(offer_item_cursor.getString(2));
            struct_booking_i.setBase_price(offer_item_cursor.getFloat(3));
            struct_booking_i.setCess(offer_item_cursor.getFloat(4));
            struct_booking_i.setDiscount_rate(offer_item_cursor.getFloat(5));
            struct_booking_i.setDiscount_value(offer_item_cursor.getFloat(6));
            struct_booking_i.setHsn_code(offer_item_cursor.getString(7));
            struct_booking_i.setItem_remarks(offer_item_cursor.getString(8));
            struct_booking_i.setItem_imei(offer_item_cursor.getString(9));
            struct_booking_i.setMap(offer_item_cursor.getFloat(10));
            struct_booking_i.setMrp(offer_item_cursor.getFloat(11));
            struct_booking_i.setNet_value(offer_item_cursor.getFloat(12));
            // getString(13) is compared with equals, so a null non_stock_item column throws;
            // insert_booking_item always stores "true" or "false".
            if(offer_item_cursor.getString(13).equals("true")){
                struct_booking_i.setNon_stock_item(true);
            }
            else{
                struct_booking_i.setNon_stock_item(false);
            }
            struct_booking_i.setPrice(offer_item_cursor.getFloat(14));
            struct_booking_i.setQty(offer_item_cursor.getFloat(15));
            struct_booking_i.setRoundoff(offer_item_cursor.getFloat(16));
            struct_booking_i.setTax(offer_item_cursor.getFloat(17));
            struct_booking_i.setTax_code(offer_item_cursor.getString(18));
            struct_booking_i.setValue(offer_item_cursor.getFloat(19));
            struct_booking_i.setBatch(offer_item_cursor.getString(20));

//            Item join from here...
            struct_product struct_product = new struct_product();
            // The product columns start at position 21, after the item table's 21 columns, and are
            // read by position in maras column order.
            struct_product.setKey(offer_item_cursor.getString(21));
            struct_product.setValue(offer_item_cursor.getString(22));
            struct_product.setMrp(offer_item_cursor.getFloat(23));
            struct_product.setSp(offer_item_cursor.getFloat(24));
            struct_product.setUnit_key(offer_item_cursor.getString(25));
            struct_product.setUnit_value(offer_item_cursor.getString(26));
            struct_product.setCat_key(offer_item_cursor.getString(27));
            struct_product.setHsn_code(offer_item_cursor.getString(28));
            struct_product.setFb_image_pending(offer_item_cursor.getInt(29));
            struct_product.setPtype(offer_item_cursor.getString(30));
            struct_product.setCreon_dateinms(offer_item_cursor.getLong(31));
            struct_product.setImage_counter(offer_item_cursor.getInt(32));
            struct_product.setCat_value(offer_item_cursor.getString(33));

            struct_booking_i.setMat_struct(struct_product);
            struct_booking_i.setName(struct_product.getValue());
            struct_booking_i.setUnit(struct_product.getUnit_value());

//            tax_entries from here
            Cursor tax_entries_cursor = fetch_posting_tax_entries(item_type, document, struct_booking_i.getId() ,struct_booking_i.getItem_id());
            ArrayList<struct_tax_entries> offer_tax_entries_list = new ArrayList<>();
            while (tax_entries_cursor.moveToNext()){
                struct_tax_entries struct_tax_entries = new struct_tax_entries();
                struct_tax_entries.setRate(tax_entries_cursor.getFloat(4));
                struct_tax_entries.setType(tax_entries_cursor.getString(5));
                struct_tax_entries.setValue(tax_entries_cursor.getFloat(6));
                offer_tax_entries_list.add(struct_tax_entries);
            }
            struct_booking_i.setTax_entries(offer_tax_entries_list);
            tax_entries_cursor.close();


            // Batch entries are read only for types 3, 10 and 13, only when the line has no single
            // batch value, and only when the maintain-inventory setting is true (default false);
            // otherwise sm_arr stays as the new struct left it.
            if((item_type == 3)||(item_type == 10)||(item_type == 13)){
                if(struct_booking_i.getBatch() == null){
                    if(new utils().getBoolean(constants.const_maintain_inventory, false)) {
                        //                multibatch_entries from here
                        Cursor multi_batch_entries_cursor = fetch_posting_multibatch_entries(item_type, document, struct_booking_i.getId());
                        ArrayList<struct_multibatch> offer_multibatch_entries_list = new ArrayList<>();
                        while (multi_batch_entries_cursor.moveToNext()) {
                            struct_multibatch struct_multibatch = new struct_multibatch();
                            struct_multibatch.setBatch(multi_batch_entries_cursor.getString(2));
                            struct_multibatch.setQty(multi_batch_entries_cursor.getFloat(3));
                            offer_multibatch_entries_list.add(struct_multibatch);
                        }
                        struct_booking_i.setSm_arr(offer_multibatch_entries_list);
                        multi_batch_entries_cursor.close();
                    }
                }
            }

//            tax_structure from here
            Cursor tax_structure_cursor = fetch_posting_tax_structure(item_type, document, struct_booking_i.getId() ,struct_booking_i.getItem_id());
            while (tax_structure_cursor.moveToNext()){
                struct_tax_code struct_tax_code = new struct_tax_code();
                struct_tax_code.setCess(tax_structure_cursor.getFloat(3));
                struct_tax_code.setRate(tax_structure_cursor.getFloat(4));
                struct_tax_code.setValue(tax_structure_cursor.getString(5));
                struct_tax_code.setKey(struct_booking_i.getTax_code());
                struct_booking_i.setTax_struct(struct_tax_code);
                struct_booking_i.setCess(tax_structure_cursor.getFloat(3));
                struct_booking_i.setTax_rate(tax_structure_cursor.getFloat(4));

            }

            tax_structure_cursor.close();

            list.add(struct_booking_i);
        }
        offer_item_cursor.close();
        return list;
    }

    /**
     * Returns the document's item rows left-joined with maras on mat_id, so a line with no product
     * row still comes back with null product columns. The caller closes the cursor; exceptions
     * print and return null.
     */
    public Cursor fetch_posting_item(int entity_type, String document){

        set_table_header(entity_type);
        try{
            SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
            String item_head_join = "select "+table_item+".* , maras.* "+"" +
                    " from "+table_item+ " "+
                    "left join maras on "+table_item+".mat_id = maras.id " +
                    "where head_id = ?";
            Cursor item_cursor = db.rawQuery(item_head_join, new String[]{String.valueOf(document)});
            return item_cursor;

        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Sets batch on every item row with the given mat_id and item_id in the type's item table;
     * head_id is not part of the match.
     */
    public void update_batch_purchase(struct_purchase_i struct_i, int entity){
        set_table_header(entity);
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        db.execSQL("update "+table_item+" set batch=? where mat_id=? and item_id =?;", new Object[]{String.valueOf(struct_i.getBatch()), String.valueOf(struct_i.getId()), String.valueOf(struct_i.getItem_id())});
        db.close();
    }

    /**
     * Purchase counterpart of update_posting_table: mode 0 also upserts the header, and the item's
     * head_id is taken from the header's document string without parsing.
     */
    public void update_purchase_table(async_sqlite_mat_update context, struct_purchase_h struct_h, struct_purchase_i struct_i, int entity_type, int scanning_mode){

        if(scanning_mode == 0){
            insert_purchase_head(struct_h, entity_type);
        }
        if(struct_i!=null) {
            struct_i.setHead_id(struct_h.getDocument());
            insert_purchase_item(struct_i, entity_type);
        }
    }

    /**
     * Upserts a purchase header keyed by document and returns it parsed as an int, so a
     * non-numeric document throws after the row is written. Year and month columns come from
     * dateinms as in insert_booking_head, for the filters in fetch_purchase_header.
     */
    public int insert_purchase_head(struct_purchase_h struct_h , int entity_type){
        set_table_header(entity_type);
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id" , struct_h.getDocument());
        values.put("vendor_id" , struct_h.getVendor_id());
        values.put("dateinms" , struct_h.getDateinms());
        values.put("qty" , new utils().get_qty_format_new(struct_h.getQty()));
        values.put("remarks" , struct_h.getRemarks());
        values.put("state" , struct_h.getState());
        values.put("uid" , struct_h.getUid());
        // original_doc and bill_ref are written only when non-null, so an update keeps the stored
        // value otherwise.
        if(struct_h.getOriginal_doc() != null){
            values.put("original_doc" , struct_h.getOriginal_doc());
        }
        if(struct_h.getBill_reference()!=null){
            values.put("bill_ref" , struct_h.getBill_reference());
        }
        values.put("value" , new utils().get_currency_format_new(struct_h.getValue()));
        String year = new utils().get_year_from_ms(struct_h.getDateinms());
        String month = new utils().get_month_from_ms(struct_h.getDateinms());
        values.put("year" , year);
        values.put("month" , month);

        String[] id_args = new String[]{String.valueOf(struct_h.getDocument())};
        Cursor cursor = db.rawQuery("select id from "+table_header+" where id=?", id_args);
        if(cursor.getCount()>0){
            db.update(table_header, values, "id = ?", id_args);
        }

        else {
            db.insert(table_header, null, values);
        }

        cursor.close();
        db.close();
        return Integer.parseInt(struct_h.getDocument());

    }

    /**
     * Upserts a purchase line and its tax entries and tax structure, matching on head_id, mat_id
     * and item_id every time. It writes no batch rows, and stores the line value in value_float
     * along with tax_rate, sp and unit.
     */
    public void insert_purchase_item(struct_purchase_i struct_i, int entity_type){
        set_table_header(entity_type);
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();

        if(struct_i.getTax_entries() != null && struct_i.getTax_entries().size()>0) {
            ArrayList<struct_tax_entries> tax_entries = struct_i.getTax_entries();
            for (int i = 0; i < tax_entries.size(); i++) {
                struct_tax_entries struct_tax_entries = tax_entries.get(i);
                ContentValues values = new ContentValues();
                values.put("head_id" , struct_i.getHead_id());
                values.put("mat_id" , struct_i.getId());
                values.put("item_id" , struct_i.getItem_id());
                values.put("entry_key" , i);
                values.put("type" , struct_tax_entries.getType());
                values.put("rate" , new utils().get_currency_format_new(struct_tax_entries.getRate()));
                values.put("value" , new utils().get_currency_format_new(struct_tax_entries.getValue()));

                // Argument order here is head_id, mat_id, item_id, entry_key, matching the
                // placeholder order in both the probe and the update clause.
                String[] where_args = new String[]{String.valueOf(struct_i.getHead_id()), String.valueOf(struct_i.getId()), String.valueOf(struct_i.getItem_id()), String.valueOf(i)};
                Cursor cursor = db.rawQuery("select mat_id from "+table_tax_entries+" where head_id=? and mat_id = ? and item_id = ? and entry_key = ?;", where_args);
                if(cursor.getCount()>0){
                    db.update(table_tax_entries , values , "head_id=? and mat_id = ? and item_id = ? and entry_key = ?" , where_args);
                }
                else{
                    db.insert(table_tax_entries , null , values);
                }
                cursor.close();

            }
        }

        if(struct_i.getTax_struct() != null) {
            struct_tax_code tax_struct = struct_i.getTax_struct();
            ContentValues values = new ContentValues();
            values.put("head_id", struct_i.getHead_id());
            values.put("mat_id", struct_i.getId());
            values.put("item_id", struct_i.getItem_id());
            values.put("cess", new utils().get_currency_format_new(tax_struct.getCess()));
            values.put("rate", new utils().get_currency_format_new(tax_struct.getRate()));
            values.put("value", tax_struct.getValue());

            String[] where_args = new String[]{String.valueOf(struct_i.getHead_id()), String.valueOf(struct_i.getId()), String.valueOf(struct_i.getItem_id())};
            Cursor cursor = db.rawQuery("select mat_id from " + table_tax_structure + " where head_id=? and mat_id = ? and item_id = ?;", where_args);
            if (cursor.getCount() > 0) {
                db.update(table_tax_structure, values, "head_id=? and mat_id = ? and item_id = ?", where_args);
            } else {
                db.insert(table_tax_structure, null, values);
            }
            cursor.close();
        }

        //inserting into purchase item table
        ContentValues values = new ContentValues();
        values.put("head_id" , struct_i.getHead_id());
        values.put("mat_id" , struct_i.getId());
        values.put("item_id" , struct_i.getItem_id());
        values.put("cess" , struct_i.getCess());
        values.put("hsn_code" , struct_i.getHsn_code());
        values.put("item_remarks" , struct_i.getItem_remarks());
        values.put("item_imei" , struct_i.getItem_imei());
        values.put("map" , struct_i.getMap());
        values.put("mrp" , struct_i.getMrp());
        values.put("net_value" , new utils().get_currency_format_new(struct_i.getNet_value()));
        values.put("price" , new utils().get_currency_format_new(struct_i.getPrice()));
        values.put("qty" , new utils().get_qty_format_new(struct_i.getQty()));
        values.put("roundoff" , struct_i.getRoundoff());
        values.put("tax" , new utils().get_qty_format_new(struct_i.getTax()));
        values.put("tax_code" , struct_i.getTax_code());
        // fetch_purchase_item_direct reads the line value back from value_float by column name.
        values.put("value_float" , new utils().get_currency_format_new(struct_i.getValue()));
        values.put("tax_rate" , struct_i.getTax_rate());
        values.put("sp" , struct_i.getSp());
        values.put("unit" , struct_i.getUnit());

        String[] where_args = new String[]{String.valueOf(struct_i.getHead_id()), String.valueOf(struct_i.getId()), String.valueOf(struct_i.getItem_id())};
        Cursor cursor = db.rawQuery("select mat_id from "+table_item+" where head_id=? and mat_id = ? and item_id = ?;", where_args);
        if(cursor.getCount()>0){
            db.update(table_item, values , "head_id=? and mat_id = ? and item_id = ?", where_args);
        }
        else{
            db.insert(table_item , null , values);
        }

        cursor.close();

        db.close();
    }

    /**
     * Same filter building as fetch_posting_header, but joined with vendor and with a vendor
     * filter instead of agent and customer, and no delivery-date filters. Returns an open Cursor
     * the caller closes, or null on exception.
     */
    public Cursor fetch_purchase_header(struct_search struct_search, int entity_type){
        set_table_header(entity_type);
        try{
            boolean where = false;
            SQLiteDatabase db = this.databaseHelper.getReadableDatabase();

            String selectQuery = "select "+table_header+".* " + " , vendor.* from "+table_header + " left join vendor on "+table_header +".vendor_id = vendor.id";
            ArrayList<String> selection_args = new ArrayList<>();

            // For role "E" only the signed-in user's own purchase documents are listed.
            if(constants.const_sa.getRole().equals("E")) {
                selectQuery += " where "+table_header+".uid =?";
                selection_args.add(String.valueOf(constants.const_sa.getUid()));
                where = true;
            }

            if(struct_search.getDate() != null && struct_search.getDate().length()>0){
                if(where){
                    selectQuery += " and ";
                }
                else{
                    selectQuery += " where ";
                    where = true;
                }
                long millis_date = new utils().date_to_millis_slashes_DDMMYYYY(struct_search.getDate());
                selectQuery += table_header+".dateinms="+millis_date;
            }

            if(struct_search.getVendor_id() != null && struct_search.getVendor_id().length()>0){
                if(where){
                    selectQuery += " and ";
                }
                else{
                    selectQuery += " where ";
                    where = true;
                }
                selectQuery += table_header+".vendor_id=?";
                selection_args.add(struct_search.getVendor_id());
            }

            if(struct_search.getMonth() != null && struct_search.getMonth().length()>0 && struct_search.getYear() != null && struct_search.getYear().length()>0){
                if(where){
                    selectQuery += " and ";
                }
                else{
                    selectQuery += " where ";
                    where = true;
                }
                // As in fetch_posting_header, a month of 13 or more leaves only the year filter; a
                // non-numeric month ends in the catch and a null result.
                if(Integer.parseInt(struct_search.getMonth())<13) {
                    selectQuery += table_header + ".month=? and ";
                    selection_args.add(struct_search.getMonth());
                }
                selectQuery += table_header+".year=?";
                selection_args.add(struct_search.getYear());
            }


            if(struct_search.getStatus() != null && struct_search.getStatus().length()>0){
                if(where){
                    selectQuery += " and ";
                }
                else {
                    selectQuery += " where ";
                    where = true;
                }
                selectQuery += table_header+".state=?";
                selection_args.add(struct_search.getStatus());
            }

            if(struct_search.getStages() != null && struct_search.getStages().length() > 0){
                if(where){
                    selectQuery += " and ";
                }
                else{
                    selectQuery += " where ";
                    where = true;
                }
                selectQuery += table_header+".stage_key=?";
                selection_args.add(struct_search.getStages());
            }
            selectQuery+= " GROUP BY  "+table_header+".id" ;
            selectQuery+= " ORDER BY "+table_header+".dateinms DESC , "+table_header+".id DESC";


            Cursor cursor = db.rawQuery(selectQuery, selection_args.toArray(new String[0]));
            return cursor;

        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same join as fetch_posting_item, against the purchase type's item table.
     */
    public Cursor fetch_purchase_item(int entity_type, String document){

        set_table_header(entity_type);
        try{
            SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
            String item_head_join = "select "+table_item+".* , maras.* "+"" +
                    " from "+table_item+ " "+
                    "left join maras on "+table_item+".mat_id = maras.id " +
                    "where head_id = ?";
            Cursor item_cursor = db.rawQuery(item_head_join, new String[]{String.valueOf(document)});
            return item_cursor;

        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Maps purchase line rows, mostly by column name through getColumnIndex, but hsn_code, mrp and
     * the product columns by fixed position. Reordering either the item or the maras table
     * therefore shifts the positional reads. There is no try block, so a null cursor throws
     * NullPointerException here.
     */
    public ArrayList<struct_purchase_i> fetch_purchase_item_direct(int item_type, String document){
        ArrayList<struct_purchase_i> list = new ArrayList<>();
        Cursor offer_item_cursor = fetch_purchase_item(item_type, document);
        while (offer_item_cursor.moveToNext()){
            struct_purchase_i struct_purchase_i = new struct_purchase_i();
            struct_purchase_i.setHead_id(offer_item_cursor.getString(offer_item_cursor.getColumnIndex("head_id")));
            struct_purchase_i.setId(offer_item_cursor.getString(offer_item_cursor.getColumnIndex("mat_id")));
            struct_purchase_i.setItem_id(offer_item_cursor.getString(offer_item_cursor.getColumnIndex("item_id")));
            struct_purchase_i.setCess(offer_item_cursor.getFloat(offer_item_cursor.getColumnIndex("cess")));
            struct_purchase_i.setHsn_code(offer_item_cursor.getString(4));
            struct_purchase_i.setItem_remarks(offer_item_cursor.getString(offer_item_cursor.getColumnIndex("item_remarks")));
            struct_purchase_i.setItem_imei(offer_item_cursor.getString(offer_item_cursor.getColumnIndex("item_imei")));
            struct_purchase_i.setMap(offer_item_cursor.getFloat(offer_item_cursor.getColumnIndex("map")));
            struct_purchase_i.setMrp(offer_item_cursor.getFloat(7));
            struct_purchase_i.setNet_value(offer_item_cursor.getFloat(offer_item_cursor.getColumnIndex("net_value")));
            struct_purchase_i.setPrice(offer_item_cursor.getFloat(offer_item_cursor.getColumnIndex("price")));
            struct_purchase_i.setQty(offer_item_cursor.getFloat(offer_item_cursor.getColumnIndex("qty")));
            struct_purchase_i.setRoundoff(offer_item_cursor.getFloat(offer_item_cursor.getColumnIndex("roundoff")));
            struct_purchase_i.setTax(offer_item_cursor.getFloat(offer_item_cursor.getColumnIndex("tax")));
            struct_purchase_i.setTax_code(offer_item_cursor.getString(offer_item_cursor.getColumnIndex("tax_code")));
            struct_purchase_i.setValue(offer_item_cursor.getFloat(offer_item_cursor.getColumnIndex("value_float")));
            struct_purchase_i.setTax_rate(offer_item_cursor.getFloat(offer_item_cursor.getColumnIndex("tax_rate")));
            struct_purchase_i.setSp(offer_item_cursor.getFloat(offer_item_cursor.getColumnIndex("sp")));
            struct_purchase_i.setUnit(offer_item_cursor.getString(offer_item_cursor.getColumnIndex("unit")));
            struct_purchase_i.setBatch(offer_item_cursor.getString(offer_item_cursor.getColumnIndex("batch")));


//            Item join from here...
            struct_product struct_product = new struct_product();
            // The product key is read from the column named id, which getColumnIndex finds in the
            // joined row.
            struct_product.setKey(offer_item_cursor.getString(offer_item_cursor.getColumnIndex("id")));
            struct_product.setValue(offer_item_cursor.getString(21));
            struct_product.setMrp(offer_item_cursor.getFloat(22));
            struct_product.setSp(offer_item_cursor.getFloat(23));
            struct_product.setUnit_key(offer_item_cursor.getString(24));
            struct_product.setUnit_value(offer_item_cursor.getString(25));
            struct_product.setCat_key(offer_item_cursor.getString(26));
            struct_product.setHsn_code(offer_item_cursor.getString(27));
            struct_product.setFb_image_pending(offer_item_cursor.getInt(28));
            struct_product.setPtype(offer_item_cursor.getString(29));
            struct_product.setCreon_dateinms(offer_item_cursor.getLong(30));
            struct_product.setImage_counter(offer_item_cursor.getInt(31));
            struct_product.setSource(offer_item_cursor.getString(32));

            struct_purchase_i.setMat_struct(struct_product);
            struct_purchase_i.setName(struct_product.getValue());
            struct_purchase_i.setUnit(struct_product.getUnit_value());

//            tax_entries from here
            Cursor tax_entries_cursor = fetch_posting_tax_entries(item_type, "head_id", struct_purchase_i.getId() ,struct_purchase_i.getItem_id());
            ArrayList<struct_tax_entries> offer_tax_entries_list = new ArrayList<>();
            while (tax_entries_cursor.moveToNext()){
                struct_tax_entries struct_tax_entries = new struct_tax_entries();
                struct_tax_entries.setRate(tax_entries_cursor.getFloat(4));
                struct_tax_entries.setType(tax_entries_cursor.getString(5));
                struct_tax_entries.setValue(tax_entries_cursor.getFloat(6));
                offer_tax_entries_list.add(struct_tax_entries);
            }
            // The list is set even when it is empty, so tax_entries is never left null by this
            // method.
            struct_purchase_i.setTax_entries(offer_tax_entries_list);
            tax_entries_cursor.close();


            //            tax_structure from here
            Cursor tax_structure_cursor = fetch_posting_tax_structure(item_type, "head_id", struct_purchase_i.getId() ,struct_purchase_i.getItem_id());
            while (tax_structure_cursor.moveToNext()){
                struct_tax_code struct_tax_code = new struct_tax_code();
                struct_tax_code.setCess(tax_structure_cursor.getFloat(3));
                struct_tax_code.setRate(tax_structure_cursor.getFloat(4));
                struct_tax_code.setValue(tax_structure_cursor.getString(5));
                struct_tax_code.setKey(struct_purchase_i.getTax_code());
                struct_purchase_i.setTax_struct(struct_tax_code);
                struct_purchase_i.setCess(tax_structure_cursor.getFloat(3));
                struct_purchase_i.setTax_rate(tax_structure_cursor.getFloat(4));

            }

            // The tax structure cursor is closed before the line is added; only the outer item
            // cursor is closed after the loop.
            tax_structure_cursor.close();

            list.add(struct_purchase_i);
        }
        offer_item_cursor.close();
        return list;
    }

    /**
     * Returns a Cursor of tax-entry rows for one line of a document, or null on exception.
     * Arguments are bound as mat_id, then head_id, then item_id, and item_id narrows the match
     * only when it is non-null and non-empty. Columns 4 to 6 hold rate, type and value, as the
     * direct fetch methods read them.
     */
    public Cursor fetch_posting_tax_entries(int entity_type, String document, String mat_id, String item_id){
        set_table_header(entity_type);
        try {
            SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
            String query = "select * from "+table_tax_entries+" where mat_id = ? and head_id = ?";
            String[] query_args;
            if(item_id != null && item_id.length()>0){
                query+=" and item_id = ?;";
                query_args = new String[]{String.valueOf(mat_id), String.valueOf(document), item_id};
            }
            else{
                query+=";";
                query_args = new String[]{String.valueOf(mat_id), String.valueOf(document)};
            }


            Cursor tax_entries_cursor = db.rawQuery(query, query_args);
            return tax_entries_cursor;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a Cursor of batch rows for one product in a document, or null on exception. The
     * table is table_multibatch_entries, which only the invoice, transfer-out and sales-return
     * types assign.
     */
    public Cursor fetch_posting_multibatch_entries(int entity_type, String document, String mat_id){
        set_table_header(entity_type);
        try {
            SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
            String query = "select * from "+table_multibatch_entries+" where mat_id = ? and head_id = ?;";



            Cursor multibatch_entries_cursor = db.rawQuery(query, new String[]{String.valueOf(mat_id), String.valueOf(document)});
            return multibatch_entries_cursor;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a Cursor of tax-structure rows for one line, using the same item_id rule as
     * fetch_posting_tax_entries; columns 3 to 5 hold cess, rate and value as the direct fetch
     * methods read them.
     */
    public Cursor fetch_posting_tax_structure(int entity_type, String document, String mat_id, String item_id){
        set_table_header(entity_type);
        try {
            SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
            String query = "select * from "+table_tax_structure+" where mat_id = ? and head_id = ?";
            String[] query_args;
            if(item_id != null && item_id.length()>0){
                query+=" and item_id = ?;";
                query_args = new String[]{String.valueOf(mat_id), String.valueOf(document), item_id};
            }
            else{
                query+=";";
                query_args = new String[]{String.valueOf(mat_id), String.valueOf(document)};
            }
            Cursor tax_structure_cursor = db.rawQuery(query, query_args);
            return tax_structure_cursor;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Counts open headers and sums their qty and value, optionally filtered by exact date and by
     * month and year. The totals go to df.get_dash_data_from_db. The returned list is the one
     * created at the start with no entries added, and null comes back when an exception is caught,
     * including when df is null.
     */
    public ArrayList<struct_dashboard_boxes> fetch_sum_header(struct_search search_model, int entity_type){
        ArrayList<struct_dashboard_boxes> struct_fb_boxesArrayList  = new ArrayList<>();
        set_table_header(entity_type);
        struct_dashboard_boxes struct_fb_boxes = new struct_dashboard_boxes();
        String searchtype = "";
        Calendar calendar = Calendar.getInstance();
        try {
            SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
            // Only headers in state 'O' are counted. The aggregate always yields one row, so the
            // loop runs once; with no matching header the count is 0 and the NULL sums read as 0
            // through getFloat.
            String selectQuery = "select count(*), sum(qty), sum(value) from "+table_header+" where state = 'O'";
            ArrayList<String> selection_args = new ArrayList<>();
            if(constants.const_sa.getRole().equals("E")) {
                selectQuery += " and uid =?";
                selection_args.add(String.valueOf(constants.const_sa.getUid()));
            }
            // Exact-day filter on dateinms, with the millisecond value concatenated into the SQL.
            if(search_model.getDate() != null && search_model .getDate().length()>0){
                long millis_date = new utils().date_to_millis_slashes_DDMMYYYY(search_model.getDate());
                selectQuery = selectQuery+" and ";
                selectQuery +=  " dateinms = "+millis_date;
                searchtype = "";
            }

            // Both month and year must be present; unlike fetch_posting_header, a month of 13 or
            // more is still bound as month=?.
            if(search_model.getMonth()!= null && search_model.getMonth().length()>0 && search_model.getYear() != null && search_model.getYear().length()>0){
                selectQuery = selectQuery+" and ";
                selectQuery +=  "month =?";
                selection_args.add(search_model.getMonth());
                selectQuery += " and ";
                selectQuery += "year =?";
                selection_args.add(search_model.getYear());
                searchtype = "Month";
            }

            Cursor payment_sum_cursor = db.rawQuery(selectQuery, selection_args.toArray(new String[0]));
            while (payment_sum_cursor.moveToNext()){
                struct_fb_boxes = new struct_dashboard_boxes();
                struct_fb_boxes.setCount(payment_sum_cursor.getInt(0));
                struct_fb_boxes.setQty(payment_sum_cursor.getFloat(1));
                struct_fb_boxes.setValue(payment_sum_cursor.getFloat(2));
                struct_fb_boxes.setType(entity_type);
                struct_fb_boxes.setSearchtype(searchtype);
                // date_from is set whenever the date is non-null, even when an empty date string
                // was skipped by the filter above.
                if (search_model.getDate() != null) {
                    struct_fb_boxes.setDate_from(new utils().date_to_millis_slashes_DDMMYYYY(search_model.getDate()));
                }
                if(search_model.getMonth()!= null && search_model.getMonth().length()>0 && search_model.getYear() != null && search_model.getYear().length()>0){
                    // The period joins the searched month with the year of the current clock time,
                    // not the searched year; for example month 04 gives 04 followed by this year
                    // as get_year_from_ms formats it.
                    String year =new utils().get_year_from_ms(calendar.getTimeInMillis());
                struct_fb_boxes.setPeriod(search_model.getMonth()+year);
                }
            }

            df.get_dash_data_from_db(struct_fb_boxes);

            return struct_fb_boxesArrayList;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same open-header totals as fetch_sum_header, but filtered on delivery_date_ms: an exact
     * delivery day, and a month as an inclusive range from utils' first to last date of that
     * month. The result goes to df.get_dash_data_from_db and nothing is returned; exceptions are
     * printed only.
     */
    public void fetch_sum_header_delivery(struct_search search_model, int entity_type){
        set_table_header(entity_type);
        struct_dashboard_boxes struct_fb_boxes = new struct_dashboard_boxes();
        String searchtype = "";
        Calendar calendar = Calendar.getInstance();
        try {
            SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
            String selectQuery = "select count(*), sum(qty), sum(value) from "+table_header+" where state = 'O'";
            ArrayList<String> selection_args = new ArrayList<>();
            if(constants.const_sa.getRole().equals("E")) {
                selectQuery += " and uid =?";
                selection_args.add(String.valueOf(constants.const_sa.getUid()));
            }

            // Only a null check guards the delivery date, so an empty string is still passed to
            // date_to_millis_slashes_DDMMYYYY.
            if(search_model.getDelivery_date() != null ){
                long millis_date = new utils().date_to_millis_slashes_DDMMYYYY(search_model.getDelivery_date());
                selectQuery = selectQuery+" and ";
                selectQuery +=  table_header+".delivery_date_ms = "+millis_date;
            }

            if(search_model.getMonth()!= null && search_model.getMonth().length()>0 && search_model.getYear() != null && search_model.getYear().length()>0){


                Date dateone = new utils().get_month_first_date(search_model.getYear(), search_model.getMonth());
                Date datetwo = new utils().get_month_last_date(search_model.getYear(), search_model.getMonth());
                long delivery_date_ms_from = dateone.getTime();
                long delivery_date_ms_to = datetwo.getTime();
                selectQuery = selectQuery+" and ";
                selectQuery +=  table_header+".delivery_date_ms >= "+delivery_date_ms_from;
                selectQuery = selectQuery+" and ";
                selectQuery +=  table_header+".delivery_date_ms <= "+delivery_date_ms_to;
                searchtype = "Month";
            }

            Cursor payment_sum_cursor = db.rawQuery(selectQuery, selection_args.toArray(new String[0]));
            while (payment_sum_cursor.moveToNext()){
                struct_fb_boxes = new struct_dashboard_boxes();
                struct_fb_boxes.setCount(payment_sum_cursor.getInt(0));
                struct_fb_boxes.setQty(payment_sum_cursor.getFloat(1));
                struct_fb_boxes.setValue(payment_sum_cursor.getFloat(2));
                struct_fb_boxes.setType(entity_type);
                struct_fb_boxes.setSearchtype(searchtype);
                // date_from comes from the header date field, while the filter above used the
                // delivery date.
                if (search_model.getDate() != null) {
                    struct_fb_boxes.setDate_from(new utils().date_to_millis_slashes_DDMMYYYY(search_model.getDate()));
                }
                if(search_model.getMonth()!= null && search_model.getMonth().length()>0 && search_model.getYear() != null && search_model.getYear().length()>0){
                    String year =new utils().get_year_from_ms(calendar.getTimeInMillis());
                    struct_fb_boxes.setPeriod(search_model.getMonth()+year);
                }

                Log.d("bookingdatabase", "fetch_sum_header: "+payment_sum_cursor.getInt(0)+" / "+payment_sum_cursor.getFloat(1)+" / "+payment_sum_cursor.getFloat(2)+" / "+table_header );
            }
            df.get_dash_data_from_db(struct_fb_boxes);


        }
        catch (Exception e){
            e.printStackTrace();

        }

    }
    /**
     * Open-header totals for a delivery period, sent to df.get_delivery_data_fetched. The caller's
     * search_model has its date cleared first, so the dateinms filter and the date-based date_from
     * are skipped, and date_from comes from the delivery date.
     */
    public void fetch_sum_delivery(struct_search search_model, int entity_type){
        set_table_header(entity_type);
        struct_dashboard_boxes struct_fb_boxes = new struct_dashboard_boxes();
        String searchtype = "";
        Calendar calendar = Calendar.getInstance();
        // This changes the caller's object, so after the call its date is null for any later use.
        search_model.setDate(null);
        try {
            SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
            String selectQuery = "select count(*), sum(qty), sum(value) from "+table_header+" where state = 'O'";
            ArrayList<String> selection_args = new ArrayList<>();
            if(constants.const_sa.getRole().equals("E")) {
                selectQuery += " and uid =?";
                selection_args.add(String.valueOf(constants.const_sa.getUid()));
            }
            Log.d("bookingdatabase", "111: "+search_model.getDelivery_date());

            // An exact delivery day, when set, is combined with any month range below; both must
            // hold.
            if(search_model.getDelivery_date() != null){
                long millis_date = new utils().date_to_millis_slashes_DDMMYYYY(search_model.getDelivery_date());
                selectQuery = selectQuery+" and ";
                selectQuery +=  table_header+".delivery_date_ms="+millis_date;
            }

            if(search_model .getDate() != null && search_model.getDate().length()>0){
                long millis_date = new utils().date_to_millis_slashes_DDMMYYYY(search_model.getDate());
                selectQuery = selectQuery+" and ";
                selectQuery +=  table_header+".dateinms="+millis_date;
                searchtype = "";
            }
            if(search_model.getMonth()!= null && search_model.getMonth().length()>0 && search_model.getYear() != null && search_model.getYear().length()>0){


                Date dateone = new utils().get_month_first_date(search_model.getYear(), search_model.getMonth());
                Date datetwo = new utils().get_month_last_date(search_model.getYear(), search_model.getMonth());
                long delivery_date_ms_from = dateone.getTime();
                long delivery_date_ms_to = datetwo.getTime();
                selectQuery = selectQuery+" and ";
                selectQuery +=  table_header+".delivery_date_ms >= "+delivery_date_ms_from;
                selectQuery = selectQuery+" and ";
                selectQuery +=  table_header+".delivery_date_ms <= "+delivery_date_ms_to;

                searchtype = "Month";
            }

            Log.e("querynnnn",selectQuery);
            Cursor payment_sum_cursor = db.rawQuery(selectQuery, selection_args.toArray(new String[0]));
            while (payment_sum_cursor.moveToNext()){
                struct_fb_boxes = new struct_dashboard_boxes();
                struct_fb_boxes.setCount(payment_sum_cursor.getInt(0));
                struct_fb_boxes.setQty(payment_sum_cursor.getFloat(1));
                struct_fb_boxes.setValue(payment_sum_cursor.getFloat(2));
                struct_fb_boxes.setType(entity_type);
                struct_fb_boxes.setSearchtype(searchtype);
                if (search_model.getDate() != null) {
                    struct_fb_boxes.setDate_from(new utils().date_to_millis_slashes_DDMMYYYY(search_model.getDate()));
                }
                // Set after the date check, so the delivery date is what date_from holds when
                // present.
                if (search_model.getDelivery_date() != null) {
                    struct_fb_boxes.setDate_from(new utils().date_to_millis_slashes_DDMMYYYY(search_model.getDelivery_date()));
                }
                if(search_model.getMonth()!= null && search_model.getMonth().length()>0 && search_model.getYear() != null && search_model.getYear().length()>0){
                    String year =new utils().get_year_from_ms(calendar.getTimeInMillis());
                    struct_fb_boxes.setPeriod(search_model.getMonth()+year);
                }

                Log.d("bookingdatabase", "fetch_sum_header: "+payment_sum_cursor.getInt(0)+" / "+payment_sum_cursor.getFloat(1)+" / "+payment_sum_cursor.getFloat(2)+" / "+table_header );
            }
            df.get_delivery_data_fetched(struct_fb_boxes);


        }
        catch (Exception e){
            e.printStackTrace();

        }

    }


    /**
     * Totals the cheque, card and cash payment columns of open headers, optionally for one exact
     * day and for a month and year, and passes one struct_payment_dashboard_log to
     * df.get_invoicing_data_from_db. Exceptions are printed and nothing is returned.
     */
    public void fetch_invoicing_header(struct_search search_model, int entity_type){
        ArrayList<struct_payment_dashboard_log> struct_payment_dashboard_logs = new ArrayList<>();
        set_table_header(entity_type);
        struct_payment_dashboard_log struct_payment_dashboard_log = new struct_payment_dashboard_log();
        String searchtype = "";
        Calendar calendar = Calendar.getInstance();
        try {
            SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
            // Aggregates over no rows are NULL, which the getFloat and getInt reads below turn
            // into 0.
            String selectQuery = "select sum(cheque_payment), sum(card_payment), sum(cash_payment) from "+table_header+" where state = 'O'";
            ArrayList<String> selection_args = new ArrayList<>();
            if(constants.const_sa.getRole().equals("E")) {
                selectQuery += " and "+table_header+".uid =?";
                selection_args.add(String.valueOf(constants.const_sa.getUid()));
            }

            if(search_model.getDate() != null && search_model.getDate().length()>0){
                long millis_date = new utils().date_to_millis_slashes_DDMMYYYY(search_model.getDate());
                selectQuery = selectQuery+" and ";
                selectQuery += table_header+".dateinms = "+millis_date;
                searchtype = "";
            }
            if(search_model.getMonth()!= null && search_model.getMonth().length()>0 && search_model.getYear() != null && search_model.getYear().length()>0){
                selectQuery = selectQuery+" and ";
                selectQuery += table_header+".month=?";
                selection_args.add(search_model.getMonth());
                selectQuery = selectQuery+" and ";
                selectQuery += table_header+".year=?";
                selection_args.add(search_model.getYear());
                searchtype = "Month";
            }


            Cursor payment_sum_cursor = db.rawQuery(selectQuery, selection_args.toArray(new String[0]));
            while (payment_sum_cursor.moveToNext()){
                struct_payment_dashboard_log = new struct_payment_dashboard_log();
                // The first column, the cheque sum, is read with getInt, while card and cash use
                // getFloat.
                struct_payment_dashboard_log.setPay_cheque(payment_sum_cursor.getInt(0));
                struct_payment_dashboard_log.setPay_card(payment_sum_cursor.getFloat(1));
                struct_payment_dashboard_log.setPay_cash(payment_sum_cursor.getFloat(2));

                struct_payment_dashboard_log.setType(entity_type);
                struct_payment_dashboard_log.setSearchtype(searchtype);

                if (search_model.getDate() != null) {
                    struct_payment_dashboard_log.setDate_from(new utils().date_to_millis_slashes_DDMMYYYY(search_model.getDate()));
                }
                if(search_model.getMonth()!= null && search_model.getMonth().length()>0 && search_model.getYear() != null && search_model.getYear().length()>0){
                    String year =new utils().get_year_from_ms(calendar.getTimeInMillis());
                    struct_payment_dashboard_log.setPeriod(search_model.getMonth()+year);
                }

                Log.d("bookingdatabase", "fetch_sum_header: "+payment_sum_cursor.getInt(0)+" / "+payment_sum_cursor.getFloat(1)+" / "+payment_sum_cursor.getFloat(2)+" / "+table_header );
            }
            // When the query fails, the catch skips this call and the fragment receives nothing.
            df.get_invoicing_data_from_db(struct_payment_dashboard_log);

        }
        catch (Exception e){
            e.printStackTrace();

        }

    }

    /**
     * Lists the card, cheque and cash payment columns of each open header matching the day or
     * month filters, one struct_payment_dashboard_log per header, and sends the whole list to
     * df.get_invoicing_details_from_db. With no matching header an empty list is sent.
     */
    public void fetch_invoicing_data_details(struct_search search_model, int entity_type, String payment_type){
        ArrayList<struct_payment_dashboard_log> struct_payment_dashboard_logs = new ArrayList<>();
        set_table_header(entity_type);
        struct_payment_dashboard_log struct_payment_dashboard_log = new struct_payment_dashboard_log();
        String searchtype = "";
        Calendar calendar = Calendar.getInstance();
        try {
            SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
            // Column order here is card, cheque, cash, which the reads below follow; it differs
            // from the cheque, card, cash order in fetch_invoicing_header.
            String selectQuery = "select card_payment, cheque_payment,cash_payment from "+table_header+" where state = 'O'";
            ArrayList<String> selection_args = new ArrayList<>();

            if(constants.const_sa.getRole().equals("E")) {
                selectQuery += " and "+table_header+".uid =?";
                selection_args.add(String.valueOf(constants.const_sa.getUid()));
            }

            if(search_model.getDate() != null && search_model.getDate().length()>0){
                long millis_date = new utils().date_to_millis_slashes_DDMMYYYY(search_model.getDate());
                selectQuery = selectQuery+" and ";
                selectQuery += table_header+".dateinms = "+millis_date;
                searchtype = "";
            }
            if(search_model.getMonth()!= null && search_model.getMonth().length()>0 && search_model.getYear() != null && search_model.getYear().length()>0){
                selectQuery = selectQuery+" and ";
                selectQuery += table_header+".month =?";
                selection_args.add(search_model.getMonth());
                selectQuery = selectQuery+" and ";
                selectQuery += table_header+".year =?";
                selection_args.add(search_model.getYear());
                searchtype = "Month";
            }

            Cursor payment_sum_cursor = db.rawQuery(selectQuery, selection_args.toArray(new String[0]));
            while (payment_sum_cursor.moveToNext()){
                struct_payment_dashboard_log = new struct_payment_dashboard_log();
                struct_payment_dashboard_log.setPay_card(payment_sum_cursor.getInt(0));
                struct_payment_dashboard_log.setPay_cheque(payment_sum_cursor.getFloat(1));
                struct_payment_dashboard_log.setPay_cash(payment_sum_cursor.getFloat(2));

                struct_payment_dashboard_log.setSearchtype(searchtype);

                if (search_model.getDate() != null) {
                    struct_payment_dashboard_log.setDate_from(new utils().date_to_millis_slashes_DDMMYYYY(search_model.getDate()));
                    // date and date_from both receive the same millisecond value of the searched
                    // day.
                    struct_payment_dashboard_log.setDate((new utils().date_to_millis_slashes_DDMMYYYY(search_model.getDate())));
                }
                if(search_model.getMonth()!= null && search_model.getMonth().length()>0 && search_model.getYear() != null && search_model.getYear().length()>0){
                    String year =new utils().get_year_from_ms(calendar.getTimeInMillis());
                    struct_payment_dashboard_log.setPeriod(search_model.getMonth()+year);
                    // Unlike the period, which uses the current year, day joins the searched month
                    // with the searched year.
                    struct_payment_dashboard_log.setDay(search_model.getMonth()+search_model.getYear());
                }
                // A new log object is created for each row, so the list entries are independent.
                struct_payment_dashboard_logs.add(struct_payment_dashboard_log);

                Log.d("bookingdatabase", "fetch_sum_header: "+payment_sum_cursor.getInt(0)+" / "+payment_sum_cursor.getFloat(1)+" / "+payment_sum_cursor.getFloat(2)+" / "+table_header );
            }
            df.get_invoicing_details_from_db(struct_payment_dashboard_logs);

        }
        catch (Exception e){
            e.printStackTrace();

        }

    }


}
