/*
 * Collects the recipient, copy, subject and remarks for an email and hands them as a struct_email
 * to whichever booking, sale return or report fragment the dialog was built for. Each constructor
 * stores one target. onCreate prefills the fields from default shared preferences and lets a
 * customer's email override the saved recipient. The add button checks the recipient, saves the
 * entered values back to preferences, calls send_email_initiated on the first non-null target and
 * dismisses. Cancel notifies only a booking target before dismissing.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.reports.booking.date_report.frag_date_report;
import zalravo.zenscale.zenorder.reports.frag_cat_report;
import zalravo.zenscale.zenorder.reports.frag_customer_report;
import zalravo.zenscale.zenorder.reports.frag_hsn_report;
import zalravo.zenscale.zenorder.reports.frag_material_report;
import zalravo.zenscale.zenorder.reports.frag_tax_report;
import zalravo.zenscale.zenorder.reports.frag_unit_report;
import zalravo.zenscale.zenorder.reports.frag_vendor_report;
import zalravo.zenscale.zenorder.reports.inventory.date_report.frag_inventory_report;
import zalravo.zenscale.zenorder.reports.purchase.date_report.frag_date_report_purchase;

public class dlg_send_email extends Dialog {

    Context context;
    booking booking;
    sale_return saleReturn;
    purchase pi;

    /*
    Reports Frgaments
    */
    frag_date_report fdr;
    frag_cat_report fcat;
    frag_customer_report fcr;
    frag_hsn_report fhr;
    frag_material_report fmr;
    frag_tax_report ftr;
    frag_unit_report fur;
    frag_vendor_report fvr;
    frag_inventory_report fir;
    //Purchase reports
    frag_date_report_purchase fdrp;
    EditText to,cc,subject,remarks;
    ProgressBar loader;
    struct_email emailInfo=new struct_email();
    SharedPreferences prefs;
    /**
     * Defaults to a fresh instance so that the report constructors, which take no customer, still
     * leave onCreate an object to read an email from.
     */
    struct_customer customer=new struct_customer();
    /**
     * For a booking target the customer's email, when non-empty, prefills the To field.
     */
    public dlg_send_email(Context context, booking booking, struct_customer customer)
    {
        super(context);
        this.context=context;
        this.booking=booking;
        this.customer=customer;
    }

    public dlg_send_email(Context context, sale_return saleReturn, struct_customer customer)
    {
        super(context);
        this.context=context;
        this.saleReturn=saleReturn;
        this.customer=customer;
    }

    /**
     * Each report constructor sets only its matching fragment field and keeps the default
     * customer.
     */
    public dlg_send_email(Context context, frag_date_report fr)
    {
        super(context);
        this.context=context;
        this.fdr=fr;
    }

    public dlg_send_email(Context context, frag_cat_report fr)
    {
        super(context);
        this.context=context;
        this.fcat=fr;
    }

    public dlg_send_email(Context context, frag_customer_report fr)
    {
        super(context);
        this.context=context;
        this.fcr=fr;
    }

    public dlg_send_email(Context context, frag_hsn_report fr)
    {
        super(context);
        this.context=context;
        this.fhr=fr;
    }

    public dlg_send_email(Context context, frag_material_report fr)
    {
        super(context);
        this.context=context;
        this.fmr=fr;
    }

    public dlg_send_email(Context context, frag_tax_report fr)
    {
        super(context);
        this.context=context;
        this.ftr=fr;
    }

    public dlg_send_email(Context context, frag_unit_report fr)
    {
        super(context);
        this.context=context;
        this.fur=fr;
    }

    public dlg_send_email(Context context, frag_vendor_report fr)
    {
        super(context);
        this.context=context;
        this.fvr=fr;
    }
    public dlg_send_email(Context context, frag_inventory_report fr)
    {
        super(context);
        this.context=context;
        this.fir=fr;
    }

    public dlg_send_email(Context context, frag_date_report_purchase fr)
    {
        super(context);
        this.context=context;
        this.fdrp=fr;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_send_email);
        // Back presses and outside taps cannot close the dialog, so it ends only through add or
        // cancel, where a booking target is told the outcome.
        setCancelable(false);
        to=(EditText)findViewById(R.id.to);
        cc=(EditText)findViewById(R.id.cc);
        subject=(EditText)findViewById(R.id.subject);
        remarks=(EditText)findViewById(R.id.remarks);
        loader=(ProgressBar)findViewById(R.id.loader);
        Button add = (Button) findViewById(R.id.add);
        Button cancel=(Button)findViewById(R.id.cancel);
        loader.setVisibility(View.GONE);
        prefs= PreferenceManager.getDefaultSharedPreferences(context);
        to.setText(prefs.getString("to",""));
        // A customer's own email takes precedence over the saved "to" value.
        if(!TextUtils.isEmpty(customer.getEmail()))
            to.setText(customer.getEmail());
        // The subject is saved on send but never read back here, so every dialog opens with an
        // empty subject.
        cc.setText(prefs.getString("cc",""));
        remarks.setText(prefs.getString("remarks",""));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());

        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        loader.setVisibility(View.GONE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the recipient is required; cc, subject and remarks may be empty. The length
                // is checked before trimming, so a recipient of spaces alone passes this check and
                // is stored trimmed to an empty string.
                if(to.getText().length()<=0)
                {
                    Toast.makeText(context, "Send To email is not specified!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // To and cc are trimmed, but remarks and subject keep their spacing as typed.
                emailInfo.setCc(cc.getText().toString().trim());
                emailInfo.setTo(to.getText().toString().trim());
                emailInfo.setRemarks(remarks.getText().toString());
                emailInfo.setSubject(subject.getText().toString());
                // The values are saved before dispatch so the next dialog, for any target, opens
                // with them prefilled; commit writes synchronously before returning.
                SharedPreferences.Editor editor=prefs.edit();
                editor.putString("to",emailInfo.getTo());
                editor.putString("cc",emailInfo.getCc());
                editor.putString("subject",emailInfo.getSubject());
                editor.putString("remarks",emailInfo.getRemarks());
                editor.commit();

                // The order of checks matters only if several targets were set; the constructors
                // set one each.
                if(booking!=null)
                {
                    booking.send_email_initiated(emailInfo);

                }
                else if(saleReturn!=null)
                {
                    saleReturn.send_email_initiated(emailInfo);
                }
                else if(fdr!=null)
                {
                    fdr.send_email_initiated(emailInfo);
                }
                else if(fmr!=null)
                {
                    fmr.send_email_initiated(emailInfo);
                }
                else if(fcr!=null)
                {
                    fcr.send_email_initiated(emailInfo);
                }

                else if(fur!=null)
                {
                    fur.send_email_initiated(emailInfo);
                }

                else if(fcat!=null)
                {
                    fcat.send_email_initiated(emailInfo);
                }

                else if(ftr!=null)
                {
                    ftr.send_email_initiated(emailInfo);
                }

                else if(fhr!=null)
                {
                    fhr.send_email_initiated(emailInfo);
                }
                else if(fdrp!=null)
                {
                    fdrp.send_email_initiated(emailInfo);
                }
                else if(fvr!=null)
                {
                    fvr.send_email_initiated(emailInfo);
                }
                else if(fir!=null)
                {
                    fir.send_email_initiated(emailInfo);
                }
                // The dialog is dismissed whether or not a target matched, and the entered values
                // have already been saved either way.
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a booking target hears about the cancellation; the other targets get no
                // callback.
                if(booking!=null)
                    booking.send_email_canceled();
                dismiss();
            }
        });
    }
}
