/*
 * Exercises the online-content jobs against a local content server started in setUp: the
 * background and sticker stores, font downloads in the text editor, the status pager and the
 * more-apps grid. It also covers a server that cuts a download short and one that does not answer.
 * Each test seeds phone folders with have to mark items as already downloaded, then opens screens
 * by clicking child-index paths in the menu and design layouts. Each next activity is built from
 * the intent its predecessor recorded on its shadow. Fetches finish after the click returns, so
 * TestSupport.waitFor polls for grid sizes, icons, files and toasts. LoadInforAds.adsList and
 * AppConst.URL_SEVER are static app state; the first is cleared in setUp, and the failure tests
 * repoint the second.
 */
package com.fennolor.textonphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.textonphoto.adapter.InforBorder;
import com.fennolor.textonphoto.contast.AppConst;
import com.fennolor.textonphoto.contast.AppUtil;
import com.fennolor.textonphoto.ladyload.LoadInforAds;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The jobs that fetch online content, through the app's screens, against the content-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentServerJobsTest {

	/**
	 * Folder of server files, which a system property can override. The tests compare downloads
	 * byte for byte against these files and seed the phone from them.
	 */
	private static final String CONTENT = System.getProperty("textonphoto.content", "stubs/content");
	private MainMenuActivity menu;
	/**
	 * Base URL returned by the started server. The status test expects item links built on it.
	 */
	private String server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// adsList is static, so it is cleared here. The down-server test then expects it rebuilt
		// as an empty list.
		LoadInforAds.adsList = null;
		// The phone folders must exist before have copies files into them.
		AppUtil.createAllFolderIfNotExit();
		menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
	}

	/**
	 * Walks a path of child indexes; for example, (layoutRoot, 1, 2) is child 2 of child 1. An
	 * index past the end yields null, and walking on from that throws.
	 */
	private static View child(View view, int... path) {
		for (int i : path) view = ((ViewGroup) view).getChildAt(i);
		return view;
	}

	private static File content(String name) {
		return new File(CONTENT, name);
	}

	/** Copies server files into a phone folder, as if downloaded before. */
	private static void have(String folder, String... names) throws Exception {
		// Keeps only the file name, so "background/x.jpg" lands as x.jpg. Files.copy without
		// options throws if that file is already there.
		for (String name : names) Files.copy(content(name).toPath(), new File(folder, new File(name).getName()).toPath());
	}

	private static void assertSameFile(File expected, String actual) throws Exception {
		// Byte-for-byte comparison of the server file and the downloaded one.
		assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(new File(actual).toPath()));
	}

	private static String[] links(List<InforBorder> list) {
		String[] links = new String[list.size()];
		// source_link holds the item's file name, as the expected arrays show.
		for (int i = 0; i < links.length; i++) links[i] = list.get(i).source_link;
		return links;
	}

	private DesignActivity openDesign() {
		// Child 0 of the menu's first row opens the design screen. Its recorded intent is replayed
		// into a real activity.
		child(menu.layoutRoot, 0, 0).performClick();
		return Robolectric.buildActivity(DesignActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	/** Waits for the store's grid, then taps its first cell once the cell's icon has come. */
	private void downloadFirst(GridView grid, List<InforBorder> list, int count) throws Exception {
		// The grid must be visible and hold exactly count cells before the first cell is used.
		TestSupport.waitFor("the store's list", () -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() == count);
		FrameLayout cell = grid.getChildAt(0).findViewById(R.id.layout_item);
		// Child 0 of the cell is its icon and child 1 the download control. The list shrinking by
		// one shows that the item left the offer.
		TestSupport.waitFor("the first icon", () -> ((ImageView) cell.getChildAt(0)).getDrawable() != null);
		cell.getChildAt(1).performClick();
		TestSupport.waitFor("the download", () -> list.size() == count - 1);
	}

	@Test
	public void backgroundStoreOffersOnlyNewOnesAndDownloadsIntoTheStrip() throws Exception {
		// With online_background1 and its icon already present, items 2 and 3 remain on offer. The
		// store should list two items and, after the first is downloaded, only
		// online_background3.jpg.
		have(AppUtil.get_Path_Background(), "background/online_background1.jpg", "background/icon_online_background1.jpg");
		DesignActivity design = openDesign();
		child(design.layoutRoot, 1, 1).performClick();
		LinearLayout strip = design.layoutContainBother;
		// The last cell of the background strip opens the store for a result.
		child(strip, strip.getChildCount() - 1, 0).performClick();
		IntentForResult request = shadowOf(design).getNextStartedActivityForResult();
		ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class, request.intent).setup().get();

		downloadFirst(store.lv, store.listItem, 2);
		assertArrayEquals(new String[] { "online_background3.jpg" }, links(store.listItem));
		assertSameFile(content("background/online_background2.jpg"), AppUtil.get_Path_Background("online_background2.jpg"));
		assertTrue(new File(AppUtil.get_Path_Background("icon_online_background2.jpg")).isFile());

		// Back on the design screen the strip is rebuilt whole, the new background in it.
		store.onBackPressed();
		shadowOf(design).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(store).getResultIntent());
		// The 14 cells are colour and gallery at 0-1, the nine bundled backgrounds at 2-10, the
		// two downloads at 11-12 and the store button at 13. The downloads' order is not fixed, so
		// a set is compared.
		assertEquals(14, strip.getChildCount());
		Set<String> shown = new HashSet<>();
		for (int i = 11; i <= 12; i++) {
			child(strip, i, 0).performClick();
			shown.add(design.backgroundString);
		}
		assertEquals(new HashSet<>(Arrays.asList(AppUtil.get_Path_Background("online_background1.jpg"),
				AppUtil.get_Path_Background("online_background2.jpg"))), shown);
	}

	@Test
	public void stickerStoreOffersOnlyNewOnesAndDownloadsIntoTheStrip() throws Exception {
		// With sticker 3 present, stickers 1 and 2 are on offer. The strip of 11 holds nine
		// bundled stickers, the one downloaded sticker, and the store button at index 10.
		have(AppUtil.get_Path_Sticker(), "sticker/online_sticker3.png");
		DesignActivity design = openDesign();
		child(design.layoutRoot, 1, 2).performClick();
		LinearLayout strip = design.layoutContainSticker;
		assertEquals(11, strip.getChildCount());
		child(strip, 10, 0).performClick();
		IntentForResult request = shadowOf(design).getNextStartedActivityForResult();
		ThemeStickerActivity store = Robolectric.buildActivity(ThemeStickerActivity.class, request.intent).setup().get();

		downloadFirst(store.lv, store.listItem, 2);
		assertArrayEquals(new String[] { "online_sticker2.png" }, links(store.listItem));
		// The first cell held online_sticker1.png, which now lies in the sticker folder with an
		// icon file beside it.
		assertSameFile(content("sticker/online_sticker1.png"), AppUtil.get_Path_Sticker("online_sticker1.png"));
		assertTrue(new File(AppUtil.get_Path_Sticker("icon_online_sticker1.png")).isFile());

		store.onBackPressed();
		shadowOf(design).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(store).getResultIntent());
		// One more downloaded sticker adds one cell to the rebuilt strip.
		assertEquals(12, strip.getChildCount());
	}

	@Test
	public void fontDownloadAddsNewFontsThenHasNothingNew() throws Exception {
		// With one server font already present, the strip has 30 cells and its download button at
		// 29. Once a font is added, that button moves to 30.
		have(AppUtil.getPath_Font(), "font/font_online_1.otf");
		DesignActivity design = openDesign();
		child(design.layoutRoot, 0, 2).performClick();
		EditTextViewActivity editor = Robolectric
				.buildActivity(EditTextViewActivity.class, shadowOf(design).getNextStartedActivity()).setup().get();
		LinearLayout strip = editor.layoutFontContain;
		assertEquals(30, strip.getChildCount());

		child(strip, 29, 0).performClick();
		TestSupport.waitFor("the new font in the strip", () -> strip.getChildCount() == 31);
		assertSameFile(content("font/font_online_2.otf"), AppUtil.getPath_Font("font_online_2.otf"));

		child(strip, 30, 0).performClick();
		// A second download finds nothing new, shows the toast and leaves the strip at 31.
		TestSupport.waitFor("the answer", () -> "No New Item!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(31, strip.getChildCount());
	}

	@Test
	public void fontDownloadCutOffLeavesNoFontBehind() throws Exception {
		// A server whose list names one font and whose connection drops after its first 1 KB.
		ServerSocket listening = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true) {
				try (Socket socket = listening.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					String first = request.readLine();
					// Skips the request headers up to the blank line that ends them.
					while (!request.readLine().isEmpty()) { }
					OutputStream out = socket.getOutputStream();
					if (first.contains("/font.php")) {
						// The font list names a single font, cut.otf.
						String json = "{\"success\":1,\"font_status\":[{\"id\":\"1\",\"link\":\"cut.otf\"}]}";
						out.write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: " + json.length() + "\r\n\r\n" + json).getBytes());
					} else {
						// Any other path is the font file. It sends one chunk announced as 0x400,
						// which is 1024 bytes, but never the closing zero-size chunk. The body is
						// therefore cut off when the socket closes.
						out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes());
						out.write(new byte[1024]);
						out.write("\r\n".getBytes());
					}
					out.flush();
				} catch (IOException e) {
					return;
				}
			}
		}).start();
		DesignActivity design = openDesign();
		child(design.layoutRoot, 0, 2).performClick();
		EditTextViewActivity editor = Robolectric
				.buildActivity(EditTextViewActivity.class, shadowOf(design).getNextStartedActivity()).setup().get();
		// Set after the editor is built, so the font tap below is what reaches this server.
		AppConst.URL_SEVER = "http://localhost:" + listening.getLocalPort();
		// With no font seeded, the strip has 29 cells and index 28 is the download button.
		child(editor.layoutFontContain, 28, 0).performClick();
		// The broken download ends with the same no-new-item toast.
		TestSupport.waitFor("the answer", () -> "No New Item!".equals(ShadowToast.getTextOfLatestToast()));
		listening.close();
		// The partial file must be gone, and no cell may be added for it.
		assertFalse(new File(AppUtil.getPath_Font("cut.otf")).exists());
		assertEquals(29, editor.layoutFontContain.getChildCount());
	}

	/** The love page, the first of the status screen's pager. */
	private PageVin firstPage(VinStatusActivity screen) throws Exception {
		// Picks the PageVin whose someInt argument is 0 among the fragments the pager has created
		// so far.
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f instanceof PageVin && f.getArguments().getInt("someInt") == 0) return (PageVin) f;
		}
		throw new AssertionError("no love page");
	}

	@Test
	public void statusPageShowsTheServersPicturesAndOpensOne() throws Exception {
		// Unlike the stores, the page lists both server items even though love_status1 is already
		// on the phone.
		have(AppUtil.get_Path_Status(), "status/love_status1.jpg", "status/icon_love_status1.jpg");
		child(menu.layoutRoot, 0, 1).performClick();
		VinStatusActivity screen = Robolectric
				.buildActivity(VinStatusActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		PageVin page = firstPage(screen);
		TestSupport.waitFor("the server's list", () -> page.listItem.size() == 2);
		assertArrayEquals(new String[] { "love_status1.jpg", "love_status2.jpg" }, links(page.listItem));

		// Child 1 of the page's root view is its grid.
		GridView grid = (GridView) child(page.getView(), 1);
		TestSupport.waitFor("the grid", () -> grid.getChildCount() == 2);
		// Child 0 of the second cell's layoutRoot opens SaveActivity with the server link of
		// love_status2.jpg.
		child(grid.getChildAt(1).findViewById(R.id.layoutRoot), 0).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(server + "/status/love_status2.jpg", open.getStringExtra("link"));

		// The start button sits between the pager and the banner, which stays on top.
		FrameLayout root = (FrameLayout) screen.findViewById(R.id.layoutRoot);
		assertEquals(3, root.getChildCount());
		View start = root.getChildAt(1);
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) start.getLayoutParams()).gravity);
		// The start button opens the design screen.
		start.performClick();
		assertEquals(DesignActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreAppsFillsTheGridAndOpensTheStorePage() throws Exception {
		child(menu.layoutRoot, 0, 2).performClick();
		AllProductsActivity screen = Robolectric
				.buildActivity(AllProductsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// Three apps are expected, and the loading layout is hidden once the grid shows.
		TestSupport.waitFor("the apps", () -> screen.lv.getVisibility() == View.VISIBLE && screen.lv.getChildCount() == 3);
		assertEquals(View.INVISIBLE, screen.layoutLoad.getVisibility());
		ViewGroup cell = (ViewGroup) screen.lv.getChildAt(1);
		assertEquals("Green Placeholder App", ((TextView) cell.getChildAt(1)).getText().toString());
		TestSupport.waitFor("the icon", () -> ((ImageView) cell.getChildAt(0)).getDrawable() != null);

		// An item click at position 1 opens the second app's store page as an ACTION_VIEW link.
		screen.lv.performItemClick(cell, 1, 1);
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=org.example.placeholder.green", view.getDataString());
	}

	@Test
	public void withTheServerDownTheScreensShowNothing() throws Exception {
		// Starting and then stopping a server gives a URL with nothing listening on it, so each
		// request fails.
		ContentServer down = ContentServer.start(new File(CONTENT), 0);
		down.stop();
		AppConst.URL_SEVER = down.url();
		// The requests then run at once, so each screen has its answer after one idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		// The store shows the no-new-item toast and hides both the loader and the grid.
		assertEquals("No New Item!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, store.layoutLoad.getVisibility());
		assertEquals(View.INVISIBLE, store.lv.getVisibility());

		AllProductsActivity apps = Robolectric.buildActivity(AllProductsActivity.class).setup().get();
		assertEquals(View.INVISIBLE, apps.layoutLoad.getVisibility());
		assertEquals(View.INVISIBLE, apps.lv.getVisibility());
		// A failed apps fetch leaves an empty list, not null.
		assertEquals(0, LoadInforAds.adsList.size());

		VinStatusActivity status = Robolectric.buildActivity(VinStatusActivity.class).setup().get();
		// The status page posts its answer to the main looper, so one idle delivers it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, firstPage(status).listItem.size());
	}
}
