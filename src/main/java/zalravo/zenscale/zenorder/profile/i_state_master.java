/*
 * Single callback that receives the state list once it has been fetched.
 */
package zalravo.zenscale.zenorder.profile;

import java.util.ArrayList;

public interface i_state_master {
    void state_master_fetched(ArrayList<struct_state_master> state_arr);
}
