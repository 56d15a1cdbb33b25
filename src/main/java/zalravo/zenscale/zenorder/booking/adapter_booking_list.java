/*
 * Lists booking headers in report_row rows showing customer, date, value, quantity, local document
 * number and agent. It also serves as the i_booking_edit callback for those headers. For an edit
 * it gathers fetched items and hands them, with the header at getPosition, to the
 * dlg_booking_list. For a delete it removes that header's document through fire_booking. Each
 * constructor differs only in which owning screen it stores, and only dbl is used by the callbacks
 * shown here.
 */
package zalravo.zenscale.zenorder.booking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class adapter_booking_list extends RecyclerView.Adapter<RecyclerView.ViewHolder>
implements i_booking_edit {
    /**
     * Index into data for the edit and delete callbacks; this class never assigns it, it is
     * package-visible, and it defaults to 0.
     */
    int getPosition;
    ArrayList<struct_booking_h> data=new ArrayList<>();
    private LayoutInflater inflater;
    int status;
    Context con;
    private ItemClickListener mClickListener;
    /**
     * Overwritten on every bind; it holds only the header bound last.
     */
    struct_booking_h current;

    public adapter_booking_list(Context context, ArrayList<struct_booking_h> data){
        inflater= LayoutInflater.from(context);
        this.con=context;
        this.data=data;
    }
    public adapter_booking_list(Context context, ArrayList<struct_booking_h> data, booking_list bl){
        inflater= LayoutInflater.from(context);
        this.con=context;
        this.data=data;
        this.bl=bl;
    }
    public adapter_booking_list(Context context, ArrayList<struct_booking_h> data, convert_to_invoice cti){
        inflater= LayoutInflater.from(context);
        this.con=context;
        this.data=data;
        this.cti=cti;
    }
    public adapter_booking_list(Context context, ArrayList<struct_booking_h> data, convert_to_sales_order cso){
        inflater= LayoutInflater.from(context);
        this.con=context;
        this.data=data;
        this.cso=cso;
    }
    /**
     * The only constructor that stores dbl; with any other constructor item_fetched_edit hits a
     * null dbl and throws NullPointerException.
     */
    public adapter_booking_list(Context context, ArrayList<struct_booking_h> data, dlg_booking_list dbl){
        inflater= LayoutInflater.from(context);
        this.con=context;
        this.data=data;
        this.dbl=dbl;
    }

    /**
     * Each owner-taking constructor sets exactly one of these four references, and the
     * two-argument constructor sets none.
     */
    convert_to_invoice cti;convert_to_sales_order cso;

    dlg_booking_list dbl;booking_list bl;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= inflater.inflate(R.layout.report_row, parent, false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView cust_name,date,qty,value,docnr,agent;
        ImageView converted;
        public ViewHolder(View itemView) {
            super(itemView);
            cust_name= (TextView) itemView.findViewById(R.id.cust_name);
            date=(TextView)itemView.findViewById(R.id.date);
            qty=(TextView)itemView.findViewById(R.id.qty);
            value=(TextView)itemView.findViewById(R.id.value);
            docnr=(TextView)itemView.findViewById(R.id. docnr);
            converted=(ImageView)itemView.findViewById(R.id.converted);
            agent=(TextView)itemView.findViewById(R.id.agent);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder myHolder= (ViewHolder) holder;
        current=data.get(position);
        // Each header must have a non-null customer and agent, or binding throws
        // NullPointerException.
        myHolder.cust_name.setText(current.getCustomer().getName());
        myHolder.date.setText(current.getDate());
        myHolder.value.setText(String.valueOf(current.getValue()));
        myHolder.qty.setText(String.valueOf(current.getQty()));
        myHolder.docnr.setText(String.valueOf(current.getLocal_doc()));
        myHolder.agent.setText(current.getAgent().getName());
        // The converted icon is hidden for every row, whatever the header holds.
        myHolder.converted.setVisibility(View.GONE);
        myHolder.converted.setVisibility(View.GONE);

    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Accumulates across calls to item_fetched_edit and is reset when an edit starts.
     */
    ArrayList<struct_booking_i> item_data=new ArrayList<>();
    /**
     * This and the other empty overrides make the adapter react only to item_fetched_edit and
     * item_fetched_delete among the i_booking_edit callbacks.
     */
    @Override
    public void info_display_edit(ArrayList<struct_booking_i> data, struct_booking_h header) {
    }

    @Override
    public void item_fetched_invoicing_intermediate(ArrayList<struct_booking_i> data, final struct_booking_h header) {

    }

    @Override
    public void item_fetched_edit(struct_booking_i data, boolean load) {
        // Each fetched item is appended and the whole list is forwarded at once, so three fetched
        // items reach dbl three times, with sizes 1, 2 and 3, and each is followed by
        // edit_click_end.
        item_data.add(data);
        dbl.info_fetched_edit(item_data,this.data.get(getPosition),load);
        dbl.edit_click_end();
    }

    public void delete(int i) {

            // remove throws IndexOutOfBoundsException for a bad index; the full refresh after
            // notifyItemRemoved rebinds every row so later rows show their shifted positions.
            data.remove(i);
            notifyItemRemoved(i);
            notifyDataSetChanged();

    }
    public struct_booking_h getItem(int id) {
        return data.get(id);
    }

    @Override
    public void edit_click_start() {
        // A new list is made rather than clearing the old one, so the list already passed to dbl
        // keeps its items.
        item_data=new ArrayList<>();
    }

    @Override
    public void item_fetched_delete(ArrayList<struct_booking_i> data) {
        // The fetched items are not used; the document of the header at getPosition is deleted,
        // with this adapter passed to fire_booking as its callback.
        String d=this.data.get(getPosition).getDocument();
        fire_booking f=new fire_booking(this);
        f.delete_doc(d);
    }

    @Override
    public void info_fetched_edit(ArrayList<struct_booking_i> item_arr, struct_booking_h header, boolean load) {
    }

    @Override
    public void edit_click_end() {
    }

    @Override
    public void item_arr_fetched(ArrayList<struct_booking_i> item_arr) {
    }
    @Override
    public void inventory_state_fetched(struct_booking_h h) {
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
