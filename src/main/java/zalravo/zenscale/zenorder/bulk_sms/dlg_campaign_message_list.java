/*
 * Shows a full-width dialog listing message templates for a dlg_campaign_add_text dialog and
 * returns the one the user taps. onCreate builds the list as struct_customer entries and reads
 * only their name. The list holds one entry named "Name". A tap closes this dialog and passes that
 * entry's name to template_picked on the dialog given at construction.
 */
package zalravo.zenscale.zenorder.bulk_sms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.struct_customer;

public class dlg_campaign_message_list extends Dialog implements adapter_message_list.ItemClickListener {
    Context context;
    private adapter_message_list aml;
    RecyclerView rec_messages;
    struct_campaign_head campaignHead;
    boolean isEditing;
    /**
     * Dialog that receives the picked template text; it must be non-null or onItemClick throws.
     */
    dlg_campaign_add_text dcat;


    public dlg_campaign_message_list(Context context, dlg_campaign_add_text dlg) {
        super(context);
        this.context = context;
        this.isEditing = isEditing;
        this.dcat = dlg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_camp_messagelist);

        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        Window dialog = this.getWindow();
        lWindowParams.copyFrom(dialog.getAttributes());
        lWindowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.setAttributes(lWindowParams);

        rec_messages = findViewById(R.id.rec_messages);

        ImageView cross = (ImageView) findViewById(R.id.cross);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rec_messages.setLayoutManager(new LinearLayoutManager(context));

        // Templates are carried as struct_customer objects, and only getName is read when one is
        // picked.
        ArrayList<struct_customer> list = new ArrayList<>();
        struct_customer customer = new struct_customer();
        customer.setName("Name");
        list.add(customer);

        aml = new adapter_message_list(context, list,this);
        aml.setClickListener(this);
        rec_messages.setAdapter(aml);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The dialog is dismissed first. The adapter field is still set afterwards, so the tapped
        // entry can still be read and its name handed back.
        dismiss();
        struct_customer customer = aml.get_item(position);
        dcat.template_picked(customer.getName());
    }
}
