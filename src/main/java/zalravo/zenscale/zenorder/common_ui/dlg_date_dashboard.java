/*
 * Month-and-year picker dialog for the dashboard. It fills a spinner from the month string array,
 * preselects the current month and puts the current year in the year field. On search it turns the
 * spinner position into a two-digit month and joins it with the trimmed year. It passes the result
 * to the dashboard fragment through one of three callbacks, chosen by type, and closes after every
 * search tap. When built with the payment-list constructor no fragment is set, so search only logs
 * before closing.
 */
package zalravo.zenscale.zenorder.common_ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking_list;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.dashboard.dashboard_fragment;
import zalravo.zenscale.zenorder.dashboard.dlg_payment_list;
import zalravo.zenscale.zenorder.dashboard.fire_dashboard;
import zalravo.zenscale.zenorder.dashboard.struct_dashboard_info;
import zalravo.zenscale.zenorder.dashboard.struct_payment_dashboard_log;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_date_dashboard extends android.app.Dialog{

    booking_list bl;
    utils utilities;
    SharedPreferences preferences;
    struct_booking_h sbh=new struct_booking_h();
    boolean delivery=false;

    EditText year;
    Spinner month;
    Calendar calendar;
    String currentyear,type;

    ArrayList<struct_payment_dashboard_log> spdl_list = new ArrayList<>();
    struct_dashboard_info sdi = new struct_dashboard_info();
    Context con;
    dashboard_fragment db;
    private fire_dashboard fd;
    dlg_payment_list dpll;

    /**
     * The type string picks the fragment callback on search: "month", "del", or any other value
     * for onmonth_pickted_inv.
     */
    public  dlg_date_dashboard(Context con, dashboard_fragment db, String type) {

        super(con);
        this.con=con;
        this.db=db;
        this.type=type;
        fd=new fire_dashboard(this);
    }

    /**
     * Leaves db null, and the search handler checks db first, so with this constructor a search
     * tap logs and dismisses without calling back.
     */
    public  dlg_date_dashboard(Context con, dlg_payment_list dpll, String type) {

        super(con);
        this.con=con;
        this.dpll=dpll;
        this.type=type;
        fd=new fire_dashboard(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_month_dashboard);

        String[] monthsarray=con.getResources().getStringArray(R.array.month);

        // Copies the current window attributes so that only width and height change when they are
        // written back.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        utilities=new utils();
        preferences= PreferenceManager.getDefaultSharedPreferences(con);

        year = (EditText)findViewById(R.id.year);
        month = (Spinner)findViewById(R.id.month);

        ArrayList<String> month_array = new ArrayList<>();

        calendar = Calendar.getInstance();

        // The year field starts as the current year in text form; the user may edit it, and search
        // reads it back as typed.
        currentyear = (String.valueOf(calendar.get(Calendar.YEAR)));
        year.setText(currentyear);

        Button search = (Button)findViewById(R.id.search);
        Button reset = (Button)findViewById(R.id.reset);

        for(String s:monthsarray){
            month_array.add(s);
        }

        ArrayAdapter<String> spinner_adapter = new ArrayAdapter<String>(con, android.R.layout.simple_spinner_item, month_array);
        spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        month.setAdapter(spinner_adapter);
        // Calendar.MONTH is zero-based, as spinner positions are, so this selects the current
        // month's index; search adds one back to get the one-based month.
        month.setSelection(calendar.get(Calendar.MONTH));

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset restores only the month selection; any edit to the year field stays.
                month.setSelection(calendar.get(Calendar.MONTH));
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position plus one gives the one-based month as text, e.g. position 2 gives "3".
                String month_selected=month.getSelectedItemPosition()+1+"";
                String selected_date;

                // Single-digit months get a leading zero so the month is always two characters:
                // "3" becomes "03", while "11" stays as it is.
                if(month_selected.length()==1)
                {
                    month_selected="0"+month_selected;
                }

                // Month first, then year with no separator, so "03" and year text Y give "03Y".
                selected_date=month_selected+year.getText().toString().trim();

                if(db!=null) {
                    // An empty year shows a toast instead of calling back; the dialog is still
                    // dismissed below.
                    if (year.getText().toString().length() > 0) {

                        // The "del" callback gets only month and year, without the combined
                        // string; the other two callbacks get all three values.
                        if (type.equals("month")) {

                            db.onmonth_pickted(selected_date, month_selected, year.getText().toString().trim());

                        }else if (type.equals("del")) {

                            db.onmonth_pickted_del(month_selected, year.getText().toString().trim());

                        }else {

                            Log.d("position","onClick null -------------: ");

                            db.onmonth_pickted_inv(selected_date,month_selected,year.getText().toString().trim());
                    }
                    } else {
                        Toast.makeText(con, "Enter Year ", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Log.d("position","onClick null : ");

                }

                // Runs on every path above, including the empty-year toast and the null-fragment
                // case.
                dismiss();
            }
        });

    }
}
