/*
 * Gathers the string and int names the rest of the app compares against, plus four mutable statics
 * shared across screens: const_sa, const_pdf_source, const_type and const_current_date.
 * const_current_date takes the time the class is first loaded, and nothing here refreshes it.
 * Several names share one value: const_booking and const_fb_booking both hold "booking",
 * const_discount and const_fb_discount hold "discount", const_status and const_fb_status hold
 * "status", and const_pur_invoicing and const_inventory_purchase hold "purchase". A value match
 * therefore cannot tell those names apart. Only backend does work; everything else is a field.
 */
package zalravo.zenscale.zenorder.utility;

import zalravo.zenscale.zenorder.structures.struct_account;

/**
 * App-wide names: Firebase nodes, data values, preference keys and the labels the drawer and the
 * grids dispatch on (so every const_menu_* label is unique).
 */
public class constants {

    // Signed-in account, refilled at sign-in and on the dashboard.
    public static struct_account const_sa = new struct_account();
    // Output chosen for the next PDF: 0 none, else one of const_pdf_to_* / const_text_sms.
    public static int const_pdf_source = 0;
    // Document node of the current purchase report; before that the pricing type node.
    public static String const_type = "type";
    // Days left are counted from here.
    public static long const_current_date = System.currentTimeMillis();

    // The app's own backends: the system property backend.url (set by runs and tests) replaces scheme and host.
    public static String backend(String url) {
        // Read on every call, so setting or clearing the property later changes the next result;
        // with the property unset the url comes back unchanged.
        String base = System.getProperty("backend.url");
        return base == null ? url : url.replaceFirst("^https?://[^/]+", base);
    }

    // Outputs after saving a document.
    public static final int const_pdf_to_print = 1, const_pdf_to_whatsapp = 2, const_pdf_to_email = 3, const_text_sms = 4;
    // Payment modes: positions in dlg_payment_mode.
    public static final int const_payment_card = 0, const_payment_cash = 1, const_payment_cheque = 2,
            const_payment_bank = 3, const_payment_finamce = 4, const_payment_partial = 5;
    // Product selection (pref key_product_selection): 0 single, 1 multi, 2 scan (intro/product_selection).
    public static final int single_select_mode = 0, multi_select_mode = 1, scan_select_mode = 2,
            scan_select_mode_mobile = 3, scan_select_two_step = 4;
    // Purchase selection (pref key_product_selection_purchase "0"/"1").
    public static final int scan_select_mode_purchase = 1;
    // Document status; a new document (status 0) is open.
    public static final int const_status_open = 0, const_status_closed = 1;
    public static final int material_list_master = 1, material_list_sales = 2;

    // Company-level nodes.
    public static final String const_account = "account", const_subscription = "subscription", const_plan = "plan",
            const_billing = "billing", const_team = "team", const_profile = "profile", const_users = "users",
            const_sync = "sync", const_change_record = "change_record", const_statistics = "statistics",
            const_zenscale = "zenscale", const_zenscale_change = "zenscale_change", const_scale_check = "scale_check",
            const_global = "global", const_default = "default", const_global_settings = "global_settings",
            const_number_range = "number_range", const_setting_change_log = "setting_change_log",
            const_global_sales_settings = "sales_settings", const_global_purchase_settings = "purchase_settings",
            const_global_module_settings = "module_settings", const_global_inventory_settings = "inventory_settings",
            const_global_pricing_setting = "pricing_settings", const_global_sms_settings = "sms_settings",
            const_global_executive_restrictions_settings = "executive_restrictions",
            const_printing = "printing", const_printing_config = "printing_config", const_state_master = "state_master",
            const_industry_type = "industry_type", const_hsn_list = "hsn_list", const_sms_variable = "sms_variable",
            const_help = "help", const_feedback = "feedback", const_ranking = "ranking", const_visuals = "visuals",
            const_news_feed = "news_feed", const_status = "status", const_client_log = "client_log", const_hits = "hits",
            const_log = "log", const_transaction = "transaction", const_thumbnail = "thumbnail";
    // Master nodes.
    public static final String const_product = "material", const_customer = "customer", const_vendor = "vendor",
            const_category = "category", const_unit = "unit", const_tax = "tax", const_tax_code = "tax_code",
            const_hsncode = "hsncode", const_hsnmaster = "hsnmaster", const_rate_allocation = "rate_allocation",
            const_agent = "agent", const_sales_channel = "sales_channel", const_campaign = "campaign",
            const_pricing = "pricing", const_params = "params", const_discount = "discount",
            const_mrp_rate = "mrp_rate", const_rate_mrp = "rate_mrp", const_variance = "variance",
            const_opening_Stock = "opening_stock", const_fb_discount = "discount", const_fb_discount_coupon = "discount_coupon",
            const_fb_status = "status", const_fb_physical_inv = "physical_inv", const_fb_settings = "settings",
            const_fb_zenguru = "zenguru", const_fb_favourite = "favourite", const_fb_live = "live",
            const_booking_attributes = "attributes", const_booking_size = "size";
    // Document nodes; module settings store the same names (booking, salesorder, salesinvoice, material).
    public static final String const_fb_booking = "booking", const_booking = "booking",
            const_fb_saleorder = "salesorder", const_order = "salesorder", const_fb_invoicing = "salesinvoice",
            const_fb_sale_return = "sale_return", const_fb_transfer_out = "transfer_out", const_pur_invoicing = "purchase",
            const_fb_purchase_return = "purchase_return", const_transfer = "transfer", const_tranfer_in = "transfer_in";
    // Document sub-nodes.
    public static final String const_booking_list = "booking_list", const_booking_used_list = "booking_used_list",
            const_booking_delete_list = "booking_delete_list", const_booking_by_date = "booking_by_date",
            const_booking_by_delivery_date = "booking_by_delivery_date", const_booking_by_status = "booking_by_status",
            const_booking_by_user = "booking_by_user", const_booking_by_product = "booking_by_product",
            const_head = "head", const_item = "item", const_cancel = "cancel", const_closure_remarks = "closure_remarks",
            const_inventory = "inventory", const_inventory_year_log = "inventory_year_log",
            const_inventory_date_log = "inventory_date_log";

