/*
 * Dialog that reads one number and stores it as the rounding value on the pricing_param_struct
 * owned by frag_pricing_cp_slab. The struct is then saved through fire_pricing, with the fragment
 * as listener and this dialog passed to save_price_param.
 */
package zalravo.zenscale.zenorder.pricing;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import zalravo.zenscale.zenorder.R;

public class pricing_param_round extends Dialog{
    frag_pricing_cp_slab p;
    Activity c;
    EditText category;
    pricing_param_struct pps;
    public pricing_param_round(frag_pricing_cp_slab p,pricing_param_struct pps)
    {
        super(p.getActivity());
        this.p=p;
        this.pps=pps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pricing_param_round);
        category=(EditText)findViewById(R.id.category);
        Button add=(Button)findViewById(R.id.add);
        Button cancel=(Button)findViewById(R.id.cancel);
        // Makes the dialog as wide as the screen and only as tall as its content; copying the
        // attributes first keeps the other window settings.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fire_pricing fp=new fire_pricing(p);
                // Empty or non-numeric input is ignored. The value is
                // set on the caller's pps before the save.
                float rounding;
                try {
                    rounding = Float.valueOf(category.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                pps.setRounding_sp(rounding);
                // Reached only after a successful parse, so the struct that is sent always carries
                // the newly entered rounding value.
                fp.save_price_param(pricing_param_round.this,pps);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog and leaves pps unchanged.
                pricing_param_round.this.dismiss();
            }
        });
    }
}
