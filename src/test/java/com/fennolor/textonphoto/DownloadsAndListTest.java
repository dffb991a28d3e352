/*
 * Runs three pieces against the local content server that TestSupport starts once: the font
 * download task, the numbered list adapter and SaveActivity. downloadFonts builds a
 * MainMenuActivity only to serve as a context. It then runs DownloadFont with a progress dialog,
 * blocks on its result and drains the main looper, so the dialog's final text can be read. The
 * download tests compare saved fonts with the served files by size. The SaveActivity test reuses
 * one Intent, changing only its "link" extra, for a server picture, a local tall file and a
 * missing one.
 */
package com.fennolor.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolor.textonphoto.adapter.CustomListAdapter;
import com.fennolor.textonphoto.adapter.DownloadFont;
import com.fennolor.textonphoto.contast.AppUtil;
import com.fennolor.textonphoto.lib.libbarcirle.CircularProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Pieces no screen calls yet (DownloadFont, CustomListAdapter) and SaveActivity with a server address. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsAndListTest {

	/** Runs DownloadFont on the names into the font folder with DialogMessageDown's dialog, to its end. */
	private void downloadFonts(String... names) throws Exception {
		// Points AppConst.URL_SEVER at the running server, so the task's downloads go to it and
		// not to a remote host.
		TestSupport.startServer();
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		CircularProgressBar bar = new CircularProgressBar(menu);
		Dialog dialog = DialogMessageDown.createDialogDownload(menu, bar, 300, 300);
		DownloadFont task = new DownloadFont(menu, AppUtil.getPath_Font(), new ArrayList<String>(Arrays.asList(names)), dialog, bar);
		// The dialog must already be showing right after execute, before the background work has
		// finished.
		task.execute();
		assertTrue(dialog.isShowing());
		// Blocks this thread until the background work ends; a TimeoutException after 10 seconds
		// fails the test.
		task.get(10, TimeUnit.SECONDS);
		// Runs what the task posted back to the main thread on finishing, such as the text the
		// tests read from DialogMessageDown.cancelTextDownload; without it that text may not be
		// set yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadFontFetchesEachFontAndSaysCompleted() throws Exception {
		downloadFonts("font_online_1.otf", "font_online_2.otf");
		// The same root that startServer serves, from the textonphoto.content property, with the
		// "font" subfolder.
		File served = new File(System.getProperty("textonphoto.content", "stubs/content"), "font");
		for (String name : new String[] { "font_online_1.otf", "font_online_2.otf" }) {
			// Equal byte counts show that each font was saved whole under its own name in the font
			// folder.
			assertEquals(new File(served, name).length(), new File(AppUtil.getPath_Font(name)).length());
		}
		assertEquals("OK Completed", DialogMessageDown.cancelTextDownload.getText().toString());
	}

	/**
	 * A name that climbs out of the font folder ends the whole batch: that file is not written to
	 * the background folder, the font after it is not fetched, and the dialog reads "Cancel
	 * Download".
	 */
	@Test
	public void downloadFontEndsTheBatchAtANameOutsideTheFolder() throws Exception {
		// The server has this file, but here it would land in the background folder.
		downloadFonts("../background/online_background1.jpg", "font_online_2.otf");
		assertFalse(new File(AppUtil.get_Path_Background("online_background1.jpg")).exists());
		assertFalse(new File(AppUtil.getPath_Font("font_online_2.otf")).exists());
		assertEquals("Cancel Download", DialogMessageDown.cancelTextDownload.getText().toString());
	}

	@Test
	public void customListShowsEachStringWithItsNumber() {
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		ListView list = new ListView(menu);
		list.setAdapter(new CustomListAdapter(menu, new ArrayList<String>(Arrays.asList("first", "second"))));
		// Making the list the content view lets it lay out its rows once the looper idles, so
		// getChildAt returns real row views.
		menu.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		View row = list.getChildAt(1);
		// The second row shows "1.", so the number is the row's position counted from zero.
		assertEquals("1.", ((TextView) row.findViewById(R.id.number)).getText().toString());
		TextView text = (TextView) row.findViewById(R.id.textID);
		assertEquals("second", text.getText().toString());
		// The text is 0.9 of the static MainMenuActivity.witdhScreen, cut down to an int; a 320 px
		// screen gives 288.
		assertEquals((int) (MainMenuActivity.witdhScreen * 0.9), text.getWidth());
	}

	@Test
	public void saveActivityShowsAServerPictureAndSharesASavedCopy() throws Exception {
		TestSupport.startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class);
		intent.putExtra("link", AppUtil.getURL_SEVER_ICON_STATUS_EXA("love_status1.jpg"));
		final SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
		// The picture loads off the main thread; waitFor keeps draining the looper until the view
		// has a drawable.
		TestSupport.waitFor("the picture", () -> save.photoView.getDrawable() != null);

		save.shareButton.performClick();
		TestSupport.waitFor("the share", () -> shadowOf(save).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(save).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The shared copy is a file written into the collage output folder, and it decodes 200 px
		// wide.
		File copy = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(AppUtil.getPaht_Out_Collage()), copy.getParentFile());
		assertEquals(200, BitmapFactory.decodeFile(copy.getPath()).getWidth());

		// A tall picture from elsewhere fits the square's height.
		File tall = Files.createTempFile("tall", ".png").toFile();
		tall.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(tall)) {
			// PNG ignores the quality argument; a 100 x 200 picture is twice as tall as it is
			// wide.
			Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		intent.putExtra("link", Uri.fromFile(tall).toString());
		SaveActivity fitted = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
		TestSupport.waitFor("the tall picture", () -> fitted.photoView.getDrawable() != null);
		// The view keeps the 1:2 shape and takes the full witdhScreen as its height; with 320 that
		// is 160 x 320.
		assertEquals(SaveActivity.witdhScreen / 2, fitted.photoView.getLayoutParams().width);
		assertEquals(SaveActivity.witdhScreen, fitted.photoView.getLayoutParams().height);

		// A picture the server doesn't have: the loading dialog and share's dialog close all the same.
		intent.putExtra("link", AppUtil.getURL_SEVER_ICON_STATUS_EXA("missing.jpg"));
		SaveActivity missing = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
		// getLatestDialog is the most recently shown dialog: first the loading one, then after the
		// click the one that share opens.
		TestSupport.waitFor("the failed load", () -> !ShadowDialog.getLatestDialog().isShowing());
		missing.shareButton.performClick();
		TestSupport.waitFor("the failed copy", () -> !ShadowDialog.getLatestDialog().isShowing());
		// No chooser is started when there is no picture to copy.
		assertNull(shadowOf(missing).getNextStartedActivity());
	}
}
