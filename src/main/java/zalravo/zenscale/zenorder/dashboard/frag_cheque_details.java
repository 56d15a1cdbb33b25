/*
 * Same payment list as the card tab; this subclass adds no behaviour and only gives the cheque tab
 * its own type.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.annotation.SuppressLint;

import java.util.ArrayList;

/**
 * Cheque tab of the payment details: the same list as the card tab, over the cheque payments.
 */
@SuppressLint("ValidFragment")
public class frag_cheque_details extends frag_card_details {

    /**
     * Runs the parent's no-argument constructor, so a recreated tab starts with an empty list.
     */
    public frag_cheque_details() {
    }

    @SuppressLint("ValidFragment")
    public frag_cheque_details(ArrayList<struct_payment_detail> list) {
        super(list);
    }
}
