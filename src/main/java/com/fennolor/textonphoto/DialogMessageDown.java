/*
 * Builds a fixed-size, non-cancelable download dialog but does not show it; the caller shows the
 * returned dialog. It places the caller's CircularProgressBar at the top, a "Download..." label
 * below it, a green "Cancel Download" bar at the bottom, and a Facebook Audience Network banner
 * above that bar. The dialog, banner and cancel label live in static fields, so each call replaces
 * the previous ones, and other code can reach the label through cancelTextDownload. Tapping the
 * bar dismisses the dialog, destroys the banner and clears both fields.
 */
package com.fennolor.textonphoto;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.fennolor.textonphoto.contast.AppConst;
import com.fennolor.textonphoto.lib.libbarcirle.CircularProgressBar;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class DialogMessageDown {
	static public TextView cancelTextDownload; 
	static AdView ad;
	static Dialog dialog ;
	/**
	 * with and height are the dialog window's pixel size, and most children are sized as fractions
	 * of with; with 800 gives a 160×160 progress bar, a label top margin of 192, a 480×80 cancel
	 * bar with a bottom margin of 24, and a banner bottom margin of 112.
	 */
	public static Dialog createDialogDownload(final Context context,
			CircularProgressBar imagedownpross,final int with,final int height){
		// Each call overwrites the static dialog field without dismissing a dialog created by an
		// earlier call.
		dialog = new Dialog(context,R.style.NewDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_show_music);
		dialog.getWindow().setLayout(with,height);
		dialog.setCancelable(false);
		
		FrameLayout layoutRoot = (FrameLayout)dialog.findViewById(R.id.layout_root_dialog);
		
		 layoutRoot.setBackgroundResource(R.drawable.corner_background);
		 
		 FrameLayout.LayoutParams param_bar = new FrameLayout.LayoutParams((int)(with*0.2), (int)(with*0.2));
		 param_bar.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		 // This margin uses MainMenuActivity.witdhScreen rather than with, so it depends on that
		 // static field having been set.
		 param_bar.topMargin = (int)(MainMenuActivity.witdhScreen*0.03);
		 imagedownpross.setLayoutParams(param_bar);
		 layoutRoot.addView(imagedownpross);
		
		 TextView textgiveTitle = new TextView(context);
		 FrameLayout.LayoutParams paramTextTile = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		 paramTextTile.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		 paramTextTile.topMargin = (int)(with*0.24);
		 textgiveTitle.setLayoutParams(paramTextTile);
		 textgiveTitle.setTextAppearance(context, android.R.style.TextAppearance_Small);
		 textgiveTitle.setTextColor(Color.parseColor("#1cf2cc"));
		 textgiveTitle.setText("Download...");
		 layoutRoot.addView(textgiveTitle);
		 
		 FrameLayout layoutDown = new FrameLayout(context);
		 FrameLayout.LayoutParams paramw_layoCancelDow = new FrameLayout.LayoutParams((int)(with*0.6), (int)(with*0.1));
		 layoutDown.setBackgroundColor(Color.parseColor("#58c556"));
		 paramw_layoCancelDow.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM ;
		 paramw_layoCancelDow.bottomMargin = (int)(with*0.03);
		 layoutDown.setLayoutParams(paramw_layoCancelDow);
		 
		 cancelTextDownload = new TextView(context);
		 FrameLayout.LayoutParams paramw_layoCancelT = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 paramw_layoCancelT.gravity = Gravity.CENTER;
		 cancelTextDownload.setLayoutParams(paramw_layoCancelT);
		 cancelTextDownload.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		 cancelTextDownload.setTextColor(Color.parseColor("#ffffff"));
		 cancelTextDownload.setText("Cancel Download");
		 layoutDown.addView(cancelTextDownload);
		 layoutRoot.addView(layoutDown);
		 // This handler only dismisses the dialog, releases the banner and clears the static
		 // references.
		 layoutDown.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View v) {
				try {
					if(dialog!=null&&dialog.isShowing()){
						dialog.dismiss();
						dialog = null;
					}
				} catch (IllegalArgumentException e) {
				}catch (Exception e) {
					dialog = null;
				}finally {
					// Runs on every path, so the reference is cleared and the banner released even
					// when dismiss throws.
					dialog = null;
					if (ad != null) {
						ad.destroy();
						ad = null;
					}
				}
			}
		});
		 // The banner is created after the click listener, but the listener reads the static ad
		 // field when tapped, so it sees and destroys this banner.
		 ad = new AdView(context, AppConst.id_baner_facebook,
					AdSize.BANNER_HEIGHT_50);
		 FrameLayout.LayoutParams paramA = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 paramA.gravity = Gravity.BOTTOM;
		 paramA.bottomMargin = (int) (with*0.14);
		 ad.setLayoutParams(paramA);
		 layoutRoot.addView(ad);
		 ad.loadAd() ;
		 AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
		
		return dialog;
		
	}

}
