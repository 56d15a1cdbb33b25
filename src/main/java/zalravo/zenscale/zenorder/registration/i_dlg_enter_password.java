/*
 * Callbacks for a login failure message or a verified-email login.
 */
package zalravo.zenscale.zenorder.registration;

public interface i_dlg_enter_password {

    void login_failed(String message);
    void login_email_verified_done();
}
