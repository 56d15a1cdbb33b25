/*
 * Shows a full-width dialog with four period choices (Today, Yesterday, Month, Custom) and passes
 * the choice to the dashboard_fragment given at construction. The type string picks which set of
 * fragment callbacks gets the choice: "chart", "del", or any other value for invoices. A fixed
 * choice goes straight to the fragment. Custom opens one of three date pickers built in onCreate,
 * and that picker sends the chosen date to the matching fragment method as milliseconds and as the
 * value get_date_from_ms gives for them.
 */
package zalravo.zenscale.zenorder.dashboard;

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

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_payment_list extends Dialog implements adp_charts_list.ItemClickListener {
    Context c;
    /**
     * Receives every choice; when it is null, a tap only closes the dialog.
     */
    dashboard_fragment fcd;
    fire_dashboard fd;

    RecyclerView list;
    adp_charts_list adapter;
    ArrayList<String> list_arr = new ArrayList<>();
    String type, currentmonth;

    /**
     * One picker for each callback set; onItemClick shows only the one that matches type.
     */
    DatePickerDialog dlg_pick_date,dlg_pick_date_inv,dlg_pick_date_del;

    public dlg_payment_list(Context context, dashboard_fragment _fcd, String type) {
        super(context);
        c=context;
        fcd=_fcd;
        this.type=type;
        fd=new fire_dashboard(this,fcd);

    }
    public dlg_payment_list(Context context, dashboard_fragment _fcd, String type,String month) {
        super(context);
        c=context;
        fcd=_fcd;
        this.type=type;
        this.currentmonth=month;
        fd=new fire_dashboard(this);

    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_payment_day);
        // Copies the window's current attributes, then sets full screen width with height
        // following the content, so the list does not get the default dialog width.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        list= (RecyclerView) findViewById(R.id.list);
        // set up the RecyclerView
        list.setLayoutManager(new LinearLayoutManager(c));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(c, 1);
        list.addItemDecoration(dividerItemDecoration);

        // These labels are also the values sent to the fragment and compared in onItemClick, so
        // renaming one changes what the fragment callbacks receive.
        list_arr.add("Today");
        list_arr.add("Yesterday");
        list_arr.add("Month");
        list_arr.add("Custom");



        adapter = new adp_charts_list(c,list_arr);
        list.setAdapter(adapter);
        adapter.setClickListener(this);

        // The pickers start at the date from when onCreate ran; Calendar.MONTH is zero-based,
        // which is the same month numbering DatePickerDialog gives back in onDateSet.
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        dlg_pick_date = new DatePickerDialog(c, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Passes the chosen year, zero-based month and day with the last four fields set
                // to zero, then sends the fragment both the milliseconds and the value
                // get_date_from_ms makes from them.
                long start_time=new utils().get_date_in_ms(year,month,day,0,0,0,0);
                fcd.ondate_picked(new utils().get_date_from_ms(start_time),start_time);
            }
        },yy, mm, dd);

        dlg_pick_date_inv = new DatePickerDialog(c, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                long start_time=new utils().get_date_in_ms(year,month,day,0,0,0,0);
                fcd.ondate_picked_inv(new utils().get_date_from_ms(start_time),start_time);
            }
        },yy, mm, dd);

        dlg_pick_date_del = new DatePickerDialog(c, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                long start_time=new utils().get_date_in_ms(year,month,day,0,0,0,0);
                fcd.ondate_picked_del(new utils().get_date_from_ms(start_time),start_time);
            }
        },yy, mm, dd);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (fcd != null){

            // For charts, Custom is the only label that falls through to the picker; the other
            // three are sent by name.
            if(type.equals("chart")){
                Log.d("position1 :","open_calendar:11 "+ position+"/"+list_arr.get(position));
                if(list_arr.get(position).equals("Today") || list_arr.get(position).equals("Yesterday")  || list_arr.get(position).equals("Month")  ){
                    fcd.on_day_picked(list_arr.get(position));
                }else{
                    dlg_pick_date.show();
                }
            }else if(type.equals("del")){
                if(list_arr.get(position).equals("Custom") ){

                    dlg_pick_date_del.show();
                }else{
                    fcd.onday_picked_del(list_arr.get(position));
                }
            }
            else{
                if(list_arr.get(position).equals("Custom")  ){

                    dlg_pick_date_inv.show();
                }else{
                    fcd.day_picked_invoice(list_arr.get(position));
                }
            }
        }
        // Runs even when fcd is null; a picker shown above is its own dialog, so it stays on
        // screen after this one closes.
        dismiss();

    }
}
