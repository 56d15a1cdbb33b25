package zalravo.zenscale.zenorder.control_panel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * RecyclerView adapter for help images; an image that has not been uploaded yet shows from its
 * local uri, otherwise it loads from Firebase Storage.
 */
public class adapter_images_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context con;
    ArrayList<struct_visuals> data = new ArrayList<>();
    struct_visuals current;
    int getPosition;
    help helper;

    private LayoutInflater inflater;

    // data is passed into the constructor
    public adapter_images_list(Context context, ArrayList<struct_visuals> data) {

        this.inflater = LayoutInflater.from(context);
        this.con = context;
        this.data = data;
    }

    // Inflate the layout from XML when required
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_images_list, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }


    // binds the data from our ArrayList of object to the view for each row
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {

        ViewHolder myHolder = (ViewHolder) holder;

        current = data.get(listPosition);
        // The storage path must match the one built in dlg_add_image, key then "_" then order with
        // a .jpg ending, for example key "abc" with order 2 gives "abc_2.jpg".
        final StorageReference photoRef = FirebaseStorage.getInstance().getReference()
                .child(constants.const_help)
                .child(current.getKey() + "_"+ current.getOrder() +".jpg");


        // A local uri takes priority, so an image picked on the device shows at once without
        // downloading it.
        if(current.getImageuri()!=null) {
            Glide.with(con).load(current.getImageuri()).into(myHolder.image);
        }else {
            Log.e("imsge",current.getKey()+"/");
            Glide.with(con).using(new FirebaseImageLoader()).load(photoRef).into(myHolder.image);
        }

    }

    /**
     * Removes the row and animates only that row; pos must be a current index in the list.
     */
    public void delete_item(int pos){

        data.remove(pos);
        notifyItemRemoved(pos);

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);

            itemView.setOnClickListener(this);
        }



        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public struct_visuals getItem(int id) {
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
