/*
 * Shows one product's details in a full-width dialog with no title bar: name, category, HSN code,
 * unit and MRP.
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
import android.widget.TextView;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.structures.struct_product;

public class dlg_material_details extends Dialog {
    struct_product list = new struct_product();

    Context c;
    ImageView close;
    TextView name,cat,hsn_code,unit,mrp,key;

    public dlg_material_details(@NonNull Context context) {
        super(context);
    }
    /**
     * The product is stored as given; the views read it in onCreate.
     */
    public dlg_material_details(@NonNull Context context,struct_product list) {
        super(context);
        this.c = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView; width then matches the parent
        // and height wraps content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.material_detail_dlg);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        Log.e("aaa",list.getValue());
        lp.copyFrom(window.getAttributes());
        lp.width = (int) WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        name = (TextView) findViewById(R.id.mat_name);
        cat = (TextView) findViewById(R.id.category);
        hsn_code = (TextView) findViewById(R.id.hsn_code);
        unit = (TextView) findViewById(R.id.unit);
        mrp = (TextView) findViewById(R.id.mrp);
        key = (TextView) findViewById(R.id.key);
        close = (ImageView) findViewById(R.id.close);

        // The product value fills both the name view and the key view; the category and unit views
        // show cat_value and unit_value.
        name.setText(list.getValue());
        unit.setText(list.getUnit_value());
        cat.setText(list.getCat_value());
        hsn_code.setText(list.getHsn_code());
        // MRP is passed through String.valueOf before it is shown.
        mrp.setText(String.valueOf(list.getMrp()));
        key.setText(list.getValue());


        // Close only dismisses the dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dlg_material_details.this.dismiss();
            }
        });

    }

}
