/*
 * Lets the user type a quantity and writes it into either a booking item or a purchase item,
 * depending on which constructor built the dialog. In purchase mode, marked by a non-null
 * dlg_print_barcode, the field is prefilled with the current quantity and the edited item is
 * passed back through qty_edited. In booking mode the item is changed in place and nothing is
 * called back.
 */
package zalravo.zenscale.zenorder.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.purchase.dlg_print_barcode;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;

public class enterqty_dialog extends Dialog {
    Context c;
    struct_booking_i booking_struct;
    dlg_print_barcode dpb;
    struct_purchase_i spi;

    EditText enterqty;
    /**
     * Booking mode: dpb stays null, and both onCreate and the add button test for that.
     */
    public enterqty_dialog(Context context, struct_booking_i item) {
        super(context);
        this.c = context;
        this.booking_struct = item;
    }

    /**
     * Purchase mode: dpb and spi are set and booking_struct stays null.
     */
    public enterqty_dialog(Context context, dlg_print_barcode dlg_print_barcode, struct_purchase_i spi) {
        super(context);
        this.c = context;
        this.dpb = dlg_print_barcode;
        this.spi = spi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enterqty_dialog);
        enterqty = findViewById(R.id.qty);
        Button add = findViewById(R.id.add);
        Button cancel = findViewById(R.id.cancel);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        if(dpb!=null){
            enterqty.setText(String.valueOf(spi.getQty()));
        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If Float.valueOf cannot parse the input, for example an empty field or "abc", it
                // throws NumberFormatException. The handler then returns before dismiss, so the
                // dialog stays open and no item is changed.
                try {
                if(dpb!=null){
                    spi.setQty(Float.valueOf(enterqty.getText().toString()));
                    dpb.qty_edited(spi);
                }else {
                    booking_struct.setQty(Float.valueOf(enterqty.getText().toString()));
                }
                } catch (NumberFormatException e) {
                    return;
                }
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
