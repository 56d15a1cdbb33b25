/*
 * Shows two tabbed lists of suggested words, image suggestions and text suggestions, and returns
 * what the user picks to item_dialog through image_selected. The first tab shown is the one stored
 * in shared preferences under key_mat_name_sugges, which defaults to 0, and every tab change
 * stores the new position. A plain tap on a word returns that single word at once, but only while
 * nothing is gathered. Long taps toggle words into gotSugg or gotText, and okDone returns the
 * gathered words joined with spaces. Each handler clears the other tab's list, so at most one of
 * the two lists holds words at a time, and item_selected, called through ml_suggestion_interface
 * by the adapter, also returns a value and closes.
 */
package zalravo.zenscale.zenorder.material;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.booking_mat_selection;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.dlg_add_material;
import zalravo.zenscale.zenorder.booking.dlg_enter_qty;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.purchase.dlg_purchase_add_material;
import zalravo.zenscale.zenorder.reports.booking.product_wise.frag_product_report;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_ml_suggestion_list extends Dialog implements ml_suggestion_interface, View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    Context context;
    item_add_new_dialog item_dialog;
    ListView material_list;
    ProgressBar progress_dialog;
    utils utilities;
    dlg_add_material addMaterialDialog;
    Button add;
    LinearLayout add_layout;
    booking b;
    ArrayList<struct_booking_i> booked_mat;
    boolean default_qty;
    float default_qty_value;
    dlg_enter_qty deq;
    dlg_purchase_add_material dpam;
    frag_product_report fpr;
    booking_mat_selection materialAdapter;
    int mode;
    ProgressDialog myloader;
    boolean negative_inventory;
    FloatingActionButton refresh;
    EditText search;
    boolean search_mat_id;
    Button search_refresh;
    struct_booking_i bs = new struct_booking_i();
    int selection_mode = -1;
    boolean report_data = false;
    int pos = -1;
    ml_suggestion_adapter adapter;
    ArrayList<String> suggest_list = new ArrayList<>();
    ArrayList<String> text_list = new ArrayList<>();
    ArrayList<struct_product> tempdata = new ArrayList<>();
    TabLayout tabLayout;
    ArrayList<String> gotSugg = new ArrayList<>();
    ArrayList<String> gotText = new ArrayList<>();
    public static String temp;
    public static FloatingActionButton refresh_Re;
    ImageView okDone;


    /**
     * The two lists are kept as given; the handlers look up words by row position in these same
     * lists.
     */
    public dlg_ml_suggestion_list(Context context, ArrayList<String> suggest_list, item_add_new_dialog dialog, ArrayList<String> text_list) {
        super(context);
        this.context = context;
        this.suggest_list = suggest_list;
        item_dialog = dialog;
        this.text_list = text_list;


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ml_suggestion_list);
        setCancelable(false);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("Image Suggestions"));
        tabLayout.addTab(tabLayout.newTab().setText("Text Suggestions"));
        Log.e("xxx", suggest_list.size() + "/" + text_list.size());
        material_list = (ListView) findViewById(R.id.list);
        okDone = (ImageView) findViewById(R.id.okDone);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Any stored value other than 0 shows the text list through the else branch below.
        int idx = preferences.getInt(context.getResources().getString(R.string.key_mat_name_sugges), 0);
        Log.d("tablayout222", "onTabSelected: " + idx);
        // The tab is selected before the listener is added further down, so restoring the saved
        // tab does not fire onTabSelected or rewrite the preference.
        tabLayout.getTabAt(idx).select();
        if (idx == 0) {
            adapter = new ml_suggestion_adapter(context, R.layout.ml_suggestion_list, suggest_list, this);
            material_list.setAdapter(adapter);

        } else {
            adapter = new ml_suggestion_adapter(context, R.layout.ml_suggestion_list, text_list, this);
            material_list.setAdapter(adapter);
        }
        View vg = tabLayout.getChildAt(idx);
        // The divider is only styled when the child found at idx is a LinearLayout; otherwise this
        // step is skipped.
        if (vg instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) vg;
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(context.getResources().getColor(R.color.colorAccent));
            drawable.setSize(3, 1);
            linearLayout.setDividerPadding(10);
            linearLayout.setDividerDrawable(drawable);

        }
        // Switching tabs replaces the adapter with one over the other list and drops the gathered
        // words, hiding okDone until words are gathered again.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // remember the chosen tab for the next time the dialog opens
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(context.getString(R.string.key_mat_name_sugges), tabLayout.getSelectedTabPosition());
                // commit writes synchronously, so the stored position is in place before the
                // dialog can be reopened.
                editor.commit();
                Log.d("tablayout", "onTabSelected: " + tabLayout.getSelectedTabPosition());
                // Gathered words were picked from the previous list, so they are dropped when the
                // list changes.
                gotSugg.clear();
                gotText.clear();
                okDone.setVisibility(View.INVISIBLE);


                if (tabLayout.getSelectedTabPosition() == 0) {
                    adapter = new ml_suggestion_adapter(context, R.layout.ml_suggestion_list, suggest_list, dlg_ml_suggestion_list.this);
                    material_list.setAdapter(adapter);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    adapter = new ml_suggestion_adapter(context, R.layout.ml_suggestion_list, text_list, dlg_ml_suggestion_list.this);
                    material_list.setAdapter(adapter);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        okDone.setOnClickListener(this);
        material_list.setOnItemLongClickListener(this);
        material_list.setOnItemClickListener(this);


    }


    /**
     * The adapter received this dialog as its ml_suggestion_interface, so its selection arrives
     * here and goes to the same image_selected callback used for chosen words.
     */
    @Override
    public void item_selected(String url) {
        item_dialog.image_selected(url);
        dismiss();

    }

    /**
     * Declared here but assigned in onCreate, before the tab listener can use it.
     */
    SharedPreferences preferences;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // okDone appears on any long tap, including one that removes the last gathered word.
        okDone.setVisibility(View.VISIBLE);
        if (tabLayout.getSelectedTabPosition() == 0) {
            gotText.clear();
            // Toggles by value, so if a word appears twice in the list, long-tapping either row
            // toggles the same entry. For example, with gotSugg ["red"], a long tap on "red"
            // removes it and paints the row white.
            if (gotSugg.contains(suggest_list.get(position))) {
                gotSugg.remove(suggest_list.get(position));
                view.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                gotSugg.add(suggest_list.get(position));
                view.setBackgroundColor(Color.parseColor("#DCDCDC"));
            }

        } else if (tabLayout.getSelectedTabPosition() == 1) {
            gotSugg.clear();
            if (gotText.contains(text_list.get(position))) {
                gotText.remove(text_list.get(position));
                view.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                gotText.add(text_list.get(position));
                view.setBackgroundColor(Color.parseColor("#DCDCDC"));
            }
        }
        Log.e("gotSugg", gotSugg.toString());
        Log.e("gotText", gotText.toString());
        // Returning true consumes the long tap, so onItemClick is not also called for it.
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.okDone) {
            // join the selected words, dropping the list brackets and commas
            if (tabLayout.getSelectedTabPosition() == 0) {
                // For gotSugg ["red", "shoe"], toString gives "[red, shoe]" and the replacements
                // give "red shoe", in the order the words were gathered. A comma or bracket inside
                // a word is removed as well.
                temp = gotSugg.toString();
                temp = temp.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\,", "");
                item_dialog.image_selected(temp);
                dismiss();

            } else if (tabLayout.getSelectedTabPosition() == 1) {
                temp = gotText.toString();
                temp = temp.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\,", "");
                item_dialog.image_selected(temp);
                dismiss();

            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap removes a gathered word. On a word not yet gathered it returns that word only when
        // nothing is gathered; with gotSugg ["red"], tapping "shoe" does nothing.
        if (tabLayout.getSelectedTabPosition() == 0) {
            gotText.clear();
            if (gotSugg.contains(suggest_list.get(position))) {
                gotSugg.remove(suggest_list.get(position));
                view.setBackgroundColor(Color.parseColor("#ffffff"));

            } else {
                if (gotSugg.size() <= 0) {
                    // okDone is hidden just before the single word is returned and the dialog
                    // closes.
                    okDone.setVisibility(View.INVISIBLE);
                    String gotSingleWord = suggest_list.get(position);
                    item_dialog.image_selected(gotSingleWord);
                    Log.e("gotSingleWord :", gotSingleWord);
                    dismiss();

                }
            }

        } else if (tabLayout.getSelectedTabPosition() == 1) {
            // This mirrors the image tab for the text list: the image selection is cleared, and a
            // single word is returned only while nothing is gathered.
            gotSugg.clear();
            if (gotText.contains(text_list.get(position))) {
                gotText.remove(text_list.get(position));
                view.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                if (gotText.size() <= 0) {
                    okDone.setVisibility(View.INVISIBLE);
                    String gotSingleWord = text_list.get(position);
                    item_dialog.image_selected(gotSingleWord);
                    Log.e("gotSingleWord :", gotSingleWord);
                    dismiss();

                }

            }
        }


    }
}
