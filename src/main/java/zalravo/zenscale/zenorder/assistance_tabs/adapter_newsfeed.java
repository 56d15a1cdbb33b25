/*
 * Binds news feed items to RecyclerView rows that show a title, a description, a favourite star
 * and a share button. Tapping the star flips the item's status between "0" and "1" in the list,
 * swaps the icon, and passes the key and new status to Newsfeed.update_status. Tapping share opens
 * a progress dialog. It then shares a PDF already saved on external storage, or first downloads it
 * with the DownloadFile task, which hands the file back to share_file on the main thread. Row taps
 * and long presses go to listeners the host registers, and in favourites mode the star is hidden.
 */
package zalravo.zenscale.zenorder.assistance_tabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class adapter_newsfeed extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Rows in display order. The constructor replaces this empty list with the caller's list by
     * reference, so add_item, update_item and delete_item change the caller's list too.
     */
    ArrayList<struct_news_feed> data=new ArrayList<>();
    private LayoutInflater inflater;
    Context con;
    sale_return sr;
    private ItemClickListener mClickListener;
    private ItemLongClickListener mLongClickListener;
    boolean key_display_id;
    /**
     * One dialog serves the whole adapter: each share tap overwrites it, and either share_file or
     * a failed download dismisses it.
     */
    private ProgressDialog progress;
    /**
     * True when the list shows favourites only; the star is then hidden and gets no click handler.
     */
    boolean isfarv;

    //    <---------------------Blank Data Fields -------------------------->
    struct_news_feed  sf;
    Newsfeed newsfeed;
    public adapter_newsfeed(Newsfeed newsfeed, FragmentActivity con, ArrayList<struct_news_feed> data, boolean isfarv) {
        this.inflater = LayoutInflater.from(con);
        this.con=con;
        this.data=data;
        this.newsfeed=newsfeed;
        this.isfarv=isfarv;

    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rowitem_newsfeed, parent, false);
          return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        new utils();

        // sf is a field overwritten on every bind, so the click handlers below read
        // data.get(position) instead; by the time of a tap, sf holds whichever row was bound last.
        final ViewHolder myHolder = (ViewHolder) holder;
//        <---------------------Get the control of single data-------------------------->
        sf =data.get(position);

