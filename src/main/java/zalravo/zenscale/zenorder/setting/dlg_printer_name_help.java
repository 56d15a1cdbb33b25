/*
 * Asks for the POS printer name, prefilled from the default shared preferences, and saves it back
 * under the same key when confirmed. It can be opened from a template or from dlg_pick_printer.
 * Each constructor sets only one of temp or dlg_pick_printer, and the buttons report to whichever
 * is non-null. A preview control toggles a sample printer image on and off.
 */
package zalravo.zenscale.zenorder.setting;

import android.app.Dialog;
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
import android.widget.Toast;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.invoices.template;

public class dlg_printer_name_help extends Dialog {
    EditText pname;
    SharedPreferences pref;
    Context context;
    ImageView preview, view_image;
    boolean isShown = false;
    printer_options pp;
    int type;
    String typee;
    template temp;
    dlg_pick_printer dlg_pick_printer;

    /**
     * Used from a template; dlg_pick_printer stays null, so OK reports to temp and Cancel only
     * closes.
     */
    public dlg_printer_name_help(Context context, template temp) {
        super(context);
        this.context = context;
        pp = new printer_options();
        this.temp = temp;
    }
    /**
     * Used from dlg_pick_printer; temp stays null, so both buttons report back to the picker.
     */
    public dlg_printer_name_help(Context context, dlg_pick_printer dlg_pick_printer) {
        super(context);
        this.context = context;
        pp = new printer_options();
        this.dlg_pick_printer = dlg_pick_printer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enterprinter_dialog);

        pname = (EditText) findViewById(R.id.qty);
        preview = (ImageView) findViewById(R.id.img_preview);
        view_image = (ImageView) findViewById(R.id.printer_image);
        Button okButton = (Button) findViewById(R.id.add);
        Button cancelButton = (Button) findViewById(R.id.cancel);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        pref = PreferenceManager.getDefaultSharedPreferences(context);

        // An empty default means no name was saved yet, which leaves the field blank.
        String printer_name = pref.getString(context.getString(R.string.key_pos_printer_name), "");

        if (printer_name.length() > 0) {
            pname.setText(printer_name);
            // Puts the cursor after the restored name so typing appends to it.
            pname.setSelection(pname.getText().length());
        }
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown starts false, so the first tap shows the image and each later tap flips
                // it between VISIBLE and GONE.
                if (!isShown) {
                    view_image.setVisibility(View.VISIBLE);
                    isShown = true;
                } else {
                    view_image.setVisibility(View.GONE);
                    isShown = false;
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A lone "." is refused like an empty field. The check looks at the untrimmed text
                // but the stored value is trimmed, so " Front desk " is saved as "Front desk".
                if (pname.getText().toString().length() > 0 && !pname.getText().toString().equals(".")) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString(context.getString(R.string.key_pos_printer_name), pname.getText().toString().trim());
                    // commit writes synchronously, so the name is stored before the caller is
                    // notified below.
                    editor.commit();
                    dismiss();
                    if (temp != null) {

                        temp.printer_name_entered();
                    } else {
                        dlg_pick_printer.on_clickes();
                    }


                } else {
                    Toast.makeText(getContext(), "Enter Printer name", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the picker is told about a cancel; a template caller gets no callback.
                if (temp == null) {
                    dlg_pick_printer.on_cancel_click();
                }
                dismiss();
            }
        });


    }

}
