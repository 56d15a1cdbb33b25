/*
 * Lists the size/colour entries of one article in a RecyclerView and, on Add, passes the list back
 * to dlg_material_list through setdata. The entries are sorted by colour before display. The
 * adapter is handed this dialog, the material list and the article along with the entries.
 */
package zalravo.zenscale.zenorder.material;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.structures.struct_product;

public class dlg_choose_material_new extends Dialog {

    public dlg_choose_material_new(Context context) {
        super(context);
    }

    public dlg_choose_material_new(Context context, ArrayList<struct_size_color>ssc_arr, dlg_material_list materialList, String article) {
        super(context);
        this.context=context;
        this.ssc_arr=ssc_arr;
        this.materialList=materialList;
        this.article=article;
    }

    Button add,cancel;
    Context context;
    dlg_material_list materialList;
    RecyclerView rec_mat;
    ArrayList<struct_product> arrayList=new ArrayList<>();
    ArrayList<struct_size_color> ssc_arr=new ArrayList<>();
    String article;
    TextView header;
    int value;
    int pos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_choose_material);
        add=(Button)findViewById(R.id.add);
        cancel=(Button)findViewById(R.id.cancel);
        header=(TextView) findViewById(R.id.header);
        WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
        Window window=getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        header.setText("  Article: "+article);
        // Sorts the list object that was passed in, so the caller's list is reordered by colour as
        // well.
        Collections.sort(ssc_arr, new Comparator<struct_size_color>() {
            @Override
            public int compare(struct_size_color o1, struct_size_color o2) {
                return o1.getColor().compareTo(o2.getColor());
            }
        });
        rec_mat=(RecyclerView)findViewById(R.id.rec_matlist);
        rec_mat.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets the same ssc_arr reference, so Add returns those entries in whatever
        // state they hold when it is pressed.
        adapter_material_list_new adp=new adapter_material_list_new(context,ssc_arr,this,materialList,article);
        rec_mat.setAdapter(adp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back the current list, which setdata may have replaced, before closing;
                // Cancel closes without calling the material list.
                materialList.setdata(ssc_arr);
                dismiss();
            }
        });
    }
    /**
     * Swaps the list reference that Add uses; the adapter bound in onCreate keeps the list it was
     * given.
     */
    public void setdata(ArrayList<struct_size_color> ssc_arr) {
        this.ssc_arr=ssc_arr;
    }
}
