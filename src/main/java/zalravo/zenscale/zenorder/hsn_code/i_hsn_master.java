/*
 * Single callback that delivers a fetched list of HSN master entries.
 */
package zalravo.zenscale.zenorder.hsn_code;

import java.util.ArrayList;

public interface i_hsn_master {
    public void hsn_master_fetched(ArrayList<struct_hsn_master> list);
}
