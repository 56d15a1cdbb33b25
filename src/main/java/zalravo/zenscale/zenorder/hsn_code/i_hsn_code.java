/*
 * Callbacks by which the database and fire_hsn_code helpers report fetched, saved, in-use, deleted
 * and tax-lookup results, or an empty list, back to the screen.
 */
package zalravo.zenscale.zenorder.hsn_code;

import android.widget.EditText;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.tax_code.struct_tax_code;

public interface i_hsn_code {
    public void hsn_code_fetched(ArrayList<struct_hsn_code> lst_cus_info);
    public void hsn_code_added(struct_hsn_code cus_info);
    public void hsn_in_use();
    public void hsn_deleted(int pos);
    public void add_view_data(EditText edit ,struct_tax_code val);
    public void tax_fetched_value(struct_hsn_code dbobj);
    public void tax_fetched_lower_slab(struct_hsn_code dbobj);
    public void tax_fetched_upper_slab(struct_hsn_code dbobj);
    public void selected_hsncode_desc(struct_hsn_master hsn_master);
    void none_created();
}
