/*
 * Dialog that asks for a number of days, starting from a given value, and on Add passes it as a
 * float together with a caller-supplied position to the dashboard fragment's days_fetched. Empty
 * input or a lone "." shows a toast and keeps the dialog open; Cancel just closes it.
 */
package zalravo.zenscale.zenorder.dashboard;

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
import zalravo.zenscale.zenorder.home.Home;
import zalravo.zenscale.zenorder.reports.booking.date_report.frag_date_report;

public class dlg_next_days extends Dialog {

    EditText days;
    Context con;
    Home fd;
    /**
     * Opaque index from the caller, handed back unchanged with the entered value.
     */
    int pos;
    /**
     * Starting number placed in the input box when the dialog is created.
     */
    int value;
    dashboard_fragment fcd;
    frag_date_report fdr;

    public dlg_next_days(Context context) {
        super(context);
    }
    /**
     * The only constructor that sets fcd, which is the one target the Add button reports to.
     */
    public dlg_next_days(Context context, dashboard_fragment fcd, int pos, int val) {
        super(context);
        con = context;
        fd = fd;
        this.pos = pos;
        this.value = val;
        this.fcd = fcd;
    }

    /**
     * Keeps a Home reference in fd; the Add button does not read fd.
     */
    public dlg_next_days(Context context, Home fd, int pos, int value) {
        super(context);
        this.con = context;
        this.fd = fd;
        this.pos = pos;
        this.value = value;
    }

    /**
     * Keeps a date-report fragment in fdr; the Add button does not read fdr.
     */
    public dlg_next_days(Context context, frag_date_report dashboard_fragment, int pos, int value) {
        super(context);
        this.con = context;

        fdr = dashboard_fragment;
        this.pos = pos;
        this.value = value;
    }

    @Override
    protected void onCreate(Bundle b)
    {
        super.onCreate(b);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_next_days);
        days = (EditText) findViewById(R.id.days);
        Button add = findViewById(R.id.add);
        Button cancel =findViewById(R.id.cancel);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        Window window = this.getWindow();

        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;



        window.setAttributes(layoutParams);
        // Prefills the box with the caller's value, for example 7 shows "7".
        days.setText(String.valueOf(value));
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks an empty box and a lone ".", which Float.valueOf cannot parse; for input
                // "2.5" the float 2.5 is passed on.
                if (days.getText().toString().length()>0 && !days.getText().toString().equals(".")){
                    if (fcd!=null){
                        // With fcd null the valid input is discarded and the dialog still closes.
                        fcd.days_fetched(Float.valueOf(days.getText().toString()), pos);
                    }
                    dismiss();
                }else{
                    Toast.makeText(getContext(), "Enter number of days", Toast.LENGTH_SHORT).show();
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
