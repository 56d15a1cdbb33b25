package zalravo.zenscale.zenorder.setting;

import android.os.Bundle;

import zalravo.zenscale.zenorder.R;

/** The purchase screen's barcode options on this device. */
public class purchase_setting extends setting_list {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open("Purchase Barcodes");
        add("Generate barcodes", R.string.key_generate_barcode, null);
        add("Generate barcodes while posting", R.string.key_generate_barcode_while_posting, null);
    }
}
