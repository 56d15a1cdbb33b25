/*
 * A dialog that shows a list of products and filters it as the user types in the search box. On
 * each text change it builds a new list from the unchanged sp_arr: digit-only input keeps products
 * whose key contains the text, and any other input keeps products whose value contains it,
 * ignoring case. It then makes a new adapter for the filtered list and registers this dialog as
 * its click listener again. Because sp_arr itself is never changed, deleting search text widens
 * the results again. Item clicks currently have no effect.
 */
package zalravo.zenscale.zenorder.barcode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_material_selected extends Dialog
        implements adp_selected_material.ItemClickListener {
    Context c;
    adp_selected_material materialAdapter;
    ArrayList<struct_product> sp_arr;
    RecyclerView material_list;
    EditText search;
    LinearLayout add_layout;
    utils ut;
    Button add;

    barcode bar;
    /**
     * Stores the full product list, which the filter reads on every keystroke.
     */
    public dlg_material_selected(Context context, ArrayList<struct_product> sp_arr, barcode bar) {
        super(context);
        c = context;
        this.sp_arr = sp_arr;
        this.bar = bar;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_material_selected);
        ut =new utils();
        FloatingActionButton search_done = findViewById(R.id.search_done);
        search = findViewById(R.id.search);
        add_layout = findViewById(R.id.add_layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        material_list = findViewById(R.id.list);
        material_list.setLayoutManager(new LinearLayoutManager(c));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(c,LinearLayoutManager.VERTICAL);
        material_list.addItemDecoration(itemDecoration);
        // The first adapter shows every product until the user types.
        materialAdapter = new adp_selected_material(c,sp_arr);
        material_list.setAdapter(materialAdapter);
        materialAdapter.setClickListener(this);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ArrayList<struct_product> hmap_temp ;
                boolean flag;
                // A key or value shorter than the query cannot contain it, so the length checks
                // skip those early. For example, query "123" skips key "12".
                int text_length = charSequence.length();
                // digits-only input filters by key, anything else by value
                flag = TextUtils.isDigitsOnly(charSequence);
                Log.e("digts",flag+"/");
                if(flag){
                    hmap_temp = new ArrayList<>();
                    for (struct_product s: sp_arr
                    ) {
                        if (text_length <= s.getKey().length() ) {
                            if (s.getKey().contains(charSequence))
                                hmap_temp.add(s);
                        }
                    }
                } else{
                    hmap_temp = new ArrayList<>();
                    for (struct_product s: sp_arr
                    ) {
                        if (text_length <= s.getValue().length() ){
                            // Both sides are lowercased, so query "ric" matches a value "Rice".
                            if (s.getValue().toLowerCase().contains(charSequence.toString().toLowerCase()))
                                hmap_temp.add(s);
                        }
                    }
                }
                // A new adapter is built for each change. The listener must be set again because
                // the new adapter starts with none.
                materialAdapter = new adp_selected_material(c,hmap_temp);
                material_list.setAdapter(materialAdapter);
                materialAdapter.setClickListener(dlg_material_selected.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Required by the adapter's click interface; tapping a product does nothing here.
     */
    @Override
    public void onItemClick(View view, int position) {

    }
}
