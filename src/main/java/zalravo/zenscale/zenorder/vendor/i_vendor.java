/*
 * Callbacks through which fire_vendor and the vendor dialogs report fetched, created, in-use and
 * deleted vendors back to a screen.
 */
package zalravo.zenscale.zenorder.vendor;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.profile.struct_state_master;

public interface i_vendor {

	void country_selected(String c_name);
	void vendor_fetched(ArrayList<struct_vendor> list_arr);
	void none_created();
	void state_selected(struct_state_master sm);
	void vendor_created(struct_vendor sv);
	void vendor_in_use();
	void vendor_deleted(int pos);
}
