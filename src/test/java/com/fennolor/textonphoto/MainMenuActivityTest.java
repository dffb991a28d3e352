/*
 * Checks the launcher screen in two parts. A PNG is written into the collage output folder between
 * create and resume, and it must appear as the only item in the grid. Clicking that item starts
 * SaveActivity with the file's path as "link". The first three children of the button row must
 * then start DesignActivity, VinStatusActivity and AllProductsActivity, in that order.
 */
package com.fennolor.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.fennolor.textonphoto.contast.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** The launcher: a saved design shows in its grid and opens SaveActivity; each button starts its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	@Test
	public void savedDesignShowsAndButtonsOpenScreens() throws Exception {
		// Only create runs first, so the output folders exist before the file is written but the
		// grid has not been filled yet.
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).create();
		MainMenuActivity menu = controller.get();
		// onCreate made the folders; a design saved now appears once the menu resumes.
		File saved = new File(AppUtil.getPaht_Out_Collage(), "design.png");
		FileOutputStream out = new FileOutputStream(saved);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Resuming fills the grid from the folder, which now holds the new design.
		controller.start().resume().visible();
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup root = (FrameLayout) menu.findViewById(R.id.layout_root);
		// The layout root's child 1 is the grid and child 0 the button row, so a change in the
		// layout's child order breaks these casts.
		GridView grid = (GridView) root.getChildAt(1);
		assertEquals(1, grid.getChildCount());
		// Clicks position 0 with id 0, as the grid's item listener would receive from a touch.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// getNextStartedActivity removes the intent it returns, so each later call sees only
		// activities started after it.
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(saved.getPath(), open.getStringExtra("link"));

		ViewGroup buttons = (ViewGroup) root.getChildAt(0);
		Class<?>[] screens = { DesignActivity.class, VinStatusActivity.class, AllProductsActivity.class };
		// The buttons' order in the row must match the order of this array.
		for (int i = 0; i < screens.length; i++) {
			buttons.getChildAt(i).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
