/*
 * A dialog for entering four whole-number margins for one struct_margin and saving them through
 * fire_barcode. Each constructor stores the context, the record and one of three parent dialogs;
 * the other two parent fields stay null. onCreate builds the form and fills it when the record is
 * being edited. The add button parses the fields, puts a new struct_row and struct_column on the
 * record, shows a blocking loader and calls save_margin with this dialog as the i_settings
 * callback. margin_updated then closes the loader, passes the record on to a dlg_settings parent
 * if one was given, and closes the dialog.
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

public class dlg_add_margin_single extends Dialog implements i_settings {
    Context c;
    struct_margin sm;
    TextView title,add,cancel;
    EditText top,bottom,left,right;
    dlg_settings ds;dlg_select_printer dsp;
    dlg_edit_printer dep;
    ProgressDialog myloader;
    public dlg_add_margin_single(@NonNull Context context, struct_margin sm, dlg_settings ds) {
        super(context);
        this.sm = sm;
        c = context;
        this.ds = ds;
    }

    public dlg_add_margin_single(@NonNull Context context, struct_margin sm, dlg_edit_printer dep) {
        super(context);
        this.sm = sm;
        c = context;
        this.dep =dep;
    }
    public dlg_add_margin_single(@NonNull Context context, struct_margin sm, dlg_select_printer dsp) {
        super(context);
        this.sm = sm;
        c = context;
        this.dsp =dsp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader cannot be cancelled by the user. It stays up from the save in the add handler
        // until margin_updated dismisses it.
        myloader = new ProgressDialog(c);
        myloader.setCancelable(false);
        myloader.setMessage("Please wait..");
        myloader.setContentView(R.layout.pb_bar);
        // Android requires window features to be requested before setContentView adds content, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_add_margin_single);
        // Copies the current window attributes and overrides only the size, so the dialog spans
        // the full screen width and is as tall as its content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        top = findViewById(R.id.top);
        bottom = findViewById(R.id.bottom);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        // Uses the same mapping as the save below: top is row1_top, bottom is row2_top, left is
        // col1_left and right is col2_left. Appending "" turns each int into text for the field.
        if(sm.isEdit()){
            Log.e("printer",sm.getPrinter().toString());
            top.setText(sm.getRow().getRow1_top()+"");
            bottom.setText(sm.getRow().getRow2_top()+"");
            left.setText(sm.getColumn().getCol1_left()+"");
            right.setText(sm.getColumn().getCol2_left()+"");
        }
        add=findViewById(R.id.add);
        cancel=findViewById(R.id.cancel);
        title=findViewById(R.id.title);
        // The title shows the record's printer name.
        title.setText(sm.getPrinter());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank fields become "0" so the parseInt calls below never see an empty string;
                // non-numeric or overflowing text is reported and the dialog stays open.
                if(top.getText().toString().trim().length()==0){top.setText("0");}
                if(bottom.getText().toString().trim().length()==0){bottom.setText("0");}
                if(left.getText().toString().trim().length()==0){left.setText("0");}
                if(right.getText().toString().trim().length()==0){right.setText("0");}
                int t,b,l,r;
                try {
                    t = Integer.parseInt(top.getText().toString());
                    b = Integer.parseInt(bottom.getText().toString());
                    l = Integer.parseInt(left.getText().toString());
                    r = Integer.parseInt(right.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(c, "Please enter whole numbers", Toast.LENGTH_LONG).show();
                    return;
                }
                // Shown only after all four fields parse, so a bad entry never leaves the blocking
                // loader on screen.
                myloader.show();
                // Fresh row and column objects replace the record's old ones. For example, top
                // "12" with a blank bottom gives row1_top 12 and row2_top 0.
                struct_row sr = new struct_row();
                sr.setRow1_top(t);
                sr.setRow2_top(b);
                sm.setRow(sr);
                struct_column sc = new struct_column();
                sc.setCol1_left(l);
                sc.setCol2_left(r);
                sm.setColumn(sc);
                // The result comes back asynchronously through margin_updated on this dialog.
                new fire_barcode(dlg_add_margin_single.this).save_margin(sm);

            }
        });
    }

    /**
     * Required by i_settings; this dialog takes no action on this callback.
     */
    @Override
    public void printer_fetched(ArrayList<struct_margin> list) {

    }

    /**
     * Required by i_settings; not used by this dialog.
     */
    @Override
    public void data_fetched(struct_margin sm, int position) {

    }

    @Override
    public void margin_updated(struct_margin sm) {
        // The loader is dismissed first, so it is gone before this dialog closes and the toast
        // appears.
        myloader.dismiss();
        if(ds!=null)
        ds.margin_updated(sm);
        dismiss();
        Toast.makeText(c, "Margin Updated Successfully", Toast.LENGTH_LONG).show();

    }

    /**
     * Required by i_settings; this dialog never receives a paper layout.
     */
    @Override
    public void paper_fetched(struct_paper_layout spl) {

    }

}
