package zalravo.zenscale.zenorder.setting;

import android.os.Bundle;

import zalravo.zenscale.zenorder.R;

/** This device's material search and image options (user settings row "add"). */
public class additional_setting extends setting_list {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open("Additional Settings");
        add("Search material by id", R.string.key_search_mat_id, null);
        add("Display material id", R.string.key_display_mat_id, null);
        add("Material name suggestion", R.string.key_product_name_suggestion, null);
        add("Scan via description", R.string.key_scanning_via_desc, null);
        add("Crop images", R.string.key_cropping_image, null);
    }
}
