/*
 * Dialog for adding a new agent or editing an existing one, with a name and a phone field. Add
 * rejects a blank name or one already in aglist, compared without regard to case after trimming.
 * It then shows a non-cancelable loader and hands the agent to fire_agent.save_agent, with this
 * dialog as the i_agent callback. fire_agent reports back through none_created or agent_created;
 * agent_created tells the owning list dialog or fragment, stores the agent through dbhelper and
 * closes the dialog. A new agent also sets newentry so that the agent adapters highlight their
 * first row.
 */
package zalravo.zenscale.zenorder.agent;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.dbhelper;

public class dlg_agent_creation extends Dialog implements i_agent {

    Context context;
    EditText name, phone;
    /**
     * Static so that the agent adapters can read it; it is set true here when a new agent is saved
     * and reset by the adapter that binds row 0.
     */
    public static boolean  newentry=false;
    ProgressDialog myloader;
    dlg_agent_list agentList;
    frag_agent agentFragment;
    struct_agent agent;
    TextView header;
    /**
     * Used only to check that the entered name is not already taken.
     */
    ArrayList<struct_agent>aglist=new ArrayList<>();


    public dlg_agent_creation(Context context, dlg_agent_list agentList, ArrayList<struct_agent> aglist) {
        super(context);
        this.context = context;
        this.agentList = agentList;
        this.aglist =aglist;
    }
    public dlg_agent_creation(Context context, frag_agent agentFragment, ArrayList<struct_agent> aglist) {
        super(context);
        this.context = context;
        this.agentFragment = agentFragment;
        this.aglist =aglist;
    }




    /**
     * Passing an existing agent puts the dialog in edit mode: the fields are prefilled, and Add
     * updates this same object.
     */
    public dlg_agent_creation(Context context,frag_agent agentFragment, struct_agent agent, ArrayList<struct_agent> aglist){
        super(context);
        this.context = context;
        this.agentFragment=agentFragment;
        this.aglist=aglist;
        this.agent=agent;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);



        setContentView(R.layout.agent_creation);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        header = findViewById(R.id.header_agent);
        if(agent!=null){
            // In edit mode the header shows the agent's key.
            header.setText(agent.getKey());
            name.setText(agent.getName());
            phone.setText(String.valueOf(agent.getMobile()));
        }
        final Button add = findViewById(R.id.add);

        Button cancel = findViewById(R.id.cancel);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        final Window window = getWindow();

        // dialog spans the full width
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);

        // send data to database:
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.getText().toString().trim().length() == 0) {
                    Toast.makeText(context, "Agent Name Not Specified!", Toast.LENGTH_SHORT).show();
                } else {
                    boolean data_exists = false;
                    if (agent != null) {
                        Log.d("category", "onCreate:1 ");
                        // When editing, an unchanged name (ignoring case and surrounding spaces)
                        // skips the duplicate search, so the agent does not clash with its own
                        // entry.
                        if (!agent.getName().equalsIgnoreCase(name.getText().toString().trim())) {

                            for (int i = 0; i < aglist.size(); i++) {
                                if (aglist.get(i).getName().equalsIgnoreCase(name.getText().toString().trim())) {
                                    Toast.makeText(context, "Agent already exists", Toast.LENGTH_LONG).show();
                                    data_exists = true;
                                    break;
                                }
                            }

                        }
                    } else {
                        Log.d("category", "onCreate:2");
                        for (int i = 0; i < aglist.size(); i++) {
                            if (aglist.get(i).getName().equalsIgnoreCase(name.getText().toString().trim())) {
                                Toast.makeText(context, "Agent already exists", Toast.LENGTH_LONG).show();
                                data_exists = true;
                                break;
                            }
                        }
                    }


                    if (!data_exists) {

                        // The loader blocks the dialog until fire_agent calls back, and both
                        // callbacks dismiss it.
                        myloader = new ProgressDialog(context);
                        myloader.show();

                        myloader.setCancelable(false);
                        myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        myloader.setContentView(R.layout.pb_bar);
                        fire_agent fire = new fire_agent(dlg_agent_creation.this);
                        if (agent == null) {
                            agent = new struct_agent();
                            // A key is "A" followed by the current time in milliseconds, for
                            // example "A123456" for a time of 123456.
                            agent.setKey("A" + System.currentTimeMillis());
                            newentry=true;
                            agent.setName(name.getText().toString());
                            // Only whitespace is removed, so "98 765 43210" becomes 9876543210,
                            // while any other non-digit character makes Long.parseLong throw. An
                            // empty field leaves the mobile number unchanged.
                            if(phone.getText().toString().trim().length()>0)
                                agent.setMobile(Long.parseLong(phone.getText().toString().replaceAll("\\s", "")));
                            fire.save_agent(agent);
                        } else {
                            agent.setName(name.getText().toString());
                            if(phone.getText().toString().trim().length()>0)
                                agent.setMobile(Long.parseLong(phone.getText().toString().replaceAll("\\s", "")));
                            fire.save_agent( agent);
                        }
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void none_created() {
        // Relies on an Add press having already created myloader.
        myloader.dismiss();
    }

    @Override
    public void agent_created(struct_agent agent) {
        myloader.dismiss();
        Toast.makeText(context, "Agent Created", Toast.LENGTH_LONG).show();
        // agentList takes priority; the edit constructor leaves it null, so edits are reported to
        // the fragment.
        if(agentList!=null)
            agentList.agent_created(agent);
        else if(agentFragment!=null)
            agentFragment.agent_created(agent);
        dbhelper db=new dbhelper(context);
        // The agent is also stored locally after its owner has been notified.
        db.insert_agent(null,agent);
        dismiss();
    }

    @Override
    public void agent_fetched(ArrayList<struct_agent> agentlist) {

    }


}
