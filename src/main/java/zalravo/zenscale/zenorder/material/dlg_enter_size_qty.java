/*
 * Shows the article, color and size of one size entry in a full-width dialog and lets the user set
 * its quantity with plus and minus buttons or by typing, then writes it back. On Add, the typed
 * value is stored into ssq and handed to adapter_mat.setvalue together with the two positions
 * given at construction, and the dialog closes. Cancel closes it without writing anything. The
 * constructor must supply ssc and ssq, because onCreate reads them to fill the labels.
 */
package zalravo.zenscale.zenorder.material;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.adp_mat_size_list;
import zalravo.zenscale.zenorder.barcode.barcode;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.structures.struct_product;

public class dlg_enter_size_qty extends Dialog {
    Context context;
    int type;
    private float qty_value;
    float current_qty;
    String article_str;
    private ImageView add_qty, minus_qty;
    barcode bar;
    adp_mat_size_list adapter_mat;
    dlg_material_list dml;
    ProgressDialog myloader;
    TextView article, color, size;
    SharedPreferences pref;
    struct_size_qty ssq;
    struct_booking_i bookingItem = new struct_booking_i();
    int position;
    int pos_sizeadap;
    boolean default_qty = false;
    int selection_mode = -1;
    int pos = -1;
    boolean isedit = false;
    struct_size_color ssc;

    /**
     * position and pos_sizeadap are not used inside the dialog; they are kept only to be passed
     * back unchanged to adapter_mat.setvalue on Add.
     */
    public dlg_enter_size_qty(Context context, struct_size_qty ssq, adp_mat_size_list adapter_mat, int position, int pos_sizeadap, struct_size_color ssc) {
        super(context);
        this.context = context;
        this.ssq = ssq;
        this.adapter_mat = adapter_mat;
        this.position = position;
        this.pos_sizeadap = pos_sizeadap;
        this.ssc = ssc;

    }

    EditText qty;
    struct_product sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enterqty_matsize);
        add_qty = (ImageView) findViewById(R.id.add_quantity);
        minus_qty = (ImageView) findViewById(R.id.minus_quantity);
        qty = (EditText) findViewById(R.id.qty);
        article = (TextView) findViewById(R.id.article);
        color = (TextView) findViewById(R.id.color);
        size = (TextView) findViewById(R.id.size);
        article.setText("Article: " + ssc.getArticle());
        color.setText("Color: " + ssc.getColor());
        size.setText("Size: " + ssq.getSize());
        final Button add = (Button) findViewById(R.id.add);
        final Button cancel = (Button) findViewById(R.id.cancel);
        myloader = new ProgressDialog(context);

        // Resizing after setContentView makes the dialog span the screen width while its height
        // follows the content; copyFrom keeps every other window attribute as it was.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        pref = PreferenceManager.getDefaultSharedPreferences(context);
        add_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field or a lone "." is ignored; other text that is not a number makes
                // Float.parseFloat throw.
                if (qty.getText().toString().length() > 0 && !qty.getText().toString().equals(".")) {
                    qty_value = Float.parseFloat(qty.getText().toString());
                    // The text is rewritten with String.valueOf, so "2" becomes "3.0" and "2.5"
                    // becomes "3.5".
                    qty_value++;
                    qty.setText(String.valueOf(qty_value));
                    // Moving the cursor to the end lets further typing append to the new value
                    // instead of inserting before it.
                    qty.setSelection(qty.getText().toString().length());

                }
            }
        });
        minus_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qty.getText().toString().length() > 0 && !qty.getText().toString().equals(".")) {
                    qty_value = Float.parseFloat(qty.getText().toString());

                    // The new value is tested before it is applied, so 0.5 would give -0.5 and is
                    // rejected with a toast while the field stays unchanged, but 1 gives 0.0 and
                    // is accepted. Only this button is guarded; typed text is not checked here.
                    float current = qty_value - 1;
                    if (current < 0) {
                        Toast.makeText(context, "Quantity cannot be less than 0 ", Toast.LENGTH_SHORT).show();
                    } else {
                        qty_value--;
                        qty.setText(String.valueOf(qty_value));
                        qty.setSelection(qty.getText().toString().length());
                    }
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qty.getText().toString().length() > 0 && !qty.getText().toString().equals(".")) {
                    // ssq is the same object the caller passed in, so the caller's entry is
                    // changed before setvalue is called.
                    ssq.setQty(Float.valueOf(qty.getText().toString()));
                    adapter_mat.setvalue(ssq, position, pos_sizeadap);
                    // The dialog closes only after a value was written; empty text or a lone "."
                    // shows the toast and keeps it open.
                    dismiss();

                } else {
                    Toast.makeText(getContext(), "Enter Qty", Toast.LENGTH_SHORT).show();
                }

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
