/*
 * Two callbacks: key_generated receives an article once it has a key, and image_saved receives an
 * image record once it is written.
 */
package zalravo.zenscale.zenorder.control_panel;

import zalravo.zenscale.zenorder.help_feedback.struct_help;

/**
 * Callbacks from fire_help_feedback to dlg_add_image.
 */
public interface i_add_image {
    void key_generated(struct_help help);
    void image_saved(struct_visuals visuals);
}
