/*
 * Callback that receives a fetched list of struct_admin_user entries.
 */
package zalravo.zenscale.zenorder.Signin;

import java.util.ArrayList;

public interface i_dlg_admin_user {

    void users_fetched(ArrayList<struct_admin_user> data);
}
