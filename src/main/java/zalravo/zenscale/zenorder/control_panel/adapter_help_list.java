package zalravo.zenscale.zenorder.control_panel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.help_feedback.struct_help;

/**
 * RecyclerView adapter that shows one help question per row and passes row clicks to a listener.
 */
public class adapter_help_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context con;
    dlg_help_list dhl;
    ArrayList<struct_help> data = new ArrayList<>();
    ArrayList<struct_help> item_data = new ArrayList<>();
    struct_help current;
    int getPosition;

    private LayoutInflater inflater;

    // data is passed into the constructor
    public adapter_help_list(Context context, ArrayList<struct_help> data, dlg_help_list dhl) {

        this.inflater = LayoutInflater.from(context);
        this.con = context;
        // The list is kept by reference, so items added to it by the caller show up after
        // notifyDataSetChanged.
        this.data = data;
        this.dhl=dhl;
    }

    // Inflate the layout from XML when required
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.help_edit_row, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }


    // binds the data from our ArrayList of object to the view for each row
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {

        ViewHolder myHolder = (ViewHolder) holder;

        // current is overwritten on every bind, so it only holds the row bound most recently, not
        // the clicked row.
        current = data.get(listPosition);

        myHolder.ques.setText(current.getP());

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView ques;
        LinearLayout edit;

        public ViewHolder(View itemView) {
            super(itemView);

            ques = (TextView)itemView.findViewById(R.id.ques);
            edit = (LinearLayout)itemView.findViewById(R.id.edit);

            itemView.setOnClickListener(this);
        }



        @Override
        public void onClick(View view) {
            // getAdapterPosition can return NO_POSITION while the list is changing; the listener
            // receives that value unchecked.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public struct_help getItem(int id) {
        return data.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // the listener implements this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private ItemClickListener mClickListener;

}
