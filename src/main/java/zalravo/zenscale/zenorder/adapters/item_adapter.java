/*
 * Binds products from an ArrayList into item_rowitem rows in one of two modes fixed at
 * construction by calling_form: master rows show the category value and sales rows show the
 * product value, and both show a product image. getView inflates a new row and passes it to
 * master_view_init or sale_view_init, which look up the row's views into a ViewHolder that is
 * stored as the view's tag. A recycled row is rebound from that tag. When a product has an image,
 * Glide loads it from Firebase Storage through FirebaseImageLoader, and the row's spinner is
 * hidden when the load ends, whether it succeeds or fails.
 */
package zalravo.zenscale.zenorder.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;

public class item_adapter extends ArrayAdapter<struct_product> {
	Activity context;
	ArrayList<struct_product> items;
	ProgressBar progressBar;
	/**
	 * Chooses which binding getView uses for the adapter's whole lifetime; nothing changes it
	 * after construction.
	 */
	int calling_form=-1;

	public item_adapter(Activity context, int resource, ArrayList<struct_product> objects, ProgressBar progressBar, int calling_form) {
		super(context, resource, objects);
		this.context = context;
		this.items = objects;
		this.progressBar = progressBar;
		this.calling_form= calling_form;
		
	}



	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		// A fresh holder is built on every call but is only kept when a new row is inflated;
		// recycled rows keep using the holder already in their tag.
		final ViewHolder holder = new ViewHolder();
		struct_product struct = items.get(position);
		File extstore = Environment.getExternalStorageDirectory();
		final File tt_folder = new File(extstore.getAbsolutePath() + "/ss/items");
		if (!tt_folder.exists()) {
			tt_folder.mkdirs();
		}

