/*
 * Shows struct_hsn_code records as numbered rows of code, description and tax, using the same row
 * layout and rules as the plain code list adapter. The caller's list is kept by reference, so
 * delete_hsn changes it as well. Taps and long presses reach outside listeners with the row
 * position, and get_item returns the record at that position. The first row is highlighted once
 * when frag_hsn_code.newentry is set. Because that flag is static and cleared on use, whichever
 * adapter binds position 0 first consumes it.
 */
package zalravo.zenscale.zenorder.hsn_code;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class adp_hsn_code_details extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private LayoutInflater inflater;
    struct_hsn_code us;
    ArrayList<struct_hsn_code> data=new ArrayList<>();

    public adp_hsn_code_details(Context context, ArrayList<struct_hsn_code> mData){
        this.inflater=LayoutInflater.from(context);
        this.data=mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myholder = inflater.inflate(R.layout.row_layout_hsn, parent, false);
        ViewHolder vh = new ViewHolder(myholder);
        return vh;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        // us is reused across binds and only reflects the row currently being bound.
        us=data.get(position);

        ((ViewHolder) holder).hsn.setText(us.getKey());
        ((ViewHolder) holder).derc.setText(us.getDesc());
        // "V" means one value tax; every other type is rendered as a slab range built from the
        // lower and upper tax values.
        if(us.getType().equals("V"))
        {
            ((ViewHolder) holder).taccode.setText(String.valueOf(us.getValue_tax().getValue()));
        }
        else {
            ((ViewHolder) holder).taccode.setText(us.getSlab_lower_tax().getValue()+" - "+us.getSlab_upper_tax().getValue());
        }


        ((ViewHolder) holder).sr.setText(String.valueOf(position+1)+".");
        // Position 0 shows as "1.". The gray highlight resets newentry, so later binds of the
        // first row turn white. Setting white in the else branch stops a recycled row from keeping
        // an old highlight.
        if(position==0 && frag_hsn_code.newentry)
        {
            holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            frag_hsn_code.newentry=false;
        }
        else
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView sr,hsn,derc,taccode;

        public ViewHolder(View convertView) {
            super(convertView);

            sr=(TextView)convertView.findViewById(R.id.sr);
            hsn=(TextView)convertView.findViewById(R.id.hsn);
            derc=(TextView)convertView.findViewById(R.id.derc);
            taccode=(TextView)convertView.findViewById(R.id.tac_code);

            convertView.setOnClickListener(this);
            convertView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position may be RecyclerView.NO_POSITION during an update; listeners receive it
            // as is.
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Always reports the long press as consumed, even with no listener registered.
            return true;
        }

    }

    /**
     * position must be a valid index or ArrayList.remove throws.
     */
    public void delete_hsn(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        // Rebinds every remaining row, so serial labels after the removed row are renumbered; for
        // example, deleting row "2." makes the old "3." show "2.".
        notifyDataSetChanged();
    }

    public struct_hsn_code get_item(int position) {
        return data.get(position);
    }

    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // allows long click events to be caught
    public void setLongClickListener(ItemLongClickListener itemLongClickListener){mLongClickListener=itemLongClickListener;}

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

}
