package zalravo.zenscale.zenorder.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.bulk_sms.struct_search_sms;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;

public class dbhelper extends SQLiteOpenHelper {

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


    public ArrayList<struct_customer> get_customer_serach_list(struct_search_sms struct_search_sms) {
        ArrayList<struct_customer> list = new ArrayList<struct_customer>();


        try {

            SQLiteDatabase db = this.getReadableDatabase();
            String condition = "";
            boolean is_where = false;
            // values bound to the '?' placeholders, in order
            ArrayList<String> args = new ArrayList<String>();

            String sql_command = "select customer.* , sales_channel.value from customer left join sales_channel on customer.sales_channel = sales_channel.id";


            if (struct_search_sms.getName() != null && struct_search_sms.getName().length() > 0) {
                is_where = true;
                condition = "customer.name=?";
                args.add(struct_search_sms.getName());
                sql_command = sql_command + " where " + condition;
            }

            if (struct_search_sms.getDate_birth() != null && struct_search_sms.getDate_birth().length() > 0) {
                condition = "customer.dobmls=?";
                args.add(String.valueOf(struct_search_sms.getDate_birthms()));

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
            if (is_where) {

                sql_command = sql_command + " and  customer.isdeleted IS NULL GROUP BY  customer.id";
            } else {
                sql_command = sql_command + " where  customer.isdeleted IS NULL GROUP BY  customer.id";
            }
            Log.d("customer_list", "get_customer_serach_list: " + sql_command);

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


    public ArrayList<struct_customer> fetch_customer_sms_list() {
        ArrayList<struct_customer> list = new ArrayList<struct_customer>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();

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

    public void trash_customer_sms() {
        SQLiteDatabase db;
        db = dbhelper.this.getWritableDatabase();
        String delete_command = "delete from customer_sms";
        db.execSQL(delete_command);
    }

    public void remove_customer_from_added(struct_customer data) {
        SQLiteDatabase db;
        db = dbhelper.this.getWritableDatabase();

        String delete_command = "delete from 'customer_sms' WHERE c_id = '" + data.getKey() + "'";
        db.execSQL(delete_command);

    }


    public ArrayList<struct_customer> get_customer_bulk_list(String key) {
        ArrayList<struct_customer> list = new ArrayList<struct_customer>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            boolean is_where = false;

            String sql_command = "select customer.* , sales_channel.value from customer left join sales_channel on customer.sales_channel = sales_channel.id";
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

    public int get_customer_count_total() {
        String selectQuery = "SELECT * FROM customer where isdeleted IS NULL";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("xxxx", cursor + "/" + cursor.getCount());

        return cursor.getCount();
    }

}
