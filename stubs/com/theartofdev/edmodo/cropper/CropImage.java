// Replacement for Android-Image-Cropper's CropImage: starts CropImageActivity, which lets the user
// pick an image and hands it back uncropped as the cropped one.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_URI = "crop_image_uri";

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The result CropImageActivity handed back, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_URI));
    }

    public static final class ActivityBuilder {
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        final Uri uri;

        ActivityResult(Uri uri) { this.uri = uri; }

        public Uri getUri() { return uri; }

        /** No crop is made, so none fails. */
        public Exception getError() { return null; }
    }
}
