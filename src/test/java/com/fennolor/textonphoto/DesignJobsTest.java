package com.fennolor.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.fennolor.textonphoto.contast.AppUtil;
import com.fennolor.textonphoto.contast.Util;
import com.fennolor.textonphoto.lib.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The design, text-sticker and save jobs, from the main menu on (design area 280 x 280 px). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignJobsTest {

	private MainMenuActivity menu;
	private DesignActivity design;

	/** Starts the main menu and opens the design screen with its first button. */
	private void openDesign() {
		menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		child(menu.layoutRoot, 0, 0).performClick();
		design = Robolectric.buildActivity(DesignActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	private static View child(View view, int... path) {
		for (int i : path) view = ((ViewGroup) view).getChildAt(i);
		return view;
	}

	private static void copy(String from, String toFolder) throws Exception {
		File source = new File(from);
		Files.copy(source.toPath(), new File(toFolder, source.getName()).toPath());
	}

	private static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	/** Whether two colours are alike (Glide decodes in RGB_565). */
	private static boolean alike(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 24;
	}

	/** Waits until the design's background shows the colour of that picture file. */
	private void waitForBackground(String what, String file) throws Exception {
		int pixel = BitmapFactory.decodeFile(file).getPixel(0, 0);
		TestSupport.waitFor(what, () -> {
			Drawable shown = design.backGroundMain.getDrawable();
			System.out.println("DBG " + shown + " " + (shown instanceof GlideBitmapDrawable ? Integer.toHexString(((GlideBitmapDrawable) shown).getBitmap().getPixel(0, 0)) + " want " + Integer.toHexString(pixel) : ""));
			return shown instanceof GlideBitmapDrawable && alike(((GlideBitmapDrawable) shown).getBitmap().getPixel(0, 0), pixel);
		});
	}

	@Test
	public void designScreenAspectBackgroundsStickersAndBack() throws Exception {
		AppUtil.createAllFolderIfNotExit();
		copy("stubs/content/background/online_background1.jpg", AppUtil.get_Path_Background());
		copy("stubs/content/background/icon_online_background1.jpg", AppUtil.get_Path_Background());
		copy("stubs/content/sticker/online_sticker1.png", AppUtil.get_Path_Sticker());
		openDesign();
		View aspect = child(design.layoutRoot, 1, 0);
		aspect.performClick();
		assertEquals(View.VISIBLE, design.layoutListAspect.getVisibility());
		int[][] sizes = { { 280, 210 }, { 210, 280 }, { 280, 280 } };
		float[] ratios = { 4 / 3f, 3 / 4f, 1 };
		for (int i = 0; i < 3; i++) {
			design.layoutListAspect.getChildAt((i + 1) % 3).performClick();
			assertEquals(sizes[i][0], design.layoutDesign.getLayoutParams().width);
			assertEquals(sizes[i][1], design.layoutDesign.getLayoutParams().height);
			assertEquals(ratios[i], design.ratioAspect, 0);
		}

		// Background strip: colour, gallery, nine bundled ones, then the downloaded file (by its icon).
		child(design.layoutRoot, 1, 1).performClick();
		assertEquals(View.VISIBLE, design.layoutBackgroundList.getVisibility());
		assertEquals(View.INVISIBLE, design.layoutListAspect.getVisibility());
		assertEquals(13, design.layoutContainBother.getChildCount());
		child(design.layoutContainBother, 3, 0).performClick();
		assertEquals("file:///android_asset/background/background2.jpg", design.backgroundString);
		File bundled = new File(design.getCacheDir(), "background2.jpg");
		Files.copy(design.getAssets().open("background/background2.jpg"), bundled.toPath());
		waitForBackground("the bundled background", bundled.getPath());
		String downloaded = AppUtil.get_Path_Background("online_background1.jpg");
		child(design.layoutContainBother, 11, 0).performClick();
		assertEquals(downloaded, design.backgroundString);
		waitForBackground("the downloaded background", downloaded);

		// Sticker strip: nine bundled ones, then the downloaded one.
		child(design.layoutRoot, 1, 2).performClick();
		assertEquals(View.VISIBLE, design.layoutStickerList.getVisibility());
		assertEquals(11, design.layoutContainSticker.getChildCount());
		child(design.layoutContainSticker, 0, 0).performClick();
		child(design.layoutContainSticker, 9, 0).performClick();
		List<StickerView> stickers = DesignActivity.listItemSticker;
		assertEquals(3, stickers.size());
		assertEquals(3, design.layoutDesignAdd.getChildCount());
		StickerView last = stickers.get(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BitmapFactory.decodeFile(AppUtil.get_Path_Sticker("online_sticker1.png")).getPixel(50, 20),
				Util.getBitmapFromView(last).getPixel(140, 98));

		// Back asks first; cancel keeps the screen, OK empties the input and temp folders and closes it.
		new File(AppUtil.get_PathInput_Image(), "a.png").createNewFile();
		new File(AppUtil.getPath_Out_Temp(), "b.png").createNewFile();
		design.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View dialogRoot = dialog.findViewById(R.id.layout_root_dialog);
		assertEquals("Exit without save?", ((TextView) child(dialogRoot, 1)).getText().toString());
		touch(child(dialogRoot, 2), MotionEvent.ACTION_DOWN);
		touch(child(dialogRoot, 2), MotionEvent.ACTION_UP);
		assertFalse(dialog.isShowing());
		assertFalse(design.isFinishing());
		assertTrue(new File(AppUtil.get_PathInput_Image(), "a.png").exists());
		design.onBackPressed();
		dialogRoot = ShadowDialog.getLatestDialog().findViewById(R.id.layout_root_dialog);
		touch(child(dialogRoot, 3), MotionEvent.ACTION_DOWN);
		touch(child(dialogRoot, 3), MotionEvent.ACTION_UP);
		assertTrue(design.isFinishing());
		assertFalse(new File(AppUtil.get_PathInput_Image()).exists());
		assertFalse(new File(AppUtil.getPath_Out_Temp()).exists());
	}
}
