/*
 * Shows a full-screen grid of stickers, with a spinning loading icon, and starts a
 * LoadInforSticker background task on the same list the grid adapter reads. onCreate sizes
 * everything from the display size. A white title strip takes the top 6% of the height. The grid
 * and the loading frame share one set of params that covers the remaining 94%. The adapter and
 * screen size sit in static fields that other classes can reach; DownloadFileBorder2 refreshes
 * this adapter after a type 2 download.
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.textonphoto.adapter.InforBorder;
import com.fennolor.textonphoto.adapter.LazyAdapterSticker;
import com.fennolor.textonphoto.adapter.LoadInforSticker;
import com.facebook.ads.AdView;

import java.util.ArrayList;

public class ThemeStickerActivity extends Activity {

    /**
     * Replaced on each onCreate. It stays null until this activity has been created once, and
     * DownloadFileBorder2 calls notifyDataSetChanged on it.
     */
    public static LazyAdapterSticker adapter = null;
    public static int witdhScreen = 0;
    public static int heightScreen = 0;
    FrameLayout layoutLoad;
    GridView lv;
    AdView ads;
    /**
     * The same list object is passed to both the adapter and LoadInforSticker.
     */
    ArrayList<InforBorder> listItem = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.all_products);

        // get screen dimensions
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        lv = (GridView) findViewById(R.id.grid);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });

        // The grid sits below the title strip. On a 1080x1920 display it is 1080x1804 pixels with
        // a 115 pixel top margin, the casts truncating 1804.8 and 115.2.
        FrameLayout.LayoutParams p12 = new FrameLayout.LayoutParams(
                witdhScreen, (int) (heightScreen * 0.94));
        p12.topMargin = (int) (heightScreen * 0.06);
        p12.leftMargin = 0;
        lv.setLayoutParams(p12);
        // Both gaps are 1% of the screen height, 19 pixels on a 1920 pixel display, so rows and
        // columns get equal spacing.
        lv.setVerticalSpacing((int) (heightScreen * 0.01));
        lv.setHorizontalSpacing((int) (heightScreen * 0.01));

        FrameLayout layoutRoot = (FrameLayout) findViewById(R.id.frameRoot);
        layoutRoot.getLayoutParams().height = heightScreen;
        layoutRoot.getLayoutParams().width = witdhScreen;

        // The title strip is built in code at the top of the root frame. It has the same height as
        // the grid's top margin, so the two do not overlap.
        FrameLayout layoutTitle = new FrameLayout(this);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                witdhScreen, (int) (heightScreen * 0.06));
        p.topMargin = (int) (heightScreen * 0.0);
        p.leftMargin = 0;
        layoutTitle.setLayoutParams(p);
        layoutTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        layoutRoot.addView(layoutTitle);

        FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        p1.gravity = Gravity.CENTER;

        TextView title = new TextView(this);
        title.setText("Theme Studio");
        title.setTextAppearance(ThemeStickerActivity.this,
                android.R.style.TextAppearance_Medium);
        title.setLayoutParams(p1);
        title.setTextColor(Color.BLACK);
        layoutTitle.addView(title);

        // Hidden at start. The grid and the loading frame, which reuses p12 to cover the same
        // area, are both handed to LoadInforSticker below.
        lv.setVisibility(View.INVISIBLE);

        layoutLoad = (FrameLayout) findViewById(R.id.frame_loading);
        layoutLoad.setLayoutParams(p12);

        final ImageView loadIcon = (ImageView) findViewById(R.id.load_icon);
        // The spinner is a square 30% of the screen width, 324 pixels on a 1080 pixel wide
        // display.
        loadIcon.getLayoutParams().width = (int) (witdhScreen * 0.3);
        loadIcon.getLayoutParams().height = (int) (witdhScreen * 0.3);

        // Two full turns about the icon's centre every 4 seconds; Animation.INFINITE keeps
        // it spinning until it is cleared.
        final Animation an = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        an.setDuration(4000);
        an.setRepeatCount(Animation.INFINITE);
        loadIcon.setAnimation(an);
        // Each cell is 36% of the width wide and 1.3 times that high: 388 by 505 pixels on a 1080
        // wide display, after truncating 388.8 and 505.44.
        adapter = new LazyAdapterSticker(
                ThemeStickerActivity.this, listItem,
                (int) (witdhScreen*0.36), (int) (witdhScreen*0.36*1.3));
        lv.setAdapter(adapter);

        // getting all products in background thread
        new LoadInforSticker(ThemeStickerActivity.this, listItem, lv, layoutLoad, true).execute();

    }

    @Override
    public void onBackPressed() {

        // Every back press closes with RESULT_OK and an intent with no extras, so a caller that
        // started this activity for a result sees a normal close.
        Intent backIntent = new Intent();

        setResult(RESULT_OK, backIntent);
        finish();
    }


    @Override
    protected void onDestroy() {
        if (ads != null)
            ads.destroy();
        super.onDestroy();
    }
}
