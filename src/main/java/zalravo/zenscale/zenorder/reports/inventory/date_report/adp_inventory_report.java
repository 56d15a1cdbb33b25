/*
 * RecyclerView adapter for inventory report rows: each row shows a material's name with its
 * closing value and closing quantity as plain String.valueOf text, unformatted. Rows are inflated
 * from inventory_report_row, the layout ExpandListAdapter uses for its groups. Taps are passed by
 * adapter position to the listener set with setClickListener. The second constructor also keeps a
 * frag_inventory_report reference.
 */
package zalravo.zenscale.zenorder.reports.inventory.date_report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class adp_inventory_report extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Holds the caller's list, not a copy, so the caller's changes show after a notify.
     */
    ArrayList<struct_inventory_report> data = new ArrayList<struct_inventory_report>();
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    struct_inventory_report current;
    Context con;
    frag_inventory_report fir;


    public adp_inventory_report(Context con, ArrayList<struct_inventory_report> data)
    {
        this.inflater = LayoutInflater.from(con);
        this.data = data;
        this.con = con;

    }

    /**
     * Same as the first constructor, plus the fragment reference.
     */
    public adp_inventory_report(Context con, ArrayList<struct_inventory_report> data, frag_inventory_report fir)
    {
        this.inflater = LayoutInflater.from(con);
        this.data = data;
        this.con = con;
        this.fir = fir;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view = inflater.inflate(R.layout.inventory_report_row, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {

        final ViewHolder convhold = (ViewHolder) holder;
        // Overwritten on each bind; it only holds the row bound last.
        current = data.get(position);

        String name = current.getName();
        // String.valueOf shows a null name as the text "null" rather than failing.
        convhold.material_id.setText(String.valueOf(name));

        // Raw float text, such as 1250.5 shown as "1250.5", without the currency and quantity
        // formatting ExpandListAdapter applies.
        convhold.close_val.setText(String.valueOf(current.getClosing_value()));
        convhold.close_qty.setText(String.valueOf(current.getClosing()));

    }

    public struct_inventory_report getItem(int id) {
        // Direct lookup; an index outside the list throws.
        return data.get(id);
    }


    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    // parent click listener
    // allows clicks events to be caught
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


       TextView open_val, purchase_val, sales_val, material_id, close_val, close_qty;
       Button detail;
       RecyclerView list;

        public ViewHolder(View itemView) {
            super(itemView);

            material_id = (TextView) itemView.findViewById(R.id.name);
            close_val = (TextView) itemView.findViewById(R.id.value);
            close_qty = (TextView) itemView.findViewById(R.id.qty);
            list = (RecyclerView) itemView.findViewById(R.id.listArr);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the holder's current adapter position, so it follows any shifts since
            // binding.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }










}
