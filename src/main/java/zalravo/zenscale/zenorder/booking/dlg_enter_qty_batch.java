/*
 * Edits the quantity of one batch in a multi-batch booking item, capped by that batch's stock read
 * from the local database. On add, the new quantity goes into sbi's current batch. The matching
 * entry in sbi's batch list records the new and previous quantities and is flagged as edited. The
 * item total shifts by the difference, and dlg_add_material receives the updated sbi through
 * batch_edited.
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
import android.widget.TextView;
import android.widget.Toast;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.dbhelper;

public class dlg_enter_qty_batch extends Dialog {
    Context c;
    dlg_add_material bam;
    EditText qty;
    struct_booking_i sbi;
    /**
     * Stock for this item id and batch, loaded once in onCreate and used as the upper bound for
     * the entered quantity.
     */
    float stock = 0;

    public dlg_enter_qty_batch(Context context) {
        super(context);
    }

    public dlg_enter_qty_batch(Context context, dlg_add_material bam, struct_booking_i sbi) {
        super(context);
        this.c = context;
        this.sbi = sbi;
        this.bam = bam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enterqty_dialog);

        qty = (EditText) findViewById(R.id.qty);
        // Always prefilled, so a zero batch quantity shows as "0.0".
        qty.setText(String.valueOf(sbi.getStruct_multibatch().getQty()));


        Button add = (Button) findViewById(R.id.add);
        Button cancel = (Button) findViewById(R.id.cancel);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(sbi.getStruct_multibatch().getBatch());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dbhelper dbh = new dbhelper(c);
        // Read once when the dialog is built, so the check compares against stock as it was when
        // the dialog opened.
        stock = dbh.fetch_stock(sbi.getId(), sbi.getStruct_multibatch().getBatch());
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (qty.getText().toString().length() > 0 && !qty.getText().toString().equals(".")) {
                    float q = Float.parseFloat(qty.getText().toString());
                    // A quantity equal to the stock is allowed; only larger values are refused.
                    if (q > stock) {
                        Toast.makeText(getContext(), "Quantity can't be more than: " + stock, Toast.LENGTH_SHORT).show();
                    } else {
                        // The old quantity is saved before it is overwritten, so the item total
                        // can be adjusted and the list entry can keep it.
                        float edit_qty = sbi.getStruct_multibatch().getQty();
                        sbi.getStruct_multibatch().setQty(q);

                        // Only the first list entry with the same batch name is updated. If none
                        // matches, the list stays unchanged but the totals still move.
                        for (struct_multibatch sm : sbi.getSm_arr()) {

                            if (sm.getBatch().equals(sbi.getStruct_multibatch().getBatch())) {
                                sm.setQty(q);
                                sm.setEdit_qty(edit_qty);
                                sm.setIsedited("Y");
                                break;
                            }
                        }
                        // The total changes by the difference. For example, a total of 10 with
                        // this batch going from 4 to 6 becomes 10 - 4 + 6 = 12.
                        sbi.setQty((sbi.getQty() - edit_qty + q));
                        bam.batch_edited(sbi);
                        dismiss();
                    }


                } else {
                    Toast.makeText(getContext(), "Please enter quantity", Toast.LENGTH_SHORT).show();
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
