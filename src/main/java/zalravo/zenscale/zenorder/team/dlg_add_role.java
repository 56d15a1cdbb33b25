/*
 * Dialog that lists team roles so dlg_add_team can choose one. onCreate asks fire_team for the
 * roles. Each role arrives on its own through role_fetched, goes to the top of data, which the
 * adapter shows, and hides the progress bar. Tapping a row closes the dialog and hands that
 * struct_role back through team.role_selected.
 */
package zalravo.zenscale.zenorder.team;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_add_role extends Dialog implements adapter_role.ItemClickListener ,i_role {
    Context c;
    RecyclerView rv;
    ProgressBar progressBar;
    adapter_role adapter;
    dlg_add_team team;
    struct_role sr = new struct_role();
    ArrayList<struct_role> data = new ArrayList<>();

    public dlg_add_role(Context c, dlg_add_team team) {
        super(c);
        this.c = c;
        this.team = team;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_role);
        // Copying the current attributes and changing only width and height keeps the other window
        // settings while making the dialog as wide as the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        new fire_team(this).get_role();
        progressBar = (ProgressBar)findViewById(R.id.pg_bar);
        rv = (RecyclerView) findViewById(R.id.rv_role);
        rv.setLayoutManager(new LinearLayoutManager(c));
        RecyclerView.ItemDecoration itemDecoration = new
                DividerItemDecoration(c, 1);
        rv.addItemDecoration(itemDecoration);
        adapter = new adapter_role(c,data);
        adapter.setClickListener(this);
        rv.setAdapter(adapter);
    }
    @Override
    public void onItemClick(View view, int position) {
        dismiss();
        Log.e("value",adapter.getItem(position).get(0));
        // data is the list the adapter shows, so the tapped position indexes it directly.
        sr = data.get(position);

        team.role_selected(sr);
    }

    @Override
    public void role_fetched(struct_role add) {
        // sr is set to the newest fetched role; onItemClick later overwrites it with the role the
        // user picks.
        sr = add;
        progressBar.setVisibility(View.GONE);
        data.add(0,add);
        // Scrolls to the top so the role just inserted at index 0 can be seen.
        rv.smoothScrollToPosition(0);
        adapter.notifyDataSetChanged();
    }
}
