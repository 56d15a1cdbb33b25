/*
 * Asks the user for a round-off amount, prefilled with the current value, and returns it to
 * dlg_add_material. Add rejects an empty entry or a lone ".", converts the text with
 * Float.valueOf, passes it to roundoff_fetched and closes the dialog. Cancel closes the dialog
 * without calling back.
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

public class dlg_round_off extends Dialog {
    dlg_add_material bad;
    Context con;
    EditText qty;
    Float value;

    /**
     * This constructor leaves bad and value unset; only the three-argument one supplies the
     * receiver and starting value used in onCreate.
     */
    public dlg_round_off(Context context) {
        super(context);
    }

    public dlg_round_off(Context c, dlg_add_material bad, float value) {
        super(c);
        con=c;
        this.bad=bad;
        this.value=value;
    }

    @Override
    protected void onCreate(Bundle data)
    {
        super.onCreate(data);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enter_roundoff);
        qty=(EditText)findViewById(R.id.qty);
        Button btn_add=(Button)findViewById(R.id.add);
        Button btn_cancel=(Button)findViewById(R.id.cancel);
        Window window = getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Example: a starting value of 2.5 shows "2.5" in the field.
        qty.setText(String.valueOf(value));
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty entry and a lone "." are caught here. Any other text goes to
                // Float.valueOf, which throws NumberFormatException when the text is not a number,
                // such as "-".
                if (qty.getText().toString().length()<=0||qty.getText().toString().equals(".")){
                    Toast.makeText(getContext(), "Enter Roundoff value", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The parsed value goes to dlg_add_material before the dialog dismisses
                    // itself.
                    bad.roundoff_fetched(Float.valueOf(qty.getText().toString()));
                    dismiss();
                }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
