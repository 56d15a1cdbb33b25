/*
 * Binds a list of struct_product rows to material_row views. Each row shows the serial number, the
 * name (plus the key when the key_search_mat_id preference is on), unit and category, HSN with its
 * tax rate, opening quantity and value, and a locally cached thumbnail. Row taps and long presses
 * go to listeners set through setClickListener and setLongClickListener, with the adapter
 * position. A tap on the image opens display_image, or shows a toast when the product has no
 * image. Row 0 is shaded once after the static item_add_new_dialog.newentry flag is set, and that
 * bind clears the flag.
 */
package zalravo.zenscale.zenorder.material;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class adapter_material extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the list passed to the constructor, so delete_material also changes the caller's
     * list.
     */
    ArrayList<struct_product> data = new ArrayList<struct_product>();

    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    private LayoutInflater inflater;
    Context c;
    /**
     * Product of the most recently bound row. It is overwritten on every bind, so the image click
     * listener reads data by position instead.
     */
    struct_product us;

    StorageReference main_storageReference, thumb_storageReference;
    File thumb_file, main_file;
    Bitmap yourBitmap;

    public adapter_material(Context c, ArrayList<struct_product> data) {
        this.inflater = LayoutInflater.from(c);
        this.data = data;
        this.c = c;
        // Stable ids are enabled, and getItemId returns the position as the id.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.material_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;

        final utils u = new utils();
        us = data.get(position);
        // Reads the preference on every bind, so a change shows on the next redraw.
        Boolean bl = new utils().getBoolean(c.getResources().getString(R.string.key_search_mat_id), false);

        if (bl) {
            vh.name.setText(us.getValue() + "\n" + us.getKey());
        } else {
            vh.name.setText(us.getValue());
        }
        vh.unit.setText(us.getUnit_value());

        // Shows "unit/category", for example "Kg/Steel", only when a category value is present.
        if (us.getCat_value().length() > 0) {
            vh.unit.setText(us.getUnit_value() + "/" + us.getCat_value());
        }
        // One-based serial number: position 0 shows "1.".
        vh.sr.setText(String.valueOf(position + 1) + ".");


        // HSN text appears only for codes longer than one character. Type "V" shows one rate, such
        // as "key [ 18% ]"; any other type shows the slab range, such as "key [ 5% - 12% ]".
        if (us.getHsn_code() != null && us.getHsn_code().length() > 1) {
            if (us.getHsn_struct().getType().equals("V")) {
                vh.hsn.setText(us.getHsn_struct().getKey() + " [ " + us.getHsn_struct().getValue_tax().getRate() + "% ]");

            } else {
                vh.hsn.setText(us.getHsn_struct().getKey() + " [ " + us.getHsn_struct().getSlab_lower_tax().getRate() + "% - " + us.getHsn_struct().getSlab_upper_tax().getRate() + "% ]");
            }
        } else {
            vh.hsn.setText("");
        }

        // Opening quantity and value, formatted by utils, appear only when the quantity is above
        // zero.
        if (us.getTotal_opening_qty() > 0) {
            vh.opening.setText(u.get_qty_format(us.getTotal_opening_qty()) + " | " + u.get_currency_format(us.getTotal_opening_value()));
        } else {
            vh.opening.setText("");
        }


        Log.e("image_counter", us.getImage_counter() + "/" + us.getValue());

        // Only products with image_counter above zero look for a thumbnail. The Main and Thumb
        // folders on external storage are created when missing.
        if (us.getImage_counter() > 0) {

            File dirmain = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zenscale/Main");
            if (!dirmain.exists()) {
                dirmain.mkdirs();
            }
            File dirthumb = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Zenscale/Thumb");
            if (!dirthumb.exists()) {
                dirthumb.mkdirs();
            }

            main_storageReference = FirebaseStorage.getInstance().getReference().child(constants.const_product).child(us.getImage_name() + ".jpg");
            thumb_storageReference = FirebaseStorage.getInstance().getReference().child("thumbnail").child(us.getImage_name() + ".jpg");
            thumb_file = new File(dirthumb, us.getImage_name() + ".jpg");

            // Decodes the local thumbnail named after image_name, for example
            // Zenscale/Thumb/p1.jpg for "p1", and shows the placeholder when the file is missing.
            if (thumb_file.exists()) {

                Bitmap myBitmap = BitmapFactory.decodeFile(thumb_file.getAbsolutePath());
                vh.material_img.setImageBitmap(myBitmap);
                vh.material_img.setVisibility(View.VISIBLE);

            } else {

                vh.material_img.setImageDrawable(c.getResources().getDrawable(R.drawable.placeholder));
            }

        } else {
            vh.material_img.setImageDrawable(c.getResources().getDrawable(R.drawable.placeholder));
        }

        // Position captured at bind time and used by the image click listener below.
        final int pos = vh.getAdapterPosition();

        vh.material_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes image_name as "imagepath" and "false" as "fromadapter" to display_image.
                if (data.get(pos).getImage_counter() > 0) {

                    Intent i = new Intent(c, display_image.class);
                    i.putExtra("imagepath", data.get(pos).getImage_name());
                    i.putExtra("fromadapter", "false");

                    c.startActivity(i);
                } else {
                    Toast.makeText(c, "Image not added.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Every branch sets the background, because recycled holders keep their previous color.
        // Row 0 turns grey only on the first bind after newentry is set, and clearing the flag
        // makes its next rebind white.
        if(position==0){

            if(item_add_new_dialog.newentry){
                holder.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));

                item_add_new_dialog.newentry=false;

            }else{

                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }else{

            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));

        }


    }


    /**
     * Ids equal positions, which satisfies setHasStableIds as long as the rows stay in place.
     */
    @Override
    public long getItemId(int position) {
        // return the unique id per item
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public struct_product getItem(int id) {
        return data.get(id);
    }

    /**
     * Removes the item from the shared list, then announces the removal and a full refresh.
     */
    public void delete_material(int position) {

        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();

    }


    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }


    /**
     * Registers itself as the click and long-click listener for the whole row view.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView name, unit, opening, hsn, sr;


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
            layout=(LinearLayout) itemView.findViewById(R.id.layout);
            mat_row_layout=(LinearLayout) itemView.findViewById(R.id.mat_row_layout);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns true even with no listener set, so a long press is always consumed and no
            // ordinary click follows it.
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            return true;
        }

    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }
}
