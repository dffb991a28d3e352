/*
 * Drives DesignActivity's design area with touches and renders it in native graphics mode to find
 * where stickers and their controls are. The delete and rotate control art each have one exact
 * colour, and find returns the mean position of that colour's pixels. That mean stands for a
 * control's corner of the sticker. start sets the screen size and builds the activity. addSticker,
 * touch, tap and drag feed input and drain the main looper after each step, so clicks and redraws
 * have run before the next check.
 */
package com.fennolor.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fennolor.textonphoto.contast.Util;
import com.fennolor.textonphoto.lib.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Stickers on the design area (280 x 280 px on the 320 px test screen), driven by touches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {

	// Colours of the placeholder control art sticker_delete.png and sticker_rotate.png.
	private static final int DELETE = 0xFFE53935, ROTATE = 0xFF43A047;

	/**
	 * Rebuilt by start at the beginning of each test.
	 */
	private DesignActivity activity;

	private void start() {
		// Set before DesignActivity is built; every coordinate below assumes the 280 px design
		// area these give.
		MainMenuActivity.witdhScreen = 320;
		MainMenuActivity.heightScreen = 470;
		activity = Robolectric.buildActivity(DesignActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the first bundled sticker in the sticker strip; it comes centred, in edit mode. */
	private StickerView addSticker() {
		((ViewGroup) activity.layoutContainSticker.getChildAt(0)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The new sticker is the last one in the static list; the list already holds one sticker
		// before any is added.
		return DesignActivity.listItemSticker.get(DesignActivity.listItemSticker.size() - 1);
	}

	private void touch(int action, float x, float y) {
		// Both times are 0 and metaState is 0; x and y are in layoutDesignAdd's own coordinates,
		// because the event is dispatched straight to it.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		activity.layoutDesignAdd.dispatchTouchEvent(event);
		// After dispatch the event is handed back to MotionEvent's pool.
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		// Moving in two steps, through the midpoint, gives the view a move event on the way and
		// one at the end.
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	/** Pixel count and mean x, y of the pixels of one colour. */
	private static float[] find(Bitmap bitmap, int colour) {
		float n = 0, x = 0, y = 0;
		for (int j = 0; j < bitmap.getHeight(); j++)
			for (int i = 0; i < bitmap.getWidth(); i++)
				if (bitmap.getPixel(i, j) == colour) { n++; x += i; y += j; }
		// With no matching pixel, n is 0 and both means are 0/0, which is NaN for floats; only
		// index 0 is usable then.
		return new float[] { n, x / n, y / n };
	}

	private void assertControlAt(int colour, float x, float y) {
		float[] found = find(Util.getBitmapFromView(activity.layoutDesignAdd), colour);
		// The mean position of a control's pixels must lie within 1.5 px of the expected corner.
		assertEquals(x, found[1], 1.5);
		assertEquals(y, found[2], 1.5);
	}

	@Test
	public void stickerFromStripMovesScalesRotatesAndDeletes() {
		start();
		StickerView sticker = addSticker();
		assertEquals(2, DesignActivity.listItemSticker.size());
		// 128 px picture fitted to half the area (140 px), centred: corners at 70 and 210.
		assertControlAt(DELETE, 70, 70);
		assertControlAt(ROTATE, 210, 210);

		// A drag of (+40, +30) from the centre moves both corners alike: delete from 70,70 to
		// 110,100 and rotate from 210,210 to 250,240.
		drag(140, 140, 180, 170);
		assertControlAt(DELETE, 110, 100);
		assertControlAt(ROTATE, 250, 240);
		// The art is drawn at 140/128 of its size from (110, 100): pixel (64, 23) lands at 110 +
		// 70 = 180 and 100 + 25 = 125.
		assertEquals(Util.getBitmapFromAsset(activity, "sticker/sticker1.png").getPixel(64, 23),
				Util.getBitmapFromView(activity.layoutDesignAdd).getPixel(180, 125));

		// The control takes the corner 45 degrees round the centre (180,170), to 0.8 of its distance.
		float r = (float) (0.8 * Math.hypot(70, 70));
		// r is 0.8 x 98.99, about 79.2, so the rotate control goes from (250, 240) to straight
		// below the centre at (180, 249.2).
		drag(250, 240, 180, 170 + r);
		assertControlAt(ROTATE, 180, 170 + r);
		assertControlAt(DELETE, 180, 170 - r);

		// Tapping the delete control removes the sticker from both the static list and the design
		// area, leaving only the sticker that was there first.
		tap(180, 170 - r);
		assertEquals(1, DesignActivity.listItemSticker.size());
		assertFalse(DesignActivity.listItemSticker.contains(sticker));
		assertEquals(1, activity.layoutDesignAdd.getChildCount());
	}

	@Test
	public void touchOutsideStickersReachesDesignArea() {
		start();
		addSticker();
		assertTrue(find(Util.getBitmapFromView(activity.layoutDesignAdd), DELETE)[0] > 0);
		// (5, 5) is outside the sticker, which spans 70 to 210 px.
		tap(5, 5);
		// The design area's click took every sticker out of edit mode.
		assertEquals(0, find(Util.getBitmapFromView(activity.layoutDesignAdd), DELETE)[0], 0);
		assertEquals(0, find(Util.getBitmapFromView(activity.layoutDesignAdd), ROTATE)[0], 0);
	}

	@Test
	public void tapOnSelectedTextStickerOpensTextEditor() {
		start();
		// The first tap on the centred text sticker at index 0 only selects it and starts nothing.
		tap(140, 140);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		tap(140, 140);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditTextViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("index_sticker", -1));
	}

	@Test
	public void savedDesignHasStickerWithoutFrame() throws Exception {
		start();
		addSticker();
		// The save button is child 1 of the first child of the root layout.
		View save = ((ViewGroup) activity.layoutRoot.getChildAt(0)).getChildAt(1);
		save.performClick();
		// Saving finishes off the main thread, so the test waits for the next activity to be
		// started.
		TestSupport.waitFor("design saved", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getStringExtra("link"));
		assertEquals(0, find(saved, DELETE)[0], 0);
		assertEquals(0, find(saved, ROTATE)[0], 0);
		// The sticker stays where it was added: drawn from (70, 70), art pixel (64, 23) lands at
		// 70 + 70 = 140 and 70 + 25 = 95.
		assertEquals(Util.getBitmapFromAsset(activity, "sticker/sticker1.png").getPixel(64, 23), saved.getPixel(140, 95));
	}
}
