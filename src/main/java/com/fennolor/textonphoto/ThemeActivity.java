/*
 * Shows a full-screen grid of items under a 6% title bar, with a spinning loader over the grid
 * area. onCreate sizes the views from the screen dimensions and creates the adapter over listItem.
 * It then starts LoadInforBorder with the list, the grid and the loading frame. Pressing back
 * returns RESULT_OK with an empty intent.
 */
package com.fennolor.textonphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.textonphoto.adapter.InforBorder;
import com.fennolor.textonphoto.adapter.LazyAdapterBoder;
import com.fennolor.textonphoto.adapter.LoadInforBorder;
import com.facebook.ads.AdView;

import java.util.ArrayList;

public class ThemeActivity extends Activity {

	GridView lv;
	ArrayList<InforBorder> listItem = new ArrayList<>();
	/**
	 * Public and static, so the adapter can be reached without a reference to this activity.
	 */
	public static LazyAdapterBoder adapter;
	public static int witdhScreen, heightScreen;

	AdView ads;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.all_products);
		
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		lv = (GridView) findViewById(R.id.grid);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				
			}
		});

		// The grid fills the 94% below the title bar: for H = 1920, the top margin is 115 and the
		// height is 1804.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				witdhScreen, (int) (heightScreen * 0.94));
		params.topMargin = (int) (heightScreen * 0.06);
		params.leftMargin = 0;
		lv.setLayoutParams(params);
		
		lv.setVerticalSpacing((int)(heightScreen*0.01));
		lv.setHorizontalSpacing((int)(heightScreen*0.01));
		
		FrameLayout frameRoot = (FrameLayout) findViewById(R.id.frameRoot);
		frameRoot.getLayoutParams().height = heightScreen;
		frameRoot.getLayoutParams().width = witdhScreen;
		
		FrameLayout title = new FrameLayout(this);
		FrameLayout.LayoutParams p_title = new FrameLayout.LayoutParams(witdhScreen, (int)(heightScreen*0.06));
		p_title.topMargin = (int) (heightScreen * 0.0);
		p_title.leftMargin = 0;
		title.setLayoutParams(p_title);
		title.setBackgroundColor(Color.parseColor("#ffffff"));
		frameRoot.addView(title);
		
		FrameLayout.LayoutParams params_text = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params_text.gravity = Gravity.CENTER;
		TextView txtTitle = new TextView(this);
		txtTitle.setText("Theme Studio");
		txtTitle.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		txtTitle.setLayoutParams(params_text);
		txtTitle.setTextColor(Color.BLACK);
		title.addView(txtTitle);
		
		// The grid starts invisible while the loading frame is shown; both are passed to
		// LoadInforBorder.
		lv.setVisibility(View.INVISIBLE);
		layoutLoad = (FrameLayout) findViewById(R.id.frame_loading);
		// Reuses the grid's LayoutParams object, so the loader covers exactly the grid's area.
		layoutLoad.setLayoutParams(params);
		ImageView img_load = (ImageView) findViewById(R.id.load_icon);
		img_load.getLayoutParams().width = (int) (witdhScreen * 0.3);
		img_load.getLayoutParams().height = (int) (witdhScreen * 0.3);
		// Turns twice (720 degrees) around its center every 4 seconds and repeats without end.
		RotateAnimation rotate = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(4000);
		rotate.setRepeatCount(Animation.INFINITE);
		img_load.setAnimation(rotate);

		// Cell size is 0.36W by 0.468W, e.g. 388 x 505 for W = 1080. The adapter wraps the same
		// listItem that LoadInforBorder fills.
		adapter = new LazyAdapterBoder(this, listItem,
				(int) (witdhScreen * .36), (int) (witdhScreen * .36 * 1.3));
		lv.setAdapter(adapter);

		new LoadInforBorder(this, listItem, lv, layoutLoad, true).execute();

	}

	@Override
	public void onBackPressed() {
		Intent in = new Intent();
		// The caller receives RESULT_OK even though the intent carries no extras.
		setResult(RESULT_OK, in);
		finish();
	}

	@Override
	protected void onDestroy() {

		// ads is destroyed only if it has been assigned.
		if (ads != null) {

			ads.destroy();

		}
		super.onDestroy();
	}

	/**
	 * Assigned in onCreate from the frame_loading view.
	 */
	FrameLayout layoutLoad;
	
}
