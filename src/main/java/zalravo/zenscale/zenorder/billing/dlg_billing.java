/*
 * Lets the user confirm an annual billing period and start payment. On create it asks
 * fire_billing, with this dialog as the i_billing_dlg callback, to fetch the global discount. It
 * shows the stored end date as the billing start and the stored user count. When discount_fetched
 * runs it fills the annual price and total and selects the annual option. It also sets key,
 * duration and amount_payable, which pay-now sends to MerchantActivity as extras.
 */
package zalravo.zenscale.zenorder.billing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.MerchantActivity;
import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.team.struct_discount;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_billing extends Dialog implements i_billing_dlg{

    /**
     * duration and key come from the fetched discount and travel with the payment intent.
     */
    int duration, users_val;
    String price,key;
    Button pay_now;

    Context c;
    TextView bill_start_date, users, monthly_total, annually_amount, annually_total, monthly_amount,total,peruser;
    RadioGroup billing_rg;
    RadioButton annually_rb;
    SharedPreferences sp;
    String end_date_val,an_key;
    long end_date_ms;
    int an_duration;
    public static ArrayList<struct_discount> discount = new ArrayList<>();
    ProgressBar pb;
    double dannually_amount,dannually_total;


    /**
     * A value of 0 means no period has been chosen yet; pay-now checks for this.
     */
    public double amount_payable = 0;

    public dlg_billing(@NonNull Context context) {

        super(context);
        c = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.billing_dialog);
        sp = PreferenceManager.getDefaultSharedPreferences(c);
        // discount_fetched uses pb, the annual views and pay_now assigned below, so the callback
        // must not arrive before they are looked up.
        new fire_billing(this).get_global_discount();


        bill_start_date = (TextView) findViewById(R.id.bill_start_date);
        users = (TextView) findViewById(R.id.user_count);

        monthly_total = (TextView) findViewById(R.id.monthly_total);
        monthly_amount = (TextView) findViewById(R.id.monthly_amount);

        annually_rb = (RadioButton) findViewById(R.id.annually_rb);
        annually_amount = (TextView) findViewById(R.id.annually_amount);
        annually_total = (TextView) findViewById(R.id.annually_total);

        billing_rg = (RadioGroup) findViewById(R.id.billing_rg);
        pay_now = (Button) findViewById(R.id.pay_now);
        pb = (ProgressBar) findViewById(R.id.pb);

        // The same preference keys and defaults as billing (end date 0, one user) are read again
        // here.
        end_date_ms = sp.getLong(c.getResources().getString(R.string.key_sync_end_date), 0);
        end_date_val = new utils().get_date_from_ms(end_date_ms);
        users_val = sp.getInt(c.getResources().getString(R.string.key_sync_users),1);


        

        peruser = (TextView)findViewById(R.id.peruser);
        total = (TextView)findViewById(R.id.total);

        String Rs = c.getResources().getString(R.string.Rs);
        peruser.setText("Per User("+Rs+")");
        total.setText("Total("+Rs+")");


        users.setText(String.valueOf(users_val));
        // The current end date is shown as the start of the new billing period.
        bill_start_date.setText(end_date_val);

        billing_rg = (RadioGroup) findViewById(R.id.billing_rg);
        billing_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {



            }
        });


        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // amount_payable stays 0 until discount_fetched sets it, so a tap before the
                // discount arrives only shows the toast.
                if (amount_payable == 0) {
                    Toast.makeText(c, "Please Select Billing Period", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(c, MerchantActivity.class);
                    // The amount is sent as a double extra together with the discount's day count
                    // and key.
                    i.putExtra("amount",amount_payable);
                    i.putExtra("duration",duration);
                    i.putExtra("key",key);
                    c.startActivity(i);

                }
            }
        });


        



    }


    @Override
    public void discount_fetched(struct_discount sd) {
        
        ArrayList<struct_discount> discount_list = new ArrayList<>();
        discount_list.add(sd);
        // The progress bar is hidden once the discount has been delivered.
        pb.setVisibility(View.GONE);

        an_key = sd.getKey();
        an_duration = sd.getDays();

        // The per-user rate is the plan price that billing stored in constants.const_sa. The total
        // is rate × users × 12, so a rate of 100 with 3 users gives 3600.0.
        dannually_amount = Double.valueOf(constants.const_sa.getSp().getPrice());
        dannually_total = dannually_amount * users_val * 12;
        annually_amount.setText(String.valueOf(dannually_amount));
        annually_total.setText(String.valueOf(dannually_total));
        // The annual option is checked in code; the group's listener is empty, so this only marks
        // the choice.
        annually_rb.setChecked(true);

        // The discount's key and day count become the payment key and duration.
        key = an_key;
        duration = an_duration;
        amount_payable = dannually_total;
        String Rs = c.getResources().getString(R.string.Rs);
        // The button label shows the payable total, e.g. "PAY NOW (" + Rs + "3600.0)" for the
        // example above.
        pay_now.setText("PAY NOW ("+Rs+String.valueOf(amount_payable)+")");
        
        
        
        
    }
}
