/*
 * Shows one HSN code record in a full-width dialog with no title bar. It shows either the
 * slab-wise or the value-wise tax section, depending on the record's type.
 */
package zalravo.zenscale.zenorder.reports;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;

public class dlg_hsn_details extends Dialog {
    struct_hsn_code list = new struct_hsn_code();

    Context c;
    ImageView close;
    TextView key,value,value_rate,slab_rate_lower,slab_rate_upper,slab_lower,slab_upper,slab_value,desc,type;
    LinearLayout value_layout,slab_layout;

    public dlg_hsn_details(@NonNull Context context) {
        super(context);
    }
    /**
     * Stores the record; its fields are read only in onCreate.
     */
    public dlg_hsn_details(@NonNull Context context,struct_hsn_code list) {
        super(context);
        this.c = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request comes before setContentView; width then matches the parent and
        // height wraps content.
        setContentView(R.layout.hsn_detail_dlg);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        Log.e("aaa",list.getValue());
        lp.copyFrom(window.getAttributes());
        lp.width = (int) WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        value_layout = (LinearLayout) findViewById(R.id.value_layout);
        slab_layout = (LinearLayout) findViewById(R.id.slab_layout);


        key = (TextView) findViewById(R.id.key);
        desc = (TextView) findViewById(R.id.desc);
        type = (TextView) findViewById(R.id.type);

        value = (TextView) findViewById(R.id.value);
        value_rate = (TextView) findViewById(R.id.value_rate);

        slab_value = (TextView) findViewById(R.id.slab_value);
        slab_lower = (TextView) findViewById(R.id.slab_lower);
        slab_upper = (TextView) findViewById(R.id.slab_upper);
        slab_rate_lower = (TextView) findViewById(R.id.slab_rate_lower);
        slab_rate_upper = (TextView) findViewById(R.id.slab_rate_upper);
        close = (ImageView) findViewById(R.id.close);

        // Key and description are shown for both types.
        key.setText(list.getKey());
        desc.setText(list.getDesc());
        // Type "S" hides the value section and fills the slab section: the slab value, the lower
        // and upper tax values, and their rates with "%" appended. The type text then reads, for
        // example, "S(Slab Wise)". Any type other than "S", not just "V", goes to the value-wise
        // branch.
        if (list.getType().equals("S")){
            value_layout.setVisibility(View.GONE);
            type.setText(list.getType()+"(Slab Wise)");
            slab_value.setText(String.valueOf(list.getSlab_value()));
            slab_lower.setText(String.valueOf(list.getSlab_lower_tax().getValue()));
            slab_rate_lower.setText(String.valueOf(list.getSlab_lower_tax().getRate())+"%");
            slab_upper.setText(String.valueOf(list.getSlab_upper_tax().getValue()));
            slab_rate_upper.setText(String.valueOf(list.getSlab_upper_tax().getRate()+"%"));
        }
        else {
            // Hides the slab section and shows the single tax value and its rate with "%"
            // appended; type "V" reads "V(Value Wise)".
            type.setText(list.getType()+"(Value Wise)");
            slab_layout.setVisibility(View.GONE);
            value.setText(String.valueOf(list.getValue_tax().getValue()));
            value_rate.setText(String.valueOf(list.getValue_tax().getRate())+"%");
        }

        // Close only dismisses the dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dlg_hsn_details.this.dismiss();
            }
        });

    }

}
