/*
 * A dialog that either adds a category or renames one, saves it remotely through firebase_2, and
 * reports the saved item back to the host that opened it. Passing a cat_struct to the constructor
 * selects rename mode, which prefills the heading with its key and the field with its value;
 * otherwise Add builds a new item. Add checks the edit lock, empty input and case-insensitive
 * duplicates in the given list, then shows a blocking loader and calls save_cat_final. cat_created
 * closes the loader, forwards the item to cd or fc and dismisses the dialog.
 */
package zalravo.zenscale.zenorder.category;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.interfaces.cat_interface;
import zalravo.zenscale.zenorder.listings.cat_dialog;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.utility.firebase_2;
import zalravo.zenscale.zenorder.utility.utils;

public class category_add_new extends Dialog implements cat_interface {
    /**
     * Static, set true when a new item is built; the category adapters read it when binding row 0
     * to grey that row once, then reset it.
     */
    public static boolean newentry;
    cat_struct cs;
    EditText category;
    Context c;
    frag_category fc;
    ProgressDialog myloader;
    cat_dialog cd;
    /**
     * The host's list, read only by the duplicate-name scan in Add.
     */
    ArrayList<cat_struct> list;
    /**
     * True when editing is locked; set in onCreate and checked again on every Add tap.
     */
    boolean revoke_Editing = false;

    /**
     * Sets only the context; fc, cd, cs and list stay null.
     */
    public category_add_new(@NonNull Context context) {
        super(context);
        c = context;
    }

    public category_add_new(@NonNull Context context, frag_category fc, ArrayList<cat_struct> arr) {
        super(context);
        c = context;
        this.fc = fc;
        list = arr;
    }

    /**
     * When cs is the same object held in arr, as frag_category passes it, setValue in Add changes
     * that list entry before the save.
     */
    public category_add_new(@NonNull Context context, frag_category fc, cat_struct cs, ArrayList<cat_struct> arr) {
        super(context);
        c = context;
        this.fc = fc;
        list = arr;
        this.cs = cs;
    }

    /**
     * Used from cat_dialog; cs stays null, so Add creates a new item and cat_created answers cd.
     */
    public category_add_new(@NonNull Context context, cat_dialog cd, ArrayList<cat_struct> arr) {
        super(context);
        c = context;
        this.cd = cd;
        list = arr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.category);
        category = findViewById(R.id.category);
        Button add = findViewById(R.id.add);
        Button cancel = findViewById(R.id.cancel);
        TextView cat_heading = findViewById(R.id.cat_heading);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Starts from the window's current attributes so only width and height change: full screen
        // width, height fitted to content.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        if (cs != null) {
            cat_heading.setText(cs.getKey());
            category.setText(cs.getValue());
        }

        // Locked when the key_module_material preference is true or the stored company type equals
        // "C"; either alone is enough.
        revoke_Editing = new utils().getBoolean(c.getResources().getString(R.string.key_module_material), false);
        String company_type = new utils().getString(c.getResources().getString(R.string.key_company_type), "");
        if (company_type.equals("C")) {
            revoke_Editing = true;
        }

        if (revoke_Editing) {
            // Only the text field is disabled; Add stays clickable and shows a toast instead.
            category.setEnabled(false);
        }
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (revoke_Editing) {
                    Toast.makeText(c, "Editing disallowed", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Input of only spaces trims to length 0 and is rejected.
                if (category.getText().toString().trim().length() == 0) {
                    Toast.makeText(c, "Category Not Specified!", Toast.LENGTH_SHORT).show();
                    return;
                }

                boolean found = false;


                if (cs != null) {
                    Log.d("category", "onCreate:1 ");
                    // Renaming to the current value in another case, e.g. "Fruit" to "fruit",
                    // skips the scan, since the item would otherwise match itself in list.
                    if (!cs.getValue().equalsIgnoreCase(category.getText().toString().trim())) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getValue().equalsIgnoreCase(category.getText().toString().trim())) {
                                found = true;
                                Toast.makeText(c, "Category already exists", Toast.LENGTH_LONG).show();
                                break;
                            }

                        }
                    }
                } else {
                    Log.d("category", "onCreate:2");
                    // New entries are compared against every list value ignoring case, so "fruit"
                    // is refused when "Fruit" exists.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getValue().equalsIgnoreCase(category.getText().toString().trim())) {
                            found = true;
                            Toast.makeText(c, "Category already exists", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }


                if (!found) {

                    // The loader is not cancelable and stays up until cat_created dismisses it.
                    myloader = new ProgressDialog(c);
                    myloader.show();
                    myloader.setCancelable(false);
                    myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    myloader.setContentView(R.layout.pb_bar);
                    firebase_2 firebase = new firebase_2(category_add_new.this);


                    if (cs == null) {
                        cs = new cat_struct();
                        // New keys are "G" followed by the current millisecond clock value.
                        cs.setKey("G" + System.currentTimeMillis());
                        // Set before the save so the first bind of row 0, after the host prepends
                        // the item, shows it highlighted.
                        newentry = true;
                        cs.setValue(category.getText().toString());
                    } else {
                        cs.setValue(category.getText().toString());
                    }
                    firebase.save_cat_final(cs, category_add_new.this);
                    // Keeps a second tap from starting another save while the first is pending;
                    // the dialog closes in cat_created.
                    add.setEnabled(false);
                }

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
     * Not used by this dialog; present to satisfy cat_interface.
     */
    @Override
    public void none_created() {

    }

    @Override
    public void cateory_fetched(cat_struct cs) {

    }

    @Override
    public void category_selected(cat_struct cs) {

    }

    /**
     * Dismisses the loader shown by Add, then hands the saved item to whichever of cd and fc the
     * constructor set, and closes the dialog.
     */
    @Override
    public void cat_created(cat_struct cs) {
        myloader.dismiss();
        if (cd != null) cd.category_selected(cs);
        if (fc != null) fc.cat_created(cs);
        Toast.makeText(c, "Product Category Created", Toast.LENGTH_LONG).show();
        dismiss();
    }
}
