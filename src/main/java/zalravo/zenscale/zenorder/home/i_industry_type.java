/*
 * Callbacks the industry type dialog gets when the list loads and when sync ends.
 */
package zalravo.zenscale.zenorder.home;

import java.util.ArrayList;

public interface i_industry_type {
    void industry_fetched(ArrayList<struct_industry_type> sit);
    void tax_hsn_synced ();
}
