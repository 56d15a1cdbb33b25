/*
 * Callbacks a screen implements to receive fetched help videos, a fetch that found nothing, and a
 * user profile.
 */
package zalravo.zenscale.zenorder.assistance_tabs;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.help_feedback.struct_help;
import zalravo.zenscale.zenorder.profile.struct_profile;

public interface i_zenguru{
    public void videos_fetched(ArrayList<struct_help> videos);
    public void none_fetched();
    public void profile_fetched(struct_profile profile);
}
