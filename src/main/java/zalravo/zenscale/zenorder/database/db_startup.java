/*
 * Stores and reads startup data in the local SQLite database: company rows in the bukrs table and
 * user rows in the users table. Each insert method opens a writable database from the shared
 * helper, writes its rows and then closes it. The read methods and trash_startup open the database
 * but do not close it. Reads map columns by position, so they depend on each table's column order.
 */
package zalravo.zenscale.zenorder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.registration.struct_global_account;
import zalravo.zenscale.zenorder.registration.struct_register;

public class db_startup {
    dbhelper d;
    Context c;
    /**
     * Each method reassigns this before use, so no method depends on a handle left by an earlier
     * call.
     */
    SQLiteDatabase db;
    public static final String TABLE_bukrs = "bukrs";

    //constructor
    public db_startup(dbhelper dbhelper) {
        this.d = dbhelper;
    }

    /**
     * Inserts the companies in list order; a row that throws is logged and skipped, so the rest
     * are still inserted. An empty list still opens and closes the database.
     */
    public void insert_company(ArrayList<struct_global_account> company_list){
        db = d.getWritableDatabase();
        for(int i=0;i<company_list.size();i++){
            struct_global_account company = company_list.get(i);
            try {
                ContentValues cv = new ContentValues();

                // These column names are literals rather than dbhelper constants, so they must
                // match the bukrs table by hand.
                cv.put("bukrs",company.getCompany_code());
                cv.put("email",company.getEmail());
                cv.put("company_name",company.getCompany_name());

                db.insert(TABLE_bukrs, null, cv);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        db.close();
    }
    /**
     * Uses the same per-row pattern as insert_company, but for the users table; mobile is the only
     * column named by a literal here.
     */
    public void insert_user(ArrayList<struct_register> users_list){
        db = d.getWritableDatabase();
        for(int i=0;i<users_list.size();i++){
            struct_register user = users_list.get(i);
            try {
                ContentValues cv = new ContentValues();

                cv.put(dbhelper.user_id, user.getUid());
                cv.put(dbhelper.user_name, user.getName());
                cv.put("mobile", user.getMobile());
                cv.put(dbhelper.role_type, user.getRole());
                cv.put(dbhelper.email_id, user.getEmail());

                db.insert("users", null, cv);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        db.close();
    }
    /**
     * Writes one user with the same five columns as insert_user, then closes the database.
     */
    public void insert_user_row(struct_register user){
        db = d.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();

            cv.put(dbhelper.user_id, user.getUid());
            cv.put(dbhelper.user_name, user.getName());
            cv.put("mobile", user.getMobile());
            cv.put(dbhelper.role_type, user.getRole());
            cv.put(dbhelper.email_id, user.getEmail());

            db.insert("users", null, cv);
        }catch(Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Builds one struct_register per row, reading columns 0 to 4 as uid, name, mobile, role and
     * email; an empty table gives an empty list.
     */
    public ArrayList<struct_register> get_users(){
        ArrayList<struct_register> users = new ArrayList<>();
        db = d.getReadableDatabase();
        String selectQuery = "SELECT  * FROM 'users';";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            struct_register user = new struct_register();
            user.setUid(cursor.getString(0));
            user.setName(cursor.getString(1));
            user.setMobile(cursor.getString(2));
            user.setRole(cursor.getString(3));
            user.setEmail(cursor.getString(4));
            users.add(user);
        }
        cursor.close();
        return users;
    }
    /**
     * The company code is read as a string, so a code that is not a number is kept (read as an
     * int it came back as "0"). Leading zeros are already lost when a code is stored, since the
     * bukrs column is INT. Column 1 holds the name and column 2 the email.
     */
    public ArrayList<struct_global_account> get_company(){
        db = d.getReadableDatabase();
        ArrayList<struct_global_account> company_list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM '"+TABLE_bukrs+"';";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            struct_global_account company = new struct_global_account();
            company.setCompany_code(cursor.getString(0));
            company.setEmail(cursor.getString(2));
            company.setCompany_name(cursor.getString(1));
            company_list.add(company);
        }
        cursor.close();
        return company_list;
    }
    /**
     * Clears every row of the bukrs table only, leaving users untouched; unlike the insert methods
     * it leaves the database open.
     */
    public void trash_startup() {
        db = d.getWritableDatabase();
        String deleteQuery = "delete from '"+TABLE_bukrs+"';";
        db.execSQL(deleteQuery);
    }
}
