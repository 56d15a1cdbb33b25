package zalravo.zenscale.zenorder.booking;

import zalravo.zenscale.zenorder.tax_code.struct_tax_code;

/**
 * Callback from fire_tax_code with the tax code shown in dlg_gst_details.
 */
public interface i_dlg_gst_details {
    /**
     * Carries the single tax code the dialog displays.
     */
    void tax_details_fetched(struct_tax_code tax);
}
