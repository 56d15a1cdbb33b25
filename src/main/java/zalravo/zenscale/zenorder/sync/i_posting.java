/*
 * Declares one callback for each kind of data a sync step can fetch, each receiving the fetched
 * records as a list; the two Firebase document callbacks also receive the mode, so a single
 * receiver can tell the document types apart.
 */
package zalravo.zenscale.zenorder.sync;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.bulk_sms.struct_campaign_info;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.discount_coupon.struct_discount_coupon;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.inventory.struct_physical_inv;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.reports.booking.date_report.struct_booking_info;
import zalravo.zenscale.zenorder.reports.purchase.date_report.struct_purchase_info;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public interface i_posting {

    void customer_fetched(ArrayList<struct_customer> list);

    void unit_fetched(ArrayList<unit_struct> list);

    void cat_fetched(ArrayList<cat_struct> list);

    void tax_fetched(ArrayList<struct_tax_code> list);

    void discount_fetched(ArrayList<struct_discount> list);

    void discount_coupon_fetched(ArrayList<struct_discount_coupon> list);

    void sales_channel_fetched(ArrayList<struct_sales_channel> list);

    void vendor_fetched(ArrayList<struct_vendor> list);

    void agent_fetched(ArrayList<struct_agent> list);

    void material_fetched(ArrayList<struct_product> list);

    void inventory_fetched(ArrayList<struct_inventory_listing> list);

    void physical_inv_fetched(ArrayList<struct_physical_inv> list);

    void campaign_fetched(ArrayList<struct_campaign_info> list);

    void booking_fetched_fb(ArrayList<struct_booking_info> list);

    /**
     * The fetch tasks in this package call a method of this name with the list and the mode they
     * were built with; an empty list means the path held no data.
     */
    void posting_fetched_fb(ArrayList<struct_booking_info> list, int mode);

    /**
     * The purchase fetch task calls a method of this name, passing mode 12 or 6 back unchanged,
     * with an empty list when nothing was found.
     */
    void purchase_fetched_fb(ArrayList<struct_purchase_info> list, int mode);

    void booking_db_updated();

    void stage_fetched(ArrayList<struct_stages> list);

    void hsn_fetched(ArrayList<struct_hsn_code> list);
}
