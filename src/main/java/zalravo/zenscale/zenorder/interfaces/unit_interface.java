/*
 * Unit callbacks: single unit_struct results, an ArrayList of all units, and no-argument signals
 * for created and for an empty result.
 */
package zalravo.zenscale.zenorder.interfaces;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.unit.unit_struct;

public interface unit_interface {
    void unit_selected(unit_struct us);

    void unit_created();

    void all_units_fetched(ArrayList<unit_struct> ar_uni);

    void unit_fetched(unit_struct us);

    void none_created();

}
