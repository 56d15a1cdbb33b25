/*
 * Callback contract for team creation and user events; every method is void, so data arrives only
 * as arguments.
 */
package zalravo.zenscale.zenorder.team;

import zalravo.zenscale.zenorder.registration.struct_register;

public interface i_team {
    void team_creation_initiate(struct_register registration);
    void team_creation_done(struct_register registration);
    void team_creation_failed(String val);
    void none_created();
    void users_fetched(struct_team plan);
   void add_team_for_multi_user(struct_register sr);

    void user_deleted();
}
