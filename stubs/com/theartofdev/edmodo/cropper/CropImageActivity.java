// Replacement for Android-Image-Cropper's crop screen: asks for an image (ACTION_GET_CONTENT) and
// returns the picked Uri as the cropped image; a cancelled pick is a cancelled crop.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_URI, data.getData()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
