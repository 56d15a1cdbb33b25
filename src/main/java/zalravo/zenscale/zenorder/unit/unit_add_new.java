/*
 * Collects one unit name, checks it, saves it, and hands the result to whichever owner opened the
 * dialog. The add button runs its checks in order: editing allowed by preferences, name not blank,
 * and name not already in list, ignoring case. It then shows a blocking loader, fills us and
 * starts firebase_2.save_unit_final. unit_created later closes the loader, passes us to the owner
 * and dismisses the dialog. The fragment constructors can create or rename; the unit_dialog
 * constructor takes no us, so it only creates.
 */
package zalravo.zenscale.zenorder.unit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import zalravo.zenscale.zenorder.listings.unit_dialog;
import zalravo.zenscale.zenorder.utility.firebase_2;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Dialog that creates a unit, or renames one when us is given; the unit twin of category_add_new.
 * firebase_2.save_unit_final reports back through unit_created.
 */
public class unit_add_new extends Dialog {
    /** Set when a new unit is saved, cleared by the first bind of row 0. */
    public static boolean newentry;
    /**
     * Null means create; when set, its key is kept and only its value is replaced, so the save is
     * a rename.
     */
    unit_struct us;
    EditText unit;
    Context c;
    unit_fragment uf;
    unit_dialog ud;
    ProgressDialog myloader;
    ArrayList<unit_struct> list;
    /**
     * Read in onCreate; once true, the field is disabled and the add button only shows a toast.
     */
    boolean revoke_Editing = false;

    public unit_add_new(@NonNull Context context, unit_fragment uf, ArrayList<unit_struct> arr) {
        super(context);
        c = context;
        this.uf = uf;
        list = arr;
    }

    public unit_add_new(@NonNull Context context, unit_fragment uf, unit_struct us, ArrayList<unit_struct> arr) {
        // Chains to the first constructor so that c, uf and list are set before us.
        this(context, uf, arr);
        this.us = us;
    }

    public unit_add_new(@NonNull Context context, unit_dialog ud, ArrayList<unit_struct> arr) {
        super(context);
        c = context;
        // Only ud is set here, so unit_created notifies the unit_dialog and uf stays null.
        this.ud = ud;
        list = arr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unit);
        unit = findViewById(R.id.unit);
        final Button add = findViewById(R.id.add);
        Button cancel = findViewById(R.id.cancel);
        TextView unit_heading = findViewById(R.id.unit_heading);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // Copies the current attributes first so that only width and height change; the dialog
        // then spans the screen width.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        if (us != null) {
            // On a rename the heading shows the stored key and the field starts with the current
            // name.
            unit_heading.setText(us.getKey());
            unit.setText(us.getValue());
        }

        revoke_Editing = new utils().getBoolean(c.getResources().getString(R.string.key_module_material), false);
        // Either the material module preference or a company type of "C" turns editing off; this
        // second check can only set the flag, never clear it.
        if (new utils().getString(c.getResources().getString(R.string.key_company_type), "").equals("C")) {
            revoke_Editing = true;
        }
        if (revoke_Editing) {
            unit.setEnabled(false);
        }
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (revoke_Editing) {
                    Toast.makeText(c, "Editing disallowed", Toast.LENGTH_SHORT).show();
                    return;
                }
                String text = unit.getText().toString().trim();
                // The text is trimmed before this check, so a name of only spaces counts as empty.
                if (text.length() == 0) {
                    Toast.makeText(c, "Unit Not Specified!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Duplicates are matched case-insensitively; a rename that only changes case
                // skips the check.
                if (us == null || !us.getValue().equalsIgnoreCase(text)) {
                    // Example: list holds "Kg"; a new "kg" stops here, while renaming "Kg" to "KG"
                    // never reaches this loop because of the test above.
                    for (unit_struct u : list) {
                        if (u.getValue().equalsIgnoreCase(text)) {
                            Toast.makeText(c, "Unit already exists", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                myloader = new ProgressDialog(c);
                myloader.show();
                // Not cancelable, so the user cannot hide the loader while the save is pending;
                // only unit_created dismisses it.
                myloader.setCancelable(false);
                myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myloader.setContentView(R.layout.pb_bar);
                if (us == null) {
                    us = new unit_struct();
                    // A new key is "U" followed by the current time in milliseconds, so keys
                    // differ only between different milliseconds.
                    us.setKey("U" + System.currentTimeMillis());
                    // Static, so the unit list can still read it after this dialog is gone.
                    newentry = true;
                }
                us.setValue(unit.getText().toString());
                new firebase_2(unit_add_new.this).save_unit_final(us, unit_add_new.this);
                // Disabled once the save starts so a second tap cannot send another; nothing here
                // enables it again, and the dialog ends through unit_created or cancel.
                add.setEnabled(false);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Called once the save succeeds; the owner's unit_fetched stores the unit in SQLite and its
     * list.
     */
    public void unit_created() {
        // myloader is created only by the add click, so this callback relies on that click having
        // run first.
        myloader.dismiss();
        // Only the owner passed to the constructor that was used is set, hence both null checks.
        if (ud != null) ud.unit_fetched(us);
        if (uf != null) uf.unit_fetched(us);
        Toast.makeText(c, "Unit Created", Toast.LENGTH_LONG).show();
        dismiss();
    }
}
