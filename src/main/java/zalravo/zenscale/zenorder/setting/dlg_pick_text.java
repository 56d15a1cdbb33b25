/*
 * Shows a dialog listing SMS placeholder tokens for the global_enter_sms_text screen to pick from.
 * The constructor only stores the caller, the document type and the tokens already used. onCreate
 * inflates the layout, then set_data builds the token list for the type and drops tokens that
 * appear in temp. It then hands the list to adapter_sms with gest and this dialog as the i_sms
 * callback. Picking a token reaches type_fetched, which closes the dialog; the other two callbacks
 * do nothing here.
 */
package zalravo.zenscale.zenorder.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_pick_text extends Dialog implements i_sms {
    EditText pname;
    SharedPreferences pref;
    Context context;
    RecyclerView rc_smstypes;
    adapter_sms sms;
    String type;
    global_enter_sms_text gest;
    ArrayList<String> temp;

    /**
     * temp may be null or empty, and in that case every token for the type is offered.
     */
    public dlg_pick_text(Context context, global_enter_sms_text gest, String type, ArrayList<String> temp) {
        super(context);
        this.context = context;
        this.gest = gest;
        this.type = type;
        this.temp = temp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_pick_text);

        pname = (EditText) findViewById(R.id.qty);
        rc_smstypes = (RecyclerView) findViewById(R.id.rc_smstypes);
        rc_smstypes.setLayoutManager(new LinearLayoutManager(context));


        // set_data needs rc_smstypes and its layout manager, so it runs only after the view
        // lookups above.
        set_data();


        // Widens the dialog to the screen width while its height follows the content; copying the
        // current attributes first keeps the window's other settings.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);

        pref = PreferenceManager.getDefaultSharedPreferences(context);

    }

    private void set_data() {
        // Booking and sale order documents get six tokens including a delivery date, and every
        // other type gets five without it. Keys are numbered per branch, so Value is key "4" here
        // but "3" below.
        if (type.equals(constants.const_fb_booking) || type.equals(constants.const_fb_saleorder)) {
            smsArrayList = new ArrayList<>();
            struct_sms ss = new struct_sms();
            ss.setType("Document no.");
            ss.setText("<<document no>>");
            ss.setKey("1");
            smsArrayList.add(ss);
            ss = new struct_sms();

            ss.setType("Date");
            ss.setText("<<date>>");
            ss.setKey("2");
            smsArrayList.add(ss);
            ss = new struct_sms();
            ss.setType("Delivery Date");
            ss.setText("<<delivery date>>");
            ss.setKey("3");
            smsArrayList.add(ss);

            ss = new struct_sms();
            ss.setType("Value");
            ss.setText("<<value>>");
            ss.setKey("4");
            smsArrayList.add(ss);


            ss = new struct_sms();
            ss.setType("Quantity");
            ss.setText("<<quantity>>");
            ss.setKey("5");
            smsArrayList.add(ss);

            ss = new struct_sms();
            ss.setType("Customer name");
            ss.setText("<<customer name>>");
            ss.setKey("6");
            smsArrayList.add(ss);
        } else {

            smsArrayList = new ArrayList<>();
            struct_sms ss = new struct_sms();
            ss.setType("Document no.");
            ss.setText("<<document no>>");
            ss.setKey("1");
            smsArrayList.add(ss);
            ss = new struct_sms();

            ss.setType("Date");
            ss.setText("<<date>>");
            ss.setKey("2");
            smsArrayList.add(ss);

            ss = new struct_sms();
            ss.setType("Value");
            ss.setText("<<value>>");
            ss.setKey("3");
            smsArrayList.add(ss);


            ss = new struct_sms();
            ss.setType("Quantity");
            ss.setText("<<quantity>>");
            ss.setKey("4");
            smsArrayList.add(ss);

            ss = new struct_sms();
            ss.setType("Customer name");
            ss.setText("<<customer name>>");
            ss.setKey("5");
            smsArrayList.add(ss);
        }
        // drop placeholders that are already in use
        if (temp != null && temp.size() > 0) {
            for (int i = 0; i < temp.size(); i++)
            {
                for (int z = 0;z<smsArrayList.size();z++)
                {
                    if(temp.get(i).equals(smsArrayList.get(z).getText()))
                    {
                        smsArrayList.remove(smsArrayList.get(z));
                    }
                }
            }
            sms = new adapter_sms(context, smsArrayList, gest, this);
            rc_smstypes.setAdapter(sms);
        } else {
            sms = new adapter_sms(context, smsArrayList, gest, this);
            rc_smstypes.setAdapter(sms);
        }


    }


    /**
     * Rebuilt from scratch on each set_data call, and the adapter receives this same list
     * instance.
     */
    private ArrayList<struct_sms> smsArrayList;

    @Override
    public void type_fetched(struct_sms sms) {
        dismiss();
    }

    @Override
    public void sms_array_saved() {

    }

    @Override
    public void sms_array_fetched(ArrayList<String> filtered_selected_SMS) {

    }
}
