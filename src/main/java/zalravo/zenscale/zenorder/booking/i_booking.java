/*
 * Declares the callbacks a sales-document screen or its item dialogs receive. They cover deleted
 * and saved lines, saved heads, picker results for customer, material, vendor, agent and stage,
 * and fetched HSN, tax and pricing data. They also cover sync state, conversion to a sales order,
 * generated document numbers and transfer deletion. The interface has no default methods, so each
 * implementer must define every callback, including ones it never expects.
 */
package zalravo.zenscale.zenorder.booking;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.tax_code.struct_tax_allocation;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

/**
 * Callbacks to a sales-document screen (booking, sale_return) and its item dialogs
 * (dlg_add_material, booking_default_qty) from the pickers and fire_booking.
 */
public interface i_booking {
    void item_deleted(int pos);
    void settings_updated();
    void customer_selected(struct_customer customer);
    void customer_updated(struct_customer customer);
    /**
     * head_saved comes in two forms: one without an argument, and one carrying the saved
     * document's id.
     */
    void head_saved();
    void head_saved(String doc_id);
    void only_head_saved();
    void material_selected(struct_booking_i item);
    void form_refreshed();
    void sync_pending(boolean pending);
    void hsn_detail_fetched(ArrayList<struct_hsn_code> list);
    void tax_detail_fetched(ArrayList<struct_tax_code> list);
    void customer_pricing_fetched();
    /**
     * item_saved likewise comes in two forms: one passes only the saved line's id, the other the
     * whole line.
     */
    void item_saved(String item_id);
    void item_saved(struct_booking_i item);
    void multiple_material_selected(ArrayList<struct_booking_i> items);
    void tax_allocation_fetched(ArrayList<struct_tax_allocation> list);
    void vendor_selected(struct_vendor vendor);
    void agent_selected(struct_agent agent);
    void data_saved();
    void edit_selection_mode();
    void stage_selected(struct_stages stage);
    void batches_updated(ArrayList<struct_booking_i> items);
    void converted_to_salesorder(long doc);
    void doc_generated(String doc);
    void inventory_updated();
    void send_doc_zenscale(String doc);
    /**
     * success reports whether the transfer document doc was deleted.
     */
    void delete_tansfer_doc(boolean success, String doc);
}
