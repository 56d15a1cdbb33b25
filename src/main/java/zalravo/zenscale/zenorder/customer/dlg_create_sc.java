/*
 * Asks for a new sales channel name and rejects an empty name or one already in sc_list; otherwise
 * it saves the name through fire_customer while a loader shows. When sc_created reports the save,
 * the new channel is passed to the parent dlg_customer_sc and checked into the local database, and
 * the dialog closes.
 */
package zalravo.zenscale.zenorder.customer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;

public class dlg_create_sc extends Dialog implements i_sales_channel {
    Context context;
    dlg_customer_sc dcs;
    EditText sc;
    ProgressDialog myloader;
    /**
     * Static, so the flag is shared by every instance; each save request sets it to true.
     */
    public static boolean newentry;

    /**
     * Reused for the save; its value and key are set just before fc.save_sales_channel.
     */
    struct_sales_channel ssc = new struct_sales_channel();
    ArrayList<struct_sales_channel> sc_list;

    public dlg_create_sc(Context context, dlg_customer_sc dcs, ArrayList<struct_sales_channel> sc_list) {
        super(context);
        this.context = context;
        this.dcs = dcs;
        this.sc_list = sc_list;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_create_sc);

        sc = (EditText) findViewById(R.id.sc);
        Button btnadd = (Button) findViewById(R.id.add);
        Button btncancel = (Button) findViewById(R.id.cancel);

        WindowManager.LayoutParams langWindow = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        langWindow.copyFrom(window.getAttributes());
        langWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        langWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(langWindow);
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the emptiness check trims the text, so a name made of spaces alone is
                // refused.
                if (sc.getText().toString().trim().length()<=0) {
                    Toast.makeText(context, "Sales Channel Not Specified!", Toast.LENGTH_SHORT).show();
                } else {
                    boolean found=false;
                    // The duplicate check ignores case, so "Retail" blocks "retail". The first
                    // match shows a long toast and stops the loop.
                    for (int index = 0; index < sc_list.size(); index++)
                    {
                        if(sc_list.get(index).getValue().equalsIgnoreCase(sc.getText().toString()))
                        {
                            found=true;
                            Toast.makeText(context,"Sales Channel already exists",Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                    if(!found) {
                        myloader = new ProgressDialog(context);
                        myloader.show();
                        myloader.setCancelable(false);
                        myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        myloader.setContentView(R.layout.pb_bar);
                        fire_customer fc=new fire_customer(dlg_create_sc.this);
                        ssc.setValue(sc.getText().toString());
                        // The key is "SC" followed by the current time in milliseconds, so
                        // channels created at different instants get distinct keys.
                        ssc.setKey("SC" + System.currentTimeMillis());
                        fc.save_sales_channel(ssc);
                        newentry=true;
                    }
                }
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void sc_created(struct_sales_channel sales_channel) {
        myloader.dismiss();
        Toast.makeText(context, "Sales Channel created!", Toast.LENGTH_SHORT).show();
        dcs.sc_created(sales_channel);
        dbhelper dbh=new dbhelper(context);
        dbh.check_existing_sales_channel(null,sales_channel);
        dismiss();
    }

    @Override
    public void none_created() {

    }

    @Override
    public void sc_fetched(ArrayList<struct_sales_channel> list) {

    }
}
