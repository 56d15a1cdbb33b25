/*
 * Callbacks the tax-code screen receives when codes load, save, are absent, in use, or deleted.
 */
package zalravo.zenscale.zenorder.tax_code;

import java.util.ArrayList;

public interface i_tax_code {
    public void tax_code_fetched(ArrayList<struct_tax_code> data);
    void tax_code_added(struct_tax_code f);
    void none_created();
    void tax_in_use();
    void tax_deleted(int position);
}
