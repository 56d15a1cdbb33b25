/*
 * Fragment that lists agents from the local database, with search by name or mobile, tap to edit,
 * an add button and long-press delete. Add and edit open dlg_agent_creation with this fragment as
 * the i_agent callback. pos records whether the returned agent replaces an existing row or goes to
 * the top. Deleting flags the agent, writes it through fire_agent.save_agent and
 * dbhelper.insert_agent, and drops it from the adapter and from aglist. A navi argument of true
 * opens the creation dialog as soon as the view is built.
 */
package zalravo.zenscale.zenorder.agent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.dashboard.frag_activity;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class frag_agent extends Fragment implements i_agent, adp_agent_detail.ItemClickListener, adp_agent_detail.ItemLongClickListener{
    private EditText edt_search;
    adp_agent_detail agAdapter;
    ArrayList<struct_agent> aglist = new ArrayList<>();
    RecyclerView recycler_view;
    /**
     * -1 means the next agent_created adds a new agent. Otherwise it is the index in aglist of the
     * agent being edited.
     */
    private int pos=-1;
    dlg_agent_creation dac;
    dlg_agent_list dal;
    struct_agent sa;
    /**
     * navi travels in the arguments bundle; onCreateView reads it back from there.
     */
    public static frag_agent newInstance(boolean navi) {
        frag_agent fragment = new frag_agent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("navi",navi);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agent_fragment, container, false);

        edt_search=view.findViewById(R.id.edt_search_cus);
        new utils().hidekeyboard_focus(getActivity());

        FloatingActionButton add=view.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset so that the dialog's result is inserted rather than written over the row
                // edited last.
                pos=-1;
                new dlg_agent_creation(getActivity(), frag_agent.this, aglist).show();
            }
        });
        ((frag_activity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((frag_activity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((frag_activity) getActivity()).getSupportActionBar().setTitle(constants.const_menu_agent);
        // Expects the arguments bundle that newInstance sets.
        boolean navi=false;
        navi=getArguments().getBoolean("navi");
        // Opens the creation dialog right away. The list setup below still runs because show()
        // does not block.
        if(navi){
            add.performClick();
        }
        recycler_view= view.findViewById(R.id.cat_list);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dec=new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL);
        recycler_view.addItemDecoration(dec);
        agAdapter = new adp_agent_detail(getActivity(), aglist);
        recycler_view.setAdapter(agAdapter);
        agAdapter.setClickListener(this);
        agAdapter.setLongClickListener(this);

        // Reads agents synchronously; agent_fetched appends later batches to the same aglist.
        dbhelper d=new dbhelper(getActivity());
        ArrayList<struct_agent>alist=d.fetch_agent();
        aglist.addAll(alist);
        agAdapter.notifyDataSetChanged();

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, and an empty query puts back an adapter on the full
                // aglist. An agent matches when the query is a case-insensitive substring of its
                // name or of its mobile as text, so "98" matches the mobile 9876543210. The length
                // tests skip fields shorter than the query.
                ArrayList<struct_agent> arrayList=new ArrayList<>();
                if(s.length()>0)
                {
                    int textlength= s.length();
                    for (struct_agent g : aglist) {
                        boolean edtfilter=false;
                        if (textlength <= g.getName().length())
                        {
                            if (g.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                edtfilter = true;
                            }
                        }
                        if (textlength <= String.valueOf(g.getMobile()).length()) {
                            if (String.valueOf(g.getMobile()).toLowerCase().contains(s.toString().toLowerCase())) {
                                edtfilter = true;
                            }
                        }
                        if (edtfilter) {
                            arrayList.add(g);
                        }

                    }
                    // Listeners have to be attached to each fresh adapter. Click positions then
                    // index the filtered list, which onItemClick maps back to aglist.
                    agAdapter = new adp_agent_detail(getActivity(), arrayList);
                    recycler_view.setAdapter(agAdapter);
                    agAdapter.setClickListener(frag_agent.this);
                    agAdapter.setLongClickListener(frag_agent.this);
                }
                else {
                    agAdapter = new adp_agent_detail(getActivity(), aglist);
                    recycler_view.setAdapter(agAdapter);
                    agAdapter.setClickListener(frag_agent.this);
                    agAdapter.setLongClickListener(frag_agent.this);
                }
            }
        });
        return view;
    }
    @Override
    public void none_created() { }

    @Override
    public void agent_fetched(ArrayList<struct_agent> alist) {
        aglist.addAll(alist);
        agAdapter.notifyDataSetChanged();
    }

    @Override
    public void agent_created(struct_agent a) {
            // For an edit, onItemClick set pos, and the row is replaced in place. For a new agent,
            // it is inserted at the top.
            if (pos > -1) {
                aglist.set(pos, a);
                recycler_view.smoothScrollToPosition(pos);
            } else {
                aglist.add(0, a);
                recycler_view.smoothScrollToPosition(0);
            }
            agAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        struct_agent a=new struct_agent();
        a=agAdapter.get_item(position);
        // indexOf turns the adapter's position into an index in aglist, so an edit made while a
        // search is active still replaces the right row. A result of -1 makes agent_created insert
        // the agent instead.
        pos=aglist.indexOf(a);
        new dlg_agent_creation(getActivity(), this, a, aglist).show();
    }

    @Override
    public boolean onLongItemClick(View view, final int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // The agent is flagged with the deletion key and written both remotely and
                        // locally, and only the on-screen lists drop it. edit_position records
                        // where it sat in the adapter.
                        struct_agent a=agAdapter.get_item(position);
                        a.setEdit_position(position);
                        a.setIsdeleted(constants.const_key_deletion);
                        new fire_agent(frag_agent.this).save_agent(a);
                        dbhelper db=new dbhelper(getActivity());
                        db.insert_agent(null, a);
                        agAdapter.delete_cat(position);
                        aglist.remove(a);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to Remove Agent ?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
        return true;
    }
    public void agent_in_use() {
        Toast.makeText(getActivity(), "Agent Already in use, deletion Disallowed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a toast, then removes the row at the given adapter position and refreshes the list.
     */
    public void agent_deleted(int position){
        Toast.makeText(getActivity(), "Agent Deleted", Toast.LENGTH_SHORT).show();
        agAdapter.delete_cat(position);
        agAdapter.notifyDataSetChanged();
    }
}
