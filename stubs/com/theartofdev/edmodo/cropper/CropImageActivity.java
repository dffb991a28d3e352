// Stand-in for the image cropper library's crop screen (com.theartofdev.edmodo.cropper), written
// from this app's callers. It reads the image at the intent's Uri, cuts the largest part of the
// asked aspect ratio about its centre, writes it as PNG to the app's cache dir and returns its
// Uri with RESULT_OK; when the image can't be read it returns
// CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        int aspectX = request.getIntExtra(CropImage.EXTRA_ASPECT_X, 1);
        int aspectY = request.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
        Intent result = new Intent();
        try {
            Bitmap source;
            InputStream in = getContentResolver().openInputStream(request.getData());
            try {
                source = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (source == null) {
                throw new IOException("Not an image: " + request.getData());
            }
            int w = source.getWidth();
            int h = source.getHeight();
            int cropW = w;
            int cropH = (int) ((long) w * aspectY / aspectX);
            if (cropH > h) {
                cropH = h;
                cropW = (int) ((long) h * aspectX / aspectY);
            }
            Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
            File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
            FileOutputStream os = new FileOutputStream(out);
            try {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, os);
            } finally {
                os.close();
            }
            result.setData(Uri.fromFile(out));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
