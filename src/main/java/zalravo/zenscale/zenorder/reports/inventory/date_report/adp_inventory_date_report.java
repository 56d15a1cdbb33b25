/*
 * RecyclerView adapter showing the stock movements of one inventory item, each row with date,
 * document, type label, a plus or minus sign, quantity and unit rate. The entry type picks the
 * sign and whether a rate is shown: purchase, transfer in, opening, sale return and non-negative
 * physical counts show plus and value over quantity, while sales, transfer out and purchase return
 * show minus and a dash. Physical counts with a negative quantity show minus with absolute
 * quantity and rate. Row taps reach the listener set by setClickListener with the adapter
 * position.
 */
package zalravo.zenscale.zenorder.reports.inventory.date_report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class adp_inventory_date_report extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Holds the caller's list, not a copy.
     */
    ArrayList<struct_inevntory_date_report> data = new ArrayList<struct_inevntory_date_report>();
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    /**
     * Overwritten on each bind; it only holds the row bound last.
     */
    struct_inevntory_date_report current;
    Context con;

    public adp_inventory_date_report(Context con, ArrayList<struct_inevntory_date_report> data)
    {
        this.inflater = LayoutInflater.from(con);
        this.data = data;
        this.con = con;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.inventory_info_details, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder convhold = (ViewHolder) holder;
        current = data.get(position);
        utils helper = new utils();

        convhold.qty.setText(helper.get_qty_format_new(current.getQty()));
        // Physical inventory entries carry no document, so a dash is shown.
        if(current.getType().equals(constants.const_inventory_physical_inv))
        {
            convhold.doc.setText("-");
        }
        else
        {
            convhold.doc.setText(current.getDocument());
        }

        // Opening entries have no date of their own, so a dash is shown.
        if(current.getType().equals(constants.const_inventory_opening))
        {
            convhold.date.setText("-");
        }
        else
        {
            convhold.date.setText(helper.get_date_from_ms(current.getDateinms()));
        }



        //show the type of the entry
        if(current.getType().equals(constants.const_inventory_purchase))
        {

            convhold.type.setText(constants.const_inventory_purchase_value);
            // Unit rate is value over quantity: value 500 for quantity 20 shows 25.
            float rate = current.getValue() / current.getQty();

            convhold.price.setText(String.valueOf(helper.get_currency_format_new(rate)));
            convhold.operator.setText("+");

        }


        // Begins a new if chain instead of continuing the purchase check; as long as the type
        // constants differ, a purchase row matches none of the branches below and keeps the text
        // set above.
        if(current.getType().equals(constants.const_inventory_transfer_in))
        {
            convhold.type.setText(constants.const_inventory_transfer_in_value);
            float rate = current.getValue() / current.getQty();
            convhold.price.setText(String.valueOf(helper.get_currency_format_new(rate)));
            convhold.operator.setText("+");

        }

        else if(current.getType().equals(constants.const_inventory_sales))
        {

            convhold.type.setText(constants.const_inventory_sales_value);
            convhold.operator.setText("-");
            convhold.price.setText("-");
        }


        else if(current.getType().equals(constants.const_inventory_transfer_out))
        {
            convhold.type.setText(constants.const_inventory_transfer_out_value);
            convhold.operator.setText("-");
            convhold.price.setText("-");

        }
        else if(current.getType().equals(constants.const_inventory_opening))
        {

            convhold.type.setText(constants.const_inventory_opening_value);
            convhold.operator.setText("+");
            float rate = current.getValue() / current.getQty();
            convhold.price.setText(String.valueOf(helper.get_currency_format_new(rate)));

        }


        else if(current.getType().equals(constants.const_inventory_purchase_return))
        {

            convhold.type.setText(constants.const_inventory_purchase_return_value);
            convhold.operator.setText("-");
            convhold.price.setText("-");

        }

        else if(current.getType().equals(constants.const_inventory_sale_return))
        {

            convhold.type.setText(constants.const_inventory_sale_return_value);
            convhold.operator.setText("+");
            float rate = current.getValue() / current.getQty();
            convhold.price.setText(String.valueOf(helper.get_currency_format_new(rate)));

        }

        else if(current.getType().equals(constants.const_inventory_physical_inv))
        {

            // Boxed so it can be compared and turned to text below.
            Float f = current.getQty();
            //if difference is negative then qty becomes positive
            if(f < 0)
            {
                convhold.operator.setText("-");
                // Splitting at the first minus strips the sign: -12.5 becomes ["", "12.5"], so
                // values[1] is the absolute quantity.
                String[] values = String.valueOf(f).split("-", 2);
                float rate = current.getValue() /  Float.valueOf(values[1]);
                // The rate is value over the absolute quantity; any minus left in the formatted
                // rate text is removed so the row shows a positive price.
                String conv_value =  String.valueOf(helper.get_currency_format_new(rate)).replace("-", "");
                convhold.price.setText(conv_value);
                // Replaces the signed quantity set at the top of the bind with its absolute value,
                // since the sign is shown separately.
                convhold.qty.setText(helper.get_qty_format_new(Float.valueOf(values[1])));

            }
            else
            {
                convhold.operator.setText("+");
                float rate = current.getValue() /current.getQty();
                convhold.price.setText(String.valueOf(helper.get_currency_format_new(rate)));
                convhold.qty.setText(helper.get_qty_format_new(current.getQty()));
            }

          // Set after the branches so it applies to both negative and non-negative counts.
          convhold.type.setText(constants.getConst_inventory_physical_inv_value);


        }








    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent click listener
    // allows clicks events to be caught
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView date, type, qty, doc, price, operator;

        public ViewHolder(View itemView) {
            super(itemView);

             date = (TextView) itemView.findViewById(R.id.date);
             type = (TextView) itemView.findViewById(R.id.type);
             qty = (TextView) itemView.findViewById(R.id.qty);
             doc = (TextView) itemView.findViewById(R.id.doc);
             price = (TextView) itemView.findViewById(R.id.price);
             operator = (TextView) itemView.findViewById(R.id.operator);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the holder's current adapter position, which follows any shifts in the list
            // since binding.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
