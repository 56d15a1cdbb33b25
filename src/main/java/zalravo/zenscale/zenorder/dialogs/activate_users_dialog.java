/*
 * Shows how many users are active and how many are inactive, along with the amount pending for the
 * inactive ones up to the stored end date. onCreate reads the end date and the user count from
 * shared preferences, then asks fire_team for the inactive count. get_inactive_user works out the
 * days left and requests the plan, and base_price turns the plan price into the amount and hides
 * the progress bar. The steps run in a fixed order: onCreate, then get_inactive_user, then
 * base_price.
 */
package zalravo.zenscale.zenorder.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.structures.struct_plan;
import zalravo.zenscale.zenorder.team.fire_team;
import zalravo.zenscale.zenorder.team.i_activate_user;
import zalravo.zenscale.zenorder.team.struct_discount;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class activate_users_dialog extends Dialog implements i_activate_user {
    TextView current_user, pending_user,amt_pending,end_date;
    Context c;
    fire_team ft;
    Button make_payment;
    int active_user,inactive_user,users_val;
    String end_date_val;
    SharedPreferences sp;
    long end_date_ms;
    utils u = new utils();
    ProgressBar pb;
    String last_discount_code = "2";
    long days_to_pay = 0;
    float discount_percentage = 0;
    public static boolean newentry = false;

    //constructor
    public activate_users_dialog(@NonNull Context context) {
        super(context);
        this.c = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activate_users);
        sp = PreferenceManager.getDefaultSharedPreferences(c);
        // A missing end date defaults to 0 ms and a missing user count defaults to 1.
        end_date_ms = sp.getLong(c.getResources().getString(R.string.key_sync_end_date),0);
        end_date_val = new utils().get_date_from_ms(end_date_ms);
        users_val = sp.getInt(c.getResources().getString(R.string.key_sync_users),1);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        end_date = findViewById(R.id.end_date);
        current_user = findViewById(R.id.current_user);
        pending_user = findViewById(R.id.pending_user);
        amt_pending = findViewById(R.id.amt_pending);
        make_payment = findViewById(R.id.make_payment);
        pb = findViewById(R.id.pb);
        ft = new fire_team(this);
        ft.get_inactive_users();
        end_date.setText(end_date_val);
    }

    @Override
    public void get_inactive_user(int i) {
        // users_val is the total, so the active count is whatever remains after the inactive ones;
        // for example, 5 users with 2 inactive shows 3 active.
        active_user = users_val - i;
        inactive_user = i;
        current_user.setText(String.valueOf(active_user));
        pending_user.setText(String.valueOf(inactive_user));
        days_to_pay=u.calculate_days(constants.const_current_date,end_date_ms);
        // Adds one so the current day is counted as well; for example, if calculate_days gives 9,
        // then 10 days are charged.
        days_to_pay=days_to_pay+1;
        ft.get_plan();

    }

    @Override
    public void base_price(struct_plan plan) {
        pb.setVisibility(View.GONE);
        // Plan price times 12, spread over 365 days, gives a daily rate that is charged per
        // remaining day per inactive user; for example, price 100, 10 days and 2 users gives
        // 100*12/365*10*2, about 65.75.
        float amt = (Float.valueOf(plan.getPrice())*12/365)*days_to_pay*inactive_user;
        amt_pending.setText(new utils().get_currency_format_new(amt));
    }

    @Override
    public void last_discount_fetched(struct_discount discount) {

    }
}
