/*
 * Drives the design and text-editor screens under Robolectric with native graphics. It checks that
 * a hex colour typed into the picker dialog reaches either the background or the text. It also
 * checks that a gallery photo goes to the cropper and comes back as a 1:1 centre crop shown as the
 * background. Each test clicks a strip cell by child index, then either fills the latest dialog
 * through pickColour or replays the recorded for-result intents through the activity's shadow.
 * Glide shows images after the click returns, so shownBitmap is polled with TestSupport.waitFor
 * until the expected bitmap appears.
 */
package com.fennolor.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Colour picks on the design and text screens, and a gallery pick cropped 1:1 as background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorAndCropTest {

	/**
	 * Runs before each test because these tests build the design and editor screens directly, so
	 * the main menu never runs to fill these static sizes.
	 */
	@Before
	public void setScreen() {
		// As MainMenuActivity sets them from the (default 320x470) display.
		MainMenuActivity.witdhScreen = 320;
		MainMenuActivity.heightScreen = 470;
	}

	/**
	 * The first cell of the background strip opens the colour picker. After the pick, the view's
	 * background is a ColorDrawable of that colour and the image drawable holds no bitmap, so no
	 * picture covers the colour.
	 */
	@Test
	public void designColourButtonMakesTheBackgroundThatColour() throws Exception {
		DesignActivity design = Robolectric.buildActivity(DesignActivity.class).setup().get();
		// Waits until the first Glide load has shown a bitmap, so the colour pick is checked on a
		// screen that has finished loading.
		TestSupport.waitFor("the first background", () -> shownBitmap(design) != null);
		((ViewGroup) design.layoutContainBother.getChildAt(0)).getChildAt(0).performClick();
		pickColour("#00C853");
		assertEquals(Color.parseColor("#00C853"), ((ColorDrawable) design.backGroundMain.getBackground()).getColor());
		// The cast shows that the pick leaves a BitmapDrawable in place with a null bitmap, rather
		// than removing the drawable.
		assertNull(((BitmapDrawable) design.backGroundMain.getDrawable()).getBitmap());
	}

	@Test
	public void textColourPickerColoursTheText() {
		// Starts the editor directly, with a bundled asset as its background link and a ratio of
		// 1.
		Intent intent = new Intent(Intent.ACTION_MAIN)
				.putExtra("background", "file:///android_asset/background/background1.jpg")
				.putExtra("ratio", 1f);
		EditTextViewActivity editor = Robolectric.buildActivity(EditTextViewActivity.class, intent).setup().get();
		// The first swatch cell of the text-colour strip opens the same hex picker that pickColour
		// fills in.
		editor.layoutColorTextContain.getChildAt(0).performClick();
		pickColour("#FF6D00");
		assertEquals(Color.parseColor("#FF6D00"), editor.textMain.getCurrentTextColor());
	}

	@Test
	public void galleryPickEndsAsASquareCropOfItAsTheBackground() throws Exception {
		DesignActivity design = Robolectric.buildActivity(DesignActivity.class).setup().get();
		((ViewGroup) design.layoutContainBother.getChildAt(1)).getChildAt(0).performClick();
		// The gallery cell only records its ACTION_GET_CONTENT request on the shadow, so the test
		// answers it by hand.
		ShadowActivity screen = shadowOf(design);
		ShadowActivity.IntentForResult gallery = screen.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

		// The picked photo: 90x30, red, green and blue thirds; its 1:1 centre is the green square.
		int[] pixels = new int[90 * 30];
		// Fills the pixels row by row with x = i % 90, so columns 0-29 are red, 30-59 green and
		// 60-89 blue. For example, i = 125 gives x = 35, which is green.
		for (int i = 0; i < pixels.length; i++) {
			int x = i % 90;
			pixels[i] = x < 30 ? Color.RED : x < 60 ? Color.GREEN : Color.BLUE;
		}
		File photo = new File(design.getFilesDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// PNG is lossless, so the exact red, green and blue values reach the cropper.
			Bitmap.createBitmap(pixels, 90, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers the gallery request with the file URI, and the design screen then starts the
		// cropper for a result.
		screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
		assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
		// Creating the cropper from the design's intent is enough for it to crop and set
		// RESULT_OK, with no taps.
		ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get());
		assertEquals(Activity.RESULT_OK, cropper.getResultCode());
		File cropped = new File(cropper.getResultIntent().getData().getPath());
		// The crop is written into the design screen's cache folder.
		assertEquals(design.getCacheDir(), cropped.getParentFile());
		Bitmap square = BitmapFactory.decodeFile(cropped.getPath());
		// A 1:1 crop of a 90x30 picture is 30x30, centred on columns 30-59. Both opposite corners
		// are therefore green, and a crop shifted off centre would put red or blue in a corner.
		assertEquals(30, square.getWidth());
		assertEquals(30, square.getHeight());
		assertEquals(Color.GREEN, square.getPixel(0, 0));
		assertEquals(Color.GREEN, square.getPixel(29, 29));

		// Replays the cropper's own result code and intent to the design screen. The wait then
		// checks that the shown bitmap's corner is green, meaning the crop was loaded and not the
		// first background.
		screen.receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());
		TestSupport.waitFor("the cropped background", () -> shownBitmap(design) != null && shownBitmap(design).getPixel(0, 0) == Color.GREEN);
		// The text editor is then handed the crop as the background too.
		assertEquals(cropped.getPath(), design.backgroundString);
	}

	/** Types the colour into the open picker's hex field and confirms it. */
	private static void pickColour(String hex) {
		// Takes the newest dialog, which the preceding click opened. The isShowing check fails if
		// that click opened nothing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View root = dialog.getWindow().getDecorView();
		// find takes the first EditText and the first Button in depth-first order. The picker's
		// hex field and confirm button must come first in that order.
		find(root, EditText.class).setText(hex);
		find(root, Button.class).performClick();
		// Confirming is expected to close the picker.
		assertFalse(dialog.isShowing());
	}

	/** The image Glide has put on the design's background (unwrapped from a cross-fade or squaring). */
	private static Bitmap shownBitmap(DesignActivity design) {
		// A cross-fade holds the incoming image as layer 1. getCurrent unwraps any state or level
		// wrapper. A null drawable, or anything that is not a GlideBitmapDrawable, gives null so
		// that waitFor keeps polling.
		Drawable shown = design.backGroundMain.getDrawable();
		if (shown instanceof TransitionDrawable) {
			shown = ((TransitionDrawable) shown).getDrawable(1);
		}
		shown = shown == null ? null : shown.getCurrent();
		return shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap() : null;
	}

	/**
	 * Depth-first search that checks the view itself first, then its children in index order. It
	 * returns the first match, or null when there is none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
