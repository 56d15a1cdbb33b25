/*
 * Shows one booking header's extra details in a full-width dialog with no title bar. The
 * constructor stores the context, the booking and a mode number. onCreate inflates the layout and
 * reads boolean settings from the default shared preferences. It then sets each detail row VISIBLE
 * with its text, or GONE, depending on both its setting and whether the booking has a value for
 * it. The document label and the status text are filled in every mode, while the payment, discount
 * and coupon rows can appear only when the mode number is 3.
 */
package zalravo.zenscale.zenorder.reports.booking.date_report;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * The booking passed in is only read here; the preference flags filled in onCreate decide which
 * rows the booking may show.
 */
public class dlg_booking_details extends Dialog {
    struct_booking_h sbh;
    TextView stage,label,delivery_date,remarks,agent,discount_coupon,status;
    TextView payment,discount;
    LinearLayout stage_layout,status_layout,agent_layout,remark_layout ,delivery_layout,discount_layout,discountcoupon_layout,payment_layout;
    SharedPreferences sp;
    /**
     * Each sp_ flag mirrors one preference key and defaults to false, so a row whose key has never
     * been saved stays hidden.
     */
    boolean sp_delivery_date = false;
    boolean sp_stage = false;
    boolean sp_remarks_head = false;
    boolean sp_discount = false;
    boolean sp_discount_value = false;
    	 boolean sp_discount_coupon = false;
        
    	boolean sp_agent = false;

    Context con;
    /**
     * Only the value 3 shows the payment and discount section; any other value hides all three of
     * its rows.
     */
    int mode_selected;
    public dlg_booking_details(Context c, struct_booking_h sbh, int mode_selected) {
        super(c);
        this.con = c;
        this.sbh = sbh;
        this.mode_selected = mode_selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, because Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frag_material_more_details);



        // Copying the current window attributes first means only width and height change: the
        // width fills the screen and the height fits the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);


        stage =(TextView) findViewById(R.id.stage);
        label =(TextView) findViewById(R.id.label);
        delivery_date =(TextView) findViewById(R.id.delivery_date);
        agent =(TextView)   findViewById(R.id.agent);
        remarks =(TextView)   findViewById(R.id.remarks);
        status =(TextView)   findViewById(R.id.status);
        discount =(TextView)   findViewById(R.id.discount);
        discount_coupon =(TextView)   findViewById(R.id.discount_coupon);
        payment =(TextView)   findViewById(R.id.payment);

        discount_layout =(LinearLayout)   findViewById(R.id.discount_layout);
        discountcoupon_layout =(LinearLayout)   findViewById(R.id.discountcoupon_layout);
        payment_layout =(LinearLayout)   findViewById(R.id.payment_layout);

        stage_layout =(LinearLayout) findViewById(R.id.stage_layout);
        status_layout =(LinearLayout) findViewById(R.id.status_layout);
        delivery_layout =(LinearLayout) findViewById(R.id.delivery_layout);
        remark_layout =(LinearLayout) findViewById(R.id.remark_layout);
        agent_layout =(LinearLayout) findViewById(R.id.agent_layout);
        // The preference keys come from string resources, so the key text is shared with whatever
        // code writes these settings.
        sp= PreferenceManager.getDefaultSharedPreferences(con);
        sp_delivery_date = sp.getBoolean(con.getResources().getString(R.string.key_booking_delivery_date),false);
        sp_stage = sp.getBoolean(con.getResources().getString(R.string.key_sales_stages),false);
        sp_remarks_head = sp.getBoolean(con.getResources().getString(R.string.key_booking_head_remarks),false);

        sp_discount = sp.getBoolean(con.getResources().getString(R.string.key_sales_discount),false);
        sp_discount_value = sp.getBoolean(con.getResources().getString(R.string.key_sales_discount_value),false);
        sp_discount_coupon = sp.getBoolean(con.getResources().getString(R.string.key_sales_discount_coupon),false);


