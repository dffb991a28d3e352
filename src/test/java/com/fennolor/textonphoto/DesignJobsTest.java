/*
 * Walks the design screen's jobs under Robolectric native graphics. These are the aspect buttons
 * that resize the 280-px design area, the background and sticker strips, and the exit dialog. They
 * also cover the text editor with its style controls and ChangeTextActivity, and the save and
 * share path back to the main menu. Screens are built from the intents recorded on their
 * predecessor's shadow, and results are replayed with receiveResult. Controls are reached by
 * child-index paths through child, and touch-only controls get a down and up pair through tap.
 * Stickers live in the static DesignActivity.listItemSticker, which the tests read after each
 * step. Glide loads and text renders are awaited with TestSupport.waitFor.
 */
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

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

/** The design, text-sticker and save jobs, from the main menu on (design area 280 x 280 px). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignJobsTest {

	private MainMenuActivity menu;
	/**
	 * Set by openDesign, or built directly in the text-extra test.
	 */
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

	/**
	 * Keeps the source's file name; the target folder must exist and must not already hold that
	 * file.
	 */
	private static void copy(String from, String toFolder) throws Exception {
		File source = new File(from);
		Files.copy(source.toPath(), new File(toFolder, source.getName()).toPath());
	}

	/**
	 * Sends a down and then an up at the same point with event time 0; x and y are in the view's
	 * own coordinates.
	 */
	private static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Whether two colours are alike (Glide decodes in RGB_565). */
	private static boolean alike(int a, int b) {
		// Sums the per-channel differences, ignoring alpha, and accepts totals below 24. For
		// example, reds 255 and 248 with greens 0 and 4 give 7 + 4 = 11, which counts as alike.
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 24;
	}

	/** Waits until the design's background shows the colour of that picture. */
	private void waitForBackground(String what, Bitmap picture) throws Exception {
		// Only the top-left pixel is compared, so each picture used must differ there from the one
		// shown before.
		int pixel = picture.getPixel(0, 0);
		TestSupport.waitFor(what, () -> {
			Drawable shown = design.backGroundMain.getDrawable();
			// Keeps polling until Glide's cross-fade drawable is in place.
			if (!(shown instanceof TransitionDrawable)) return false;
			// Draws the incoming layer into a 4x4 bitmap, so its colour can be read whatever
			// drawable type Glide used.
			Bitmap drawn = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
			shown = ((TransitionDrawable) shown).getDrawable(1);
			shown.setBounds(0, 0, 4, 4);
			shown.draw(new Canvas(drawn));
			return alike(drawn.getPixel(0, 0), pixel);
		});
	}

	@Test
	public void designScreenAspectBackgroundsStickersAndBack() throws Exception {
		// Seeds one downloaded background with its icon and one sticker. The strips below are
		// expected to list these after the bundled items.
		AppUtil.createAllFolderIfNotExit();
		copy("stubs/content/background/online_background1.jpg", AppUtil.get_Path_Background());
		copy("stubs/content/background/icon_online_background1.jpg", AppUtil.get_Path_Background());
		copy("stubs/content/sticker/online_sticker1.png", AppUtil.get_Path_Sticker());
		openDesign();
		child(design.layoutRoot, 1, 0).performClick();
		assertEquals(View.VISIBLE, design.layoutListAspect.getVisibility());
		// Cell (i + 1) % 3 is tapped, so cells 1, 2 and then 0. These give 4:3 as 280x210, 3:4 as
		// 210x280 and 1:1 as 280x280, with the long side kept at 280.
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
		// Index 3 is the second bundled background, because cells 0 and 1 are colour and gallery.
		child(design.layoutContainBother, 3, 0).performClick();
		assertEquals("file:///android_asset/background/background2.jpg", design.backgroundString);
		waitForBackground("the bundled background", Util.getBitmapFromAsset(design, "background/background2.jpg"));
		String downloaded = AppUtil.get_Path_Background("online_background1.jpg");
		// Index 11 is the first cell after the nine bundled backgrounds, which is the downloaded
		// file.
		child(design.layoutContainBother, 11, 0).performClick();
		assertEquals(downloaded, design.backgroundString);
		waitForBackground("the downloaded background", BitmapFactory.decodeFile(downloaded));

		// Sticker strip: nine bundled ones, then the downloaded one.
		child(design.layoutRoot, 1, 2).performClick();
		assertEquals(View.VISIBLE, design.layoutStickerList.getVisibility());
		// Taps the first bundled sticker and the downloaded one at index 9. Afterwards the list
		// and the overlay layout are expected to hold three stickers each.
		child(design.layoutContainSticker, 0, 0).performClick();
		child(design.layoutContainSticker, 9, 0).performClick();
		assertEquals(3, DesignActivity.listItemSticker.size());
		assertEquals(3, design.layoutDesignAdd.getChildCount());
		StickerView last = DesignActivity.listItemSticker.get(2);
		// Idle lets the added sticker lay out before it is drawn into a bitmap and compared with
		// its source file.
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
		// The dialog's buttons are pressed with touch events at (1, 1).
		tap(child(dialogRoot, 2), 1, 1);
		assertFalse(dialog.isShowing());
		assertFalse(design.isFinishing());
		assertTrue(new File(AppUtil.get_PathInput_Image(), "a.png").exists());
		design.onBackPressed();
		dialogRoot = ShadowDialog.getLatestDialog().findViewById(R.id.layout_root_dialog);
		tap(child(dialogRoot, 3), 1, 1);
		assertTrue(design.isFinishing());
		// OK removes the input and temp folders themselves, not only the files put in them.
		assertFalse(new File(AppUtil.get_PathInput_Image()).exists());
		assertFalse(new File(AppUtil.getPath_Out_Temp()).exists());
	}

	/** Opens the text editor with the design's add-text button. */
	private ShadowActivity.IntentForResult addText() {
		child(design.layoutRoot, 0, 2).performClick();
		return shadowOf(design).getNextStartedActivityForResult();
	}

	/** Taps the editor's edit button and starts the ChangeTextActivity it asks for. */
	private ChangeTextActivity openChangeText(EditTextViewActivity editor) {
		// Child path 0, 0, 0, 0 under the bottom bar is the edit button. peek leaves the request
		// queued so the test can answer it later with getNextStartedActivityForResult.
		child(editor.layoutBottom, 0, 0, 0, 0).performClick();
		return Robolectric.buildActivity(ChangeTextActivity.class, shadowOf(editor).peekNextStartedActivityForResult().intent).setup().get();
	}

	/** Taps apply and hands the editor's result back to the design screen. */
	private Intent apply(EditTextViewActivity editor, Intent asked) throws Exception {
		// Idle first, so pending layout and posted work run before apply renders the text.
		shadowOf(Looper.getMainLooper()).idle();
		child(editor.layoutRoot, 0, 1).performClick();
		// Apply finishes the editor once the picture is made, so isFinishing is polled before the
		// result is read and replayed to the design screen.
		TestSupport.waitFor("the text picture", editor::isFinishing);
		Intent result = shadowOf(editor).getResultIntent();
		shadowOf(design).receiveResult(asked, shadowOf(editor).getResultCode(), result);
		return result;
	}

	@Test
	public void textStickerEditorControlsApplyAndEditInPlace() throws Exception {
		openDesign();
		// A plain colour background: the editor opens over it.
		child(design.layoutContainBother, 0, 0).performClick();
		// The colour cell opens a picker; the first child of its content view holds the hex field
		// at index 2 and the confirm button at index 3.
		ViewGroup picker = (ViewGroup) child(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), 0);
		((EditText) picker.getChildAt(2)).setText("#00C853");
		picker.getChildAt(3).performClick();
		ShadowActivity.IntentForResult asked = addText();
		EditTextViewActivity editor = Robolectric.buildActivity(EditTextViewActivity.class, asked.intent).setup().get();
		// The editor opens over the same colour the design was given.
		assertEquals(Color.parseColor("#00C853"), ((ColorDrawable) editor.backGroundMain.getBackground()).getColor());

		TextView text = editor.textMain;
		ChangeTextActivity change = openChangeText(editor);
		View changeRoot = change.findViewById(R.id.layout_root);
		((EditText) child(changeRoot, 2)).setText("Hello");
		// Child 1 confirms the change, and its result is replayed to the editor by hand.
		child(changeRoot, 1).performClick();
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
				shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		assertEquals("Hello", text.getText().toString());

		ViewGroup format = editor.layoutListFormat;
		// Format cells 0-2 set left, centre and right alignment; only the horizontal bits of the
		// gravity are compared.
		int[] gravities = { Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT };
		for (int i = 0; i < 3; i++) {
			format.getChildAt(i).performClick();
			assertEquals(gravities[i], text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		}
		// Picks font 0 first, so the styles below sit on a chosen typeface.
		child(editor.layoutFontContain, 0, 0).performClick();
		format.getChildAt(3).performClick();
		assertTrue(text.getTypeface().isBold());
		format.getChildAt(4).performClick();
		assertTrue(text.getTypeface().isItalic());
		assertTrue(text.getTypeface().isBold());
		// Turning one off keeps the chosen font and the other style.
		Typeface font = editor.stickerInforCurrent.font;
		format.getChildAt(3).performClick();
		// The test relies on Typeface.create returning the same object for the same font and
		// style.
		assertSame(Typeface.create(font, Typeface.ITALIC), text.getTypeface());
		format.getChildAt(4).performClick();
		assertSame(font, text.getTypeface());
		format.getChildAt(5).performClick();
		// Cell 5 sets the underline flag on the text's paint.
		assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

		((SeekBar) editor.layoutFont.getChildAt(2)).setProgress(20);
		int[] padding = { 200, 12, 20, 15 }; // width, spacing, padding, radius
		// The bars sit at children 2, 4, 6 and 8; for example, i = 3 sets child 8, the corner
		// radius, to 15.
		for (int i = 0; i < 4; i++) ((SeekBar) editor.layoutPadding.getChildAt(2 + 2 * i)).setProgress(padding[i]);
		// Text-colour swatch 3, fill swatch 4 and outline swatch 6 give the colours checked below,
		// with fill alpha 200 and outline width 5.
		child(editor.layoutColorTextContain, 3).performClick();
		child(editor.layoutFillContain, 4).performClick();
		((SeekBar) editor.layoutFill.getChildAt(2)).setProgress(200);
		((SeekBar) editor.layoutOutLine.getChildAt(2)).setProgress(5);
		child(editor.layoutOutLineContain, 6).performClick();
		// The fill is a GradientDrawable background carrying the colour, alpha and corner radius;
		// the outline shows as the text shadow.
		GradientDrawable fill = (GradientDrawable) text.getBackground();
		assertEquals(30, text.getTextSize(), 0.1);
		assertEquals(200, text.getLayoutParams().width);
		assertEquals(12, text.getLineSpacingExtra(), 0);
		assertEquals(20, text.getPaddingLeft());
		assertEquals(15, fill.getCornerRadius(), 0);
		assertEquals(0xFFFF4000, text.getCurrentTextColor());
		assertEquals(0xFFFF8000, fill.getColor().getDefaultColor());
		assertEquals(200, fill.getAlpha());
		assertEquals(5, text.getShadowRadius(), 0);
		assertEquals(0xFFFFFF00, text.getShadowColor());
		InforEditTextView info = editor.stickerInforCurrent;
		assertNotSame(Typeface.DEFAULT, info.font);
		// The same settings are kept in the editor's InforEditTextView. Colours are masked with
		// 0xFFFFFF, so only their RGB parts are compared.
		assertEquals("Hello 30 200 12 20 15 ff4000 ff8000 200.0 5 ffff00", info.text_main + " " + info.size_text + " " + info.width
				+ " " + info.space_height + " " + info.padding + " " + info.radiusBorder + " " + Integer.toHexString(info.color_text & 0xFFFFFF)
				+ " " + Integer.toHexString(info.color_background & 0xFFFFFF) + " " + info.alphaBackground + " " + info.widht_outline
				+ " " + Integer.toHexString(info.color_outline & 0xFFFFFF));

		// Apply renders the text into a PNG in the temp folder; the design shows it as a text sticker.
		Intent result = apply(editor, asked.intent);
		File png = new File(result.getStringExtra("link"));
		// The PNG goes to the data-temp folder and is 200 px wide, as the width bar set.
		assertEquals(new File(AppUtil.getPath_DataTemp()), png.getParentFile());
		assertEquals(200, BitmapFactory.decodeFile(png.getPath()).getWidth());
		// The text sticker becomes list item 1, after the one already present, and the overlay's
		// second child; it shares the editor's info object.
		assertEquals(2, DesignActivity.listItemSticker.size());
		StickerView sticker = DesignActivity.listItemSticker.get(1);
		assertSame(info, sticker.inforEditTextView);
		assertSame(sticker, design.layoutDesignAdd.getChildAt(1));

		// A tap on the selected text sticker reopens the editor with its settings; apply replaces it in place.
		shadowOf(Looper.getMainLooper()).idle();
		// (140, 140) is the centre of the 280-px area. The tap there reopens the editor with the
		// sticker's index, 1, in the request.
		tap(design.layoutDesignAdd, 140, 140);
		asked = shadowOf(design).getNextStartedActivityForResult();
		assertEquals(1, asked.intent.getIntExtra("index_sticker", -1));
		editor = Robolectric.buildActivity(EditTextViewActivity.class, asked.intent).setup().get();
		assertSame(info, editor.stickerInforCurrent);
		assertEquals("Hello", editor.textMain.getText().toString());
		assertEquals(30, editor.textMain.getTextSize(), 0.1);
		assertEquals(20, editor.textMain.getPaddingLeft());
		assertEquals(0xFFFF4000, editor.textMain.getCurrentTextColor());
		// Applying again puts a new StickerView at index 1 with the same info object and detaches
		// the old one from the overlay.
		apply(editor, asked.intent);
		assertEquals(2, DesignActivity.listItemSticker.size());
		assertNotSame(sticker, DesignActivity.listItemSticker.get(1));
		assertSame(info, DesignActivity.listItemSticker.get(1).inforEditTextView);
		assertNull(sticker.getParent());
	}

	@Test
	public void textExtraOpensTheEditorAtOnceWithThatText() {
		menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// A text extra makes the design screen start the editor at once, with no tap. That
		// sticker's info is already in the list.
		design = Robolectric.buildActivity(DesignActivity.class, new Intent(menu, DesignActivity.class).putExtra("text", "Hi")).setup().get();
		Intent asked = shadowOf(design).getNextStartedActivityForResult().intent;
		EditTextViewActivity editor = Robolectric.buildActivity(EditTextViewActivity.class, asked).setup().get();
		assertEquals("Hi", editor.textMain.getText().toString());
		assertSame(DesignActivity.listItemSticker.get(0).inforEditTextView, editor.stickerInforCurrent);
	}

	@Test
	public void changeTextBackHandsNothingBack() {
		openDesign();
		EditTextViewActivity editor = Robolectric.buildActivity(EditTextViewActivity.class, addText().intent).setup().get();
		ChangeTextActivity change = openChangeText(editor);
		((EditText) child(change.findViewById(R.id.layout_root), 2)).setText("Other");
		change.onBackPressed();
		assertTrue(change.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(change).getResultCode());
		assertNull(shadowOf(change).getResultIntent());
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("Text", editor.textMain.getText().toString());
		assertEquals("Text", editor.stickerInforCurrent.text_main);
	}

	@Test
	public void saveWritesThePngShowsSharesAndGoesHome() throws Exception {
		openDesign();
		child(design.layoutRoot, 1, 0).performClick();
		// Aspect cell 2 is 3:4, or 210x280, and the saved PNG is expected to match that size.
		design.layoutListAspect.getChildAt(2).performClick(); // 3:4
		// Idle lets the design area lay out at its new size before it is saved.
		shadowOf(Looper.getMainLooper()).idle();
		child(design.layoutRoot, 0, 1).performClick();
		ShadowActivity screen = shadowOf(design);
		// The save finishes after the click returns, so the test polls until a started activity is
		// recorded.
		TestSupport.waitFor("the save", () -> screen.peekNextStartedActivity() != null);
		Intent open = screen.getNextStartedActivity();
		String link = open.getStringExtra("link");
		// The PNG lands in the collage output folder at the design area's size.
		assertEquals(new File(AppUtil.getPaht_Out_Collage()), new File(link).getParentFile());
		Bitmap saved = BitmapFactory.decodeFile(link);
		assertEquals(210, saved.getWidth());
		assertEquals(280, saved.getHeight());

		SaveActivity save = Robolectric.buildActivity(SaveActivity.class, open).setup().get();
		TestSupport.waitFor("the saved picture", () -> save.photoView.getDrawable() != null);
		// SaveActivity shows the 210x280 picture in a 240x320 view, which keeps the 3:4 shape.
		assertEquals(240, save.photoView.getLayoutParams().width);
		assertEquals(320, save.photoView.getLayoutParams().height);
		save.shareButton.performClick();
		Intent chooser = shadowOf(save).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(new File(link)), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// The button after share, child 1 of their common parent, goes home. The menu built from
		// that intent lists the saved file, and its grid has one cell per saved entry.
		child((View) save.shareButton.getParent(), 1).performClick();
		Intent home = shadowOf(save).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), home.getComponent().getClassName());
		MainMenuActivity back = Robolectric.buildActivity(MainMenuActivity.class, home).setup().get();
		assertTrue(back.listSaved.contains(link));
		assertEquals(back.listSaved.size(), back.gridSaved.getAdapter().getCount());
	}
}
