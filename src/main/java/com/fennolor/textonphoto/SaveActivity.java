/*
 * Shows a finished photo full-screen and lets the user share it or return to the main menu.
 * onCreate reads the screen size into static fields and the photo location from the "link" extra.
 * It then stacks a top bar, a square photo frame, a button strip and a banner ad, placing each by
 * top offsets computed from the screen size. Links containing AppConst.PACKAGE_APP are read as
 * local files and shared directly. Other links are loaded by URI behind a loading dialog; on share
 * they are fetched again, saved to a new file and shared from that file. onDestroy releases the
 * ads and then strips drawables from the view tree.
 */
package com.fennolor.textonphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fennolor.textonphoto.contast.AppConst;
import com.fennolor.textonphoto.contast.AppUtil;
import com.fennolor.textonphoto.contast.Util;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;

/**
 * Implementing the interstitial listener routes that ad's callbacks to the methods below; only
 * onAdLoaded does anything.
 */
public class SaveActivity extends Activity implements InterstitialAdListener {

	AdView ads;
	FrameLayout layoutRoot;
	public static int witdhScreen;
	public static int heightScreen;
	String linkPhoto;
	ImageView photoView;
	FrameLayout photoLayout;
	MediaController mediaControls;
	ImageView shareButton;
	private int position = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The platform requires requestWindowFeature before setContentView, so this call must stay
		// above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_menu);
		 layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
		 layoutRoot.setBackgroundColor(Color.parseColor("#494948"));
		Display display = getWindowManager().getDefaultDisplay();
		// Every position below is computed from these two values, so they must be set before
		// initTitle and initPhotoView run.
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		// initPhotoView calls contains() on this without a null check, so callers must always pass
		// "link".
		linkPhoto = getIntent().getStringExtra("link");
		// initTitle must come first: it creates shareButton, which initPhotoView then gives a
		// click listener.
		initTitle();
		initPhotoView();
		 // The banner is added directly to layoutRoot, after the views created by initTitle and
		 // initPhotoView.
		 ads = new AdView(this,AppConst.id_baner_facebook,AdSize.BANNER_HEIGHT_50);
		 FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.TOP;
			// Places the banner just under the button strip: top bar 0.08H, square photo W, strip
			// 0.12H. For a 1080x1920 screen, (int)(153.6 + 1080 + 230.4) = 1464.
			params.topMargin = (int) (heightScreen*0.08 + witdhScreen + heightScreen*0.12);
	            ads.setLayoutParams(params);
			layoutRoot.addView(ads);
	        ads.loadAd();
	}
	/**
	 * Stays null unless loadInterstitialAd runs, which is why onDestroy checks it.
	 */
	private InterstitialAd interstitialAd;
	
	@Override
	public void onAdLoaded(Ad ad) {
		 // The only listener registration in this class is on the interstitial in
		 // loadInterstitialAd, so the ad reaching here is that interstitial, and it is shown as
		 // soon as it has loaded.
		 interstitialAd.show();
	}

	
    /**
     * Only creates and starts loading the interstitial; showing it happens later, in onAdLoaded.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, AppConst.id_full_facebook);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }
	@Override
    public void onAdClicked(Ad ad) {
        // Interstitial ad was clicked.
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial displayed callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Interstitial ad impression logged callback
    }
	@Override
	protected void onDestroy() {

	      // Ad views are destroyed before super.onDestroy, while the activity is still fully
	      // alive.
	      if (ads != null) {
	            ads.destroy();
	        }
	      
	      if (interstitialAd != null) {
				 interstitialAd.destroy();
			 }
		super.onDestroy();
		// liberate memory
		unbindDrawables(layoutRoot); 
	}
	/**
	 * Walks the view tree depth-first. It detaches background drawable callbacks, clears ImageView
	 * drawables, and then removes each plain ViewGroup's children after visiting them. A null view
	 * is ignored.
	 */
	protected void unbindDrawables(View view) {
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ImageView) {
				ImageView img = (ImageView) view;
				img.setImageDrawable(null);
			}
			// AdapterView children come from an adapter, so the walk does not descend into them or
			// remove them.
			if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				// AdapterView childs can't be removed
				if (!(view instanceof AbsSpinner)
						&& !(view instanceof AbsListView))
					((ViewGroup) view).removeAllViews();
			}
		}
	}

	/**
	 * Builds the top bar (full width, 0.08H tall) with a back button and a centered title. It also
	 * builds the button strip under the square photo area, holding the share and home buttons.
	 */
	public void initTitle() {
		FrameLayout frameTop = Util.createLayerTop(SaveActivity.this, 0, 0,
				witdhScreen, (int) (heightScreen * 0.08));
		frameTop.setBackgroundColor(Color.parseColor("#e9f5f7"));
		layoutRoot.addView(frameTop);

		ImageView btBack = new ImageView(SaveActivity.this);
		btBack.setBackgroundResource(R.drawable.back_change);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int) (heightScreen * 0.065), (int) (heightScreen * 0.065));
		params.gravity = Gravity.CENTER_VERTICAL;
		// For W = 1080, the left margin is 1080 / 40 = 27 px.
		params.leftMargin = witdhScreen / 40;
		btBack.setLayoutParams(params);
		btBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		frameTop.addView(btBack);

		TextView txtTitle = new TextView(SaveActivity.this);
		txtTitle.setText("Chi tiết status");
		// The (Context, int) overload is used below API 23, where the single-argument
		// setTextAppearance does not exist.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			txtTitle.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
		} else {
			txtTitle.setTextAppearance(android.R.style.TextAppearance_Large);
		}
		txtTitle.setTextColor(Color.parseColor("#4d4d4d"));
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.CENTER;
		txtTitle.setLayoutParams(params2);

		frameTop.addView(txtTitle);

		// The strip starts at 0.08H + W, directly under the square photo frame, and is 0.12H tall.
		FrameLayout frameMenuCenter = Util.createFrameTop(SaveActivity.this, 0,
				(int) (heightScreen * 0.08 + witdhScreen), witdhScreen,
				(int) (heightScreen * 0.12));
		frameMenuCenter.setBackgroundColor(Color.parseColor("#e9f3f4"));
		layoutRoot.addView(frameMenuCenter);

		 // Only created here; its click behaviour is attached in initPhotoView, where it depends
		 // on the kind of link. That is why initTitle has to run first.
		 shareButton = Util
				.createImageView(this, (int)(witdhScreen *0.2), 0, (int) (heightScreen * 0.1),
						(int) (heightScreen * 0.1));
		shareButton.setImageResource(R.drawable.icon_share_change);
		frameMenuCenter.addView(shareButton);
		
		// Gets the same size as shareButton but the opposite horizontal offset (-0.2W versus
		// +0.2W).
		ImageView homeButton = Util
				.createImageView(this, -(int)(witdhScreen *0.2), 0, (int) (heightScreen * 0.1),
						(int) (heightScreen * 0.1));
		homeButton.setImageResource(R.drawable.icon_home);
		frameMenuCenter.addView(homeButton);
		
		homeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(SaveActivity.this, MainMenuActivity.class);
				// NEW_TASK together with CLEAR_TASK empties the current task, so going back from
				// the main menu does not return to this screen.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(in);
			}
		});

	}
	/**
	 * Creates a W x W frame just below the top bar, holding an ImageView. It loads linkPhoto into
	 * that view and wires shareButton according to the link kind.
	 */
	public void initPhotoView() {
		photoLayout = Util.createLayerTop(SaveActivity.this, 0, (int)(heightScreen*0.08),
				witdhScreen, witdhScreen);
		layoutRoot.addView(photoLayout);
		photoView = Util.createImageView(this, 0, 0, witdhScreen, witdhScreen);
		photoLayout.addView(photoView);
		// A link containing AppConst.PACKAGE_APP is treated as a file path; anything else is
		// parsed as a URI.
		if (linkPhoto.contains(AppConst.PACKAGE_APP)) {
			Glide
			.with(SaveActivity.this)
			.load(Uri
					.fromFile(new File(linkPhoto))).asBitmap().into(new SimpleTarget<Bitmap>() {
		        @Override
		        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
		        	 DialogLoading.dimissedDialog();
		        	if(bitmap!=null){

		    			// The image keeps its aspect ratio inside the W x W square. For W = 1080,
		    			// a 2000x1000 bitmap gives ratio 2.0, so the view is 1080 x 540; a
		    			// 1000x2000 bitmap gives 0.5, so it is 540 x 1080.
		    			float rotio_bitmap = (float) bitmap.getWidth()
		    					/ (float) bitmap.getHeight();
		    			
		    			// A square bitmap (ratio exactly 1) falls to the else branch and fills W x
		    			// W.
		    			if (rotio_bitmap > 1) {
		    				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		    						witdhScreen,
		    						(int) (witdhScreen / rotio_bitmap));
		    				params.gravity = Gravity.CENTER;
		    				photoView.setLayoutParams(params);
		    				photoView.setImageBitmap(bitmap);
		    			} else {
		    				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		    						(int) (witdhScreen * rotio_bitmap),
		    						witdhScreen);
		    				params.gravity = Gravity.CENTER;
		    				photoView.setLayoutParams(params);
		    				photoView.setImageBitmap(bitmap);
		    			}
		    		}
		        }
		});
			// A local file is shared straight from linkPhoto, with no copy made.
			shareButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 Intent shareIntent = new Intent(Intent.ACTION_SEND);
			            shareIntent.setType("image/*");
			         
			            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
			            shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
			            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
								.fromFile(new File(linkPhoto)));
			            startActivity(Intent.createChooser(shareIntent, "Share via"));
				}
			});
		} else {
			// The dialog is shown only in this branch; both onResourceReady and onLoadFailed close
			// it.
			DialogLoading.getNewIntast(SaveActivity.this, "Loading..").show();

			Glide
			.with(SaveActivity.this)
			.load(Uri.parse(linkPhoto)).asBitmap().into(new SimpleTarget<Bitmap>() {
		        @Override
		        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
		        	
		        	DialogLoading.dimissedDialog();
		        	if(bitmap!=null){
		        	
		        	
		    			float rotio_bitmap = (float) bitmap.getWidth()
		    					/ (float) bitmap.getHeight();
		    			
		    			// Same fitting rule as the file branch: wide images span the full width,
		    			// while tall or square ones span the full height.
		    			if (rotio_bitmap > 1) {
		    				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		    						witdhScreen,
		    						(int) (witdhScreen / rotio_bitmap));
		    				params.gravity = Gravity.CENTER;
		    				photoView.setLayoutParams(params);
		    				photoView.setImageBitmap(bitmap);
		    			} else {
		    				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		    						(int) (witdhScreen * rotio_bitmap),
		    						witdhScreen);
		    				params.gravity = Gravity.CENTER;
		    				photoView.setLayoutParams(params);
		    				photoView.setImageBitmap(bitmap);
		    			}
		    		}
		        }
		        // A link that can't be loaded or decoded closes the dialog too.
		        @Override
		        public void onLoadFailed(Exception e, Drawable errorDrawable) {
		        	DialogLoading.dimissedDialog();
		        }
		});
			shareButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each tap opens a dialog, which the download callback closes whether the
					// download succeeds or fails.
					DialogLoading.getNewIntast(SaveActivity.this, "Save..").show();
					// Computed once per tap and declared final so the download callback can use
					// them. link is the full path of the file that savePhotoBitmap will write.
					final String name = Util.createNameTime()+".jpg";
					final String link = AppUtil.getPaht_Out_Collage()+"/"+name;
					Glide
					.with(SaveActivity.this)
					.load(linkPhoto).asBitmap().into(new SimpleTarget<Bitmap>() {
				        @Override
				        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
				        	// The bitmap is written to disk first, and the share intent then
				        	// points at that new file rather than at linkPhoto.
				        	Util.savePhotoBitmap(bitmap,  AppUtil.getPaht_Out_Collage() , name);
				        	 DialogLoading.dimissedDialog();
				        	   Intent shareIntent = new Intent(Intent.ACTION_SEND);
						            shareIntent.setType("image/*");
						         
						            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
						            shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
						            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
											.fromFile(new File(link)));
						            startActivity(Intent.createChooser(shareIntent, "Share via"));
				        }
				        @Override
				        public void onLoadFailed(Exception e, Drawable errorDrawable) {
				        	DialogLoading.dimissedDialog();
				        }
				});
					
				}
			});
		}
		
	}
}
