/*
 * Hosts a four-page swipeable status browser. onCreate measures the screen, attaches
 * MyPagerAdapter to the ViewPager, and overlays a square start button that opens DesignActivity.
 * It then creates the app folders and docks a banner ad at the bottom of the root FrameLayout. The
 * adapter builds one PageVin per position and takes tab titles from a fixed array. The ad view is
 * kept in a field so onDestroy can release it.
 */
package com.fennolor.textonphoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fennolor.textonphoto.adapter.SmartFragmentStatePagerAdapter;
import com.fennolor.textonphoto.contast.AppConst;
import com.fennolor.textonphoto.contast.AppUtil;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class PageStatusActivity extends AppCompatActivity {
       int  witdhScreen;
       int  heightScreen;
    public static class MyPagerAdapter extends SmartFragmentStatePagerAdapter {
        /**
         * The count must not exceed the length of name, since getPageTitle indexes that array
         * directly and a larger count would throw ArrayIndexOutOfBoundsException.
         */
        private static int NUM_ITEMS = 4;
        String name[] = new String[]{"Tình yêu", "Bạn bè", "Cuộc sống","Khác"};

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

  
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
 
        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 each build a PageVin with the same index; any other position
            // yields null.
            switch (position) {
            case 0:
                return PageVin.newInstance(0, "Page # 1");
            case 1:
                return PageVin.newInstance(1, "Page # 2");
            case 2:
                return PageVin.newInstance(2, "Page # 3");
            case 3:
                return PageVin.newInstance(3, "Page # 4");
            default:
                return null;
        }
        }
 
        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
        	return name[position];
        }

    }
    MyPagerAdapter adapterViewPager;
    AdView ad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_layout);
        Display display = getWindowManager().getDefaultDisplay();
		// Width and height are read once here so the button size and its margins below can be set
		// as fractions of the screen.
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
        FrameLayout layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
        ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        ImageView imgStart = new ImageView(this);
        // The button is a square 16% of screen width; on a 1080-px-wide screen that is 1080*0.16 =
        // 172.8, truncated to 172 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(witdhScreen*0.16),(int)(witdhScreen*0.16));
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Margins scale with the screen: 10% of height from the bottom and 8% of width from the
        // right, for example 192 and 86 px on a 1080x1920 display.
        layoutParams.bottomMargin = (int) (heightScreen*0.1);
        layoutParams.rightMargin = (int) (witdhScreen*0.08);
        imgStart.setLayoutParams(layoutParams);
        Glide.with(PageStatusActivity.this).load("file:///android_asset/icon/icon_start_edit.png").into(imgStart);
        // Added after the ViewPager, so the FrameLayout draws the button above the pages.
        layoutRoot.addView(imgStart);
        imgStart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent MyIntent = new Intent(PageStatusActivity.this, DesignActivity.class);
				PageStatusActivity.this.startActivity(MyIntent);	
			}
		});
        AppUtil.createAllFolderIfNotExit();
        ad = new AdView(this, AppConst.id_baner_facebook, AdSize.BANNER_HEIGHT_50);
        
        // The ad wraps its content and uses bottom gravity; because it is added last, it also
        // draws above the pager.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layout.gravity = Gravity.BOTTOM;
		ad.setLayoutParams(layout);
		layoutRoot.addView(ad);
        // Request an ad
        AdSettings.addTestDevice("e546ee9491b8dff23663204ff13b683d");
        // loadAd starts an asynchronous request, and the AdView is released in onDestroy.
        ad.loadAd();
    }
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	// The null check covers the case where onCreate never assigned the ad.
    	if(ad != null)
        ad.destroy();
	}
   
}
