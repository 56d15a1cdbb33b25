/*
 * Reads and writes bulk SMS campaign headers and their per-customer items in two SQLite tables
 * through the shared dbhelper. Header writes update the row with the same campaign_id when one
 * exists and insert otherwise. Item writes replace any earlier row for the same campaign and
 * customer. update_campaign_table ties the two together: it writes the header only when its index
 * is 0, and it stamps each item with the header's id before insert. The fetch methods return open
 * cursors that the caller must close, or null on error.
 */
package zalravo.zenscale.zenorder.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.bulk_sms.struct_campaign_head;
import zalravo.zenscale.zenorder.bulk_sms.struct_campaign_item;
import zalravo.zenscale.zenorder.utility.utils;

public class db_campaign {
    dbhelper d;
    public db_campaign(dbhelper d) {
        this.d=d;
    }
    /**
     * The write methods open the writable database and close it when done.
     */
    public void insert_campaign_head(struct_campaign_head campaign_head) {
        SQLiteDatabase db=d.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put("campaign_id",campaign_head.getId());
        cv.put("campaign_name",campaign_head.getName());
        cv.put("campaign_message",campaign_head.getMessage());
        cv.put("campaign_status",campaign_head.getStatus());
        cv.put("campaign_total",campaign_head.getTotal());
        cv.put("campaign_success",campaign_head.getSucess());
        cv.put("campaign_failure",campaign_head.getFailure());
        cv.put("dateinms",campaign_head.getDateinms());
        // The existence check runs before the write, so the same header saved twice updates the
        // row instead of adding a second one.
        Cursor c=db.rawQuery("select campaign_id from bulk_sms_campaign_head where campaign_id= ?",new String[]{String.valueOf(campaign_head.getId())});
        if (c.getCount()>0){
            db.update("bulk_sms_campaign_head",cv,"campaign_id=?",new String[]{String.valueOf(campaign_head.getId())});
        } else {
            db.insert("bulk_sms_campaign_head",null,cv);
        }
        c.close();
        db.close();
    }

    /**
     * Because the insert follows a delete of any matching row, saving the same customer twice for
     * one campaign leaves one row, while a new customer adds one.
     */
    public void insert_campaign_item(struct_campaign_item campaign_item) {
        SQLiteDatabase db=d.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put("campaign_id",campaign_item.getCampaign_id());
        cv.put("customer_id",campaign_item.getCustomer_id());
        cv.put("customer_name",campaign_item.getCustomer_name());
        cv.put("mobile",campaign_item.getMobile());
        cv.put("status",campaign_item.getStatus());
        cv.put("message",campaign_item.getMessage());
        // Both ids are matched, and the delete below removes only this customer's row.
        Cursor c=db.rawQuery("select campaign_id from bulk_sms_campaign_item where campaign_id=? and customer_id = ?;" ,new String[]{String.valueOf(campaign_item.getCampaign_id()),String.valueOf(campaign_item.getCustomer_id())});
        if (c.getCount()>0){
            db.delete("bulk_sms_campaign_item","campaign_id=? and customer_id=?",new String[]{String.valueOf(campaign_item.getCampaign_id()),String.valueOf(campaign_item.getCustomer_id())});
        }
        // The insert runs whether or not a row was deleted just above.
        db.insert("bulk_sms_campaign_item",null,cv);
        c.close();
        db.close();
    }

    /**
     * Passing successive values of i writes the header once, at i 0. The header's id overwrites
     * the item's campaign id, so the item always references cp.
     */
    public void update_campaign_table(async_sqlite_mat_update async_sqlite_mat_update, struct_campaign_head cp, struct_campaign_item cpi, int i) {
        if (i==0) {
            insert_campaign_head(cp);
        }
        if (cpi!=null) {
            cpi.setCampaign_id(cp.getId());
            insert_campaign_item(cpi);
        }
    }

