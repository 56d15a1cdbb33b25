/*
 * Shows a searchable list of categories in a dialog with no title bar, opened from
 * item_add_new_dialog, and hands the chosen category back to it. onCreate wires the views,
 * attaches category_adapter to catlist and starts a dbhelper fetch with this dialog as the
 * callback target. fetch_categories_arr, cateory_fetched and none_created then fill the list or
 * turn the layout into a create prompt. The create button opens category_add_new and sets new_cat,
 * so the next fetched category lands at the top. catlist is what the adapter shows, and
 * temp_catlist keeps the unfiltered copy once the search box has been used.
 */
package zalravo.zenscale.zenorder.listings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import zalravo.zenscale.zenorder.adapters.category_adapter;
import zalravo.zenscale.zenorder.category.category_add_new;
import zalravo.zenscale.zenorder.category.i_category;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.interfaces.cat_interface;
import zalravo.zenscale.zenorder.material.item_add_new_dialog;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.firebase_2;

public class cat_dialog extends Dialog implements cat_interface, i_category {

    LinearLayout ds;
    EditText search_text;
    Button create_cat;
    ProgressBar pb;
    ListView lv;
    TextView txt_mgroup;

    /**
     * Backing list shared with category_adapter. The search filter rewrites it in place, so every
     * change is followed by notifyDataSetChanged.
     */
    ArrayList<cat_struct> catlist = new ArrayList<cat_struct>();
    /**
     * Unfiltered snapshot of catlist. It stays empty until the first keystroke in the search box.
     */
    ArrayList<cat_struct> temp_catlist = new ArrayList<cat_struct>();
    category_adapter myad;
    public Context con;
    item_add_new_dialog ii;
    /**
     * Set when the create dialog opens, then read and cleared by cateory_fetched.
     */
    boolean new_cat = false;
    struct_product mg;
    firebase_2 f;

    public cat_dialog(item_add_new_dialog ii) {
        super(ii.getContext());
        this.con = ii.getContext();
        this.ii = ii;
        f=new firebase_2(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.cat_list);

        ds = (LinearLayout) findViewById(R.id.designation_search);
        search_text = (EditText) findViewById(R.id.search_designation_txt);
        create_cat = (Button) findViewById(R.id.create_cat);
        pb = (ProgressBar) findViewById(R.id.pb);
        lv = (ListView) findViewById(R.id.mylist);
        Button b = (Button) findViewById(R.id.create_cat);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                category_add_new c = new category_add_new(con, cat_dialog.this, catlist);
                c.show();
                new_cat = true;
            }
        });

        // Hides the spinner at once when catlist already holds entries. Otherwise it stays visible
        // until a fetch callback hides it.
        if (catlist.size() > 0) {
            pb.setVisibility(View.GONE);
        }

        myad = new category_adapter(con, R.layout.cat_list, catlist, pb);
        lv.setAdapter(myad);
        myad.notifyDataSetChanged();


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the tapped row from the possibly filtered catlist, so the position matches
                // the row the user sees.
                ii.category_selected(catlist.get(position));

                dismiss();
            }
        });

        // Results come back through this dialog's interface methods, which call
        // myad.notifyDataSetChanged, so the adapter must be created before the fetch starts.
        dbhelper d = new dbhelper(con, this);
        d.fetch_all_categories();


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

                // The first keystroke copies catlist into temp_catlist. Later keystrokes restore
                // catlist from that copy, so each filter starts from the full list and not from
                // the previous result.
                if (temp_catlist.size() > 0) {
                    catlist.clear();
                    catlist.addAll(temp_catlist);
                } else {
                    temp_catlist.addAll(catlist);
                }
                if (catlist.size() > 0) {

                    catlist.clear();

                    for (cat_struct cs : temp_catlist) {
                        // Case-insensitive substring match. With "Steel" and "Wood" stored, typing
                        // "OO" keeps only "Wood", and an empty box keeps both.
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
    public void fetch_categories_arr(ArrayList<cat_struct> arr) {

        // Appends the whole fetched array and refreshes the adapter once.
        pb.setVisibility(View.GONE);
        catlist.addAll(arr);
        myad.notifyDataSetChanged();


    }

    @Override
    public void cat_created(cat_struct cs) {

    }

    @Override
    public void none_created() {
        // With no categories, hides the search row and relabels the create button as the only
        // prompt.
        pb.setVisibility(View.GONE);
        ds.setVisibility(View.GONE);
        create_cat.setText("No Category Created,Create Now");
    }

    @Override
    public void cateory_fetched(cat_struct cs) {
        pb.setVisibility(View.GONE);

        // A freshly created category goes to index 0 so it shows first; otherwise entries keep
        // their fetch order. Clearing the flag means only one fetch after a create is treated as
        // new.
        if(new_cat) {
            catlist.add(0, cs);
        }
        else{
            catlist.add( cs);}
        new_cat = false;


        myad.notifyDataSetChanged();


    }

    @Override
    public void category_selected(cat_struct cs) {

        // Closes the dialog, saves the category to the local database, then passes it to
        // item_add_new_dialog.
        dismiss();

        // insert this category in local databse
        dbhelper d =new dbhelper(con);
        d.insert_category(cs);

        ii.category_selected(cs);
    }

    @Override
    public void cat_deleted(int position) {

    }

    @Override
    public void cat_in_use() {

    }
}
