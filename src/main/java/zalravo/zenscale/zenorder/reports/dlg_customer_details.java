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

/**
 * Dialog showing all details of one customer.
 */
public class dlg_customer_details extends Dialog {
    struct_customer list = new struct_customer();

    Context c;
    ImageView close;
    TextView address,sales_channel,email,mobile,gstn,key,country,state,city;

    public dlg_customer_details(@NonNull Context context) {
        super(context);
    }
    public dlg_customer_details(@NonNull Context context,struct_customer list) {
        super(context);
        this.c = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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


        String add= "";
        // Only the first non-empty part is used: address, else city, else state, else country, so
        // the comma branches never run since add is still empty.
        if(list.getAddress().length()>0){
            add += list.getAddress();
        }
        else if (list.getCity().length()>0){
            if (add.length()<=0)
                add += list.getCity();
            else
                add += ","+list.getCity();
        }
        else if (list.getState().length()>0){
            if (add.length()<=0)
                add += list.getState();
            else
                add += ","+list.getState();
        }
        else if (list.getCountry().length()>0){
            if (add.length()<=0)
                add += list.getCountry();
            else
                add += ","+list.getCountry();
        }
        address.setText(add);
        // Sales channel must be set, or this throws; its value is shown as a string even if it is
        // not text.
        sales_channel.setText(String.valueOf(list.getSales_channel_struct().getValue()));
        email.setText(list.getEmail());
        mobile.setText(String.valueOf(list.getMobile()));
        gstn.setText(list.getGstn_no());
        key.setText(list.getName());
        country.setText(list.getCountry());
        state.setText(list.getState());
        // City alone is null-checked here, but the address step above already reads its length, so
        // a null city fails there first when the address is empty.
        if (list.getCity()!=null)
            city.setText(list.getCity());


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dlg_customer_details.this.dismiss();
            }
        });

    }

}