    public Cursor fetch_campaign_header(String status) {
        try {
            SQLiteDatabase db= d.getReadableDatabase();
            // Neither the cursor nor the database is closed here; the caller owns the cursor and
            // gets null if the query throws.
            Cursor c=db.rawQuery("select * from 'bulk_sms_campaign_head' where campaign_status = ?",new String[]{String.valueOf(status)});
            return c;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ArrayList<struct_campaign_item> fetch_campaign_item_direct(String head_id,String success, String failure, boolean summary) {
        ArrayList<struct_campaign_item> list= new ArrayList<>();
        // Columns are read by position: 1 customer_id, 2 name, 3 mobile, 4 status, 5 message.
        // Campaign id is taken from head_id instead of the cursor. With summary true, message and
        // status stay unset.
        Cursor c=fetch_campaign_item(head_id,success,failure);
        while (c.moveToNext()) {
            struct_campaign_item item=new struct_campaign_item();
            item.setCampaign_id(head_id);
            item.setCustomer_id(c.getString(1));
            item.setCustomer_name(c.getString(2));
            item.setMobile(c.getLong(3));
            if(!summary){
                item.setMessage(c.getString(5));
                item.setStatus(c.getString(4));
            }
            list.add(item);
        }
        c.close();
        return list;
    }

    public Cursor fetch_campaign_item(String head_id, String success, String failure) {
        try {
            String query;
            String[] args;
            SQLiteDatabase db = d.getReadableDatabase();
            // A non-null success limits rows to that status; null returns every item of the
            // campaign.
            if (success!=null){
                 query="select *  from bulk_sms_campaign_item where campaign_id = ? and status = ?";
                 args=new String[]{String.valueOf(head_id),success};
            } else {
                 query="select *  from bulk_sms_campaign_item where campaign_id = ?";
                 args=new String[]{String.valueOf(head_id)};
            }

            // failure is a ready-made list of customer ids for the NOT IN clause
            if (failure.length()>0){
                // For example, failure "3,7" appends " and customer_id not in (3,7)"; an empty
                // string adds nothing, and failure must not be null.
                query=query+" and customer_id not in ("+failure+")";
            }
            Log.e("item_fetch", "fetch_campaign_item: "+query );
            Cursor c=db.rawQuery(query
                    ,args);

            return c;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * count(*) yields one row, so the loop reads it once; the method returns 0 if the query
     * throws.
     */
    public int fetch_campaign_item_count(String head_id) {
        int i=0;
        try {
            SQLiteDatabase db = d.getReadableDatabase();
            String query="select count(*) from bulk_sms_campaign_item where campaign_id = ?";
            Cursor c=db.rawQuery(query
                    ,new String[]{String.valueOf(head_id)});
            Log.d("xxxxxxxxxxxxxxx", "fetch_campaign_item_count: "+query);
            i=0;
            while (c.moveToNext()){
                i=c.getInt(0);
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
            return i;
        }
    }

    public Cursor fetch_campaign_header_dash() {
        try {
            SQLiteDatabase db=d.getReadableDatabase();
            long min_time=0;
            long max_date=0;
            min_time=new utils().get_current_day_millis();
            max_date=new utils().get_last_month_data();
            String query="select * from 'bulk_sms_campaign_head'";

            query+=" where ";
            // Only headers with status 'P' whose dateinms lies between get_last_month_data() and
            // get_current_day_millis() are selected, with both bounds inclusive.
            query+="bulk_sms_campaign_head.dateinms >= "+max_date;
            query+=" and ";
            query+="bulk_sms_campaign_head.dateinms <= "+min_time+" and campaign_status = 'P'" ;
            Log.d("AAAAAA", "fetch_campaign_header_dash: "+query);
            Cursor c=db.rawQuery(query,null);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int get_campaign_count() {
        // With limit 1 the count is only 0 or 1, so this tells whether any campaign exists, not
        // how many there are.
        Cursor c=d.getReadableDatabase().rawQuery("select campaign_id from bulk_sms_campaign_head limit 1;",null);
        Log.e("xxxx", c+"/"+c.getCount());
        return c.getCount();
    }

    public void remove_campaign(struct_campaign_head cp) {
        SQLiteDatabase db= d.getWritableDatabase();
        String head_query="delete from 'bulk_sms_campaign_head' WHERE campaign_id = ?";
        String item_query="delete from 'bulk_sms_campaign_item' WHERE campaign_id = ?";
        // The header and its items are deleted by the same id, as two separate statements.
        db.execSQL(head_query,new Object[]{String.valueOf(cp.getId())});
        db.execSQL(item_query,new Object[]{String.valueOf(cp.getId())});
    }

    public void remove_campaign_item(String campaign_id) {
        String query="delete from 'bulk_sms_campaign_item' WHERE campaign_id = ?";
        // Removes only the items and leaves the header row in place.
        d.getWritableDatabase().execSQL(query,new Object[]{String.valueOf(campaign_id)});
    }

    public int get_campaign_open_count() {
        // Counts header rows with status 'O'.
        Cursor c=d.getReadableDatabase().rawQuery("select campaign_id from 'bulk_sms_campaign_head' WHERE campaign_status = 'O'",null);
        Log.e("xxxx", c+"/"+c.getCount());
        return c.getCount();
    }

    public int get_campaign_count_total() {
        // Counts every header row, whatever its status.
        Cursor c=d.getReadableDatabase().rawQuery("select campaign_id from 'bulk_sms_campaign_head'",null);
        Log.e("xxxx", c+"/"+c.getCount());
        return c.getCount();
    }
}
