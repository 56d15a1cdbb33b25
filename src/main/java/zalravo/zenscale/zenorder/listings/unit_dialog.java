/*
 * Shows a searchable list of units in a dialog with no title bar; a tap passes the unit to
 * item_add_new_dialog.unit_selected and closes the dialog. onCreate builds unit_adapter over
 * catlist and starts dbhelper.fetch_all_units with this dialog as the callback target. The create
 * button opens unit_add_new with the current list and sets new_unit. unit_fetched then stores a
 * new unit locally and puts it first, or updates its local row and appends it. Once a search
 * snapshot exists, fetch callbacks also add to temp_catlist, so later filters include the new
 * rows.
 */
package zalravo.zenscale.zenorder.listings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.unit_adapter;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.interfaces.unit_interface;
import zalravo.zenscale.zenorder.material.item_add_new_dialog;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.unit.unit_add_new;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.firebase_2;

public class unit_dialog extends Dialog implements unit_interface {

    LinearLayout ds;
    EditText search_text;
    Button create_unit;
    ProgressBar pb;
    ListView lv;
    TextView txt_mgroup;


    /**
     * Rows shown by unit_adapter. The search filter rewrites this list in place.
     */
    ArrayList<unit_struct> catlist = new ArrayList<unit_struct>();
    /**
     * Full copy taken on the first keystroke; a non-empty copy means the search box has been used.
     */
    ArrayList<unit_struct> temp_catlist = new ArrayList<unit_struct>();
    unit_adapter myad;
    Context c;
    item_add_new_dialog ii;
    boolean new_unit = false;
    struct_product mg;
    firebase_2 f;


    public unit_dialog(item_add_new_dialog ii) {
        super(ii.getContext());
        this.c = ii.getContext();
        this.ii = ii;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.unit_list);

        ds = (LinearLayout) findViewById(R.id.designation_search);
        search_text = (EditText) findViewById(R.id.search_designation_txt);
        pb = (ProgressBar) findViewById(R.id.pb);
        create_unit = (Button) findViewById(R.id.create_unit);
        create_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unit_add_new uu = new unit_add_new(c, unit_dialog.this, catlist);
                uu.show();
                new_unit = true;
            }
        });


        // Hides the spinner at once only when units are already present.
        if (catlist.size() > 0) {
            pb.setVisibility(View.GONE);
        }
        lv = (ListView) findViewById(R.id.mylist);
        myad = new unit_adapter(c, R.layout.unit_list, catlist, pb);
        lv.setAdapter(myad);
        myad.notifyDataSetChanged();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Logs the tapped unit's value and key before handing it on.
                Log.e("xxx", catlist.get(position).getValue() + "/" + catlist.get(position).getKey());

                ii.unit_selected(catlist.get(position));

                dismiss();


            }
        });

        // Results arrive through this dialog's unit_interface methods, which refresh myad, so the
        // adapter is set up before the fetch starts.
        dbhelper d = new dbhelper(c, this);
        d.fetch_all_units();


        search_text.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                String text = search_text.getText().toString();

                // Restores the full list from the snapshot before each filter, or takes the
                // snapshot on the first keystroke.
                if (temp_catlist.size() > 0) {
                    catlist.clear();
                    catlist.addAll(temp_catlist);
                } else {
                    temp_catlist.addAll(catlist);
                }
                if (catlist.size() > 0) {

                    catlist.clear();

                    for (unit_struct cs : temp_catlist) {
                        // Case-insensitive substring match. With "Kg" and "Box" stored, typing "k"
                        // keeps only "Kg".
                        if (cs.getValue().toLowerCase(Locale.getDefault()).contains(text.toLowerCase())) {
                            catlist.add(cs);
                        }
                    }

                    myad.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void all_units_fetched(ArrayList<unit_struct> arr) {
        pb.setVisibility(View.GONE);
        catlist.addAll(arr);
        // Adds to the snapshot only when it already exists. An empty snapshot is later copied from
        // catlist, which already holds these rows.
        if (temp_catlist.size() > 0) {
            temp_catlist.addAll(arr);
        }
        myad.notifyDataSetChanged();
    }

    @Override
    public void unit_fetched(unit_struct vs) {
        pb.setVisibility(View.GONE);

        dbhelper d = new dbhelper(c);

        // A unit arriving right after a create is inserted into the local database and placed
        // first. Any other unit updates its existing local row and is appended. The flag is then
        // reset.
        if (new_unit) {
            d.insert_unit(vs);
            catlist.add(0, vs);
            if (temp_catlist.size() > 0) {
                temp_catlist.add(0, vs);
            }
        } else {
            d.update_unit_row(vs);
            catlist.add(vs);
            if (temp_catlist.size() > 0) {
                temp_catlist.add(vs);
            }
        }
        new_unit = false;
        myad.notifyDataSetChanged();
    }

    @Override
    public void unit_selected(unit_struct us) {
        // Closes the dialog and forwards the unit. Unlike the category dialog, nothing is written
        // locally here.
        dismiss();
        ii.unit_selected(us);
    }

    @Override
    public void unit_created() {

    }


    @Override
    public void none_created() {
        // With no units, hides both the spinner and the search row.
        pb.setVisibility(View.GONE);
        ds.setVisibility(View.GONE);
    }
}
