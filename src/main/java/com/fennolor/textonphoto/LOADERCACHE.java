package com.fennolor.textonphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Shows asset pictures in image views, decoded down to about the size asked for. Decoded
 * pictures stay in memory, so rebuilt strips show them again without decoding.
 */
public class LOADERCACHE {
	private static LOADERCACHE instance;
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private Context context;

	public static LOADERCACHE getInstance(Context context) {
		if (instance == null) {
			instance = new LOADERCACHE();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void DisplayImage(String assetPath, ImageView imageView, int size) {
		String key = assetPath + "@" + size;
		Bitmap bitmap = cache.get(key);
		if (bitmap == null) {
			bitmap = decodeAsset(assetPath, size);
			if (bitmap != null) {
				cache.put(key, bitmap);
			}
		}
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Halves the picture while both sides stay at least size, then decodes it; null if the asset
	 * can't be read.
	 */
	private Bitmap decodeAsset(String assetPath, int size) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = context.getAssets().open(assetPath);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = context.getAssets().open(assetPath);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}
}
