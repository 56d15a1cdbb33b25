/*
 * Dialog that reads one number and stores it as the MRP ratio on the pricing_param_struct handed
 * over by frag_pricing_cp_slab. The struct is then saved through fire_pricing, which takes the
 * fragment as its listener and this dialog as an argument of save_price_param.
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

public class pricing_param_mrp_ratio extends Dialog{
    frag_pricing_cp_slab p;
    Activity c;
    EditText category;
    pricing_param_struct pps;
    public pricing_param_mrp_ratio(frag_pricing_cp_slab p, pricing_param_struct pps)
    {
        super(p.getActivity());
        this.p=p;
        this.pps=pps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pricing_mrp_percent_cp);
        category=(EditText)findViewById(R.id.category);
        Button add=(Button)findViewById(R.id.add);
        Button cancel=(Button)findViewById(R.id.cancel);
        // Makes the dialog as wide as the screen and only as tall as its content; copying the
        // existing attributes first keeps the other window settings.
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
                // Empty or non-numeric text is ignored and nothing is saved.
                // pps is changed in place, so the caller sees the new ratio
                // at once.
                try {
                    pps.setMrp_ratio(Float.valueOf(category.getText().toString()));
                } catch (NumberFormatException e) {
                    return;
                }
                // Called only after a number was parsed, so a failed parse never triggers a save.
                fp.save_price_param(pricing_param_mrp_ratio.this,pps);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog; pps keeps its current ratio and nothing is saved.
                pricing_param_mrp_ratio.this.dismiss();
            }
        });
    }
}
