/*
 * Callbacks through which the data layer hands a screen an article, a nothing-found signal, or
 * visuals.
 */
package zalravo.zenscale.zenorder.help_feedback;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.control_panel.struct_visuals;

public interface i_help {
    void data_fetched(struct_help sh);
    void none_created();
    void fetch_images(ArrayList<struct_visuals> array_list);
}
