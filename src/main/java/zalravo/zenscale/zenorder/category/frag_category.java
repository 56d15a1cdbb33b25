/*
 * A fragment that lists categories, filters them by typed words, and lets the user create, rename
 * and delete them. The full list, catlist, is loaded through dbhelper behind a loader, and the
 * shown adapter is swapped for one over a filtered list while the search box has text. Create and
 * rename go through category_add_new, whose cat_created callback uses pos to replace the edited
 * entry or prepend a new one and stores the change locally. Delete removes the row at once, marks
 * the item for deletion, sends it to firebase_2 and the database, and cat_deleted finishes using
 * deleted_cat.
 */
package zalravo.zenscale.zenorder.category;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.interfaces.cat_interface;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.firebase_2;
import zalravo.zenscale.zenorder.utility.utils;

public class frag_category extends Fragment implements cat_interface, i_category, cat_adapter_details.ItemClickListener, cat_adapter_details.ItemLongClickListener {
    /**
     * Index in catlist of the item being renamed, or -1 when the next cat_created is a new
     * category.
     */
    private int pos = -1;
    /** The category whose row was removed on long press, pending the remote delete result. */
    private cat_struct deleted_cat;
    /**
     * The adapter currently attached to cat_list, which may hold a filtered list instead of
     * catlist.
     */
    cat_adapter_details catAdapter;
    /**
     * Master list: shared by reference with the unfiltered adapter and passed to category_add_new
     * for its duplicate check.
     */
    ArrayList<cat_struct> catlist = new ArrayList<>();
    ProgressDialog myloader;
    EditText search;
    RecyclerView cat_list;
    boolean revoke_Editing = false;
    public frag_category() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with the navi argument; onCreateView reads getArguments without a null
     * check, so this factory must be used.
     */
    public static frag_category newInstance(boolean navi) {
        frag_category frag = new frag_category();
        Bundle args = new Bundle();
        args.putBoolean("navi", navi);
        frag.setArguments(args);
        return frag;

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.category_fragment, container, false);

