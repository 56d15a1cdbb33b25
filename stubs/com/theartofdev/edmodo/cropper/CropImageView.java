// Replacement for Android-Image-Cropper's CropImageView: only its Guidelines choice is used here.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { ON }
}
