/*
 * Shows a full-width dialog that lists key/value detail rows for one source document, with the key
 * passed in as its title. onCreate asks firebase_2 to fetch the details and then builds the list
 * view and its adapter. Results arrive through data_fetched, which appends to the list the adapter
 * shares and refreshes the view.
 */
package zalravo.zenscale.zenorder.details;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.firebase_2;

public class dlg_details extends Dialog {
    Context c;
    ImageView close;
    String source;
    String key;
    List<struct_detail> list = new ArrayList<>();
    TextView title;
    RecyclerView rv;
    adapter_details adapter;

    /**
     * docid becomes the source for the fetch and c becomes the key, which is both the fetch
     * argument and the title; context is kept for the layout manager and adapter.
     */
    public dlg_details(@NonNull Context context, String docid, String c ) {
        super(context);
        this.source = docid;
        this.key = c;
        this.c = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_details);

        close = findViewById(R.id.close);
        firebase_2 f = new firebase_2(this);
        // The fetch is started before rv and adapter are assigned below, and data_fetched uses
        // both, so results must not be delivered before onCreate finishes.
        f.get_details(source,key);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        title = findViewById(R.id.title);
        title.setText(key);
        rv = findViewById(R.id.detail_list);
        rv.setLayoutManager(new LinearLayoutManager(c));
        adapter = new adapter_details(c,list);
        rv.setAdapter(adapter);
        close.setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * The adapter holds this same list object, so adding to it and calling notifyDataSetChanged is
     * enough to show the new row; the log line prints the first row's key each time.
     */
    public void data_fetched(struct_detail s) {
        list.add(s);
        Log.e("list",list.get(0).getKey());
        rv.smoothScrollToPosition(0);
        adapter.notifyDataSetChanged();
    }
}
