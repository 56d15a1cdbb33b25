/*
 * Binds a list of struct_hsn_code records to rows showing a serial number, the code, its
 * description and its tax. The tax is either a single value or a lower-upper slab range. The
 * constructor keeps the caller's list itself as the backing store, so delete_hsn also removes the
 * record from that list. Taps and long presses go to listeners set from outside, with the row's
 * adapter position, and get_item maps that position back to a record. A static newentry flag on
 * frag_hsn_code lets the first row be highlighted once after an entry is added.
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

public class adp_hsn_code extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    struct_hsn_code us;
    ArrayList<struct_hsn_code> data=new ArrayList<>();

    public adp_hsn_code(Context context, ArrayList<struct_hsn_code> mData){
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
        // us is shared by every bind and holds only the record of the row being bound at that
        // moment.
        us=data.get(position);

        ((ViewHolder) holder).hsn.setText(us.getKey());
        ((ViewHolder) holder).derc.setText(us.getDesc());
        // Type "V" shows the single value tax; any other type shows the two slab taxes as "lower -
        // upper".
        if(us.getType().equals("V"))
        {
            ((ViewHolder) holder).taccode.setText(String.valueOf(us.getValue_tax().getValue()));
        }
        else {
            ((ViewHolder) holder).taccode.setText(us.getSlab_lower_tax().getValue()+" - "+us.getSlab_upper_tax().getValue());
        }


        ((ViewHolder) holder).sr.setText(String.valueOf(position+1)+".");
        // Serial labels are 1-based, so position 0 reads "1.". The highlight clears newentry
        // straight away, so only the first bind after a new entry is gray. The white branch is
        // needed because rows are recycled and would otherwise keep the gray background.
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
            // getAdapterPosition can be RecyclerView.NO_POSITION while the list is changing, and
            // it is passed to the listener unchanged.
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Returns true whether or not a listener is set, so the long press counts as handled.
            return true;
        }

    }

    /**
     * position must be within the list or ArrayList.remove throws; notifyItemRemoved only tells
     * the view that this one row went away.
     */
    public void delete_hsn(int position) {
        data.remove(position);
        notifyItemRemoved(position);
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
