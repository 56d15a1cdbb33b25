/*
 * Plain holder that pairs one booking header with its list of booking items, so a report can pass
 * a document and its lines as one object; the setters store the given references.
 */
package zalravo.zenscale.zenorder.reports.booking.date_report;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;

public class struct_booking_info {
    private struct_booking_h sbh;
    private ArrayList<struct_booking_i> sbi;

    public struct_booking_h getSbh() {
        return sbh;
    }

    public void setSbh(struct_booking_h sbh) {
        this.sbh = sbh;
    }

    public ArrayList<struct_booking_i> getSbi() {
        return sbi;
    }

    public void setSbi(ArrayList<struct_booking_i> sbi) {
        this.sbi = sbi;
    }
}
