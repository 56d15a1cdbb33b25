/*
 * Shows one customer's details in a full-width dialog with no title bar: one address line joined
 * from its parts, plus sales channel, email, mobile, GSTIN, name, country, state and city.
 */
package zalravo.zenscale.zenorder.reports;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.struct_customer;

public class dlg_customer_details extends Dialog {
    struct_customer list = new struct_customer();

    Context c;
    ImageView close;
    TextView address,sales_channel,email,mobile,gstn,key,country,state,city;

    public dlg_customer_details(@NonNull Context context) {
        super(context);
    }
    /**
     * The record is only stored here; the views are filled in onCreate when the dialog is first
     * shown.
     */
    public dlg_customer_details(@NonNull Context context,struct_customer list) {
        super(context);
        this.c = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView. After that, width is set to match the parent and height
        // to wrap content, applied over a copy of the window's current attributes.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customer_detail_dlg);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = (int) WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        address = (TextView) findViewById(R.id.address);
        sales_channel = (TextView) findViewById(R.id.sale_channel);
        email = (TextView) findViewById(R.id.email);
        mobile = (TextView) findViewById(R.id.mobile);
        gstn = (TextView) findViewById(R.id.gst);
        close = (ImageView) findViewById(R.id.close);
        key = (TextView) findViewById(R.id.key);
        country = (TextView) findViewById(R.id.country);
        city = (TextView) findViewById(R.id.city);
        state = (TextView) findViewById(R.id.state);


        // Worked example: address "12 Main St", null city, state "MH" and an empty country give
        // "12 Main St,MH"; if every part is empty, the result is an empty string.
        String add= "";
        // Each non-empty part is appended in turn: address, city, state, country, with a comma
        // before every part after the first; a null city, state or country is skipped.
        if(list.getAddress().length()>0){
            add += list.getAddress();
        }
        if (list.getCity()!=null && list.getCity().length()>0){
            if (add.length()<=0)
                add += list.getCity();
            else
                add += ","+list.getCity();
        }
        if (list.getState()!=null && list.getState().length()>0){
            if (add.length()<=0)
                add += list.getState();
            else
                add += ","+list.getState();
        }
        if (list.getCountry()!=null && list.getCountry().length()>0){
            if (add.length()<=0)
                add += list.getCountry();
            else
                add += ","+list.getCountry();
        }
        address.setText(add);
        // The sales channel text is the value of the nested sales channel record, passed through
        // String.valueOf.
        sales_channel.setText(String.valueOf(list.getSales_channel_struct().getValue()));
        email.setText(list.getEmail());
        mobile.setText(String.valueOf(list.getMobile()));
        gstn.setText(list.getGstn_no());
        // The key view shows the customer's name.
        key.setText(list.getName());
        // Country and state are set as they are, unlike city, which is checked for null below.
        country.setText(list.getCountry());
        state.setText(list.getState());
        // City may be null (a NULL column), as in the address step above; it is then left as the
        // layout sets it.
        if (list.getCity()!=null)
            city.setText(list.getCity());


        // Close only dismisses the dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dlg_customer_details.this.dismiss();
            }
        });

    }

}
