/*
 * Lists bookings on convert_to_invoice's screen and sends a chosen open booking, with its posted
 * lines, to the booking activity so it can become a sales order.
 */
package zalravo.zenscale.zenorder.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import zalravo.zenscale.zenorder.database.db_posting;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Booking to sales order: the open bookings of a period (convert_to_invoice's list with mode 1);
 * a tap opens the booking with its lines in booking as mode 4. Bookings carry no batches, so
 * there is no batch step.
 */
public class convert_to_sales_order extends convert_to_invoice {
    /**
     * Holds the running instance, set in onCreate, so that other classes can reach this screen.
     */
    public static Activity cto;

    {
        // The instance initializer runs before onCreate, so the parent's setup in super.onCreate
        // already sees mode 1 and this label.
        mode = 1;
        list_label = "Booking List : ";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cto = this;
    }

    @Override
    public void onItemClick(View view, int position) {
        sbh = shown_list.get(position);
        // A booking with no state is treated as open. Any other state ends the tap without opening
        // anything.
        if (sbh.getState() != null && !sbh.getState().equals(constants.const_state_open))
            return;
        // The booking's own document number becomes the booking reference carried into the order.
        sbh.setBooking_ref(sbh.getDocument());
        Intent intent = new Intent(this, booking.class);
        intent.putExtra("sbh", sbh);
        // The lines are read from the local posting table by the booking's fire_doc key, with 1 as
        // the first argument.
        intent.putExtra("sbi", new db_posting(new dbhelper(this)).fetch_posting_item_direct(1, sbh.getFire_doc()));
        intent.putExtra(constants.const_mode_active, 4);
        startActivity(intent);
    }
}
