/*
 * Shows an untitled dialog, as wide as the screen and as tall as its content, that explains who
 * may apply a group of configurations; type "user" picks the user-specific message and "company"
 * the admin-only one.
 */
package zalravo.zenscale.zenorder.assistance_tabs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import zalravo.zenscale.zenorder.R;

public class dlg_info extends Dialog{

    Context c;
    private SharedPreferences sp;
    private TextView txt_message;

    Settings settings;
    String type;
    public dlg_info(Context c, Settings settings, String type) {
        super(c);
        this.c=c;
        this.settings=settings;
        this.type=type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws AndroidRuntimeException if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dlg_info);

        // Copies the current window attributes so that only the width and height change.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Any type other than "user" or "company" leaves the text set in the layout.
        txt_message=(TextView)findViewById(R.id.txt_user);

//        <------------------------Setting data ------------------->
        if(type.equals("user")){
            txt_message.setText("These configurations are User specific and user has privilege to apply them");

        } else if(type.equals("company")){
            txt_message.setText("These configurations are Company specific and only admin user has privilege to apply them");

        }
    }
}
