/*
 * Callbacks through which the transfer and sync work reports back to the screen that implements
 * them. Each synced entity has its own group of methods. max_count_X gives its total, pending_X
 * delivers its list for storing, X_synced reports one record done, and none_created_X signals that
 * nothing is pending. The remaining methods cover document transfer: document headers and items
 * fetched, a document number generated, a purchase created, and the local database updated.
 */
package zalravo.zenscale.zenorder.transfer;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.purchase.struct_purchase_h;
import zalravo.zenscale.zenorder.purchase.struct_purchase_i;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public interface i_transfer_docs {

    void none_created();
    void doc_generated(long gen_doc_no);
    void data_fetched(ArrayList<struct_purchase_h> struct_sph);
    void item_arr_fetched(ArrayList<struct_purchase_i> spi_arr);
    void vendor_fetched(struct_purchase_h purchase_h);
    void purchase_created(struct_purchase_h struct_sph);
    /**
     * unique tells the implementer whether the synced material should reduce the unique count it
     * later reports.
     */
    void item_synced(boolean unique);
    void max_count_item(int count);
    void none_created_docs();
    void pending_unit(ArrayList<unit_struct> response_struct);
    void unit_synced();
    void max_count_unit(int count);
    void none_created_unit();
    void none_created_category();
    void pending_category(ArrayList<cat_struct> response_struct);
    void category_synced();
    void max_count_category(int count);
    void pending_hsn(ArrayList<struct_hsn_code> response_struct);
    void max_count_hsn(int count);
    void hsn_synced();
    void none_created_hsn();
    void none_created_tax();
    void pending_tax(ArrayList<struct_tax_code> response_struct);
    void tax_synced();
    void max_count_tax(int count);
    void pending_vendor(ArrayList<struct_vendor> response_struct);
    void vendor_synced();
    void max_count_vendor(int count);
    void pending_customer(ArrayList<struct_customer> response_struct);
    void customer_synced();
    void max_count_customer(int count);
    void none_created_vendor();
    void none_created_sc();
    void none_created_customer();
    void pending_sc(ArrayList<struct_sales_channel> response_struct);
    void sc_synced();
    void max_count_sc(int count);
    void pending_material(struct_product material);

    void pending_material_list(ArrayList<struct_product> object_to_ArrayList);

    void db_updated();
}