    // Document states (SQLite queries state = 'O').
    public static final String const_state_open = "O", const_state_cancel = "C", const_state_deleted = "D",
            const_state_booking_converted_SO = "S", const_state_SO_converted_invoice = "I";
    public static final String const_update_inventory = "update_inventory", const_not_to_update_inventory = "not_to_update_inventory";
    // Inventory movement types and their labels.
    public static final String const_inventory_sales = "sales", const_inventory_purchase = "purchase",
            const_inventory_transfer_in = "transfer_in", const_inventory_transfer_out = "transfer_out",
            const_inventory_sale_return = "sale_return", const_inventory_purchase_return = "purchase_return",
            const_inventory_opening = "opening", const_inventory_physical_inv = "physical_inv";
    /**
     * Each label lines up by position with the movement type above, from sales with "Sales"
     * through physical_inv with "Physical Inventory". The last name begins with getConst_ rather
     * than const_, so a search for const_inventory_*_value misses it.
     */
    public static final String const_inventory_sales_value = "Sales", const_inventory_purchase_value = "Purchase",
            const_inventory_transfer_in_value = "Transfer In", const_inventory_transfer_out_value = "Transfer Out",
            const_inventory_sale_return_value = "Sale Return", const_inventory_purchase_return_value = "Purchase Return",
            const_inventory_opening_value = "Opening Stock", getConst_inventory_physical_inv_value = "Physical Inventory";
    // Pricing types (pref key_sales_pricing_type).
    public static final String const_pricing_app_manual = "app_manual", const_pricing_app_cp_slab = "app_cp_slab",
            const_pricing_app_sc_mrp = "app_sc_mrp", const_pricing_scale_sc = "scale_sc", const_pricing_scale_sc_mu_v = "scale_sc_mu_v";
    // Stage document types.
    public static final String const_stage_booking = "booking", const_stage_saleorder = "salesorder",
            const_stage_salesinvoice = "salesinvoice", const_stage_purchase = "purchase";
    // Other data values.
    public static final String const_WithinState = "WithinState", const_interstate = "interstate",
            const_tax_type_value = "V", const_tax_type_slab = "S", const_source = "MB", const_key_deletion = "X",
            const_campaign_status_open = "O", const_campaign_status_processed = "P", const_success = "success",
            const_failure = "failure", const_sms_selected = "selected", const_double = "double", const_triple = "triple",
            const_bluetoothprinter = "bluetoothprinter", const_auth_failed = "The email address is already in use by another account.", const_server = "zenorder",
            const_admin_email = "admin@mail.example", const_package_sms = "zalravo.zenscale.zensms",
            const_app_version = "app_version", const_app_version_zensms = "app_version_zensms",
            const_verification_email_check = "Please check your email for verification";
    // Global setting keys: the field names of the settings stored in Firebase.
    public static final String const_setting_sales_hide_prices = "hide_price", const_setting_sales_header_remarks = "headerwise_remarks",
            const_setting_sales_item_remarks = "itemwise_remarks", const_setting_sales_delivery_date = "delivery_date",
            const_setting_sales_delivery_date_mandate = "delivery_date_mandate", const_setting_sales_agent = "agent",
            const_setting_sales_header_discount = "headerwise_discount", const_setting_sales_item_discount = "itemwise_discount",
            const_setting_sales_discount_coupon = "discount_coupon", const_setting_sales_stages = "stages",
            const_setting_sales_header_discount_value = "headerwise_discount_value", const_setting_sales_inclusive_tax = "inclusive_tax",
            const_setting_restrict_sale_return = "restrict_sale_return", const_setitng_sale_customer_contact = "customer_contact",
            const_setitng_sale_change_doc = "change_doc", const_setitng_rounding = "rounding",
            const_setting_mat_color_size = "mat_with_color_size", const_setting_article_sorting = "article_sorting",
            const_setting_purchase_bill_reference = "bill_reference", const_setting_modules_booking = "module_booking",
            const_setting_modules_salesorder = "module_salesorder", const_setting_modules_salesinvoice = "module_salesinvoice",
            const_setting_modules_purchase = "module_purchase", const_setting_modules_material = "module_material",
            const_setting_restrict_customer = "disallow_customer_creation",
            const_setting_restrict_sales_channel = "disallow_sales_channel_creation",
            const_setting_restrict_price_change = "disallow_price_change", const_setting_restrict_discount = "disallow_discount",
            const_setting_inventory_negative = "negative_inventory";
    // Intent extra and preference keys.
    public static final String const_mode_active = "mode_active", key_payment_mode = "key_payment_mode",
            const_maintain_inventory = "maintain_inventory", const_key_assistance = "key_assistance",
            const_key_firsttime = "key_firsttime", const_key_isshown = "key_isshown",
            const_key_max_contacts = "key_max_contacts", const_key_max_contacts_sms = "key_max_contacts_sms",
            const_key_promotional = "key_promotional", printer_copies = "printer_copies",
            const_printer_selected = "printer_selected", const_booking_printing_config = "booking_printing_config",
            const_salesorder_printing_config = "salesorder_printing_config",
            const_salesinvoice_printing_config = "salesinvoice_printing_config",
            const_salesreturn_printing_config = "salesreturn_printing_config",
            const_transfer_out_printing_config = "transfer_out_printing_config";

