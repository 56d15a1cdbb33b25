/*
 * Sends an invoice receipt over a shadowed Bluetooth link and reads back the bytes the app wrote.
 * The preferences turn receipt printing on and select the Bluetooth printer by name. The shadow
 * adapter is enabled and paired with one device of that name, and the connect permission is
 * granted, so the booking screen can open the socket itself when print is tapped. The test reaches
 * the socket and its stream through the screen's private fields, so renaming those fields breaks
 * it.
 */
package zalravo.zenscale.zenorder.printing;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.utility.constants;

import static zalravo.zenscale.zenorder.printing.printing_run.*;

/**
 * The Bluetooth receipt. With receipt printing on and the Bluetooth printer "BT-58"
 * chosen (the settings hub's printer dialog), an invoice's print button sends the receipt text
 * (company, customer, lines, total) to the paired printer of that name.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothReceiptTest {
    @Test
    public void invoice_receipt_to_the_paired_printer() throws Exception {
        Dashboard d = company();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(d);
        // commit() writes synchronously, so the settings hold before the screen reads them.
        sp.edit().putBoolean(d.getString(R.string.key_pos_printing), true).putString(d.getString(R.string.key_pos_printer_name), "BT-58")
                .putString(constants.const_printer_selected, constants.const_bluetoothprinter).commit();
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        Shadows.shadowOf(printer).setName("BT-58");
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The paired set holds this one device, whose name matches the printer name stored above.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(printer));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT");

        booking b = document(d, constants.const_title_invoicing);
        click(b.findViewById(R.id.layoutFabPrint));
        // Polls the screen's private stream field until the connection exists.
        app_run.until("the receipt", () -> ReflectionHelpers.getField(b, "mmOutputStream") != null);
        InputStream sink = Shadows.shadowOf((BluetoothSocket) ReflectionHelpers.getField(b, "mmSocket")).getOutputStreamSink();
        app_run.until("the receipt text", () -> {
            try {
                // available() reads the shadow socket's sink. An IOException fails the test
                // instead of being retried.
                return sink.available() > 0;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // Takes every byte present at this moment; anything written after this read is not
        // checked.
        String receipt = new String(sink.readNBytes(sink.available()));
        // The printer's reply reader polls until stopped.
        ReflectionHelpers.setField(b, "stopWorker", true);
        // The total 401.2 comes from Rice 2 x 50 = 100 plus Dal 3 x 80 = 240, with 18% tax added:
        // 340 x 1.18.
        contains(receipt, List.of("Print Shop", "Asha Traders", "Rice", "Dal", "Total", "401.2"));
    }
}
