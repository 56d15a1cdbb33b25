/*
 * Edits one of two stored maximum-contact limits, each kept as a long in preferences. If no
 * bulk_sms_campaign was passed and bulkSms is false, the dialog reads and writes
 * const_key_max_contacts; otherwise it uses const_key_max_contacts_sms. The six constructors only
 * record the caller, and only bsc and bulkSms change which key is used. onCreate shows the current
 * value. Add parses the field, saves it and closes; cancel closes without writing.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_enter_max_no_contact extends Dialog {
    SharedPreferences pref;
    ProgressDialog myloader;
    bulk_sms_campaign bsc;
    send_contact_frag scnf;
    int pos = -1;
    EditText number_max;
    boolean isedit = false;
    Context c;
    all_contact_frag acf;
    selected_conatct_frag scf;
    boolean bulkSms;

    public dlg_enter_max_no_contact(Context c) {
        super(c);
        this.c = c;
    }

    public dlg_enter_max_no_contact(Context c, all_contact_frag acf) {
        super(c);
        this.c = c;
        this.acf = acf;
    }

    public dlg_enter_max_no_contact(Context c, bulk_sms_campaign bsc) {
        super(c);
        this.c = c;
        this.bsc = bsc;
    }

    public dlg_enter_max_no_contact(Context c, selected_conatct_frag scf) {
        super(c);
        this.c = c;
        this.scf = scf;
    }

    public dlg_enter_max_no_contact(Context c, send_contact_frag scnf) {
        super(c);
        this.c = c;
        this.scnf = scnf;
    }

    /**
     * Selects the SMS key through the flag alone, with no campaign reference, when bulkSms is
     * true.
     */
    public dlg_enter_max_no_contact(Context c, boolean bulkSms) {
        super(c);
        this.c = c;
        this.bulkSms = bulkSms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enter_max_no_contact);
        number_max = (EditText) findViewById(R.id.number_max);
        // 10 is passed as the default for both keys, so a limit that was never saved shows as 10.
        long max_contacts = new utils().getLong(constants.const_key_max_contacts, 10);

        // Example: opened from all_contact_frag, bsc is null and bulkSms is false, so the general
        // key is shown. Opened from bulk_sms_campaign or with bulkSms true, the SMS key is shown.
        // The same test appears in the add handler so that reading and writing use one key.
        if (bsc == null && !bulkSms) {
            number_max.setText(String.valueOf(max_contacts));
        } else {
            long max_contacts_SMS = new utils().getLong(constants.const_key_max_contacts_sms, 10);
            number_max.setText(String.valueOf(max_contacts_SMS));
        }


        Button add = (Button) findViewById(R.id.add);
        Button cancel = (Button) findViewById(R.id.cancel);


        myloader = new ProgressDialog(c);

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        pref = PreferenceManager.getDefaultSharedPreferences(c);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty field and a lone dot. Other text Long.parseLong cannot read,
                // such as "1.5", shows the same message.
                if (number_max.getText().toString().length() > 0 && !number_max.getText().toString().equals(".")) {
                    // Long.parseLong accepts a leading minus sign, and no range check follows, so
                    // "0" or "-3" is saved as typed. A number too large for a long, such as twenty
                    // nines, throws NumberFormatException and gets the toast.
                    long value;
                    try {
                        value = Long.parseLong(number_max.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getContext(), "Enter Max number", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The same condition as when the field was filled, so the value is written
                    // back under the key it was read from.
                    if (bsc == null && !bulkSms) {
                        utils u = new utils();
                        u.setLong(constants.const_key_max_contacts, value);
                    } else {
                        utils u = new utils();
                        u.setLong(constants.const_key_max_contacts_sms, value);
                    }
                    // The dialog closes only after a successful save; rejected input leaves it
                    // open for another try.
                    dismiss();
                } else {
                    Toast.makeText(getContext(), "Enter Max number", Toast.LENGTH_SHORT).show();
                }


            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without writing, so the stored limit keeps its previous value.
                dismiss();
            }
        });
    }
}
