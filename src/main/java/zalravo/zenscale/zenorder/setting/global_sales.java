package zalravo.zenscale.zenorder.setting;

import android.os.Bundle;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;

/** Company sales settings (Settings row "sales"). */
public class global_sales extends setting_list {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open("Sales Settings");
        add("Hide prices", R.string.key_booking_hide_prices, constants.const_setting_sales_hide_prices);
        add("Header-wise remarks", R.string.key_booking_head_remarks, constants.const_setting_sales_header_remarks);
        add("Item-wise remarks", R.string.key_booking_item_remarks, constants.const_setting_sales_item_remarks);
        add("Delivery date", R.string.key_booking_delivery_date, constants.const_setting_sales_delivery_date);
        add("Delivery date mandatory", R.string.key_booking_delivery_date_mandatory, constants.const_setting_sales_delivery_date_mandate);
        add("Agent", R.string.key_booking_agent, constants.const_setting_sales_agent);
        add("Header-wise discount", R.string.key_sales_discount, constants.const_setting_sales_header_discount);
        add("Header-wise discount as value", R.string.key_sales_discount_value, constants.const_setting_sales_header_discount_value);
        add("Item-wise discount", R.string.key_sales_discount_itemwise, constants.const_setting_sales_item_discount);
        add("Discount coupon", R.string.key_sales_discount_coupon, constants.const_setting_sales_discount_coupon);
        add("Stages", R.string.key_sales_stages, constants.const_setting_sales_stages);
        add("Prices include tax", R.string.key_sales_inclusive_tax, constants.const_setting_sales_inclusive_tax);
        add("Restrict sale return", R.string.key_restrict_sale_return, constants.const_setting_restrict_sale_return);
        add("Customer contact", R.string.key_customer_contact, constants.const_setitng_sale_customer_contact);
        add("Change document number", R.string.key_change_document_number, constants.const_setitng_sale_change_doc);
        add("Round to nearest", R.string.key_rounding_nearest, constants.const_setitng_rounding);
        add("Materials with colour and size", R.string.key_mat_color_size, constants.const_setting_mat_color_size);
        add("Article sorting", R.string.key_article_sorting, constants.const_setting_article_sorting);
    }

    @Override
    void changed(String key, int value) {
        new fire_global_settings(this).update_sales_settings(record(key, value, struct_global_sales.class), key);
    }
}
