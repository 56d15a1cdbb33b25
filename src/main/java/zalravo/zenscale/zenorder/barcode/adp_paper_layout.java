/*
 * Shows struct_paper_layout entries in a RecyclerView, each row showing only its value text. The
 * whole row is tappable and reports its adapter position to an optional ItemClickListener. The
 * listener can then read the chosen entry with getItem.
 */
package zalravo.zenscale.zenorder.barcode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class adp_paper_layout extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private adp_paper_layout.ItemClickListener mClickListener;
    /**
     * Replaced by the caller's list in the constructor, so the caller and adapter share one list.
     */
    ArrayList<struct_paper_layout> data = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Holds whichever entry was bound last; each bind overwrites it.
     */
    struct_paper_layout cs;


    public adp_paper_layout(Context context, ArrayList<struct_paper_layout> jenis_data) {
        inflater = LayoutInflater.from(context);
        data = jenis_data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.paper_row_layout, parent, false);
        adp_paper_layout.ViewHolder holder = new adp_paper_layout.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final adp_paper_layout.ViewHolder row = (adp_paper_layout.ViewHolder) holder;
        cs = data.get(position);
        row.name.setText(cs.getValue());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);

            // Tapping anywhere on the row counts, not just the text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored; the position can be NO_POSITION (-1) while
            // the row is being removed.
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, including NO_POSITION.
     */
    public struct_paper_layout getItem(int id) {
        return data.get(id);
    }
    public void setClickListener(adp_paper_layout.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
