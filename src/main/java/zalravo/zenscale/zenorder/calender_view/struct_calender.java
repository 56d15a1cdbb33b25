/*
 * Serializable holder pairing a customer name with a list of booking headers; the setter and
 * getter store and return the given list object itself, so callers share that same list.
 */
package zalravo.zenscale.zenorder.calender_view;

import java.io.Serializable;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_booking_h;

public class struct_calender implements Serializable {
    private String customer_name;
    private ArrayList<struct_booking_h> sbh_array;


    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public ArrayList<struct_booking_h> getSbh_array() {
        return sbh_array;
    }

    public void setSbh_array(ArrayList<struct_booking_h> sbh_array) {
        this.sbh_array = sbh_array;
    }

}
