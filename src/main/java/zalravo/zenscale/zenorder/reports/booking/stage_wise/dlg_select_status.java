/*
 * Dialog that lists every stage so the user can pick a new one for the booking selected in
 * booking_status_list. Tapping a stage passes it to status_selected and closes the dialog.
 */
package zalravo.zenscale.zenorder.reports.booking.stage_wise;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_select_status extends Dialog implements adp_status.ItemClickListener {

    RecyclerView list;
    adp_status adapter;
    /**
     * The constructor replaces this with the activity's own stage list, so a tapped position maps
     * straight to the stage the activity knows.
     */
    ArrayList<struct_stages> status_list = new ArrayList<>();
    boolean isOpen;
    struct_booking_h sbh = new struct_booking_h();
    Context c;
    booking_status_list bsl;

    public dlg_select_status(Context c, booking_status_list bsl,ArrayList<struct_stages> status_list){

        super(c);
        this.c = c;
        this.bsl = bsl;
        this.status_list = status_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or Android throws an error.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_status);

        // Starts from the window's current attributes and changes only the size: full screen
        // width, with the height fitting the list.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(c));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(c, LinearLayoutManager.VERTICAL);
        list.addItemDecoration(dividerItemDecoration);
        adapter = new adp_status(c, status_list);
        list.setAdapter(adapter);
        adapter.setClickListener(this);

    }

    @Override
    public void onItemClick(View view, int position) {

        // The activity is notified before the dialog closes, and the dialog itself keeps no record
        // of the choice.
        bsl.status_selected(status_list.get(position));

        this.dismiss();

    }
}