        sp_agent = sp.getBoolean(con.getResources().getString(R.string.key_booking_agent),false);
        //Header
        if(sp_remarks_head&& sbh.getRemarks()!=null && sbh.getRemarks().length()>0) {
            remark_layout.setVisibility(LinearLayout.VISIBLE);
            remarks.setText(sbh.getRemarks());
        }else{
            remark_layout.setVisibility(LinearLayout.GONE);
        }
        // The date is formatted only when the stored milliseconds are positive; otherwise the row
        // is set GONE.
        if(sp_delivery_date&&sbh.getDelivery_date_ms()>0){
           utils util = new utils();
            delivery_layout.setVisibility(LinearLayout.VISIBLE);
            delivery_date.setText(util.get_date_from_ms(sbh.getDelivery_date_ms()));
        }else{
            delivery_layout.setVisibility(LinearLayout.GONE);
        }
        // Unlike remarks, stage is checked only for null, so an empty stage string still shows an
        // empty row.
        if(sp_stage&&sbh.getStage()!=null){
            stage_layout.setVisibility(LinearLayout.VISIBLE);
            stage.setText(sbh.getStage());
        }else{
            stage_layout.setVisibility(LinearLayout.GONE);
        }

        // When the agent setting is on, getAgent() is dereferenced directly, so the booking must
        // carry an agent object and only its name is tested for null; with the setting off,
        // short-circuiting skips the call.
        if(sp_agent&&sbh.getAgent().getName()!=null){
            agent_layout.setVisibility(LinearLayout.VISIBLE);
            agent.setText(sbh.getAgent().getName());
        }else{
            agent_layout.setVisibility(LinearLayout.GONE);
        }

        label.setText(sbh.getDocument());
        // Four state constants map to fixed English labels; any other state leaves the status text
        // as the layout set it. getState() must be non-null, because equals is called on it.
        if(sbh.getState().equals(constants.const_state_open)){
            status.setText("Open");
        }else if(sbh.getState().equals(constants.const_state_cancel)){
            status.setText("Cancelled");
        }else if(sbh.getState().equals(constants.const_state_SO_converted_invoice)){
            status.setText("Converted to Invoice");
        }else if(sbh.getState().equals(constants.const_state_booking_converted_SO)){
            status.setText("Converted to Sales order");
        }

        // In mode 3 the payment row is always shown, and the discount and coupon rows are hidden
        // first and re-shown only when they qualify. For example, with the discount setting on but
        // a discount value of 0, the discount row stays hidden.
        if(mode_selected==3){
            payment_layout.setVisibility(LinearLayout.VISIBLE);
            discountcoupon_layout.setVisibility(LinearLayout.GONE);
            discount_layout.setVisibility(LinearLayout.GONE);
            if (sp_discount&&sbh.getDiscount_value()>0){
                discount_layout.setVisibility(LinearLayout.VISIBLE);
                discount.setText(String.valueOf(sbh.getDiscount_value()));
            }
            // The coupon code is tested only for null, so an empty code still shows the coupon
            // row.
            if(sp_discount_coupon&&sbh.getDiscount_coupon_code()!=null){
                discountcoupon_layout.setVisibility(LinearLayout.VISIBLE);
                discount_coupon.setText(String.valueOf(sbh.getDiscount_coupon_code()));
            }
            // The payment mode is compared with == against the constants; a mode matching none of
            // the three leaves the payment text unchanged.
            if(sbh.getPayment_mode()==constants.const_payment_card){
                payment.setText("Card");
            }else if(sbh.getPayment_mode()==constants.const_payment_cash){
                payment.setText("Cash");
            }else if(sbh.getPayment_mode()==constants.const_payment_partial) {
                payment.setText("Partial");
            }
        }else{
            payment_layout.setVisibility(LinearLayout.GONE);
            discountcoupon_layout.setVisibility(LinearLayout.GONE);
            discount_layout.setVisibility(LinearLayout.GONE);
        }
    }

}
