/*
 * Callback that delivers the HSN code the user picked.
 */
package zalravo.zenscale.zenorder.material;

import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;

public interface i_hsncode {
    void hsn_selected(struct_hsn_code hsn);
}
