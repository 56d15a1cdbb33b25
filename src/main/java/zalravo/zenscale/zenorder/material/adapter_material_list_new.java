/*
 * Shows one row per color from a list of struct_size_color. Each row nests a grid RecyclerView of
 * sizes driven by adp_mat_size_list, which receives this adapter, the row position and the row
 * item. setvalue writes a quantity change back into mData, redraws, and sends the whole list to
 * dlg_choose_material_new through setdata. The article string given to the constructor is stamped
 * onto each row item when it is bound.
 */
package zalravo.zenscale.zenorder.material;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.adapters.adp_mat_size_list;
import zalravo.zenscale.zenorder.utility.utils;

public class adapter_material_list_new extends RecyclerView.Adapter<adapter_material_list_new.ViewHolder> {

    /**
     * Replaced by the caller's list in the constructor, so edits here are shared with the dialogs.
     */
    private ArrayList<struct_size_color> mData = new ArrayList<struct_size_color>();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    Context c;
    struct_size_color current = new struct_size_color();
    dlg_choose_material_new dcmn;
    dlg_material_list dml;
    String article;

    // data is passed into the constructor
    public adapter_material_list_new(Context context, ArrayList<struct_size_color> data,dlg_choose_material_new dcmn,dlg_material_list dml,String article) {
        this.mInflater = LayoutInflater.from(context);
        this.c= context;
        this.mData = data;
        this.dcmn=dcmn;
        this.dml=dml;
        this.article=article;

    }

    // inflates the row layout from xml when needed
    @Override
    public adapter_material_list_new.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_material_list_new, parent, false);
        return new adapter_material_list_new.ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(adapter_material_list_new.ViewHolder holder, int position) {

        utils u=new utils();
        current=mData.get(position);
        holder.mat_name.setText(current.getColor());
        // Writes the article onto the bound row object itself, so mData carries it after any bind.
        current.setArticle(this.article);

        // The column count comes from utils.calculateNoOfColumns, and each row gets its own grid
        // layout manager.
        int spanCount = new utils().calculateNoOfColumns(c.getApplicationContext());
        GridLayoutManager layoutManager = new GridLayoutManager(c, spanCount);
        LinearLayoutManager ln=new LinearLayoutManager(c,LinearLayoutManager.HORIZONTAL,false);

        holder.lv.setLayoutManager(layoutManager);

        // The nested adapter gets the row's own size list, so edits made in its cells change mData
        // directly.
        adp_mat_size_list adp=new adp_mat_size_list(this,c,mData.get(position).getSize_arr(),position,current);
        holder.lv.setAdapter(adp);


    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mat_name;
        RecyclerView lv;

        public ViewHolder(View itemView) {

            super(itemView);
            mat_name = itemView.findViewById(R.id.name_mat);
            lv = itemView.findViewById(R.id.mylist);
            lv.setHasFixedSize(true);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Applies a quantity edit from the nested grid: position picks the color row, and
     * innerposition picks the size cell.
     */
    public void setvalue(struct_size_qty size_qty, int position, int innerposition) {

        ArrayList<struct_size_qty> arraylist = mData.get(position).getSize_arr();

        String mat_name = mData.get(position).getColor();


        // For a specific size, once any entry has the same size name, the entry at innerposition
        // is replaced by size_qty and the loop stops. With no match, the list is left unchanged.
        if(!size_qty.getSize().equals("All")) {
            for (int i = 0; i < arraylist.size(); i++) {
                struct_size_qty ss = arraylist.get(i);
                if (size_qty.getSize().equals(ss.getSize())) {
                    arraylist.set(innerposition, size_qty);
                    break;
                }
            }
        }else{

            for (int i = 0; i < arraylist.size(); i++) {
                struct_size_qty ss = arraylist.get(i);

                // "All" copies its quantity to every entry except "All" and ranges containing "-".
                // With sizes [All, S, M, 6-8] and quantity 4, S and M become 4.
                if(!ss.getSize().equals("All")) {
                    if(!ss.getSize().contains("-")) {
                        ss.setQty(size_qty.getQty());
                        arraylist.set(i, ss);
                    }
                }
            }


        }

        // Rebuilds the row with the same color, sizes and updated list. The article is stamped
        // again when the refresh below rebinds the row.
        struct_size_color ss = new struct_size_color();
        ss.setSize_arr(arraylist);
        ss.setColor(mat_name);
        ss.setSizes(mData.get(position).getSizes());

        mData.set(position,ss);

        this.notifyDataSetChanged();
        // Sends the updated list to dlg_choose_material_new after the redraw.
        dcmn.setdata(mData);
    }

    // convenience method for getting data at click position
    public struct_size_color getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


}
