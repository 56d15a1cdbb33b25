/*
 * Offers a fixed list of payment modes and reports the tapped one, as label and index, to the
 * booking or sale_return screen that opened the dialog. The dialog then dismisses itself. Only the
 * receiver given to the constructor is used.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;

public class dlg_payment_mode extends Dialog implements adp_payment_mode.ItemClickListener {

    Context con;

    RecyclerView list;

    ProgressBar loader;

    /**
     * Order matters because the index is sent along with the label: Card 0, Cash 1, Cheque 2, Bank
     * 3, Finance 4, Partial 5.
     */
    ArrayList<String> mode_arr = new ArrayList<>();
    adp_payment_mode adapter;
    booking b;
    sale_return sr;

    public dlg_payment_mode(Context c, booking b) {
        super(c);
        con=c;
        this.b=b;
    }

    public dlg_payment_mode(Context c, sale_return sr) {
        super(c);
        con=c;
        this.sr=sr;
    }

    @Override
    protected void onCreate(Bundle data)
    {
        super.onCreate(data);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_payment_mode);
        Window window = getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Example: tapping the third row sends ("Cheque", 2).
        mode_arr.add("Card");
        mode_arr.add("Cash");
        mode_arr.add("Cheque");
        mode_arr.add("Bank");
        mode_arr.add("Finance");
        mode_arr.add("Partial");
        loader = (ProgressBar) findViewById(R.id.loader);
        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(con));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(con,
                DividerItemDecoration.VERTICAL);
        list.addItemDecoration(dividerItemDecoration);
        adapter = new adp_payment_mode(con, mode_arr);
        list.setAdapter(adapter);
        adapter.setClickListener(this);
    }


    @Override
    public void onItemClick(View view, int position) {
        // Each constructor sets only one receiver, so exactly one of these two branches runs for a
        // dialog built through them.
        if (b!=null) {
            b.payment_mode_selected(mode_arr.get(position), position);
            this.dismiss();
        }
        if (sr!=null) {
            sr.payment_mode_selected(mode_arr.get(position), position);
            this.dismiss();
        }
    }
}
