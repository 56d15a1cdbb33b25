/*
 * Binds settings entries to RecyclerView rows that each show a heading. The row whose key is "add"
 * also shows an underlined Edit link that opens the additional_setting screen. It also shows a
 * panel of icons, each a tick or a cross depending on a boolean read through utils.getBoolean.
 * Every other row hides both the link and the panel. Taps and long presses on a row go to
 * listeners the host registers.
 */
package zalravo.zenscale.zenorder.assistance_tabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.Signin.struct_assistance;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.setting.additional_setting;
import zalravo.zenscale.zenorder.utility.utils;

public class adapter_user_settings extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The constructor swaps this empty list for the caller's list by reference, so edits made
     * through this adapter are visible to the caller.
     */
    ArrayList<struct_assistance> data=new ArrayList<>();
    private LayoutInflater inflater;
    Context con;
    sale_return sr;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    boolean key_display_id;
    private ProgressDialog progress;

    //    <---------------------Blank Data Fields -------------------------->
    struct_assistance sa;
    public adapter_user_settings(UserSettings case_details, FragmentActivity con, ArrayList<struct_assistance> data) {
        this.inflater = LayoutInflater.from(con);
        this.con=con;
        this.data=data;
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rowitem_setting, parent, false);
          return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        new utils();

        // sa is a field overwritten on each bind, so the Edit handler reads data.get(position)
        // when tapped instead.
        final ViewHolder myHolder = (ViewHolder) holder;
//        <---------------------Get the control of single data-------------------------->
        sa =data.get(position);
        String Edit = "Edit";

//        <----------------------Underline --------------------->
        SpannableString content = new SpannableString(Edit);
        // The span covers the whole word "Edit", from index 0 to its length, so it reads as a
        // link.
        content.setSpan(new UnderlineSpan(), 0, Edit.length(), 0);
        myHolder.edit.setText(content);
//        <---------------------Sets the data acc to field  -------------------------->
        myHolder.heading.setText(sa.getTitle());
        // Attached on every row but acts only for the "add" row; other rows hide the Edit text
        // below anyway.
        myHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(data.get(position).getKey().equals("add")){
                    Intent addition=new Intent(con,additional_setting.class);
                    con.startActivity(addition);

                }
            }
        });
          // Keys are compared exactly, so only the entry keyed "add" gets the link and the panel.
          if(sa.getKey().equals("add")){

              myHolder.edit.setVisibility(View.VISIBLE);
              myHolder.additional.setVisibility(View.VISIBLE);

              // Each flag is read again on every bind with false as the fallback, so a flag never
              // saved shows the cancel icon, and a changed flag shows up once the row is rebound.
              if(new utils().getBoolean(con.getString(R.string.key_search_mat_id),false)){
                  myHolder.add_materialis.setBackgroundResource(R.drawable.tick);

              }else{ myHolder.add_materialis.setBackgroundResource(R.drawable.cancel);}

              if(new utils().getBoolean(con.getString(R.string.key_display_mat_id),false)){
                  myHolder.add_displaymat.setBackgroundResource(R.drawable.tick);

              }else{ myHolder.add_displaymat.setBackgroundResource(R.drawable.cancel);}

              if(new utils().getBoolean(con.getString(R.string.key_product_name_suggestion),false)){
                  myHolder.add_matname.setBackgroundResource(R.drawable.tick);

              }else{ myHolder.add_matname.setBackgroundResource(R.drawable.cancel);}

              if(new utils().getBoolean(con.getString(R.string.key_scanning_via_desc),false)){
                  myHolder.add_camera.setBackgroundResource(R.drawable.tick);

              }else{ myHolder.add_camera.setBackgroundResource(R.drawable.cancel);}

              if(new utils().getBoolean(con.getString(R.string.key_cropping_image),false)){
                  myHolder.add_cropimage.setBackgroundResource(R.drawable.tick);

              }else{ myHolder.add_cropimage.setBackgroundResource(R.drawable.cancel);}
          }else{
              // Hiding is needed because holders are recycled: a holder last bound to the "add"
              // row would otherwise keep its link and panel on another row.
              myHolder.edit.setVisibility(View.GONE);
              myHolder.additional.setVisibility(View.GONE);
          }




    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Replaces the entry at index item and redraws every row; an index out of range throws
     * IndexOutOfBoundsException.
     */
    public void update_item(struct_assistance e, int item) {
        data.set(item, e);
        // notifies all the data of changes
        notifyDataSetChanged();

    }

    public void add_item(struct_assistance sales_return) {
        data.add(sales_return);
        // notifies all the data of changes
        notifyDataSetChanged();

    }

    /**
     * Removing shifts later entries down one index before the list refreshes.
     */
    public void delete_item(int a) {
        data.remove(a);
        //notifies value of particular pos
        notifyItemRemoved(a);
        // notifies all the data of changes
        notifyDataSetChanged();

    }

    //    <---------------------------Getting data to display when we click in an item--------------->
    public List<String> getItem(final int pos) {

        // The key of the entry at pos goes into the one-element list, not its title.
        List<String> mentionedUsers =new ArrayList<>();
        mentionedUsers.add(data.get(pos).getKey());

        return mentionedUsers;
    }

    // returns the setting item at the given position
    public struct_assistance get_item(int pos) {
        return data.get(pos);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        // get views for the row

        TextView heading, edit;
        ImageView back_date_posting, add_materialis,add_displaymat,add_matname,add_camera,add_cropimage;

        LinearLayout additional;

        ViewHolder(View itemView) {
            super(itemView);

            additional = (LinearLayout) itemView.findViewById(R.id.additional);
            back_date_posting = (ImageView) itemView.findViewById(R.id.back_date_posting);
            add_materialis = (ImageView) itemView.findViewById(R.id.search_material);
            add_displaymat = (ImageView) itemView.findViewById(R.id.displayid);
            add_matname = (ImageView) itemView.findViewById(R.id.displayname);
            add_camera = (ImageView) itemView.findViewById(R.id.mobilecamera);
            add_cropimage = (ImageView) itemView.findViewById(R.id.croppingimage);

            heading = (TextView) itemView.findViewById(R.id.txt_heading);
            edit = (TextView) itemView.findViewById(R.id.edit);
            // The whole row is the click target; taps on Edit go to that view's own handler
            // instead.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);


        }

        //      <--------------------------------Items click and long click features---------------->
        @Override
        public void onClick(View view) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while a removal is pending, and
            // that value is passed on as is.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null)
                mLongClickListener.onItemLongClicked(getAdapterPosition());
            // the long click is always consumed
            return true;
        }
    }

    //      <--------------------------------Items click and long click features---------------->
    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // allows clicks events to be caught
    public void setLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.mLongClickListener = itemLongClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }
}
