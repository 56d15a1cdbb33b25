/*
 * Holds a device's install, sign-up and sign-in times, each kept both as a string and as a long,
 * with bean-style getters and setters that Firebase Realtime Database uses to map the object to
 * and from a node; the implicit no-argument constructor serves that mapping.
 */
package zalravo.zenscale.zenorder.intro;

import com.google.firebase.database.Exclude;

public class struct_install_status {
    private String installed_on,signed_up_on,signed_in_on,device_id;
    private long installed_on_ms,signed_up_on_ms,signed_in_on_ms;

    public String getInstalled_on() {
        return installed_on;
    }

    public void setInstalled_on(String installed_on) {
        this.installed_on = installed_on;
    }

    public String getSigned_up_on() {
        return signed_up_on;
    }

    public void setSigned_up_on(String signed_up_on) {
        this.signed_up_on = signed_up_on;
    }

    public String getSigned_in_on() {
        return signed_in_on;
    }

    public void setSigned_in_on(String signed_in_on) {
        this.signed_in_on = signed_in_on;
    }

    @Exclude
    public String getDevice_id() {
        return device_id;
    }

    @Exclude
    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public long getInstalled_on_ms() {
        return installed_on_ms;
    }

    public void setInstalled_on_ms(long installed_on_ms) {
        this.installed_on_ms = installed_on_ms;
    }

    public long getSigned_up_on_ms() {
        return signed_up_on_ms;
    }

    public void setSigned_up_on_ms(long signed_up_on_ms) {
        this.signed_up_on_ms = signed_up_on_ms;
    }

    public long getSigned_in_on_ms() {
        return signed_in_on_ms;
    }

    public void setSigned_in_on_ms(long signed_in_on_ms) {
        this.signed_in_on_ms = signed_in_on_ms;
    }
}
