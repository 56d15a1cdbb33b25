/*
 * Shows purchase line items in a RecyclerView and keeps a header's running quantity and value
 * totals in step as items are added or edited. One of three constructors ties the adapter to a
 * purchase, purchase-return or booking screen. Binding fills each row with a serial number, a name
 * or ID chosen by a preference, the quantity, the net value and an alternating background.
 * add_mode and edit_mode change the shared list, adjust the struct_purchase_h totals, then call
 * item_added on whichever of purchaseInvoice or purchaseReturn is non-null. Row clicks and long
 * clicks are passed out with the adapter position through the two listener interfaces.
 */
package zalravo.zenscale.zenorder.purchase;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.utility.constants;

public class adp_purchase_invoice_material extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list by reference, so adds, sets and removes here also change the
     * caller's list.
     */
    ArrayList<struct_purchase_i> data = new ArrayList<>();
    /**
     * Overwritten on every bind, so it only reflects the most recently bound row.
     */
    struct_purchase_i currentItem;
    boolean key_display_id;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    private LayoutInflater inflater;
    Context con;
    /**
     * Each constructor sets only one of these three owners and leaves the others null; add_mode
     * and edit_mode null-check them to pick who gets item_added.
     */
    purchase_return purchaseReturn;
    purchase purchaseInvoice;
    booking booking;

    public adp_purchase_invoice_material(purchase purchaseInvoice, Context con, ArrayList<struct_purchase_i> data) {
        inflater = LayoutInflater.from(con);
        this.data = data;
        this.purchaseInvoice = purchaseInvoice;
        this.con = con;
    }

    public adp_purchase_invoice_material(purchase_return purchaseReturn, Context con, ArrayList<struct_purchase_i> data) {
        inflater = LayoutInflater.from(con);
        this.data = data;
        this.purchaseReturn = purchaseReturn;
        this.con = con;
    }

    public adp_purchase_invoice_material(zalravo.zenscale.zenorder.booking.booking booking, Context con, ArrayList<struct_purchase_i> data) {
        inflater = LayoutInflater.from(con);
        this.data = data;
        this.booking = booking;
        this.con = con;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.booking_mat_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder view = (ViewHolder) holder;
        // Trimming writes the trimmed name back into the stored item, so later reads of the name
        // also see it trimmed.
        currentItem = data.get(position);

        currentItem.setName(currentItem.getName().trim());
        // The preference is re-read on every bind, so a changed setting shows on the next redraw;
        // when true the item ID replaces the name.
        key_display_id = PreferenceManager.getDefaultSharedPreferences(con).getBoolean(con.getResources().getString(R.string.key_display_mat_id), false);

        if (currentItem.getItem_remarks() != null && currentItem.getItem_remarks().length() > 0) {

            if (key_display_id) {
                view.name.setText(currentItem.getId() + "\n" + "(" + currentItem.getItem_remarks() + ")");
            } else {
                // Names over 20 characters are cut; a 25-character name shows its first 20
                // characters, then "...", then the remarks on a second line.
                if (currentItem.getName().length() > 20) {
                    view.name.setText(currentItem.getName().substring(0, 20) + "..." + "\n" + "(" + currentItem.getItem_remarks() + ")");
                } else {
                    view.name.setText(currentItem.getName() + "\n" + "(" + currentItem.getItem_remarks() + ")");
                }
            }
        } else {

            if (key_display_id) {
                view.name.setText(currentItem.getId());
            } else {
                if (currentItem.getName().length() > 20) {
                    // Without remarks the cut name gets no "..." suffix.
                    view.name.setText(currentItem.getName().substring(0, 20));
                } else {
                    view.name.setText(currentItem.getName());
                }
            }
        }
        // Positions are zero-based, so the first row shows "1".
        view.sr_no.setText(String.valueOf((position + 1)));
        view.qty.setText(String.valueOf(currentItem.getQty()));
        view.value.setText(String.valueOf(currentItem.getNet_value()));

        // Even positions, including the first row at 0, get alternate_color; odd positions get
        // white.
        if (position % 2 == 1) {
            view.detail_layout.setBackground(new ColorDrawable(con.getResources().getColor(R.color.white)));
        } else {
            view.detail_layout.setBackground(new ColorDrawable(con.getResources().getColor(R.color.alternate_color)));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * ArrayList.set needs 0 <= position < size, otherwise it throws IndexOutOfBoundsException;
     * every row is then redrawn.
     */
    public void update_item(struct_purchase_i item, int position) {
        data.set(position, item);
        notifyDataSetChanged();

    }

    public void add_item(struct_purchase_i item) {
        data.add(item);
        notifyDataSetChanged();

    }

    /**
     * The new item replaces the entry at its edit position, and the header moves by the
     * difference; for example, header qty 10, old item qty 3 and new qty 5 give 10 + 5 - 3 = 12.
     * Value changes the same way using net values.
     */
    public void edit_mode(struct_purchase_h p_header, struct_purchase_i p_item, struct_purchase_i p_OldItem) {
        update_item(p_item, p_item.getEdit_position());
        p_header.setQty(p_header.getQty() + p_item.getQty() - p_OldItem.getQty());
        p_header.setValue(p_header.getValue() - p_OldItem.getNet_value() + p_item.getNet_value());
        p_item.setEdit_old_qty(p_OldItem.getQty());
        if (purchaseInvoice != null) {
            purchaseInvoice.item_added(p_header, p_item, p_OldItem);
        }
        if (purchaseReturn != null) {
            purchaseReturn.item_added(p_header, p_item, p_OldItem);
        }
    }


    /**
     * The new item's position is set to the list size before it is appended, so it matches its
     * index. The header gains the item's qty and net value and is marked open under the current
     * constants.const_sa user.
     */
    public void add_mode(struct_purchase_h p_header, struct_purchase_i p_item, struct_purchase_i p_OldItem) {
        p_item.setItem_id("IT" + System.currentTimeMillis());
        p_item.setPosition(data.size());
        data.add(p_item);
        notifyDataSetChanged();
        p_header.setQty(p_header.getQty() + p_item.getQty());
        p_header.setValue(p_header.getValue() + p_item.getNet_value());
        p_header.setUid(constants.const_sa.getUid());
        p_header.setState(constants.const_state_open);

        if (purchaseInvoice != null) {
            purchaseInvoice.item_added(p_header, p_item, p_OldItem);
        }
        if (purchaseReturn != null) {
            purchaseReturn.item_added(p_header, p_item, p_OldItem);
        }
    }

    /**
     * Later items shift down one index after the removal.
     */
    public void delete_item(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();

    }

    /**
     * Returns a one-element list holding only the item's name.
     */
    public List<String> getItem(int pos) {
        List<String> test = new ArrayList<>();
        struct_purchase_i item = data.get(pos);
        String name = item.getName();
        test.add(name);

        return test;
    }

    /**
     * Returns the stored object itself, so changes the caller makes to it show in the list.
     */
    public struct_purchase_i get_item(int pos) {
        struct_purchase_i item = data.get(pos);

        return item;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    public static interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public static interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

    /**
     * Listeners sit on detail_layout, so only taps inside that layout reach the click callbacks.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView sr_no, name, qty, value;
        LinearLayout detail_layout;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            qty = view.findViewById(R.id.qty);
            value = view.findViewById(R.id.value);
            detail_layout = view.findViewById(R.id.detail_layout);
            sr_no = view.findViewById(R.id.sr_no);
            detail_layout.setOnClickListener(this);
            detail_layout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (mClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a pending layout
                // has not yet placed this holder.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null) {
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            }

            // Returning true consumes the long press even with no listener set, so a long press
            // never also fires onClick.
            return true;
        }
    }
}
