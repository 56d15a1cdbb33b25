/*
 * Callbacks for profile save and fetch results, a missing profile, and a chosen state or country.
 */
package zalravo.zenscale.zenorder.profile;

public interface i_profile {
    void data_saved(struct_profile sp);
    void profile_fetched(struct_profile sp);
    void none_exist();
    void state_selected(struct_state_master ssm);
    void country_selected(String country);

}
