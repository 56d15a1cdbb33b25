/*
 * Callbacks through which stage storage reports adds, loads, empty results, deletions and stages
 * in use to a screen.
 */
package zalravo.zenscale.zenorder.status;

import java.util.ArrayList;

public interface i_stages {
    void status_added(struct_stages status);
    void status_fetched(ArrayList<struct_stages> status);
    void none_created();
    void status_deleted(int edit_position);
    void status_in_use();
}
