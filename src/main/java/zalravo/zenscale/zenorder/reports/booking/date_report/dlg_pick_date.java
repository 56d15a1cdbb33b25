/*
 * Offers three period choices, Today, Yesterday and Custom, in a list and reports the choice to
 * the dlg_date passed in. Today and Yesterday are sent as their label text with 0 milliseconds.
 * Custom opens a DatePickerDialog, prepared in onCreate and starting at the current date. Its
 * chosen day is converted to milliseconds, with the time fields at zero, and sent together with
 * its formatted date string. The list dialog dismisses itself after every click.
 */
package zalravo.zenscale.zenorder.reports.booking.date_report;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.dashboard.adp_charts_list;
import zalravo.zenscale.zenorder.dashboard.fire_dashboard;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * To choose calendar date
 */
public class dlg_pick_date extends Dialog implements adp_charts_list.ItemClickListener{
    /**
     * The order of the entries fixes the positions (0 Today, 1 Yesterday, 2 Custom), but
     * onItemClick matches on the text, not the position.
     */
    ArrayList<String> list_arr = new ArrayList<>();
    Context c;
    adp_charts_list adapter;
    RecyclerView list;
    String type;
    Dashboard fcd;
    dlg_date dd;
    fire_dashboard fd;
    /**
     * This field has the same name as the class, so the date listener reaches the outer instance
     * through dlg_pick_date.this.
     */
    DatePickerDialog dlg_pick_date ;
    public dlg_pick_date(Context c,dlg_date dd) {
        super(c);
        this.c= c;
        this.dd = dd;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_pick_date);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(c));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(c, 1);
        list.addItemDecoration(dividerItemDecoration);

        //Default list population
        list_arr.add("Today");
        list_arr.add("Yesterday");
        list_arr.add("Custom");


        adapter = new adp_charts_list(c,list_arr) ;
        list.setAdapter(adapter);
        adapter.setClickListener(this);

        // Get Current Date
        final Calendar calendar = Calendar.getInstance();
        dlg_pick_date = new DatePickerDialog(c, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear from DatePicker is zero-based, the same as the Calendar.MONTH used
                // for the picker's start, and is passed on unchanged.
                long date = new utils().get_date_in_ms(year,monthOfYear,dayOfMonth,0,0,0,0);
                try {
                    // day_picked declares ParseException; it is caught and printed, so a failed
                    // parse leaves the choice undelivered.
                    dlg_pick_date.this.dd.day_picked( new utils().get_date_from_ms(date),date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));


    }

    @Override
    public void onItemClick(View view, int position) {
        // Without a dlg_date, nothing is reported, but the list dialog is still dismissed.
        if(dd!=null) {
            Log.d("position1 :", "open_calendar:11 " + position+"/"+ list_arr.get(position));
            if(list_arr.get(position).equals("Today") || list_arr.get(position).equals("Yesterday")){
                try { dd.day_picked(list_arr.get(position), 0); } catch (ParseException e) { e.printStackTrace(); }
            }else{
                // The date picker is a separate dialog, so it stays open after this list dismisses
                // itself.
                dlg_pick_date.show();
            }
        }
        this.dismiss();
    }
}
