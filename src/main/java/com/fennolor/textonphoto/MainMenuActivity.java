package com.fennolor.textonphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.fennolor.textonphoto.adapter.AdapterFrame;
import com.fennolor.textonphoto.contast.AppUtil;
import com.fennolor.textonphoto.contast.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * The launcher. Sets the screen size the other screens read, makes the app's folders, offers
 * buttons to the design, status and more-apps screens, and shows the saved designs in a grid.
 */
public class MainMenuActivity extends Activity {

	public static int witdhScreen;
	public static int heightScreen;
	FrameLayout layoutRoot;
	GridView gridSaved;
	AdapterFrame adapterFrame;
	ArrayList<String> listSaved = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_menu);
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		AppUtil.createAllFolderIfNotExit();

		layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
		layoutRoot.setBackgroundColor(Color.parseColor("#454545"));

		// The button strip takes the top 15% of the height; the grid fills the rest.
		FrameLayout frameTop = Util.createLayerTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.15));
		frameTop.setBackgroundColor(Color.parseColor("#252525"));
		layoutRoot.addView(frameTop);

		addButton(frameTop, R.drawable.menu_design, -(int) (witdhScreen * 0.3), DesignActivity.class);
		addButton(frameTop, R.drawable.menu_status, 0, VinStatusActivity.class);
		addButton(frameTop, R.drawable.icon_download_more, (int) (witdhScreen * 0.3), AllProductsActivity.class);

		gridSaved = new GridView(this);
		gridSaved.setNumColumns(2);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.85));
		params.gravity = Gravity.TOP;
		params.topMargin = (int) (heightScreen * 0.15);
		gridSaved.setLayoutParams(params);
		adapterFrame = new AdapterFrame(this, listSaved, witdhScreen / 2, witdhScreen / 2);
		gridSaved.setAdapter(adapterFrame);
		gridSaved.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainMenuActivity.this, SaveActivity.class);
				intent.putExtra("link", listSaved.get(position));
				startActivity(intent);
			}
		});
		layoutRoot.addView(gridSaved);
	}

	/**
	 * Re-reads the collage folder, so a design saved since the menu was last shown appears.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		listSaved.clear();
		File[] files = new File(AppUtil.getPaht_Out_Collage()).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".png")) {
					listSaved.add(file.getPath());
				}
			}
		}
		adapterFrame.notifyDataSetChanged();
	}

	/**
	 * A square button 10% of the height, shifted x from the strip's centre, that opens screen.
	 */
	void addButton(FrameLayout frame, int drawable, int x, final Class<?> screen) {
		ImageView button = Util.createImageView(this, x, 0, (int) (heightScreen * 0.1), (int) (heightScreen * 0.1));
		button.setImageResource(drawable);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainMenuActivity.this, screen));
			}
		});
		frame.addView(button);
	}
}
