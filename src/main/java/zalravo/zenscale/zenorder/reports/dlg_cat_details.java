/*
 * Shows one category record in a full-width dialog with no title bar and a close button.
 */
package zalravo.zenscale.zenorder.reports;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.structures.cat_struct;

public class dlg_cat_details extends Dialog {
    cat_struct list = new cat_struct();

    Context c;
    ImageView close;
    TextView key,unit_key,desc;

    /**
     * With this constructor, list stays an empty cat_struct and c stays null.
     */
    public dlg_cat_details(@NonNull Context context) {
        super(context);
    }
    public dlg_cat_details(@NonNull Context context,cat_struct list) {
        super(context);
        this.c = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView. The window is then set to the
        // full screen width with height fitted to its content, by copying its current attributes
        // and changing only width and height.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cat_detail_dlg);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        Log.e("aaa",list.getValue());
        lp.copyFrom(window.getAttributes());
        lp.width = (int) WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        unit_key = (TextView) findViewById(R.id.cat_key);
        desc = (TextView) findViewById(R.id.desc);
        key = (TextView) findViewById(R.id.key);
        close = (ImageView) findViewById(R.id.close);

        // The value fills the description, and the key fills both the cat_key view and the key
        // view.
        desc.setText(list.getValue());
        unit_key.setText(list.getKey());
        key.setText(list.getKey());


        // Close only dismisses the dialog; nothing is passed back to the caller.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dlg_cat_details.this.dismiss();
            }
        });

    }

}
