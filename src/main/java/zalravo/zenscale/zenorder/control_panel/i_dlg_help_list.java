package zalravo.zenscale.zenorder.control_panel;

import zalravo.zenscale.zenorder.help_feedback.struct_help;

/**
 * Callback from fire_help_feedback with a help entry for dlg_help_list.
 */
public interface i_dlg_help_list {
    void data_fetched(struct_help help);
}
