/*
 * Collects a non-cash payment amount and hands it to the booking or sale_return screen that opened
 * the dialog. The payment_mode given at construction picks the title: card, cheque, bank or
 * finance. It is also passed back unchanged with the entered text, so the receiver knows which
 * method the amount belongs to.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_card_payment extends Dialog{

    EditText card_payment;
    String amount;
    Context con;
    TextView title;
    booking b;
    sale_return sr;
    /**
     * Compared with the constants.const_payment_* codes; a value matching none of them keeps the
     * layout's own title.
     */
    int payment_mode;

    public dlg_card_payment(Context con, booking b, String amount, int payment_mode) {
        super(con);
        this.con = con;
        this.amount = amount;
        this.b = b;
        this.payment_mode = payment_mode;
    }

    public dlg_card_payment(Context con, sale_return sr, String amount, int payment_mode) {
        super(con);
        this.con = con;
        this.amount = amount;
        this.sr = sr;
        this.payment_mode = payment_mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_enter_card);
        card_payment = findViewById(R.id.card_payment);
        title = findViewById(R.id.title);

        if(payment_mode == constants.const_payment_card){
            title.setText("Add Card Payment");
        }else if(payment_mode == constants.const_payment_cheque){
            title.setText("Add Cheque Payment");
        }else if(payment_mode == constants.const_payment_bank){
            title.setText("Add Bank Payment");
        }else if(payment_mode == constants.const_payment_finamce){
            title.setText("Add Finance Payment");
        }


        Button add = findViewById(R.id.add);
        Button cancel = findViewById(R.id.cancel);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // A previous amount of exactly "0" counts as none and leaves the field empty; any other
        // text, such as "0.0", is shown as given.
        if(!amount.equals("0"))
            card_payment.setText(amount);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty text and a lone "." are rejected, and the text is passed on unparsed.
                // Each constructor sets just one receiver, so only that screen is notified.
                if (card_payment.getText().toString().length()>0 && !card_payment.getText().toString().equals(".")){
                    if (b != null) {
                        b.card_payment_entered(card_payment.getText().toString(),payment_mode);
                    }
                    if (sr != null) {
                        sr.card_payment_entered(card_payment.getText().toString(),payment_mode);
                    }
                    dismiss();
                }else{
                    Toast.makeText(getContext(),"Enter Amount!",Toast.LENGTH_SHORT).show();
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
