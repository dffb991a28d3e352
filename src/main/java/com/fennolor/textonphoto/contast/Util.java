package com.fennolor.textonphoto.contast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files, bitmaps and the view makers the screens lay out with. Each view maker takes the size in
 * pixels (or MATCH_PARENT, WRAP_CONTENT) and x, y as margins; its layout params fit the parent
 * it is made for.
 */
public class Util {

	/** Deletes a file, or a folder with everything in it. */
	public static void deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteDir(children[i]);
			}
		}
		dir.delete();
	}

	/** Closes each stream that was opened, ignoring errors; for the paths where a copy failed. */
	public static void closeQuietly(Closeable... streams) {
		for (Closeable stream : streams) {
			try {
				if (stream != null) stream.close();
			} catch (IOException e) {
			}
		}
	}

	public static boolean checkExitFile(String path) {
		return new File(path).exists();
	}

	/** What the view shows, at its size. */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/** The asset's picture, or null if it can't be read. */
	public static Bitmap getBitmapFromAsset(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}

	/** Writes the picture to folder/name, as PNG if the name ends in ".png", otherwise JPEG. */
	public static void savePhotoBitmap(Bitmap bitmap, String folder, String name) {
		new File(folder).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Same as savePhotoBitmap: folder is a full path. */
	public static void savePhotoBitmapFullPaht(Bitmap bitmap, String folder, String name) {
		savePhotoBitmap(bitmap, folder, name);
	}

	/** A file name from the current time in milliseconds. */
	public static String createNameTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	// View makers

	/** An image inside a FrameLayout, centred and shifted by x, y from the centre. */
	public static ImageView createImageView(Context context, int x, int y, int width, int height) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(centerParams(x, y, width, height));
		return imageView;
	}

	/** A button inside a FrameLayout, centred and shifted by x, y from the centre. */
	public static Button createImageViewButton(Context context, int x, int y, int width, int height) {
		Button button = new Button(context);
		button.setLayoutParams(centerParams(x, y, width, height));
		return button;
	}

	/** A text inside a FrameLayout, centred and shifted by x, y from the centre. */
	public static TextView createTextViewCenter(Context context, int x, int y, int width, int height) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(centerParams(x, y, width, height));
		return textView;
	}

	/** A text inside a FrameLayout, x from the left and y from the top. */
	public static TextView createTextView(Context context, int x, int y, int width, int height) {
		TextView textView = new TextView(context);
		textView.setLayoutParams(topLeftParams(x, y, width, height));
		return textView;
	}

	/** A layer inside a FrameLayout, x from the left and y from the top. */
	public static FrameLayout createLayer(Context context, int x, int y, int width, int height) {
		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setLayoutParams(topLeftParams(x, y, width, height));
		return frameLayout;
	}

	/** A layer inside the screen's root FrameLayout, x from the left and y from the top. */
	public static FrameLayout createLayerTop(Context context, int x, int y, int width, int height) {
		return createLayer(context, x, y, width, height);
	}

	/** A layer inside the screen's root FrameLayout, x from the left and y from the top. */
	public static FrameLayout createFrameTop(Context context, int x, int y, int width, int height) {
		return createLayer(context, x, y, width, height);
	}

	/**
	 * A cell of a horizontal LinearLayout strip, centred in the strip's height; x and y are its
	 * left and top margins.
	 */
	public static FrameLayout createLayerLin(Context context, int x, int y, int width, int height) {
		FrameLayout frameLayout = new FrameLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.leftMargin = x;
		params.topMargin = y;
		frameLayout.setLayoutParams(params);
		return frameLayout;
	}

	/** Same as createLayerLin. */
	public static FrameLayout createLayerLin2(Context context, int x, int y, int width, int height) {
		return createLayerLin(context, x, y, width, height);
	}

	private static FrameLayout.LayoutParams centerParams(int x, int y, int width, int height) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.gravity = Gravity.CENTER;
		params.leftMargin = x;
		params.topMargin = y;
		return params;
	}

	private static FrameLayout.LayoutParams topLeftParams(int x, int y, int width, int height) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.leftMargin = x;
		params.topMargin = y;
		return params;
	}
}
