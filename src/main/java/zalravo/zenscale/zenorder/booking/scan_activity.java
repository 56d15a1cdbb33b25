package zalravo.zenscale.zenorder.booking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import zalravo.zenscale.zenorder.structures.struct_product;

/**
 * The phone camera as the item scanner of dlg_add_material (mobile scan mode): the scanned code,
 * or a material picked from the suggestions, goes into dlg_add_material's material field, whose
 * watcher looks it up.
 */
public class scan_activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity only hosts the scanner, started right away with orientation unlocked.
        new IntentIntegrator(this).setOrientationLocked(false).initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A cancelled scan has no contents and leaves the field untouched; the activity closes
        // either way.
        if (result != null && result.getContents() != null)
            dlg_add_material.material.setText(result.getContents());
        finish();
    }

    public void item_selected(struct_product product) {
        // A picked material puts its key, not a scanned code, into the field.
        dlg_add_material.material.setText(product.getKey());
        finish();
    }
}
