package zalravo.zenscale.zenorder.Signin;

import zalravo.zenscale.zenorder.registration.struct_global_account;

/**
 * A company an admin may enter: the users/<uid>/booking_list entry.
 */
public class struct_admin_user extends struct_global_account {
}
