package zalravo.zenscale.zenorder.status;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

/**
 * Adapter that shows a list of document type titles, one row per string, and reports row clicks to
 * a listener.
 */
public class adp_document_type extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context c;
    String us;
    private ItemClickListener mClickListener;
    private LayoutInflater inflater;
    ArrayList<String> data = new ArrayList<>();

    // data is passed into the constructor
    public adp_document_type(Context context, ArrayList<String> data) {
        this.inflater = LayoutInflater.from(context);
        // The list is held by reference, not copied, so changes made by the caller show after a
        // notify call.
        this.data = data;
        this.c = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.document_type_row, parent, false);
        return new adp_document_type.ViewHolder(view);
    }

    // binds the data to textview row's views
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The row text is kept in a shared field that holds only the last bound row, not the
        // clicked one.
        us = data.get(position);
        viewHolder.type.setText(us);
    }

    // total row count
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView type;

        ViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.type);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // The adapter position can be NO_POSITION (-1) while a row is being removed, so the
            // listener must check it before calling getItem.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

        }


    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // Throws IndexOutOfBoundsException for an id outside 0 to size minus 1.
        return data.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
