/*
 * Adds a new stage or edits an existing one, depending on which constructor built the dialog.
 * Opened from dlg_stages_list, the document type is fixed to the given doc_type and its field is
 * hidden. Opened from frag_stages, the user picks the type through dlg_document_type, which
 * reports back through document_type_selected. On Add the shown title is mapped to a stage
 * constant, the fields are checked, clashes with ss_list are rejected, and ss goes to
 * fire_stages.save_status. status_added closes the loader, informs the caller, stores the stage
 * through dbhelper and closes the dialog.
 */
package zalravo.zenscale.zenorder.status;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_add_stages extends Dialog implements i_stages_add_new {
    dlg_stages_list dsl;
    frag_stages fs;
    /**
     * Starts as an empty stage for the add constructors; the editing constructor replaces it with
     * the caller's stage, which is then changed in place on save.
     */
    struct_stages ss=new struct_stages();
    Context con;
    EditText document_type;
    EditText code;
    EditText desc;
    Button add;
    Button cancel;
    String doc_type;
    /**
     * Stays empty until a type is resolved, and that empty value is what makes the Document type
     * Required check fail.
     */
    String Document_type = "";
    ProgressDialog myloader;
    TextInputLayout document_type_layout;
    /**
     * Stages already known to the caller, used only for the duplicate check.
     */
    ArrayList<struct_stages> ss_list;


    /**
     * Used from the stage list, where the document type is fixed to doc_type rather than chosen in
     * the dialog.
     */
    public dlg_add_stages(Context context, dlg_stages_list dsl, String doc_type,ArrayList<struct_stages> ss_list) {
        super(context);
        this.con = context;
        this.dsl = dsl;
        this.doc_type = doc_type;
        this.ss_list=ss_list;
    }
    public dlg_add_stages(Context context, frag_stages fs,ArrayList<struct_stages> ss_list) {
        super(context);
        this.con = context;
        this.fs = fs;
        this.ss_list=ss_list;
    }

    /**
     * Editing path: ss carries its existing key, so the duplicate check skips it by key and no new
     * key is made when isEditing is true.
     */
    public dlg_add_stages(Context context, frag_stages fs, struct_stages ss,ArrayList<struct_stages> ss_list) {
        super(context);
        this.con = context;
        this.fs = fs;
        this.ss = ss;
        this.ss_list=ss_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_add_status);
        document_type = (EditText) findViewById(R.id.doc_type);
        code = (EditText) findViewById(R.id.status_code);
        desc = (EditText) findViewById(R.id.status_desc);
        add = (Button) findViewById(R.id.add_status);
        cancel = (Button) findViewById(R.id.cancel);
        document_type_layout = (TextInputLayout) findViewById(R.id.doc_type_frame);
        // With dsl set the type field is hidden, so its text stays empty, the add handler's
        // mapping never overwrites Document_type, and doc_type is what gets saved.
        if (dsl != null) {
            document_type_layout.setVisibility(View.GONE);
            ss.setDocument_type(doc_type);
            Document_type=doc_type;
        } else {
            document_type_layout.setVisibility(View.VISIBLE);
        }

        // Fills the fields from the stage being edited, showing the stored type constant as its
        // title so the add handler can map it back.
        if (ss!=null && ss.isEditing()) {
            code.setText(ss.getCode());
            desc.setText(ss.getDesc());
            if (ss.getDocument_type().equals(constants.const_stage_booking)) {
                document_type.setText(constants.const_title_booking);
            } else if (ss.getDocument_type().equals(constants.const_stage_saleorder)) {
                document_type.setText(constants.const_title_saleorder);
            } else if (ss.getDocument_type().equals(constants.const_stage_salesinvoice)) {
                document_type.setText(constants.const_title_invoicing);
            } else if (ss.getDocument_type().equals(constants.const_stage_purchase)) {
                document_type.setText(constants.const_title_purchase_invoice);
            }
        }
        document_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new dlg_document_type(con, dlg_add_stages.this).show();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turns the title in the field into the stage constant that is stored; text
                // matching no title leaves Document_type at its earlier value.
                if (document_type.getText().toString().equals(constants.const_title_booking)) {
                    Document_type = constants.const_stage_booking;
                } else if (document_type.getText().toString().equals(constants.const_title_saleorder)) {
                    Document_type = constants.const_stage_saleorder;
                } else if (document_type.getText().toString().equals(constants.const_title_invoicing)) {
                    Document_type = constants.const_stage_salesinvoice;
                } else if (document_type.getText().toString().equals(constants.const_title_purchase_invoice)) {
                    Document_type = constants.const_stage_purchase;
                }
                if (Document_type.equals("")) {
                    Toast.makeText(con, "Document type Required", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code.getText().length() <= 0) {
                    Toast.makeText(con, "Status Code Required", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (desc.getText().length() <= 0) {
                    Toast.makeText(con, "Status Description Required", Toast.LENGTH_SHORT).show();
                    return;
                }
                //check if already exists
                boolean isNew=false;
                // A stage without a key has never been saved, so every entry in ss_list is
                // compared.
                if(ss.getKey()==null)
                {
                    Log.e("forloop", "onClick:  else case" );
                    for(int i=0;i<ss_list.size();i++)
                    {
                        Log.e("forloop", "onClick: " + ss_list.get(i).getDocument_type());
                        Log.e("forloop", "onClick: " +Document_type );
                        Log.e("forloop", "onClick: "+ss_list.get(i).getCode() );
                        Log.e("forloop", "onClick: "+ code.getText().toString().trim());
                        Log.e("forloop", "onClick: "+ss_list.get(i).getDesc() );
                        Log.e("forloop", "onClick: "+ desc.getText().toString().trim());
                        // A clash needs the same document type plus an equal code or an equal
                        // description, compared trimmed and ignoring case; e.g. a new stage with
                        // code "b1" clashes with an existing stage of the same type whose code is
                        // "B1", whatever its description.
                        if((ss_list.get(i).getDocument_type().equals(Document_type)) &&
                            (ss_list.get(i).getCode().equalsIgnoreCase(code.getText().toString().trim()) ||
                                    ss_list.get(i).getDesc().equalsIgnoreCase(desc.getText().toString().trim())))
                        {
                            Toast.makeText(con, "Stage already exists", Toast.LENGTH_LONG).show();
                            isNew=true;
                            break;
                        }
                    }

                }else {
                    Log.e("forloop", "onClick:  if case");
                    // The search runs only if the type, code or description differs from the
                    // stored stage, so saving an edit that changed nothing skips it.
                    if(!ss.getDocument_type().equals(Document_type) ||
                        !ss.getCode().equalsIgnoreCase(code.getText().toString().trim())||
                            !ss.getDesc().equalsIgnoreCase(desc.getText().toString().trim()))
                    {

                        // The edited stage is still in ss_list, so the entry with its own key is
                        // skipped and it never matches itself.
                        for (int i = 0; i < ss_list.size(); i++) {
                            if (ss.getKey().equals(ss_list.get(i).getKey())) {
                                continue;
                            }
                            Log.e("forloop", "onClick: " + ss_list.get(i).getDocument_type());
                            Log.e("forloop", "onClick: " + Document_type);
                            Log.e("forloop", "onClick: " + ss_list.get(i).getCode());
                            Log.e("forloop", "onClick: " + code.getText().toString().trim());
                            Log.e("forloop", "onClick: " + ss_list.get(i).getDesc());
                            Log.e("forloop", "onClick: " + desc.getText().toString().trim());
                            if ((ss_list.get(i).getDocument_type().equals(Document_type)) &&
                                    (ss_list.get(i).getCode().equalsIgnoreCase(code.getText().toString().trim()) ||
                                            ss_list.get(i).getDesc().equalsIgnoreCase(desc.getText().toString().trim()))) {
                                Toast.makeText(con, "Stage already exists", Toast.LENGTH_LONG).show();
                                isNew = true;
                                break;
                            }
                        }
                    }
                }

                // isNew is set to true when a clash was found, so the stage is saved only while it
                // stays false.
                if(!isNew)
                {
                    myloader = new ProgressDialog(con);
                    myloader.show();
                    // The loader cannot be cancelled by the user; it is dismissed in status_added,
                    // which needs myloader to have been created here first.
                    myloader.setCancelable(false);
                    myloader.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    myloader.setContentView(R.layout.pb_bar);
                    // A key is made only for a stage not in edit mode, so an edited stage keeps
                    // its existing key.
                    if (!ss.isEditing()) {
                        String key = "S" + System.currentTimeMillis();
                        ss.setKey(key);
                    }
                    ss.setDocument_type(Document_type);
                    // Code and description are stored as typed, while the duplicate checks above
                    // compared the trimmed text.
                    ss.setCode(code.getText().toString());
                    ss.setDesc(desc.getText().toString());
                    new fire_stages(dlg_add_stages.this).save_status(ss);
                    Log.e("struct_stages", ss.getDocument_type() + "/" + ss.getCode() + "/" + ss.getDesc() + "/" + ss.getKey());
                }
            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Copies the current window attributes and only widens the dialog to full width, with its
        // height following the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window wind = this.getWindow();
        lp.copyFrom(wind.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wind.setAttributes(lp);
    }

    @Override
    public void document_type_selected(String doc_type) {
        this.doc_type = doc_type;
        document_type.setText(doc_type);
    }

    @Override
    public void status_added(struct_stages ss) {
        // Dismisses the loader created in the add handler, so this must only run after Add has
        // reached the save step.
        myloader.dismiss();
        if(fs!=null) {
            fs.status_added(ss);
        }
        if (dsl != null) {
            dsl.status_added(ss);
        }
        // After the callers are told, the stage is also written to the local database, and only
        // then does the dialog close.
        dbhelper dbh = new dbhelper(con);
        dbh.insert_stage(null, ss);
        dismiss();
    }

}
