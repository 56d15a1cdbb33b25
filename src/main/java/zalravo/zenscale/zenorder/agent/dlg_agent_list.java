/*
 * Shows a full-width dialog that lists agents from the local dbhelper store, filters them by name
 * as the user types, and hands the tapped agent to the caller passed to the constructor. The
 * tapped agent goes to booking.agent_selected, sale_return.agent_selected or
 * dlg_date.agent_fetched, and then the dialog closes. The add button opens dlg_agent_creation with
 * the same arraylist, and new agents arrive through agent_created from i_agent. The add button is
 * hidden when the dialog was opened with a dlg_date.
 */
package zalravo.zenscale.zenorder.agent;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.common_ui.dlg_date;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_agent_list extends Dialog implements i_agent, adp_agent_list.ItemClickListener{
    EditText search;
    Button add;
    ProgressBar progress_dialog;
    RecyclerView list;
    adp_agent_list adapter;
    /**
     * Backing list for the unfiltered adapter, also handed to dlg_agent_creation. The search
     * filter builds a separate list and leaves this one intact, so clearing the search still
     * matches every agent.
     */
    ArrayList<struct_agent> arraylist=new ArrayList<>();
    Context c;
    booking b;
    sale_return sr;
    dlg_date dd;
    /**
     * No caller is set here, so tapping an agent only closes the dialog.
     */
    public dlg_agent_list(Context context) {
        super(context);
        c=context;
    }

    public dlg_agent_list(booking booking, Context context) {
        super(context);
        c=context;
        b=booking;
    }

    public dlg_agent_list(sale_return sale_return, Context context) {
        super(context);
        c=context;
        sr=sale_return;
    }

    public dlg_agent_list(dlg_date dlgDate, Context context) {
        super(context);
        c=context;
        dd=dlgDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.agent_list);

        // The window's current attributes are copied first so that only width and height change. A
        // fresh LayoutParams alone would carry default values for everything else.
        WindowManager.LayoutParams l=new WindowManager.LayoutParams();
        Window w=getWindow();
        l.copyFrom(w.getAttributes());
        l.width = WindowManager.LayoutParams.MATCH_PARENT;
        l.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(l);

        search=findViewById(R.id.search);
        progress_dialog=findViewById(R.id.progress_dialog);
        add=findViewById(R.id.add);
        list=findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(c));
        DividerItemDecoration dec=new DividerItemDecoration(c, LinearLayout.VERTICAL);
        list.addItemDecoration(dec);
        adapter=new adp_agent_list(c, arraylist);
        list.setAdapter(adapter);
        adapter.setClickListener(this);

        // Reads agents synchronously, which is why the progress bar can be hidden right after.
        // agent_fetched appends any later batch to this same list.
        dbhelper d=new dbhelper(c);
        ArrayList<struct_agent>alist=d.fetch_agent();
        arraylist.addAll(alist);
        adapter.notifyDataSetChanged();
        progress_dialog.setVisibility(View.GONE);

        // When opened with a dlg_date, dd is set and creating an agent is not offered.
        // none_created and agent_fetched apply the same rule.
        if(dd!=null) {
            add.setVisibility(View.GONE);
        }
        else {
            add.setVisibility(View.VISIBLE);
        }

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // A name shorter than the query cannot contain it, so the length test only skips
                // such names early. Matching is a case-insensitive substring test, so "ra" matches
                // both "Ravi" and "Prakash".
                int textlength=s.length();
                ArrayList<struct_agent> arrayList=new ArrayList<>();
                for(struct_agent g: arraylist){
                    if(textlength<=g.getName().length())
                    {
                        if(g.getName().toLowerCase().contains(s.toString().toLowerCase()))
                            arrayList.add(g);
                    }
                }
                // A new adapter is built for each change of the search text, so the click listener
                // has to be attached again. onItemClick reads from this adapter, so a tapped
                // position refers to the filtered list.
                adapter = new adp_agent_list(c, arrayList);
                list.setAdapter(adapter);
                adapter.setClickListener(dlg_agent_list.this);
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this dialog, which implements i_agent, together with the shared list.
                new dlg_agent_creation(c, dlg_agent_list.this, arraylist).show();
            }
        });
    }

    @Override
    public void none_created() {
        progress_dialog.setVisibility(View.GONE);
        if(dd!=null) {
            add.setVisibility(View.GONE);
        }
        else {
            add.setVisibility(View.VISIBLE);
            add.performClick();
        }
    }

    @Override
    public void agent_fetched(ArrayList<struct_agent> alist) {
        progress_dialog.setVisibility(View.GONE);
        if(dd!=null) {
            add.setVisibility(View.GONE);
        }
        else {
            add.setVisibility(View.VISIBLE);
        }
        arraylist.addAll(alist);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void agent_created(struct_agent a) {
        // Inserted at index 0 so the newest agent shows first.
        arraylist.add(0,a);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads from the current adapter, so a position in a filtered list still maps to the agent
        // that was shown. Each constructor sets at most one of b, sr and dd, so at most one
        // callback fires before the dialog is dismissed.
        struct_agent s=adapter.getItem(position);
        if(b!=null){
            b.agent_selected(s);
        }
        if(sr!=null){
            sr.agent_selected(s);
        }
        if(dd!=null){
            dd.agent_fetched(s);
        }
        this.dismiss();
    }
}
