/*
 * Home screen with three parts: a five-page ViewPager of PageVin fragments, a round start button
 * floating at the bottom right that opens DesignActivity, and a Facebook Audience Network banner
 * along the bottom edge. onCreate creates the app's folders through AppUtil before it builds and
 * loads the banner. onDestroy releases the banner.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fennolor.textonphoto.adapter.SmartFragmentStatePagerAdapter;
import com.fennolor.textonphoto.contast.AppConst;
import com.fennolor.textonphoto.contast.AppUtil;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class VinStatusActivity extends AppCompatActivity {
    /**
     * Display size in pixels, read once in onCreate and used only to size and place the start
     * button.
     */
    int witdhScreen;
    int heightScreen;

    MyPagerAdapter1 adapterViewPager;
    AdView ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_layout);
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        FrameLayout layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
        ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
        adapterViewPager = new MyPagerAdapter1(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);

        ImageView startButton = new ImageView(this);
        // The button is a square 16% of the screen width, set 8% of the height up from the bottom
        // and 8% of the width in from the right. On 1080x1920 that is 172 pixels, with margins of
        // 153 and 86 after truncation.
        FrameLayout.LayoutParams startP = new FrameLayout.LayoutParams((int) (witdhScreen * 0.16), (int) (witdhScreen * 0.16));
        startP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        startP.bottomMargin = (int) (heightScreen * 0.08);
        startP.rightMargin = (int) (witdhScreen * 0.08);
        startButton.setLayoutParams(startP);
        Glide.with(this).load("file:///android_asset/icon/icon_start_edit.png").into(startButton);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VinStatusActivity.this, DesignActivity.class);
                startActivity(intent);
            }
        });
        // It is added after the pager, so the FrameLayout draws it above the pages.
        layoutRoot.addView(startButton);
        AppUtil.createAllFolderIfNotExit();

        // A 50 dp banner built from the placement id in AppConst and pinned to the bottom of the
        // root frame. It is added last, so it is drawn over the pager and the start button where
        // they overlap.
        ad = new AdView(this, AppConst.id_baner_facebook, AdSize.BANNER_HEIGHT_50);
        FrameLayout.LayoutParams p13 = new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        p13.gravity = Gravity.BOTTOM;
        ad.setLayoutParams(p13);
        layoutRoot.addView(ad);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        ad.loadAd();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null)
            ad.destroy();
    }

    public static class MyPagerAdapter1 extends SmartFragmentStatePagerAdapter {
        /**
         * Must not exceed the length of name, because getPageTitle indexes that array directly
         * with each page position.
         */
        private static int NUM_ITEMS = 5;
        String[] name = new String[]{
                "Tình yêu",
                "Bạn bè",
                "Hài Hước",
                "Cuộc sống",
                "Khác"
        };

        public MyPagerAdapter1(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int id) {
            // Each position from 0 to 4 becomes a PageVin whose first argument equals the
            // position. Any other index returns null.
            switch (id) {
                case 0:
                    return PageVin.newInstance(0, "Page # 1");
                case 1:
                    return PageVin.newInstance(1, "Page # 2");
                case 2:
                    return PageVin.newInstance(2, "Page # 4");
                case 3:
                    return PageVin.newInstance(3, "Page # 3");
                case 4:
                    return PageVin.newInstance(4, "Page # 4");
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 4 would throw ArrayIndexOutOfBoundsException. The pager only
            // asks for positions below getCount, which is 5.
            return name[position];
        }
    }
}