//        <---------------------Sets the data acc to field  -------------------------->
        myHolder.derc.setText(sf.getDescription());
        myHolder.title.setText(sf.getTitle());

        if(isfarv){
            myHolder.favourite.setVisibility(View.GONE);
        } else{
            myHolder.favourite.setVisibility(View.VISIBLE);
            try{

                // Status "0" shows the empty star and any other value shows the filled one; the
                // try keeps binding going when the status is missing and prints the exception
                // instead.
                if(sf.getStatus().equals("0")){
                    myHolder.favourite.setBackgroundResource(R.drawable.ic_star_border);
                }else { myHolder.favourite.setBackgroundResource(R.drawable.ic_star_black); }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The tap changes the list item before calling update_status, so a later rebind of
            // this row already shows the new star.
            myHolder.favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(data.get(position).getStatus().equals("0")){
                        myHolder.favourite.setBackgroundResource(R.drawable.ic_star_black);
                        data.get(position).setStatus("1");

                    } else{
                        myHolder.favourite.setBackgroundResource(R.drawable.ic_star_border);
                        data.get(position).setStatus("0");
                    }
                    newsfeed.update_status(data.get(position).getKey(),data.get(position).getStatus());
                }
            });
        }
    myHolder.share.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Matches the name DownloadFile gives the file, Zenpdf/company code_key.pdf, so a PDF
            // downloaded once is shared from disk on later taps.
            File file = new File(Environment.getExternalStorageDirectory() + "/Zenpdf/" + constants.const_sa.getCompany_code()+"_"+data.get(position).getKey() + ".pdf");
            // The dialog is shown before the cache check; share_file dismisses it, or
            // DownloadFile.onPostExecute does when the download fails.
            progress=ProgressDialog.show(con, "Please Wait..", "Downloading PDF file", true);
            if(file.exists()){
                share_file(file);
            }
            else {
                // Arguments are the PDF URL, then the item key, from which the task rebuilds the
                // same file name.
                new DownloadFile().execute(data.get(position).getPdf_url(), data.get(position).getKey());
            }
        }
    });
    }

    /**
     * Must run on the main thread, because it dismisses the dialog and starts an activity.
     * FileProvider.getUriForFile needs a provider whose authority is the package name plus
     * ".provider" and whose paths cover the Zenpdf folder; otherwise it throws
     * IllegalArgumentException.
     */
    public void share_file(File file){
        if(progress!=null){
            progress.dismiss();
        }
        Log.d("pdf", "share_file: ");
        Uri uri = FileProvider.getUriForFile(con, con.getApplicationContext().getPackageName() + ".provider", file);
        Log.d("pdf", "share_file: "+file);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        con.startActivity(Intent.createChooser(shareIntent, "Share image using"));
    }
    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Replaces the row at index item; an index outside 0 to size minus one throws
     * IndexOutOfBoundsException.
     */
    public void update_item(struct_news_feed e, int item) {
        data.set(item, e);
        // notifies all the data of changes
        notifyDataSetChanged();

    }

    public void add_item(struct_news_feed sales_return) {
        data.add(sales_return);
        // notifies all the data of changes
        notifyDataSetChanged();

    }

    /**
     * Removal shifts every later row up by one, so a position saved before the call may now point
     * at the next item.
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

        // Only the description of the row at pos goes into the one-element list.
        List<String> mentionedUsers =new ArrayList<>();
        mentionedUsers.add(data.get(pos).getDescription());

        return mentionedUsers;
    }

    // returns the news item at the given position
    public struct_news_feed get_item(int pos) {
        return data.get(pos);
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        // get views for the row

        TextView  derc, title;
        ImageView share, favourite,image;

        LinearLayout detail_layout;
        ViewHolder(View itemView) {
            super(itemView);

            derc = (TextView) itemView.findViewById(R.id.txt_derc);
            title = (TextView) itemView.findViewById(R.id.txt_title);
            image=itemView.findViewById(R.id.news_image);
            share=itemView.findViewById(R.id.share_news);
            favourite=itemView.findViewById(R.id.favourite);




            detail_layout=(LinearLayout)itemView.findViewById(R.id.detail_layout);

            // Only taps on detail_layout reach the item listeners; the share and star icons have
            // their own handlers set in onBindViewHolder.
            detail_layout.setOnClickListener(this);
            detail_layout.setOnLongClickListener(this);


        }

        //      <--------------------------------Items click and long click features---------------->
        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row's removal is
            // pending, and the listener receives that value unchanged.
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
    /**
     * Downloads the PDF off the main thread. It takes the URL and the item key and returns the
     * saved file, or null when the download fails.
     */
    private class DownloadFile extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... strings) {
            String fileUrl = strings[0];
            String id = strings[1];
            String fileName = constants.const_sa.getCompany_code()+"_"+id+".pdf";
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "Zenpdf");
            // The result of mkdir is ignored; it returns false when the folder already exists,
            // which is the usual case after the first download.
            folder.mkdir();
            File pdfFile = new File(folder, fileName);
            try {
                // An empty file is created before downloading; if that throws, the download below
                // still runs against the same path.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed or empty download is deleted, so the exists check on the next share tap
            // does not take the empty file left by createNewFile for a saved PDF.
            if (!FileDownloader.downloadFile(fileUrl, pdfFile) || pdfFile.length() == 0) {
                pdfFile.delete();
                return null;
            }
            return pdfFile;
        }

        // share_file is called on the main thread once the download has finished.
        @Override
        protected void onPostExecute(File pdfFile) {
            if (pdfFile != null) {
                share_file(pdfFile);
            } else if (progress != null) {
                progress.dismiss();
            }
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

    /**
     * Receives the position of a long-pressed row; ViewHolder.onLongClick does not read the
     * boolean it returns.
     */
    public interface ItemLongClickListener {
        boolean onItemLongClicked(int position);
    }
}
