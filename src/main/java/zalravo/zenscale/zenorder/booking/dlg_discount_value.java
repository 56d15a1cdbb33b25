/*
 * Asks for a discount value and passes the entered text back to whichever screen opened the
 * dialog, a booking or a sale_return, as chosen by the constructor used. The field is prefilled
 * from booking_head when it already holds a positive discount. On add, the raw string goes to that
 * caller's discount_value_fetched and the dialog closes.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import zalravo.zenscale.zenorder.R;

public class dlg_discount_value extends Dialog {
    Context c;
    EditText discount_value;
    /**
     * Each constructor sets only one of b and sr; the other stays null and is skipped when the
     * value is delivered.
     */
    booking b;
    sale_return sr;
    struct_booking_h booking_head;

    public dlg_discount_value(Context context, booking b, struct_booking_h booking_head) {
        super(context);
        this.c = context;
        this.b = b;
        this.booking_head = booking_head;
    }

    public dlg_discount_value(Context context, sale_return si, struct_booking_h booking_head) {
        super(context);
        this.c = context;
        this.sr = si;
        this.booking_head = booking_head;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_discount_value);
        discount_value = (EditText) findViewById(R.id.discount_value);
        Button add = (Button) findViewById(R.id.add);
        Button cancel = (Button) findViewById(R.id.cancel);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // A zero or negative stored discount leaves the field empty rather than showing 0.
        if (booking_head.getDiscount_value() > 0) {
            discount_value.setText(String.valueOf(booking_head.getDiscount_value()));
        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here. No numeric check is made; the raw text is handed
                // to the caller.
                if (discount_value.getText().toString().trim().length() == 0) {
                    Toast.makeText(c, "Discount value Not Specified!", Toast.LENGTH_SHORT).show();
                } else {
                    // The two checks are independent, and with the shown constructors exactly one
                    // of them fires.
                    if (b != null) {
                        b.discount_value_fetched(discount_value.getText().toString());
                    }
                    if (sr != null) {
                        sr.discount_value_fetched(discount_value.getText().toString());
                    }
                    dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
