/*
 * Callback contract for handing a fetched list of payment dashboard log entries to a listener.
 */
package zalravo.zenscale.zenorder.common_ui;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.dashboard.struct_payment_dashboard_log;

public interface i_dlg_dashboard {

    public void month_data_fetched(ArrayList<struct_payment_dashboard_log> sdi_list);
}
