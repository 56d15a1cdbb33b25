/*
 * A dialog for editing a printer's label margins: eight row top offsets and three column left
 * offsets, stored on the struct_margin it is given. The fields start at defaults (35 for the first
 * row, 10 for each column, 0 for the rest) and are overwritten by the stored values when
 * sm.isEdit() is true. Add parses all eleven fields into a new struct_row and struct_column,
 * attaches them to sm and saves it through fire_barcode. The save answers in margin_updated, which
 * closes the loader, notifies dlg_settings when that was the parent, and dismisses the dialog.
 */
package zalravo.zenscale.zenorder.barcode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class dlg_add_margin extends Dialog implements i_settings {

    ProgressDialog myloader;
    struct_margin sm;
    Context c;
    TextView title,add, cancel;
    /**
     * Only the parent passed to the chosen constructor is set; the other two stay null.
     */
    dlg_settings ds;
    dlg_edit_printer dep;
    dlg_select_printer dsp;
    EditText r1_top,r2_top,r3_top,r4_top,r5_top,r6_top,r7_top,r8_top;
    EditText c1_left,c2_left,c3_left;

    /**
     * Each constructor differs only in which parent it records; sm is edited in place and never
     * copied.
     */
    public dlg_add_margin(@NonNull Context context, struct_margin sm, dlg_settings ds) {
        super(context);
        this.sm=sm;
        this.c=context;
        this.ds=ds;
    }
    public dlg_add_margin(@NonNull Context context,struct_margin sm, dlg_edit_printer dep) {
        super(context);
        this.sm=sm;
        this.c=context;
        this.dep=dep;
    }
    public dlg_add_margin(@NonNull Context context,struct_margin sm, dlg_select_printer dsp) {
        super(context);
        this.sm=sm;
        this.c=context;
        this.dsp=dsp;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_add_margin);
        WindowManager.LayoutParams mlp = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        mlp.copyFrom(window.getAttributes());
        mlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(mlp);

        r1_top=(EditText)findViewById(R.id.r1_top);
        r2_top=(EditText)findViewById(R.id.r2_top);
        r3_top=(EditText)findViewById(R.id.r3_top);
        r4_top=(EditText)findViewById(R.id.r4_top);
        r5_top=(EditText)findViewById(R.id.r5_top);
        r6_top=(EditText)findViewById(R.id.r6_top);
        r7_top=(EditText)findViewById(R.id.r7_top);
        r8_top=(EditText)findViewById(R.id.r8_top);

        c1_left=(EditText)findViewById(R.id.c1_left);
        c2_left=(EditText)findViewById(R.id.c2_left);
        c3_left=(EditText)findViewById(R.id.c3_left);


        r1_top.setText("35");
        r2_top.setText("0");
        r3_top.setText("0");
        r4_top.setText("0");
        r5_top.setText("0");
        r6_top.setText("0");
        r7_top.setText("0");
        r8_top.setText("0");
        c1_left.setText("10");
        c2_left.setText("10");
        c3_left.setText("10");

        // In edit mode sm must already carry a row, a column and a printer name, since all three
        // are read without null checks.
        if (sm.isEdit()){

            Log.e("printer",sm.getPrinter().toString());
            r1_top.setText(String.valueOf(sm.getRow().getRow1_top()));
            r2_top.setText(String.valueOf(sm.getRow().getRow2_top()));
            r3_top.setText(String.valueOf(sm.getRow().getRow3_top()));
            r4_top.setText(String.valueOf(sm.getRow().getRow4_top()));
            r5_top.setText(String.valueOf(sm.getRow().getRow5_top()));
            r6_top.setText(String.valueOf(sm.getRow().getRow6_top()));
            r7_top.setText(String.valueOf(sm.getRow().getRow7_top()));
            r8_top.setText(String.valueOf(sm.getRow().getRow8_top()));

            c1_left.setText(String.valueOf(sm.getColumn().getCol1_left()));
            c2_left.setText(String.valueOf(sm.getColumn().getCol2_left()));
            c3_left.setText(String.valueOf(sm.getColumn().getCol3_left()));

        }

        add = (TextView) findViewById(R.id.add);
        cancel = (TextView) findViewById(R.id.cancel);
        title = (TextView) findViewById(R.id.title);
        // The printer name set on sm is used as the dialog title.
        title.setText(sm.getPrinter());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // This loader is replaced by a new one on every Add tap, and margin_updated dismisses
        // whichever was built last.
        myloader = new ProgressDialog(c);
        myloader.setCancelable(false);
        myloader.setMessage("Please wait..");
        myloader.setContentView(R.layout.pb_bar);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty fields become 0 so the Integer.parseInt calls below do not throw on blank
                // input. Any other non-integer text is reported and nothing is saved.
                if (r1_top.getText().toString().trim().length()==0){
                    r1_top.setText("0");
                }
                if (r2_top.getText().toString().trim().length()==0){
                    r2_top.setText("0");
                }
                if (r3_top.getText().toString().trim().length()==0){
                    r3_top.setText("0");
                }
                if (r4_top.getText().toString().trim().length()==0){
                    r4_top.setText("0");
                }
                if (r5_top.getText().toString().trim().length()==0){
                    r5_top.setText("0");
                }
                if (r6_top.getText().toString().trim().length()==0){
                    r6_top.setText("0");
                }
                if (r7_top.getText().toString().trim().length()==0){
                    r7_top.setText("0");
                }
                if (r8_top.getText().toString().trim().length()==0){
                    r8_top.setText("0");
                }
                if (c1_left.getText().toString().trim().length()==0){
                    c1_left.setText("0");
                }
                if (c2_left.getText().toString().trim().length()==0){
                    c2_left.setText("0");
                }
                if (c3_left.getText().toString().trim().length()==0){
                    c3_left.setText("0");
                }
                // The loader is shown before parsing so that a save in progress blocks further
                // taps; the parse-failure path dismisses it again.
                myloader = new ProgressDialog(c);
                myloader.setCancelable(false);
                myloader.setMessage("Please wait..");
                myloader.setContentView(R.layout.pb_bar);
                myloader.show();
                // Parsing is not atomic: a bad column value leaves sm with the new rows but the
                // old columns, and nothing is saved. Values such as "12.5" or text with
                // surrounding spaces fail, because the emptiness check is the only place that
                // trims.
                try {
                struct_row sr=new struct_row();
                sr.setRow1_top(Integer.parseInt(r1_top.getText().toString()));
                sr.setRow2_top(Integer.parseInt(r2_top.getText().toString()));
                sr.setRow3_top(Integer.parseInt(r3_top.getText().toString()));
                sr.setRow4_top(Integer.parseInt(r4_top.getText().toString()));
                sr.setRow5_top(Integer.parseInt(r5_top.getText().toString()));
                sr.setRow6_top(Integer.parseInt(r6_top.getText().toString()));
                sr.setRow7_top(Integer.parseInt(r7_top.getText().toString()));
                sr.setRow8_top(Integer.parseInt(r8_top.getText().toString()));
                sm.setRow(sr);
                struct_column sc=new struct_column();
                sc.setCol1_left(Integer.parseInt(c1_left.getText().toString()));
                sc.setCol2_left(Integer.parseInt(c2_left.getText().toString()));
                sc.setCol3_left(Integer.parseInt(c3_left.getText().toString()));
                sm.setColumn(sc);
                } catch (NumberFormatException e) {
                    myloader.dismiss();
                    Toast.makeText(c, "Please enter whole numbers only", Toast.LENGTH_LONG).show();
                    return;
                }
                // The save result returns through margin_updated on this dialog.
                fire_barcode fb=new fire_barcode(dlg_add_margin.this);
                fb.save_margin(sm);

            }
        });
    }

    @Override
    public void printer_fetched(ArrayList<struct_margin> printer) {

    }

    @Override
    public void margin_updated(struct_margin k) {
        myloader.dismiss();

        if (ds!=null) {
            ds.margin_updated(k);
        }

        dismiss();
        Toast.makeText(c, "Margin Updated Successfully", Toast.LENGTH_LONG).show();
    }

    @Override
    public void paper_fetched(struct_paper_layout psl) {

    }
    @Override
    public void data_fetched(struct_margin ps, int k) {

    }

}
