/*
 * Lets the user review and edit a promotional text kept in preferences under const_key_promotional
 * before it is used for the selected contacts. onCreate fills the field from that key and wires
 * three controls. The cross only closes the dialog. The edit icon closes it and opens
 * add_new_promotional_text through the fragment. The send button saves the edited text back under
 * the same key and then tells the fragment that the "Choose" template type was picked.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_choose_template extends Dialog
{

    Button send_contact;
    ImageView edt_temp;
    selected_conatct_frag scf;
    all_contact_frag sbs;
    Context con;
    EditText choosetem,newtemp;

    public dlg_choose_template(Context con, selected_conatct_frag scf)
    {
        super(con);
        this.con = con;
        this.scf = scf;
    }
    public dlg_choose_template(Context con, all_contact_frag sbs)
    {
        super(con);
        this.con = con;
        this.sbs = sbs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_choose_template);
        // Copying the window's current attributes first keeps every other attribute; only the size
        // changes, to full screen width with a height that wraps the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        choosetem = (EditText) findViewById(R.id.choose);
        send_contact = (Button) findViewById(R.id.send_contact);
        ImageView cross = (ImageView) findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        edt_temp = (ImageView) findViewById(R.id.edittemp);
        edt_temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent i=new Intent(con, add_new_promotional_text.class);
                // Starting the activity through the fragment, not the Activity, sends the result
                // with request code 0 back to the fragment's onActivityResult.
                scf.startActivityForResult(i,0);
            }
        });
        utils u=new utils();
        // The cast requires the dialog to be built with an Activity context; any other Context
        // throws ClassCastException here.
        u.hidekeyboard_focus((Activity) con);
        choosetem.setText(u.getString(constants.const_key_promotional,""));
        // Moves the cursor to the end of the prefilled text so typing appends to it.
        choosetem.setSelection(choosetem.getText().toString().length());

        send_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The text is stored before template_type_picked runs, so the key already holds
                // the edited text when the fragment is notified.
                new utils().setString(constants.const_key_promotional,choosetem.getText().toString());
                scf.template_type_picked("Choose");
            }
        });
    }
}
