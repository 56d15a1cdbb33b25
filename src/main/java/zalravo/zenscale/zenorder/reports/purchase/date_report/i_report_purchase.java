/*
 * Callbacks for the purchase date report: one for an empty result, four that each receive a
 * purchase header or item, and initialise_search, which takes a vendor id, filter header, period
 * type, date in milliseconds and search settings.
 */
package zalravo.zenscale.zenorder.reports.purchase.date_report;

import zalravo.zenscale.zenorder.database.struct_search;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;

public interface i_report_purchase {
    public void none_created();
    public void data_fetched(struct_purchase_h sph);
    public void item_fetched(struct_purchase_i spi);
    public void vendor_data_fetched(struct_purchase_h sph);
    public void stages_fetched(struct_purchase_h sph);

    void initialise_search(String vendor_id, struct_purchase_h sph, String type, long date_to_search, struct_search ss);
}
