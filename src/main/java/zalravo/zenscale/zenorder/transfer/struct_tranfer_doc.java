/*
 * Plain holder pairing one purchase header with its list of purchase items. The getters and
 * setters store and return the references as given, with no checks.
 */
package zalravo.zenscale.zenorder.transfer;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;

public class struct_tranfer_doc {

    private struct_purchase_h struct_sph;
    private ArrayList<struct_purchase_i> spi_arr;

    public struct_purchase_h getStruct_sph() {
        return struct_sph;
    }

    public void setStruct_sph(struct_purchase_h struct_sph) {
        this.struct_sph = struct_sph;
    }

    public ArrayList<struct_purchase_i> getSpi_arr() {
        return spi_arr;
    }

    public void setSpi_arr(ArrayList<struct_purchase_i> spi_arr) {
        this.spi_arr = spi_arr;
    }

}
