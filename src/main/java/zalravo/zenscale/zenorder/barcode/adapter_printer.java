/*
 * Shows the saved printer entries in a RecyclerView, each row labelled with the printer name and
 * its paper layout in brackets. A row's settings button marks that entry as being edited and hands
 * it, with its position, to the owning dlg_select_printer through data_fetched. Tapping the name
 * goes instead to an optional ItemClickListener. The static dlg_select_printer.new_entry flag is
 * shared with that dialog: the dialog sets it, and this adapter clears it the first time it binds
 * row 0.
 */
package zalravo.zenscale.zenorder.barcode;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class adapter_printer extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context c;
    /**
     * Only the three-argument constructor sets this; the settings button calls it.
     */
    dlg_select_printer dsp;
    /**
     * Holds whichever entry was bound last; it is overwritten on every bind, so it is only valid
     * within a single bind.
     */
    struct_margin cs;
    private adapter_printer.ItemClickListener mClickListener;
    ArrayList<struct_margin> data = new ArrayList<>();
    private LayoutInflater inflater;


    public adapter_printer(Context context, ArrayList<struct_margin> jenis_data) {
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, so the caller's own changes show up after a notify call.
        data = jenis_data;
        c = context;
    }
    public adapter_printer(Context context, ArrayList<struct_margin> jenis_data, dlg_select_printer xdsp) {
        inflater = LayoutInflater.from(context);
        data = jenis_data;
        c = context;
        dsp = xdsp;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.printer_row_layout, parent, false);
        adapter_printer.ViewHolder holder = new adapter_printer.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final adapter_printer.ViewHolder row = (adapter_printer.ViewHolder) holder;
        cs = data.get(position);
        row.name.setText(cs.getPrinter()+" ("+cs.getPaper_layout().getValue()+")");

        // Every bind clears the edit flag, so only the entry whose settings button was tapped last
        // carries true.
        data.get(position).setEdit(false);

        // Row 0 is shaded grey just once for a new entry; clearing the static flag makes a later
        // rebind of row 0 white again.
        if(position == 0 && dlg_select_printer.new_entry){
            row.itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
            dlg_select_printer.new_entry = false;
        }
        else
            row.itemView.setBackgroundColor(Color.parseColor("#ffffff"));

        // Layouts with key "1" hide the settings button, so those entries cannot be edited from
        // here.
        if(cs.getPaper_layout().getKey().equals("1"))
            row.settings.setVisibility(View.GONE);
        else
            row.settings.setVisibility(View.VISIBLE);

        row.settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time, so it relies on the list being rebound
                // after any insert or removal.
                data.get(position).setEdit(true);

                dsp.data_fetched(data.get(position), position);
            }
        });



    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView name;
        Button settings;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            settings = (Button) itemView.findViewById(R.id.settings);


            // Only the name text responds to taps, not the whole row.
            name.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position comes from getAdapterPosition, which can be NO_POSITION (-1) while the
            // row is being removed.
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public struct_margin getItem(int id) {
        return data.get(id);
    }
    public void setClickListener(adapter_printer.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
