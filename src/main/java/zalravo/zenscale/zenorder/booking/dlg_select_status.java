/*
 * Shows a full-width list dialog that offers only the status the booking can switch to: "Closed"
 * when it is open, "Open" otherwise. Tapping that row passes the chosen string back to the owning
 * dlg_status through status_selected and then dismisses this dialog.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_select_status extends Dialog implements adp_status.ItemClickListener {
    Context context;
    dlg_status statusDialog;
    RecyclerView list;
    adp_status adapter;
    boolean isOpen;
    ArrayList<String> arrayList=new ArrayList<>();
    ProgressBar progress_dialog;
    public dlg_select_status(Context context,dlg_status statusDialog,boolean isOpen)
    {
        super(context);
        this.context=context;
        this.statusDialog=statusDialog;
        this.isOpen=isOpen;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.status_list);
        progress_dialog = (ProgressBar) findViewById(R.id.progress_dialog);
        progress_dialog.setVisibility(View.GONE);
        // Only the opposite of the current state is offered, so the list always holds exactly one
        // row.
        if(isOpen)
            arrayList.add("Closed");
        else
            arrayList.add("Open");
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Copying the current attributes first keeps the window's other settings while only the
        // width and height are overridden.
        lp.copyFrom(window.getAttributes());

        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        list=(RecyclerView)findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(context, 1);
        list.addItemDecoration(dividerItemDecoration);
        adapter=new adp_status(context,arrayList);
        list.setAdapter(adapter);
        adapter.setClickListener(this);

    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes arrayList, which the adapter was built from, so the string passed back
        // matches the tapped row.
        statusDialog.status_selected(arrayList.get(position));
        this.dismiss();
    }
}
