// Robolectric shadow of android.telephony.SmsManager for the device's SMS service, which the host lacks:
// divideMessage splits the text as the service does for one SIM, without asking the service: up to 160
// characters of 7-bit text (70 of other text) go as one part, longer text in parts of 153 (67).
// Sending stays Robolectric's own ShadowSmsManager. Registered in src/test/resources/robolectric.properties (shadows=).
package zalravo.zenscale.zenorder.stubs;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

@Implements(SmsManager.class)
public class shadow_sms_manager extends ShadowSmsManager {
    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        // Treats every ASCII character as one 7-bit unit; the GSM alphabet lacks some and counts
        // others double.
        boolean seven_bit = text.chars().allMatch(ch -> ch < 128);
        int one = seven_bit ? 160 : 70, part = seven_bit ? 153 : 67;
        ArrayList<String> parts = new ArrayList<>();
        if (text.length() <= one) parts.add(text);
        else for (int i = 0; i < text.length(); i += part) parts.add(text.substring(i, Math.min(text.length(), i + part)));
        return parts;
    }
}