    // Document titles.
    public static final String const_title_booking = "Booking", const_title_saleorder = "Sales Order",
            const_title_invoicing = "Sales Invoice", const_title_sale_return = "Sale Return",
            const_title_transfer_out = "Transfer Out", const_title_transfer_in = "Transfer In",
            const_title_purchase_invoice = "Purchase Invoice", const_title_purchase_return = "Purchase Return",
            const_title_delivery_pending = "Delivery Pending", const_title_view_more = "View More",
            const_barcodes_pending = "Barcodes Pending", const_barcodes_printed = "Barcodes Printed";
    // Menu labels.
    public static final String const_menu_home = "Home", const_menu_masters = "Masters", const_menu_more = "More",
            const_menu_back = "Back", const_menu_sales = "Sales", const_menu_purchase = "Purchase",
            const_menu_functions = "Functions", const_menu_reports = "Reports", const_menu_transaction = "Transactions",
            const_menu_mis = "MIS", const_menu_account = "Account", const_menu_settings = "Settings",
            const_menu_help_feedback = "Help & Feedback", const_menu_assistance = "Assistance",
            const_menu_contact_us = "Contact Us", const_menu_user_details = "User Details", const_menu_update = "Update",
            const_menu_sync_now = "Sync Now", const_reset_password = "Reset Password", const_logout = "Logout",
            const_menu_material = "Material", const_menu_customer = "Customer", const_menu_vendor = "Vendor",
            const_menu_tax_code = "Tax Code", const_menu_hsn_code = "HSN Code", const_menu_category = "Product Category",
            const_menu_unit = "Unit", const_menu_agent = "Agent", const_menu_pricing = "Pricing",
            const_menu_discount = "Discount", const_menu_discount_coupon = "Discount Coupon", const_menu_stages = "Stages",
            const_menu_create_booking = "Create Booking", const_menu_create_sales_order = "Create Sales Order",
            const_menu_create_invoice = "Create Invoice", const_menu_purchase_invoice = "Create Purchase",
            const_convert_sales_order = "Convert to Sales Order", const_convert_invoice = "Convert to Invoice",
            const_sale_return = "Sale Return", const_purchase_return = "Purchase Return",
            const_menu_booking_list = "Booking List", const_menu_salesorder_list = "Sales Order List",
            const_menu_invoice_list = "Sales Invoice List", const_menu_salesinvoice_return_list = "Sale Return List",
            const_menu_purchase_list = "Purchase List", const_menu_purchase_return_list = "Purchase Return List",
            const_menu_inventory_list = "Inventory List", const_menu_material_list = "Material List",
            const_menu_customer_list = "Customer List", const_menu_vendor_list = "Vendor List",
            const_menu_tax_list = "Tax Code List", const_menu_hsn_list = "HSN Code List",
            const_menu_category_list = "Category List", const_menu_unit_list = "Unit List",
            const_menu_transfer = "Transfer", const_menu_in = "Transfer In", const_menu_out = "Transfer Out",
            const_menu_in_report = "Transfer In Report", const_menu_out_report = "Transfer Out Report",
            const_menu_transfer_in_list = "Transfer In List", const_menu_forecasting = "Forecasting",
            const_menu_listing = "Listing", const_menu_set_booking_status = "Set Booking Status",
            const_menu_deleted_bookings = "Deleted Bookings", const_menu_deleted_salesorder = "Deleted Sales Orders",
            const_menu_deleted_invoice = "Deleted Invoices", const_menu_billing = "Billing", const_menu_users = "Users",
            const_menu_bar_code = "Barcode", const_menu_excel = "Excel Export", const_menu_sms = "SMS",
            const_menu_bulk_sms = "Bulk SMS", const_menu_customer_bulk = "Bulk Customers";
}
