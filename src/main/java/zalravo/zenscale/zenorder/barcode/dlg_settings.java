/*
 * A dialog that starts a new printer margin record from a printer name and a paper layout. The
 * layout field opens dlg_select_paper, which reports back through paper_fetched; that method
 * stores the choice and shows its description. The config button checks both inputs and fills sm.
 * For the single barcode layout it saves zero margins straight through fire_barcode, and
 * margin_updated later closes the loader and passes the record to a dlg_select_printer parent if
 * one was given. For other layouts it opens dlg_add_margin to enter margins.
 */
package zalravo.zenscale.zenorder.barcode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class dlg_settings extends Dialog implements i_settings{
    Context c;
    EditText printer,paper_layout;
    Button config;
    ProgressDialog myloader;
    barcode gb;
    struct_margin sm = new struct_margin();
    /**
     * The layout last chosen in the picker; it stays null until paper_fetched runs.
     */
    struct_paper_layout spl ;
    TextView add,cancel;
    dlg_select_printer dsp;
    dlg_edit_printer dep;
    /**
     * Each constructor sets exactly one parent field, so the others stay null.
     */
    public dlg_settings(@NonNull Context context, dlg_edit_printer dep) {
        super(context);
         c= context;
         this.dep=dep;
    }
    public dlg_settings(@NonNull Context context, dlg_select_printer dsp) {
        super(context);
        c= context;
        this.dsp=dsp;
    }
    public dlg_settings(@NonNull Context context, barcode nb) {
        super(context);
        c= context;
        gb=nb;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_barcode_settings);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        printer = findViewById(R.id.add_printer);
        config = findViewById(R.id.config);
        paper_layout = findViewById(R.id.paper_layout);
        // Not focusable, so a tap opens the layout picker instead of a keyboard, and the text is
        // filled by paper_fetched.
        paper_layout.setFocusable(false);
        myloader = new ProgressDialog(c);
        myloader.setCancelable(false);
        myloader.setMessage("Please wait..");
        myloader.setContentView(R.layout.pb_bar);
        paper_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new dlg_select_paper(c,dlg_settings.this).show();
            }
        });
        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The printer name is checked before the layout. Both checks use trimmed length,
                // so input made only of spaces counts as missing.
                if(printer.getText().toString().trim().length()==0)
                    Toast.makeText(c,"Printer Name Not Specified!",Toast.LENGTH_SHORT).show();
                else if(paper_layout.getText().toString().trim().length()==0){
                    Toast.makeText(c,"Paper Layout Not Specified!",Toast.LENGTH_SHORT).show();
                }else {
                    sm.setPrinter(printer.getText().toString());
                    // Stores the layout object picked in dlg_select_paper together with the
                    // printer name.
                    sm.setPaper_layout(spl);
                    // single barcode layout: save zero margins directly
                    if (spl.getKey().equals("1")){
                        // Blocks the screen until margin_updated dismisses the loader.
                        myloader.show();
                        struct_row sr = new struct_row();
                        sr.setRow1_top(Integer.parseInt("0"));
                        sr.setRow2_top(Integer.parseInt("0"));
                        sm.setRow(sr);
                        struct_column sc = new struct_column();
                        sc.setCol1_left(Integer.parseInt("0"));
                        sc.setCol2_left(Integer.parseInt("0"));
                        sm.setColumn(sc);
                        new fire_barcode(dlg_settings.this).save_margin(sm);
                    }else{
                    // The record already holds the printer and layout. dlg_add_margin receives
                    // this dialog as its parent so results can return here.
                    new dlg_add_margin(c,sm,dlg_settings.this).show();
                    }
                }
            }
        });
    }

    @Override
    public void printer_fetched(ArrayList<struct_margin> list) {

    }

    @Override
    public void data_fetched(struct_margin sm, int position) {

    }

    @Override
    public void margin_updated(struct_margin sm) {
        // The loader closes before the dialog. Only a dlg_select_printer parent receives the saved
        // record.
        myloader.dismiss();
        if(dsp!=null)
            dsp.margin_updated(sm);
        dismiss();
    }

    @Override
    public void paper_fetched(struct_paper_layout spl) {
        // Kept so the config handler can read the chosen key and attach the layout to the record.
        this.spl = spl;
        paper_layout.setText(spl.getValue());
        // The "1" layout skips the margin step, so the button is relabelled to show that it saves
        // right away.
        if(spl.getKey().equals("1")){
            config.setText("Add");
        }
    }
}
