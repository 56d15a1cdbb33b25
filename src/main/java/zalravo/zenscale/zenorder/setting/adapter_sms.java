package zalravo.zenscale.zenorder.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/** The SMS fields of dlg_pick_text; a tap puts the field in the editor and closes the dialog. */
public class adapter_sms extends RecyclerView.Adapter<adapter_sms.ViewHolder> {
    LayoutInflater inflater;
    ArrayList<struct_sms> data;
    global_enter_sms_text gest;
    i_sms dialog;

    public adapter_sms(Context context, ArrayList<struct_sms> data, global_enter_sms_text gest, i_sms dialog) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.gest = gest;
        this.dialog = dialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position).getType());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            struct_sms sms = data.get(getAdapterPosition());
            gest.type_fetched(sms);
            dialog.type_fetched(sms);
        }
    }
}
