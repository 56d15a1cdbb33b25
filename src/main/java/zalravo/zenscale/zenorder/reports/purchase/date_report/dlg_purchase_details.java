/*
 * Dialog showing extra details of one purchase header. It shows the document number as the label,
 * an optional stage, and an open or cancelled status. onCreate inflates
 * frag_material_more_details, stretches the window to full width and looks up every view. It then
 * hides the discount, coupon, payment, delivery, remark and agent sections, so only stage and
 * status can show. The stage section appears only when the sales-stages preference is on and the
 * header has a stage.
 */
package zalravo.zenscale.zenorder.reports.purchase.date_report;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.utility.constants;

public class dlg_purchase_details extends Dialog {

    Context con;
    boolean sp_delivery_date = false;
    boolean sp_stage = false;
    boolean sp_remarks_head = false;
    boolean sp_discount = false;
    boolean sp_discount_value = false;
    boolean sp_discount_coupon = false;
    boolean sp_agent = false;

    LinearLayout discount_layout, discountcoupon_layout, payment_layout, stage_layout, status_layout, delivery_layout, remark_layout, agent_layout;
    TextView discount, delivery_date, payment, stage, discount_coupon, status, agent, remarks, label;
    SharedPreferences sp;
    struct_purchase_h sph;

    /**
     * Only stores the context and header; the views are built in onCreate, which Dialog runs when
     * it is first shown.
     */
    public dlg_purchase_details(Context con, struct_purchase_h sph){
        super(con);
        this.con = con;
        this.sph = sph;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frag_material_more_details);

        // The current window attributes are copied first, so only width and height change while
        // the other settings stay as they were.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes((WindowManager.LayoutParams) params);


        stage = (TextView) findViewById(R.id.stage);
        label = (TextView) findViewById(R.id.label);

        delivery_date = (TextView) findViewById(R.id.delivery_date);
        agent = (TextView) findViewById(R.id.agent);
        remarks = (TextView) findViewById(R.id.remarks);
        status = (TextView) findViewById(R.id.status);
        discount = (TextView) findViewById(R.id.discount);
        discount_coupon = (TextView) findViewById(R.id.discount_coupon);
        payment = (TextView) findViewById(R.id.payment);
        discount_layout = (LinearLayout) findViewById(R.id. discount_layout);
        discountcoupon_layout = (LinearLayout) findViewById(R.id.discountcoupon_layout);
        payment_layout = (LinearLayout) findViewById(R.id.payment_layout);
        stage_layout = (LinearLayout) findViewById(R.id.stage_layout);
        status_layout = (LinearLayout) findViewById(R.id.status_layout);
        delivery_layout = (LinearLayout) findViewById(R.id.delivery_layout);
        remark_layout = (LinearLayout) findViewById(R.id.remark_layout);
        agent_layout = (LinearLayout) findViewById(R.id.agent_layout);

        // The header's document number is used as the dialog's title line.
        label.setText(sph.getDocument());

        sp = PreferenceManager.getDefaultSharedPreferences(con);
        // The preference defaults to false, so stages stay hidden until the setting is turned on.
        sp_stage = sp.getBoolean(con.getResources().getString(R.string.key_sales_stages), false);

        discount_layout.setVisibility(View.GONE);
        discountcoupon_layout.setVisibility(View.GONE);
        payment_layout.setVisibility(View.GONE);
        delivery_layout.setVisibility(View.GONE);
        remark_layout.setVisibility(View.GONE);
        agent_layout.setVisibility(View.GONE);

        // Both the preference and a non-null stage are needed. For example, with the preference on
        // and a null stage, the section is gone.
        if (sp_stage && sph.getStage() != null) {
            stage_layout.setVisibility(View.VISIBLE);
            stage.setText(sph.getStage());
        }else{
            stage_layout.setVisibility(View.GONE);
        }

        // Status text is set only for the open and cancel states; any other state leaves whatever
        // the layout holds.
        if (sph.getState().equals(constants.const_state_open)) {
            status.setText("Open");
        }else if(sph.getState().equals(constants.const_state_cancel)) {
            status.setText("Cancelled");
        }

    }
}