        FloatingActionButton floatingActionButton = v.findViewById(R.id.add);
        search = v.findViewById(R.id.edt_search_cus);
        revoke_Editing = new utils().getBoolean(getActivity().getResources().getString(R.string.key_module_material), false);
        String company_type = new utils().getString(getActivity().getResources().getString(R.string.key_company_type), "");
        // Editing is locked by the key_module_material preference or a company type of "C", the
        // same rule category_add_new applies.
        if (company_type.equals("C")) {
            revoke_Editing = true;
        }
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (revoke_Editing) {
                    Toast.makeText(getActivity(), "Creation disallowed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reset so cat_created treats the result as a new category and prepends it.
                pos = -1;
                new category_add_new(getActivity(), frag_category.this, catlist).show();

            }
        });
        ((frag_activity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((frag_activity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((frag_activity) getActivity()).getSupportActionBar().setTitle(constants.const_menu_category);

        // With navi true the create dialog opens as soon as the view is built.
        if (getArguments().getBoolean("navi")) floatingActionButton.performClick();
        new utils().hidekeyboard_focus(getActivity());
         // Stays up until one of cateory_fetched, fetch_categories_arr or none_created dismisses
         // it.
         myloader = new ProgressDialog(getActivity());
        myloader.show();
        myloader.setCancelable(false);
        myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myloader.setContentView(R.layout.pb_bar);
        dbhelper dbhelper = new dbhelper(getActivity(), frag_category.this);
        dbhelper.fetch_all_categories();

        cat_list = v.findViewById(R.id.cat_list);
        cat_list.setLayoutManager(new LinearLayoutManager(getActivity()));
      DividerItemDecoration dividerItemDecoration = new
        DividerItemDecoration(getActivity(),
        1);
        cat_list.addItemDecoration(dividerItemDecoration);
        catAdapter = new cat_adapter_details(getActivity(), catlist);
        cat_list.setAdapter(catAdapter);
         catAdapter.setClickListener(frag_category.this);
        catAdapter.setLongClickListener(this);

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                ArrayList<cat_struct> cat_display =new ArrayList<>();
                if (editable.length() > 0) {
                    String enteredChar = String.valueOf(editable.toString().charAt(editable.length() - 1));


                    // The query is split on single spaces; split drops trailing empty parts, so a
                    // query of only spaces gives an empty array and an empty result.
                    String[] arr = editable.toString().split(" ");
                    if (arr.length > 0) {


                        for (cat_struct cs : catlist) {
                            int found = 0;
                            // A category is kept only when every word occurs in its lowercased
                            // value, e.g. "red ap" matches "Red Apple" (found 2 of 2) but not "Red
                            // Pear" (1 of 2).
                            for (int i = 0; i < arr.length; i++) {
                                if (cs.getValue().toLowerCase(Locale.getDefault()).contains(arr[i].toLowerCase())) {
                                    found++;

                                }
                            }
                            if (found == arr.length) {
                                cat_display.add(cs);
                            }
                        }

                    }
                    // A new adapter is attached on each change, so click positions now index into
                    // cat_display, not catlist; onItemClick maps them back.
                    catAdapter = new cat_adapter_details(getActivity(), cat_display);
                    cat_list.setAdapter(catAdapter);
                    catAdapter.setClickListener(frag_category.this);
                    catAdapter.setLongClickListener(frag_category.this);
                }

                else {
                    // Empty text restores an adapter over catlist itself.
                    catAdapter = new cat_adapter_details(getActivity(), catlist);
                    cat_list.setAdapter(catAdapter);
                    catAdapter.setClickListener(frag_category.this);
                    catAdapter.setLongClickListener(frag_category.this);
                }
            }
        });
        return v;
    }

    /**
     * Receives one category per call and appends it; each call dismisses the loader.
     */
    @Override
    public void cateory_fetched(cat_struct mycs) {
        myloader.dismiss();
        catlist.add(mycs);
        catAdapter.notifyDataSetChanged();
    }

    @Override
    public void none_created() {
        myloader.dismiss();
    }

    @Override
    public void cat_created(cat_struct mycs) {
        dbhelper database = new dbhelper(getActivity());
        // pos > -1 means a rename: the entry is replaced in place and its database row updated;
        // otherwise the item goes to index 0 and is inserted, matching the row-0 highlight driven
        // by category_add_new.newentry.
        if (pos > -1) {
            catlist.set(pos, mycs);
            database.update_category_row(mycs);
            cat_list.smoothScrollToPosition(pos);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String ret = prefs.getString("category", null);
            Gson gson = new Gson();
            // Gson returns null for a null string, so no stored selection skips the update; a
            // stored selection with the same key is rewritten so it carries the new name.
            cat_struct categ = gson.fromJson(ret, cat_struct.class);
            if (categ != null) {
               if(categ.getKey().equals(mycs.getKey())) {
                   Log.e("category",mycs.getKey());
                   SharedPreferences.Editor editor = prefs.edit();
                   editor.putString("category", gson.toJson(mycs));
                   editor.commit();
               }
            }

        } else {
            catlist.add(0, mycs);
            cat_list.smoothScrollToPosition(0);
            database.insert_category(mycs);
        }
        // Refreshes whichever adapter is currently attached.
        catAdapter.notifyDataSetChanged();
    }


    @Override
    public void cat_in_use() {
        myloader.dismiss();
        Toast.makeText(getActivity(), "Category Already in use, deletion Disallowed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cat_deleted(int position) {
        // The position argument is not read; the item comes from deleted_cat, so this depends on a
        // confirmed long press having set it.
        myloader.dismiss();
        Toast.makeText(getActivity(), "Category Deleted", Toast.LENGTH_SHORT).show();


        // The row was already removed on long press, so the item kept then is used.
        cat_struct mycs = deleted_cat;
        dbhelper database = new dbhelper(getActivity());
        database.trash_category_row(mycs.getKey());

        // save_userwise receives the deleted key together with constants.const_category.
        new firebase_2().save_userwise(mycs.getKey(), constants.const_category);
        catAdapter.notifyDataSetChanged();


        // Clears the stored "category" selection whatever key was deleted.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("category", null);
        editor.commit();
    }

    @Override
    public void category_selected(cat_struct category) {

    }


    @Override
    public void fetch_categories_arr(ArrayList<cat_struct> arr) {
        // Bulk form of cateory_fetched: appends the whole array at once and dismisses the loader.
        myloader.dismiss();
        catlist.addAll(arr);
        catAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        cat_struct c = new cat_struct();
        c = catAdapter.get_item(position);
        // position refers to the shown list, possibly filtered; the filtered list holds the same
        // objects as catlist, so indexOf recovers the catlist index that cat_created needs.
        pos = catlist.indexOf(c);


        // The dialog enforces the edit lock itself, so taps are not checked here.
        new category_add_new(getActivity(), this, c, catlist).show();

    }

    @Override
    public boolean onLongItemClick(View view, int position) {
        if (revoke_Editing) {
            Toast.makeText(getActivity(), "Editing disallowed", Toast.LENGTH_SHORT).show();
            // Returns false when locked, but the adapter ignores this and consumes the press
            // anyway.
            return false;
        }
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {

                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked

                        cat_struct cs = catAdapter.get_item(position);
                        // Records the row position in the shown list on the item before it is sent
                        // for deletion.
                        cs.setEdit_position(position);
                        cs.setIsdeleted(constants.const_key_deletion);
                        deleted_cat = cs;
                        new firebase_2(frag_category.this).save_cat_final(cs, null);//this for delete
                        new dbhelper(getActivity()).update_category_row(cs);//trash category
                        // The row is removed at once from whichever list the current adapter
                        // holds and from catlist, before the remote delete reports back.
                        catAdapter.delete_cat(position);
                        // When the adapter holds catlist, delete_cat has already removed cs and
                        // this remove finds nothing; when it holds a filtered list, this call is
                        // what takes cs out of catlist.
                        catlist.remove(cs);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        dialog.cancel();
                        break;

                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to Remove Category ?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
        return true;
    }
}
