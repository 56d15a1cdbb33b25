/*
 * Callbacks a purchase document screen implements to take in data loaded elsewhere and to react to
 * what happens on the form. Loaded data covers materials from a count through to a list, tax codes
 * and allocations, HSN codes and the profile. Form events cover the chosen vendor, customer, stage
 * or material, added and deleted items, saved headers and a generated document number.
 */
package zalravo.zenscale.zenorder.purchase;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_allocation;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public interface i_purchase_invoice {
    void none_material_created();
    void total_materials(long total);
    void fetching_materials(ArrayList<struct_product> materialslist);
    void materials_fetched_db(ArrayList<struct_product> materialslist);
    void tax_detail_fetched(ArrayList<struct_tax_code> tax_arr);
    void tax_allocation_fetched(ArrayList<struct_tax_allocation> alloc_data);
    void hsn_detail_fetched(ArrayList<struct_hsn_code> alloc_data);
    void profile_fetched(struct_profile sp);
    void inventory_updated();
    void settings_updated();
    void purchase_created(struct_purchase_h p_h);
    void material_selected(struct_purchase_i pi);
    void vendor_selected(struct_vendor sv);
    void customer_selected(struct_customer sc);
    void stage_selected(struct_stages state);
    void item_added(struct_purchase_h sbh, struct_purchase_i sbi, struct_purchase_i sbi1);
    void head_saved(String doc);

    void item_deleted(int position);
    void form_refreshed();
    void none_exist();
    /**
     * Receives a document's header with its item lines; dlg_purchase_list hands over a picked
     * document through a method of this name.
     */
    void display_info_fetched(ArrayList<struct_purchase_i> items,struct_purchase_h ph);
    void only_head_saved();
    void db_update(struct_product material);
    void doc_generated(long doc);
}
