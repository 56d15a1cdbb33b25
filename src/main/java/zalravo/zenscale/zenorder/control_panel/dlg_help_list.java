/*
 * Full-width dialog that lists help entries and returns the one the user taps. It starts a fetch
 * through fire_help_feedback, and entries arrive one at a time in data_fetched. Each entry is
 * appended to a list the adapter shares, then the adapter is refreshed. A tap hands the chosen
 * entry to the host's data_fetched and closes the dialog.
 */
package zalravo.zenscale.zenorder.control_panel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.help_feedback.fire_help_feedback;
import zalravo.zenscale.zenorder.help_feedback.struct_help;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_help_list extends Dialog implements adapter_help_list.ItemClickListener, i_dlg_help_list{

    help helper;
    ArrayList<struct_help> list_help = new ArrayList<>();
    RecyclerView list;
    ProgressBar progress_dialog;
    adapter_help_list adapter;
    Context con;
    EditText search;

    public dlg_help_list(Context con, help helper) {
        super(con);
        this.con = con;
        this.helper = helper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_help_list);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        search = findViewById(R.id.search);
        progress_dialog = findViewById(R.id.progress_dialog);
        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(con));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(con,
                1);
        list.addItemDecoration(dividerItemDecoration);


        // Starts the fetch before the adapter is attached below; results come back one entry per
        // data_fetched call.
        fire_help_feedback fhf = new fire_help_feedback(this);

        fhf.get_all_help();


        // The adapter keeps this same list, so entries appended in data_fetched appear after
        // notifyDataSetChanged.
        adapter = new adapter_help_list(con, list_help, this);
        list.setAdapter(adapter);
        adapter.setClickListener(this);

    }

    @Override
    public void onItemClick(View view, int position) {
        // Takes the tapped entry from the adapter by position, hands it to the host and closes.
        struct_help sh = new struct_help();
        sh = adapter.getItem(position);
        helper.data_fetched(sh);
        dismiss();
    }

    @Override
    public void data_fetched(struct_help help) {
        // Hides the progress bar when the first entry arrives; if none arrive it stays visible.
        progress_dialog.setVisibility(View.GONE);
        list_help.add(help);

        adapter.notifyDataSetChanged();

    }
}
