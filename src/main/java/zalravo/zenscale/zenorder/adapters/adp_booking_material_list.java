/*
 * Shows a booking's line items in a RecyclerView and keeps the header totals in step as items are
 * added or edited. The adapter holds the caller's own list, so rows added, replaced or removed
 * here show up in that list too. add_mode merges an item into any row with the same id and
 * combines their batches. add_mode_sales always appends a new row, and edit_mode replaces the row
 * at the item's edit position. Each of the three adjusts the header's qty and value, then calls
 * item_added on the booking or sale_return screen given to the constructor, if there is one. Row
 * taps and long taps go to the optional listeners with the adapter position.
 */
package zalravo.zenscale.zenorder.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.booking.struct_multibatch;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class adp_booking_material_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every constructor replaces this initial list with the caller's list, so this adapter and its
     * owner share one list object.
     */
    ArrayList<struct_booking_i> data = new ArrayList<struct_booking_i>();
    private LayoutInflater inflater;
    /**
     * Scratch reference to the row being bound; it is overwritten on each bind.
     */
    struct_booking_i us;
    Context con;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    /**
     * Each constructor sets at most one of b, sr and pi, leaving the others null; the add and edit
     * methods null-check b and sr before calling back.
     */
    booking b;
    sale_return sr;
    purchase pi;
    boolean key_display_id;

    public adp_booking_material_list(booking b,Context con,ArrayList<struct_booking_i> data){
        this.inflater=LayoutInflater.from(con);
        this.data=data;
        this.b=b;
        this.con=con;
    }

    public adp_booking_material_list(sale_return sr,Context con,ArrayList<struct_booking_i> data){
        this.inflater=LayoutInflater.from(con);
        this.data=data;
        this.sr=sr;
        this.con=con;
    }

    public adp_booking_material_list(purchase pi,Context con,ArrayList<struct_booking_i> data){
        this.inflater=LayoutInflater.from(con);
        this.data=data;
        this.pi=pi;
        this.con=con;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.booking_mat_row,parent,false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {

        utils ut=new utils();
        ViewHolder row=(ViewHolder)holder;
        us=data.get(position);

        if(us.getName()!=null) {
            us.setName(us.getName().trim());
        }

        // The preference is read again on every bind, so a change to it takes effect on the next
        // refresh without rebuilding the adapter.
        key_display_id = PreferenceManager.getDefaultSharedPreferences(con).getBoolean(con.getResources().getString(R.string.key_display_mat_id),false);

        // When remarks exist they go on a second line in parentheses under the id or name.
        if(us.getItem_remarks()!=null && us.getItem_remarks().length()>0) {

            if (key_display_id) {
                row.name.setText(us.getId() +"\n("+ us.getItem_remarks()+")");
            }else if(us.getName().length()>20){
                row.name.setText(us.getName().substring(0,20)+"...\n("+ us.getItem_remarks()+")");
            }else{
                row.name.setText(us.getName()+"\n("+ us.getItem_remarks()+")");
            }
        }
        else{
        if(key_display_id){
            row.name.setText(us.getId());
        } else if(us.getName().length()>20){
            // Without remarks a long name is still cut to 20 characters, but no ellipsis is added.
            row.name.setText(us.getName().substring(0,20));
        }else{
            row.name.setText(us.getName());
        }
    }

        // Serial numbers are 1-based: position 0 shows "1".
        row.sr_no.setText(String.valueOf(position+1));
        row.qty.setText(String.valueOf(us.getQty()));
        Float tax=Float.valueOf(data.get(position).getTax());

        // Visibility is set in both branches because recycled holders may keep the state left by
        // an earlier bind.
        if(Dashboard.key_hide_price){
            row.value.setVisibility(View.GONE);
        }else {
            row.value.setVisibility(View.VISIBLE);
        }

        row.value.setText(String.valueOf(us.getNet_value()));

        // Rows flagged for batch selection turn red; other rows are striped by position, so
        // position 0 gets alternate_color and position 1 gets white.
        if(us.isSelect_batch()){
            row.detail_layout.setBackground(new ColorDrawable(con.getResources().getColor(R.color.red)));
        }else{
        if(position%2==1){
            row.detail_layout.setBackground(new ColorDrawable(con.getResources().getColor(R.color.white)));

        }else {
            row.detail_layout.setBackground(new ColorDrawable(con.getResources().getColor(R.color.alternate_color)));
        }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the row in place and rebinds every row; the logs record qty and batch before and
     * after the swap.
     */
    public void update_item(struct_booking_i temp, int position){
        Log.e("xxx_pre",data.get(position).getQty()+"/?"+data.get(position).getBatch());
        data.set(position,temp);
        Log.e("xxx",data.get(position).getQty()+"/?"+data.get(position).getBatch());
        notifyDataSetChanged();

    }

    public void add_item(struct_booking_i temp){
        data.add(temp);
        notifyDataSetChanged();

    }

    public void edit_mode(struct_booking_h header,struct_booking_i temp,struct_booking_i current){

        // The replaced row's quantity is stored on the new item before it takes that row's slot.
        temp.setEdit_old_qty(current.getQty());
        update_item(temp,temp.getEdit_position());

        // The header qty shifts by the difference only: with a header of 10, a current row of 3
        // and a new row of 5, the header becomes 12.
        header.setQty(header.getQty()-current.getQty()+temp.getQty());

        utils ut=new utils();
        // With nearest rounding on, the new value starts from the unrounded total, so the earlier
        // rounding is not carried into the sum.
        if (ut.getBoolean("key_rounding_nearest",false)) {
            header.setValue(header.getValue_before_rounding()-current.getNet_value()+temp.getNet_value());
        }else{
        header.setValue(header.getValue()-current.getNet_value()+temp.getNet_value());
        }

        if(b!=null) {
            b.item_added(header, temp, current);
        }
        if(sr!=null) {
            sr.item_added(header, temp, current);
        }
    }

    public void add_mode(struct_booking_h header,struct_booking_i temp,struct_booking_i original){

        struct_booking_i updated_item=new struct_booking_i();

        boolean found=false;
        struct_booking_i old_item=original;

        // Every row whose id equals temp's is merged, since the loop does not stop at the first
        // match; ids are compared with String equals.
        for(int j=0;j<data.size();j++){
            if(data.get(j).getId().equals(temp.getId())){
                found=true;
                old_item=data.get(j);
                updated_item=new struct_booking_i();
                updated_item.setId(temp.getId());
                updated_item.setName(temp.getName());
                updated_item.setPosition(j);
                // Quantities add up, and value adds temp's qty times price. An existing row with
                // qty 2 and value 200, plus temp with qty 3 at price 50, gives qty 5 and value
                // 350. Price and mrp come from temp, while tax code, tax struct and imei stay from
                // the existing row.
                updated_item.setQty(data.get(j).getQty()+temp.getQty());
                updated_item.setValue(data.get(j).getValue()+temp.getQty()*temp.getPrice());
                updated_item.setNet_value(data.get(j).getNet_value()+ temp.getNet_value());
                updated_item.setPrice(temp.getPrice());
                updated_item.setMrp(temp.getMrp());
                updated_item.setTax_code(data.get(j).getTax_code());
                updated_item.setTax(data.get(j).getTax()+ temp.getTax());
                updated_item.setCess(data.get(j).getCess()+temp.getCess());
                updated_item.setTax_struct(data.get(j).getTax_struct());
                updated_item.setItem_imei(data.get(j).getItem_imei());

                // The existing row holds one batch that differs from temp's (temp's batch may be
                // null). The row becomes multibatch with two entries: the old batch keeps its qty
                // and starts with edit_qty equal to it, and the new batch starts with edit_qty 0.
                if(data.get(j).getBatch()!=null && !data.get(j).getBatch().equals(temp.getBatch())){
                    updated_item.setBatch(null);

                    ArrayList<struct_multibatch> sm_arr=new ArrayList<struct_multibatch>();
                    updated_item.setMultiple_batch(true);

                    struct_multibatch old_batch=new struct_multibatch();
                    old_batch.setBatch(data.get(j).getBatch());
                    old_batch.setQty(data.get(j).getQty());

                    //below field will be used to track the edit qty for updating stock in batch qty
                    old_batch.setEdit_qty(old_batch.getQty());
                    old_batch.setIsedited("Y");
                    sm_arr.add(old_batch);

                    struct_multibatch new_batch=new struct_multibatch();
                    new_batch.setBatch(temp.getBatch());
                    new_batch.setQty(temp.getQty());

                    //below field will be used to track the edit qty for updating stock in batch qty
                    new_batch.setEdit_qty(0);
                    new_batch.setIsedited("Y");
                    updated_item.setStruct_multibatch(new_batch);
                    sm_arr.add(new_batch);

                    updated_item.setSm_arr(sm_arr);
                }else if(data.get(j).getBatch()==null && data.get(j).getSm_arr()!=null && data.get(j).getSm_arr().size()>0){

                    //multibatch mode - same batch entry
                    //check if new batch is existing or new then add to list

                    updated_item.setMultiple_batch(true);

                    boolean found_batch=false;
                    // The existing row's sm_arr is changed in place. The matching entry gets
                    // temp's qty added and is marked edited, and every other entry has its edited
                    // mark cleared, so only the touched batch stays flagged.
                    for(struct_multibatch s:data.get(j).getSm_arr()){
                        // Batches are matched with equals on the stored batch; a null batch
                        // inside sm_arr matches only a null batch entry.
                        if(s.getBatch()==null ? temp.getBatch()==null : s.getBatch().equals(temp.getBatch())){
                            //existing batch and qty will change

                            //below field will be used to track the edit qty for updating stock in batch qty
                            s.setEdit_qty(s.getQty());

                            s.setQty(s.getQty()+temp.getQty());
                            s.setIsedited("Y");
                            updated_item.setStruct_multibatch(s);
                            found_batch=true;
                        }else{
                            s.setIsedited(null);
                        }
                    }

                    // No entry matched, so a new batch entry with edit_qty 0 is appended to the
                    // existing row's list.
                    if(!found_batch) {
                        //new batch will be added to sm_arr

                        struct_multibatch nb = new struct_multibatch();
                        nb.setBatch(temp.getBatch());
                        nb.setQty(temp.getQty());

                        //below field will be used to track the edit qty for updating stock in batch qty
                        nb.setEdit_qty(0);
                        nb.setIsedited("Y");
                        updated_item.setStruct_multibatch(nb);
                        data.get(j).getSm_arr().add(nb);
                    }

                    updated_item.setSm_arr(data.get(j).getSm_arr());
                }else{
                    updated_item.setBatch(temp.getBatch());
                    updated_item.setMultiple_batch(false);

                    updated_item.setEdit_old_qty(data.get(j).getQty());
                }

                // HSN code, tax entries and remarks are replaced only when temp supplies a
                // non-null value; otherwise the merged row leaves them unset.
                if(temp.getHsn_code()!=null){
                    updated_item.setHsn_code(temp.getHsn_code());
                }
                if(temp.getTax_entries()!=null){
                    updated_item.setTax_entries(temp.getTax_entries());
                }

                if(temp.getItem_remarks()!=null){
                    updated_item.setItem_remarks(temp.getItem_remarks());
                }

                this.update_item(updated_item,j);
                // update_item has already refreshed the list, so this call redraws it a second
                // time.
                notifyDataSetChanged();
            }
        }

        // With no id match, temp is appended and its position is set to its new index, the old
        // list size.
        if(found==false){
            int j=data.size();
            if(j<0) {
                j = 0;
            }
            temp.setPosition(j);
            data.add(temp);
            notifyDataSetChanged();
        }

        // The header grows by temp's qty and net value whether temp was merged or appended.
        header.setQty(header.getQty() + temp.getQty());
        header.setValue(header.getValue() + temp.getNet_value());
        header.setUid(constants.const_sa.getUid());
        header.setState(constants.const_state_open);

        // After a merge the owner receives the merged row and the row it replaced; otherwise it
        // receives temp and the original passed in.
        if(found){
            if(b!=null) {
                b.item_added(header, updated_item, old_item);
            }
            if(sr!=null) {
                sr.item_added(header, updated_item, old_item);
            }
        }else {
            if(b!=null) {
                b.item_added(header, temp, old_item);
            }
            if(sr!=null) {
                sr.item_added(header, temp, old_item);
            }
        }

    }

    public void add_mode_sales(struct_booking_h header,struct_booking_i temp,struct_booking_i original){

        //this method is used to add each item in sales
        //this method doesnt check for duplicate

        int j=data.size();
        // Each sales line gets an id built from "IT" and the current time in milliseconds, because
        // duplicates are allowed and the material id cannot tell the lines apart.
        temp.setItem_id("IT"+System.currentTimeMillis());
        temp.setPosition(j);
        data.add(temp);

        notifyDataSetChanged();

        header.setQty(header.getQty() + temp.getQty());
        header.setValue(header.getValue() + temp.getNet_value());
        header.setUid(constants.const_sa.getUid());
        header.setState(constants.const_state_open);

        if(b!=null) {
            b.item_added(header, temp, original);
        }
        if(sr!=null) {
            sr.item_added(header, temp, original);
        }
    }

    public void delete_item(int arg1){
        // notifyDataSetChanged follows the removal because serial numbers and stripe colours
        // depend on position and must be redrawn for every row after the removed one.
        data.remove(arg1);
        notifyItemRemoved(arg1);
        notifyDataSetChanged();
    }

    /**
     * Returns a one-element list holding just the row's name.
     */
    public List<String> getItem(int id) {

        List<String> mylist = new ArrayList<String>();
        mylist.add(data.get(id).getName());
        return mylist;

    }

    public struct_booking_i get_item(int id) {

        return data.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener=itemClickListener;
    }

    public void setLongClickListener(ItemLongClickListener itemlongClickListener){
        this.mLongClickListener=itemlongClickListener;
    }

    public interface ItemClickListener{
        void onItemClick(View view,int position);
    }

    public interface ItemLongClickListener{
        boolean onItemLongClicked(int position);
    }

    /**
     * Taps are caught on detail_layout rather than the whole row view and are reported with
     * getAdapterPosition, the row's current index in the adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        TextView name,qty,gst,value,sr_no;
        LinearLayout detail_layout;

        public ViewHolder(View itemView) {
            super(itemView);

            name=(TextView)itemView.findViewById(R.id.name);
            qty=(TextView)itemView.findViewById(R.id.qty);
            gst=(TextView)itemView.findViewById(R.id.gst);
            value=(TextView)itemView.findViewById(R.id.value);
            sr_no=(TextView)itemView.findViewById(R.id.sr_no);
            detail_layout=(LinearLayout)itemView.findViewById(R.id.detail_layout);

            detail_layout.setOnClickListener(this);
            detail_layout.setOnLongClickListener(this);

        }


        @Override
        public void onClick(View view) {
            if(mClickListener!=null)mClickListener.onItemClick(view,getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if(mLongClickListener!=null)mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Long taps are always consumed, even when no listener is set.
            return true;
        }
    }
}
