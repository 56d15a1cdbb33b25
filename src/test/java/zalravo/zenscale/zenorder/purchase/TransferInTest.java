/*
 * Seeds a transfer-out document where the child company reads its transfers in, under the zenscale
 * root outside its own company node. The test then takes the document in from the transfer grid's
 * list. The booked invoice number is found through the scale_check node, which maps the transfer
 * document to it. The test checks batch B1's stock, the year log's transfer_in counter and the
 * invoice header's link back.
 */
package zalravo.zenscale.zenorder.purchase;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.app_run;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.transfer.transfer_docs;
import zalravo.zenscale.zenorder.utility.constants;

import static org.junit.Assert.assertEquals;
import static zalravo.zenscale.zenorder.purchase.purchase_run.*;

/**
 * Job: a child company's transfer in. The parent's transfer out, as the parent side leaves it for
 * the child under zenscale/<child>/transfer/transfer_in, shows in the transfer grid's document
 * list; taking it in books a purchase invoice whose line raises the batch's transfer-in stock.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferInTest {
    @Test
    public void transfer_in_shows_and_books_parent_transfer_out() {
        // Type "C" seeds a child company.
        Dashboard d = company("C");
        DatabaseReference out = FirebaseDatabase.getInstance().getReference(constants.const_zenscale).child(cc)
                .child(constants.const_transfer).child(constants.const_tranfer_in).child("4900001");
        out.child(constants.const_head).setValue(Map.of("budat", "2024-04-01", "mblnr", "4900001", "vendor_id", "V1", "qty", 10, "value", 400));
        out.child(constants.const_item).child("1").setValue(Map.of("id", "M1", "qty", 10, "price", 40, "mdesc", "Rice", "value", 400));
        transfer_docs t = (transfer_docs) open(d, R.id.gv_transfer, constants.const_menu_in);
        // Taps the row's view control, not the row itself.
        tap(t.findViewById(R.id.booking_list), R.id.docnr, "4900001", R.id.view);
        // Polls until the mapping holds only digits, which means the invoice has been numbered.
        app_run.until("the booked document", () -> String.valueOf(app_run.read(constants.const_scale_check + "/" + cc + "/4900001").getValue()).matches("\\d+"));
        String doc = String.valueOf(app_run.read(constants.const_scale_check + "/" + cc + "/4900001").getValue());
        // B1 rises by the transferred 10: 100 + 10 = 110.
        app_run.until("the stock in", () -> stock("M1", "B1").equals("110.0|110.0"));
        assertEquals(10.0, ((Number) value(constants.const_inventory + "/" + constants.const_inventory_year_log + "/2018/M1/B1/transfer_in")).doubleValue(), 0);
        assertEquals("4900001", value(constants.const_pur_invoicing + "/" + constants.const_booking_list + "/" + doc + "/head/scale_doc"));
    }
}
