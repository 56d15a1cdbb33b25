/*
 * Lets the user change a booking header's status between Open and Closed, together with a closure
 * remark, and writes it through fire_booking. The status and remarks fields cannot be typed into:
 * tapping them opens dlg_select_status and dlg_closure_remarks, which report back through
 * status_selected and closure_remarks_fetched. The add button maps the chosen text to a status
 * constant, stores the remark's key on the header and asks fire_booking to update it.
 * status_updated then closes the dialog and, when the dialog was opened from booking_list, tells
 * the list which row changed.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_status extends Dialog implements i_closure_remarks,i_status {
    struct_booking_h sbh;
    booking_list bl;
    Context context;
    EditText status,remarks;
    ProgressBar loader;
    boolean isOpen;
    /**
     * Row index in booking_list, passed back through status_changed after a successful update.
     */
    int pos;
    /**
     * Assigned only by closure_remarks_fetched; its key, not its text, is what the header stores.
     */
    struct_closure_remarks scr;
    public dlg_status(booking_list bl,Context context,struct_booking_h sbh,boolean isOpen,int pos)
    {
        super(context);
        this.context=context;
        this.sbh=sbh;
        this.bl=bl;
        this.isOpen=isOpen;
        this.pos=pos;
    }
    /**
     * Edits the status of the booking screen's own header.
     */
    public dlg_status(booking booking,Context context)
    {
        super(context);
        this.context=context;
        // isOpen stays false here, so the selector offers only "Open", and bl stays null, so no
        // list is notified after the update.
        this.sbh=booking.booking_head;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_status);
        remarks = (EditText) findViewById(R.id.remarks);
        status = (EditText) findViewById(R.id.status);
        loader = (ProgressBar) findViewById(R.id.loader);
        Button add = (Button) findViewById(R.id.add);
        Button cancel=(Button)findViewById(R.id.cancel);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());

        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Without focus the keyboard never opens, so these fields change only through the picker
        // dialogs launched by their click listeners.
        remarks.setFocusable(false);
        status.setFocusable(false);
        loader.setVisibility(View.GONE);
        remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg_closure_remarks dlg_closure_remarks=new dlg_closure_remarks(context,dlg_status.this);
                dlg_closure_remarks.show();
            }
        });
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg_select_status dlg_select_status=new dlg_select_status(context,dlg_status.this,isOpen);
                dlg_select_status.show();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader is shown before validation, so a failed check returns with the loader
                // still visible.
                loader.setVisibility(View.VISIBLE);
                if(status.getText().toString().trim().length()<=0)
                {
                    Toast.makeText(context, "Specify Status", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if(remarks.getText().toString().trim().length()<=0)
                {
                    Toast.makeText(context, "Specify Remarks", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if(status.getText().toString().trim().equals("Open"))
                {
                    sbh.setStatus(constants.const_status_open);
                }
                else if(status.getText().toString().trim().equals("Closed"))
                {
                    sbh.setStatus(constants.const_status_closed);
                }
                // The remarks field is filled only by closure_remarks_fetched, which also sets
                // scr, so a non-empty remark implies scr holds the matching record.
                sbh.setKey_closure_remarks(scr.getKey());
                // fire_booking calls back into this dialog through i_status; status_updated then
                // hides the loader and dismisses.
                fire_booking fb=new fire_booking(dlg_status.this);
                fb.update_status(sbh);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void none_created() {
    }

    @Override
    public void closure_remarks_fetched(struct_closure_remarks scr) {
        this.scr=scr;
        remarks.setText(scr.getValue());
    }

    @Override
    public void closure_remarks_created() {
    }

    @Override
    public void status_selected(String st) {
        status.setText(st);
    }

    @Override
    public void status_updated() {
        loader.setVisibility(View.GONE);
        // bl is set only by the booking_list constructor, so only that caller gets the row
        // refresh.
        this.dismiss();
        if(bl!=null)
            bl.status_changed(pos);
    }
}
