/*
 * Dialog for editing the quantity and price of one booking line, with its name shown read-only.
 * The booking item passed to the constructor is edited in place. Pressing add writes the name,
 * quantity and price from the fields back into that same object and closes the dialog, while
 * cancel closes without changing it. The caller sees any change through its own reference once the
 * dialog is dismissed.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.material.dlg_material_list;

public class booking_add_sub_material extends Dialog
{
    /**
     * The constructor replaces this default instance with its argument, which is held by
     * reference, so edits here reach the caller's object.
     */
    struct_booking_i bookingItem = new struct_booking_i();
    EditText material;
    EditText qty;
    EditText price;
    Context context;
    Activity activity;
    dlg_material_list materialList;
    int position;

    public booking_add_sub_material(Context context, dlg_material_list materialList, struct_booking_i bookingItem, int position)
    {
        super(context);
        this.context = context;
        this.bookingItem = bookingItem;
        this.materialList = materialList;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.booking_add_sub_material);

        Log.e("xxx", "Initial/" + bookingItem.getId());

        material = (EditText) findViewById(R.id.material);
        qty = (EditText) findViewById(R.id.qty);
        price = (EditText) findViewById(R.id.price);

        material.setText(bookingItem.getName());
        // The name field is disabled so that only quantity and price can change. The name is still
        // written back on add, unchanged.
        material.setEnabled(false);
        qty.setText(String.valueOf(bookingItem.getQty()));
        price.setText(String.valueOf(bookingItem.getPrice()));

        Button add = (Button) findViewById(R.id.add);
        Button cancel = (Button) findViewById(R.id.cancel);

        // The current attributes are copied first so all others are kept. Only width and height
        // are overridden, which makes the dialog full screen width and as tall as its content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookingItem.setName(material.getText().toString());
                // Quantity and price are parsed as floats from the field text before the item is
                // updated.
                bookingItem.setQty(Float.valueOf(qty.getText().toString()));
                bookingItem.setPrice(Float.valueOf(price.getText().toString()));
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
