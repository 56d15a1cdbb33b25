/*
 * Binds a list of product records into numbered report rows for a RecyclerView, filling name, unit
 * with category, an HSN tax summary and opening stock, and loading each row's picture from
 * Firebase Storage through Glide. The adapter keeps the exact list reference the caller passes in,
 * so delete_material also removes from the caller's list. Holders are recycled, so
 * onBindViewHolder rewrites every field on each bind. Tapping a loaded picture opens
 * dlg_showimage, while row clicks and long clicks go to caller-registered listeners along with the
 * holder's adapter position.
 */
package zalravo.zenscale.zenorder.reports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.material.dlg_showimage;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class adp_material_report extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reassigned on every bind, so it only ever holds the most recently bound row; the image tap
     * handler reads from data instead for that reason.
     */
    struct_product us;

    Context c;
    ArrayList<struct_product> data = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;

    public adp_material_report(Context context, ArrayList<struct_product> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.c = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.material_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder myHolder = (ViewHolder) holder;
        us = data.get(position);
        // The search setting is read through utils on every bind, under the key from
        // R.string.key_search_mat_id and defaulting to false; when it is on, the product key
        // appears on a second line under the name.
        boolean search = new utils().getBoolean(c.getResources().getString(R.string.key_search_mat_id), false);
        if(search)
            myHolder.name.setText(us.getValue()+"\n"+us.getKey());
        else
            myHolder.name.setText(us.getValue());
        // Unit text becomes unit/category when a category exists, e.g. "kg" with "Fruits" gives
        // "kg/Fruits"; with an empty category only the unit is shown.
        myHolder.unit.setText(us.getUnit_value());
        if (us.getCat_value().length() > 0) {
            myHolder.unit.setText(us.getUnit_value() + "/" + us.getCat_value());
        }
        // Serial numbers are one-based, so position 0 shows "1.".
        myHolder.sr.setText(String.valueOf(position + 1) + ".");

        // A code shorter than two characters counts as absent and clears the field. Type "V" shows
        // a single rate as "key [ rate% ]", and any other type shows the slab range as "key [
        // lower% - upper% ]".
        if (us.getHsn_code() != null && us.getHsn_code().length() > 1) {
            if (us.getHsn_struct().getType().equals("V"))
                myHolder.hsn.setText(us.getHsn_struct().getKey() +" [ "+us.getHsn_struct().getValue_tax().getRate()+"% ]");
            else
                myHolder.hsn.setText(us.getHsn_struct().getKey() +" [ "+us.getHsn_struct().getSlab_lower_tax().getRate()+"%"+" - "+us.getHsn_struct().getSlab_upper_tax().getRate()+"% ]");
        } else
            myHolder.hsn.setText("");
        // Opening stock is shown only when the total quantity is positive, as formatted quantity,
        // a bar, then formatted value; zero or less clears the text so a recycled row keeps
        // nothing stale.
        if (us.getTotal_opening_qty()>0)
            myHolder.opening.setText(new utils().get_qty_format_new(us.getTotal_opening_qty()) +" | "+new utils().get_currency_format_new(us.getTotal_opening_value()));
        else
            myHolder.opening.setText("");
        Log.e("image",position+"/"+us.getImage_name());

        // A positive image counter means a picture is expected at
        // constants.const_product/<image_name>.jpg under the storage root, e.g. name "p12" loads
        // p12.jpg from that folder.
        if (us.getImage_counter()>0){
            StorageReference ref = FirebaseStorage.getInstance().getReference().child(constants.const_product).child(us.getImage_name() +".jpg");
            Log.e("image",ref.toString()+"/");
            Glide.with(c)
                    .using(new FirebaseImageLoader())
                    .load(ref)
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<StorageReference, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, StorageReference model, Target<GlideDrawable> target, boolean isFirstResource) {
                            myHolder.material_img.setVisibility(View.VISIBLE);
                            // Returning false lets Glide go on to handle the failure on the target
                            // itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, StorageReference model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            myHolder.material_img.setVisibility(View.VISIBLE);
                            // The tap-to-enlarge listener is attached only after the picture has
                            // loaded.
                            myHolder.material_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Position is read at tap time; a removed row reports
                                    // NO_POSITION and the tap is ignored.
                                    final int pos = myHolder.getAdapterPosition();
                                    if (pos == RecyclerView.NO_POSITION) return;
                                    if (data.get(pos).getImage_counter()>0){
                                        dlg_showimage dlg = new dlg_showimage(c,data.get(pos).getImage_name());
                                        dlg.show();
                                    }
                                }
                            });
                            // Returning false lets Glide put the loaded drawable into material_img
                            // as usual.
                            return false;
                        }
                    })
                    .into(myHolder.material_img);
        }
        else {
            // Clearing cancels any load still pending for this holder from an earlier row, so that
            // load cannot overwrite the placeholder.
            Glide.clear(myHolder.material_img);
            myHolder.material_img.setOnClickListener(null);
            // Setting a click listener marks the view clickable even when the listener is null, so
            // clickability is switched off separately.
            myHolder.material_img.setClickable(false);
            myHolder.material_img.setVisibility(View.VISIBLE);
            myHolder.material_img.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public struct_product getItem(int pos) {
        return data.get(pos);
    }

    /**
     * pos must be a valid index into data; notifyItemRemoved updates only that slot rather than
     * rebinding the whole list.
     */
    public void delete_material(int pos){
        data.remove(pos);
        notifyItemRemoved(pos);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the row's views once and registers itself as the row's click and long-click
     * handler; the position it forwards is read when the event happens.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView sr, name, hsn, unit, opening;
        ImageView material_img;
        LinearLayout layout,mat_row_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.customer_name);
            unit = (TextView) itemView.findViewById(R.id.unit);
            hsn = (TextView) itemView.findViewById(R.id.hsn);
            sr = (TextView) itemView.findViewById(R.id.sr);
            opening = (TextView) itemView.findViewById(R.id.opening);
            material_img = (ImageView) itemView.findViewById(R.id.material_img);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            mat_row_layout = (LinearLayout) itemView.findViewById(R.id.mat_row_layout);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null)
                mClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            // Always returns true, so the long press is consumed and no click follows it, even
            // when no listener is set.
            return true;
        }
    }
}
