/*
 * Two callbacks for a password reset, one for success and one for failure, each carrying one
 * String.
 */
package zalravo.zenscale.zenorder.interfaces;

public interface reset_password {
    void reset_email_sent(String s);

    void reset_failed(String s);

}
