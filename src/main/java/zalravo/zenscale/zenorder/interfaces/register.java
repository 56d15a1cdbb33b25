/*
 * Signup callbacks: success and completion take no argument, and failure carries a String.
 */
package zalravo.zenscale.zenorder.interfaces;

public interface register {
    void signup_firebase_done();

    void signup_firebase_failed(String s);

    void signup_complete();

}
