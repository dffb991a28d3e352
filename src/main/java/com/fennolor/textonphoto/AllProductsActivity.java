/*
 * Full-screen activity that shows a grid of promoted apps taken from LoadInforAds.adsList, with
 * every size derived from the display size read in onCreate. If the list already has entries, it
 * builds icon URLs and names from them and hands them to a LazyAdapter at once. Otherwise it
 * resets the list to empty and starts a LoadInforAds task, passing it the grid and the loading
 * frame. Tapping a cell opens the Play Store page for that entry's "link" value. The footer labels
 * close this activity, close the task's activities through finishAffinity, or open this app's own
 * store page.
 */
package com.fennolor.textonphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.Toast;

import com.fennolor.textonphoto.contast.AppConst;
import com.fennolor.textonphoto.ladyload.LazyAdapter;
import com.fennolor.textonphoto.ladyload.LoadInforAds;

import java.util.ArrayList;

public class AllProductsActivity extends Activity {
	/**
	 * Display width in pixels, written in onCreate; being public static, it holds the value from
	 * the most recent onCreate and other classes can read it.
	 */
	public static int witdhScreen ;
	public static int heightScreen;
	FrameLayout layoutLoad;
	GridView lv;
	LazyAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.all_products);
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen=display.getWidth();
		heightScreen=display.getHeight();
		lv = (GridView)findViewById(R.id.grid);
		lv.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(LoadInforAds.adsList!=null&&LoadInforAds.adsList.size()!=0){
					
				
				try {
					String url = "https://play.google.com/store/apps/details?id=" + LoadInforAds.adsList.get(position).get("link");
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);	
				} catch (Exception e) {
					// Covers failures such as no app handling the view intent, so a tap shows a
					// short toast instead of crashing.
					Toast.makeText(AllProductsActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
				}
				
				}
				
			}
		});
		
		// The grid is 84% of the screen height and starts 6% down, just below the header; on a
		// 1920-pixel-high screen it is 1612 high with a top margin of 115.
		FrameLayout.LayoutParams paramLv = new FrameLayout.LayoutParams(witdhScreen,(int)(heightScreen*0.84));
		paramLv.topMargin = (int)(heightScreen*0.06);
		paramLv.leftMargin = 0;
		lv.setLayoutParams(paramLv);
		// Both spacings are derived from the height, so rows and columns get the same gap.
		lv.setVerticalSpacing((int)(heightScreen*0.01));
		lv.setHorizontalSpacing((int)(heightScreen*0.01));
		
		FrameLayout layoutGroup = (FrameLayout)findViewById(R.id.frameRoot);
		// The root frame is forced to the exact display size so the percentage-based children line
		// up with it.
		layoutGroup.getLayoutParams().height = heightScreen;
		layoutGroup.getLayoutParams().width = witdhScreen;
		
		FrameLayout frameHeader = new FrameLayout(this);
		FrameLayout.LayoutParams paramHeader = new FrameLayout.LayoutParams(witdhScreen, (int)(heightScreen*0.06));
		paramHeader.topMargin = (int)(heightScreen*0.0);
		paramHeader.leftMargin = 0;
		frameHeader.setLayoutParams(paramHeader);
		frameHeader.setBackgroundColor(Color.parseColor("#282828"));
		layoutGroup.addView(frameHeader);
		
		FrameLayout.LayoutParams paramTextTile = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paramTextTile.gravity = Gravity.CENTER;
		TextView textTitle = new TextView(this);
		textTitle.setText("PHOTO APP STUDIO");
		textTitle.setTextAppearance(this, android.R.style.TextAppearance_Large);
		textTitle.setLayoutParams(paramTextTile);
		textTitle.setTextColor(Color.WHITE);
		frameHeader.addView(textTitle);
		
		// The grid stays hidden until ads are available; the loading frame shares the same paramLv
		// object, so it covers the same rectangle, and changing that object resizes both views.
		lv.setVisibility(View.INVISIBLE);
		layoutLoad = (FrameLayout)findViewById(R.id.frame_loading);
		layoutLoad.setLayoutParams(paramLv);
		

		ImageView icon_load = (ImageView)findViewById(R.id.load_icon);
		// The spinner icon is a square 30% of the screen width on each side.
		icon_load.getLayoutParams().width = (int)(witdhScreen*0.3);
		icon_load.getLayoutParams().height = (int)(witdhScreen*0.3);
		// Two full turns about the icon's centre every 4000 ms, repeating without end
		// until clearAnimation is called.
		final Animation an = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		an.setDuration(4000);
		an.setRepeatCount(Animation.INFINITE);
		icon_load.setAnimation(an);
		
		
		FrameLayout frameFooter = new FrameLayout(this);
		FrameLayout.LayoutParams paramFooter = new FrameLayout.LayoutParams(witdhScreen, (int)(heightScreen*0.1));
		paramFooter.topMargin = (int)(heightScreen*0.88);
		paramFooter.leftMargin = 0;
		paramFooter.gravity = Gravity.BOTTOM;
		frameFooter.setLayoutParams(paramFooter);
		frameFooter.setBackgroundColor(Color.parseColor("#ef5959"));
		layoutGroup.addView(frameFooter);
		
		TextView overflow = new TextView(this);
		FrameLayout.LayoutParams paramText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paramText.gravity = Gravity.CENTER_VERTICAL;
		paramText.leftMargin = (int)(witdhScreen*0.1);
		overflow .setText("Exit");
		overflow.setLayoutParams(paramText);
		overflow.setTextAppearance(this, android.R.style.TextAppearance_Large);
		overflow.setTextColor(Color.WHITE);
		frameFooter.addView(overflow);
		
		TextView rate = new TextView(this);
		FrameLayout.LayoutParams paramText1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paramText1.gravity = Gravity.CENTER;
		rate .setText("RATE");
		rate.setLayoutParams(paramText1);
		rate.setTextAppearance(this, android.R.style.TextAppearance_Large);
		rate.setTextColor(Color.WHITE);
		frameFooter.addView(rate);
		
		TextView back = new TextView(this);
		FrameLayout.LayoutParams paramText2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// RIGHT gravity with a right margin of 10% mirrors the Exit label's left margin, giving
		// Exit on the left, RATE in the centre and Back on the right.
		paramText2.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		paramText2.rightMargin = (int)(witdhScreen*0.1);
		back .setText("Back");
		back.setLayoutParams(paramText2);
		back.setTextAppearance(this, android.R.style.TextAppearance_Large);
		back.setTextColor(Color.WHITE);
		frameFooter.addView(back);
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		overflow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finishAffinity closes this activity and the activities beneath it in the task
				// that share its affinity, not just this screen.
				finishAffinity();
			}
		});
		rate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getPackageName makes this link point at this app's own store listing.
				String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);	
			}
		});
		
		// Show cached ads right away, otherwise load them in the background
		if(LoadInforAds.adsList!=null&&LoadInforAds.adsList.size()!=0){
			lv.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.INVISIBLE);
			icon_load.clearAnimation();
			// url and name are parallel arrays: index i in both arrays describes list entry i.
			String [] url  = new String [LoadInforAds.adsList.size()];
			String [] name  = new String [LoadInforAds.adsList.size()];
			for (int i = 0; i <LoadInforAds.adsList.size(); i++) {
				// Each icon URL is AppConst.URL_SEVER, then the fixed icon path, then the entry's
				// "image" value.
				url[i] = AppConst.URL_SEVER+"/public_html/android_ads/image/icon/"+
			LoadInforAds.adsList.get(i).get("image");
				name[i] = LoadInforAds.adsList.get(i).get("name");
			}
			// The cell size is 32% of the width by 1.31 times that, computed in floating point
			// before truncation; a 1080-wide screen gives 345 by 452, not 345 by 451.
			adapter = new LazyAdapter(this,url,name,(int)(witdhScreen*0.32),(int)(witdhScreen*0.32*1.31));
			lv.setAdapter(adapter);
		}else {
			LoadInforAds.adsList = new ArrayList<>();
			new LoadInforAds(this, lv, layoutLoad, true, adapter).execute();
		}
		
		
	}
}