		// The master and sales forms inflate a row here; for any other form a null convertView is
		// returned as null.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(calling_form==constants.material_list_master)
			{
				convertView = inflater.inflate(R.layout.item_rowitem, parent, false);
				convertView.setTag(master_view_init(convertView, holder, struct));

			}
			else if(calling_form==constants.material_list_sales)
			{
				convertView = inflater.inflate(R.layout.item_rowitem, parent, false);
				convertView.setTag(sale_view_init(convertView, holder, struct));
			}
		}

		else {

			// A recycled master row is rebound through the holder kept in its tag.
			if(calling_form==constants.material_list_master)
			{
				// Cancels any load still running for the recycled ImageView, so an image requested
				// for the row's previous product cannot arrive after rebinding.
				Glide.clear(((ViewHolder) convertView.getTag()).img);
				// Rebinding goes through master_view_init again, which repeats the findViewById
				// lookups and overwrites the holder's fields before starting the new load.
				master_view_init(convertView, (ViewHolder) convertView.getTag(), struct);
			}
			else if(calling_form==constants.material_list_sales)
			{
				// Sales rows skip the lookups because sale_view_recall relies on the holder fields
				// that sale_view_init filled when the row was inflated.
				sale_view_recall(convertView, struct);
			}

		}




		return convertView;
	}






	/**
	 * Rebinds a recycled sales row: it sets the description from getValue, then either starts the
	 * image load or falls back to the placeholder.
	 */
	public void sale_view_recall(View v, final struct_product struct)
	{
		final ViewHolder holder = (ViewHolder) v.getTag();
		String str = struct.getValue();
		holder.desc.setText(str);


		// getImage returns a Boolean, so null is checked first and treated like false instead of
		// being unboxed.
		if (struct.getImage() != null && struct.getImage()) {

			// The key and the image counter are joined with no separator, so key "P7" with counter
			// 3 resolves to "profile/P73.jpg"; a different counter gives a different path.
			StorageReference storageReference = FirebaseStorage.getInstance()
					.getReference().child("profile/"+struct.getKey()+struct.getImage_counter()+".jpg");
			Glide.with(context)
					.using(new FirebaseImageLoader())
					.load(storageReference)
					.placeholder(R.drawable.placeholder)
					.listener(new RequestListener<StorageReference, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, StorageReference model,
												   Target<GlideDrawable> target,
												   boolean isFirstResource) {
							// Both callbacks return false, so Glide still applies its default
							// handling of the result to the ImageView; the callbacks only hide the
							// spinner.
							holder.progressBar.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, StorageReference model,
													   Target<GlideDrawable> target, boolean isFromMemoryCache,
													   boolean isFirstResource) {
							holder.progressBar.setVisibility(View.GONE);
							return false;
						}
					})
					.into(holder.img);
		}
		else {
			holder.progressBar.setVisibility(View.GONE);

			holder.img.setImageResource(R.drawable.placeholder);

			// Cancels any pending request on this ImageView that was started for a product the row
			// showed earlier.
			Glide.clear(holder.img);
		}






	}

	/**
	 * Builds and fills the holder for a newly inflated sales row; the returned holder becomes the
	 * row's tag, which sale_view_recall later depends on.
	 */
	public ViewHolder sale_view_init(View v, ViewHolder holder, final struct_product struct)
	{
		holder.desc = v.findViewById(R.id.desc);
		String str = struct.getValue();
		holder.desc.setText(str);



		holder.img =v.findViewById(R.id.img);
		holder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);

		if (struct.getImage() != null && struct.getImage()) {

			StorageReference storageReference = FirebaseStorage.getInstance()
					.getReference().child("profile/"+struct.getKey()+struct.getImage_counter()+".jpg");
			Glide.with(context)
					.using(new FirebaseImageLoader())
					.load(storageReference)
					.placeholder(R.drawable.placeholder)
					.listener(new RequestListener<StorageReference, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, StorageReference model,
												   Target<GlideDrawable> target,
												   boolean isFirstResource) {
							holder.progressBar.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, StorageReference model,
													   Target<GlideDrawable> target, boolean isFromMemoryCache,
													   boolean isFirstResource) {
							holder.progressBar.setVisibility(View.GONE);
							return false;
						}
					})
					.into(holder.img);
		}
		else {
			// Without an image there is nothing to wait for, so the spinner is hidden at once and
			// the placeholder is shown.
			holder.progressBar.setVisibility(View.GONE);

			holder.img.setImageResource(R.drawable.placeholder);
		}




		return holder;
	}


	/**
	 * Looks up the master row's views into the holder, shows the product's category value in the
	 * group view, and loads the image the same way the sales binding does.
	 */
	public ViewHolder master_view_init(View v, ViewHolder holder, final struct_product struct)
	{
		holder.desc = v.findViewById(R.id.desc);
		holder.costPrice = v.findViewById(R.id.cp);
		holder.sellingPrice = v.findViewById(R.id.sp);
		holder.unit = v.findViewById(R.id.unit);

		holder.group = v.findViewById(R.id.group);
		holder.oldPriceGroup = v.findViewById(R.id.opg);
		holder.group.setText(struct.getCat_value());

		holder.img =v.findViewById(R.id.img);
		holder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);

		if (struct.getImage() != null && struct.getImage()) {
			// The spinner is made visible before each load, which matters for a recycled row that
			// had it hidden.
			holder.progressBar.setVisibility(View.VISIBLE);
			StorageReference storageReference = FirebaseStorage.getInstance()
					.getReference().child("profile/"+struct.getKey()+struct.getImage_counter()+".jpg");
			Glide.with(context)
					.using(new FirebaseImageLoader())
					.load(storageReference)
					.placeholder(R.drawable.placeholder)
					.listener(new RequestListener<StorageReference, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, StorageReference model,
												   Target<GlideDrawable> target,
												   boolean isFirstResource) {
							holder.progressBar.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, StorageReference model,
													   Target<GlideDrawable> target, boolean isFromMemoryCache,
													   boolean isFirstResource) {
							holder.progressBar.setVisibility(View.GONE);
							return false;
						}
					})
					.into(holder.img);
		}
		else {
			holder.progressBar.setVisibility(View.GONE);

			holder.img.setImageResource(R.drawable.placeholder);
		}




		return holder;
	}


	/**
	 * Caches a row's child views so that recycled rows can be rebound from the tag.
	 */
	private class ViewHolder {
		TextView desc,costPrice,sellingPrice,unit,group,oldPriceGroup;
		ImageView img;
		ProgressBar progressBar;
		Button assign;
	}



}
