// Stand-in for the image cropper library's CropImageView (com.theartofdev.edmodo.cropper),
// written from this app's callers, which use only its Guidelines setting.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
