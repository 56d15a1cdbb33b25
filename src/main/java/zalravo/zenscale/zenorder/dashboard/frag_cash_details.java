/*
 * Same payment list as the card tab; this subclass adds no behaviour and only gives the cash tab
 * its own type.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.annotation.SuppressLint;

import java.util.ArrayList;

/**
 * Cash tab of the payment details: the same list as the card tab, over the cash payments.
 */
@SuppressLint("ValidFragment")
public class frag_cash_details extends frag_card_details {

    /**
     * Runs the parent's no-argument constructor, so a recreated tab starts with an empty list.
     */
    public frag_cash_details() {
    }

    @SuppressLint("ValidFragment")
    public frag_cash_details(ArrayList<struct_payment_detail> list) {
        super(list);
    }
}
