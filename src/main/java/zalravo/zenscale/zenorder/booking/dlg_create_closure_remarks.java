/*
 * Shows a full-width dialog where the user types a closure remark and saves it through
 * fire_booking, which answers through the i_closure_remarks callbacks this class implements.
 * Pressing add with non-blank text starts a non-cancelable loader, stores the text in scr and
 * hands scr to fire_booking. closure_remarks_created then closes the loader and the dialog. The
 * public static newentry flag is raised as soon as a save starts, so it outlives this dialog
 * instance.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import zalravo.zenscale.zenorder.R;

public class dlg_create_closure_remarks extends Dialog implements i_closure_remarks {
    Context c;
    EditText remarks;
    struct_closure_remarks scr = new struct_closure_remarks();
    ProgressDialog myloader;
    /**
     * Set to true when a save is started, before any confirmation arrives; this class never resets
     * it to false.
     */
    public static boolean newentry = false;
    public dlg_create_closure_remarks(Context context) {
        super(context);
        this.c = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_create_remarks);
        remarks = (EditText) findViewById(R.id.remarks);
        Button add = (Button) findViewById(R.id.add);
        Button cancel = (Button) findViewById(R.id.cancel);
        // Copies the current window attributes and changes only width and height, so the dialog
        // spans the screen while fitting its content vertically.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
              // Trimmed so that whitespace-only input counts as empty and shows the toast instead
              // of saving.
              if(remarks.getText().toString().trim().length()>0)
              {
                  // Non-cancelable, so the user stays on the dialog until closure_remarks_created
                  // dismisses the loader.
                  myloader = new ProgressDialog(c);
                  myloader.show();

                  myloader.setCancelable(false);
                  myloader.getWindow().setBackgroundDrawable(new ColorDrawable(
                          Color.TRANSPARENT));
                  myloader.setContentView(R.layout.pb_bar);

                  // This dialog is passed as the listener. The stored value is the untrimmed text.
                  fire_booking fb = new fire_booking(dlg_create_closure_remarks.this);
                  scr.setValue(remarks.getText().toString());
                  fb.add_closure_remarks(scr);
                  newentry = true;
              }
              else
              {
                  Toast.makeText(c, "Remarks Not Specified!", Toast.LENGTH_SHORT).show();
              }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
              dismiss();
            }
        });
    }

    @Override
    public void closure_remarks_fetched(struct_closure_remarks scr) {

    }

    @Override
    public void none_created() {

    }

    @Override
    public void closure_remarks_created() {

        // myloader is only assigned in the add handler, so this callback relies on add having run
        // first.
        myloader.dismiss();




        Toast.makeText(c, "Closure remarks created!", Toast.LENGTH_SHORT).show();
        dismiss();

    }
}
