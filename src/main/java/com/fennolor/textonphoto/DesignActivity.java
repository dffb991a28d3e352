/*
 * Builds, entirely in code, a photo editor screen: a top bar with back, save and add-text icons, a
 * bottom bar whose three icons toggle aspect, background and sticker panels, and a design frame
 * that stacks a background image under a layer of stickers. Text stickers are rendered by
 * EditTextViewActivity, started with request code 1, and the image file it returns replaces or
 * appends an entry in the static listItemSticker, which must stay in step with the children of
 * layoutDesignAdd. Other request codes refresh the downloaded background (3) and sticker (5)
 * strips, or send a gallery pick (4) through a 1:1 cropper into the background. Saving captures
 * the design frame to a bitmap and writes it as a PNG on a background thread, then opens
 * SaveActivity.
 */
package com.fennolor.textonphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.azeesoft.lib.colorpicker.ColorPickerDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennolor.textonphoto.contast.AppConst;
import com.fennolor.textonphoto.contast.AppUtil;
import com.fennolor.textonphoto.contast.Util;
import com.fennolor.textonphoto.lib.view.BubbleInputDialog;
import com.fennolor.textonphoto.lib.view.BubbleTextView;
import com.fennolor.textonphoto.lib.view.StickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements InterstitialAdListener so that the full-screen ad loaded in onCreate reports back
 * here; only onAdLoaded acts, and it shows the ad as soon as it arrives.
 */
public class DesignActivity extends AppCompatActivity  implements InterstitialAdListener {

    /**
     * Static, so the value outlives this activity and is visible to other classes; it holds the
     * bubble text view last put in edit, and each selection routine turns its edit flag off before
     * switching to another view.
     */
    public static BubbleTextView  mCurrentEditTextView;
    FrameLayout layoutRoot,layoutDesign,layoutListAspect,layoutBackgroundList,layoutStickerList,layoutDesignAdd;
    ImageView backGroundMain;
    LinearLayout layoutContainBother,layoutContainSticker;
    /**
     * The sticker currently in edit. onCreate first sets it to the sample text sticker, and the
     * onEdit callbacks dereference it without a null check, relying on that.
     */
    StickerView mCurrentView;
    /**
     * Screen size in pixels, read once in onCreate; every size and margin in this class is a
     * fraction of one of these two values.
     */
    float witdhScreen ,heightScreen;
    /**
     * Current background source, sent to the editor: an asset URI as here and in
     * addButtonBorderAssets, a plain file path from the storage strip or the cropper, or null
     * after a solid colour is picked.
     */
    String backgroundString="file:///android_asset/background/background1.jpg";
    /**
     * Last picked solid colour, sent to the editor as colorbk; choosing an image background leaves
     * this value unchanged.
     */
    int colorBACKGROUND=Color.BLACK;
    /**
     * Static list of stickers in the order this class tracks them; index 0 is the sample text
     * sticker added in onCreate, and editor results address entries by index, so this list order
     * is what index_sticker means.
     */
    public static ArrayList<StickerView> listItemSticker=new ArrayList<StickerView>();
    private BubbleInputDialog mBubbleInputDialog;

    /**
     * Width divided by height of the design frame: 1, 4/3f or 3/4f as set by the aspect buttons,
     * and sent to the editor under the ratio extra.
     */
    float ratioAspect=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_menu);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)actionBar.hide();
        
        // Clears the temporary data folder at each start, before any sticker is created.
        Util.deleteDir(new File(AppUtil.getPath_DataTemp()));
        
        
        // Display.getWidth and getHeight give the size in pixels; for a 1080 by 1920 screen the
        // top bar built below is (int)153.6 = 153 px tall and the bottom bar 192 px.
        Display display = getWindowManager().getDefaultDisplay();
          witdhScreen= display.getWidth();
          heightScreen= display.getHeight();
        
        FrameLayout.LayoutParams layoutParams;

    	layoutRoot=(FrameLayout)findViewById(R.id.layout_root);
    	layoutRoot.setBackgroundColor(Color.parseColor("#454545"));
    	
    	FrameLayout layoutTOP=new FrameLayout(this);
    	layoutTOP.setBackgroundColor(Color.parseColor("#252525"));
    	layoutParams=new FrameLayout.LayoutParams((int)witdhScreen, (int) (heightScreen*0.08));
    	layoutParams.gravity=Gravity.TOP;
    	layoutTOP.setLayoutParams(layoutParams);
    	layoutRoot.addView(layoutTOP);
    	
    	FrameLayout layoutBT=new FrameLayout(this);
    	layoutBT.setBackgroundColor(Color.parseColor("#252525"));
    	layoutParams=new FrameLayout.LayoutParams((int)witdhScreen, (int) (heightScreen*0.1));
    	layoutParams.gravity=Gravity.BOTTOM;
    	layoutBT.setLayoutParams(layoutParams);
    	layoutRoot.addView(layoutBT);
    	
    	ImageView iconback=new ImageView(this);
    	// The back icon keeps an 800:300 shape at 5% of screen height; on a 1920 px screen that is
    	// 96 px tall and 256 px wide.
    	layoutParams=new FrameLayout.LayoutParams((int)(heightScreen*0.05*800f/300), (int) (heightScreen*0.05));
    	layoutParams.gravity=Gravity.LEFT|Gravity.CENTER;
    	layoutParams.leftMargin=(int) (witdhScreen*0.03);
    	iconback.setLayoutParams(layoutParams);
    	iconback.setBackgroundResource(R.drawable.icon_back);
    	layoutTOP.addView(iconback);

    	ImageView icon_export=new ImageView(this);
    	layoutParams=new FrameLayout.LayoutParams((int)(heightScreen*0.043*600f/300), (int) (heightScreen*0.043));
    	layoutParams.gravity=Gravity.RIGHT|Gravity.CENTER;
    	layoutParams.rightMargin=(int) (witdhScreen*0.03);
    	icon_export.setLayoutParams(layoutParams);
    	icon_export.setBackgroundResource(R.drawable.icon_save);
    	layoutTOP.addView(icon_export);
    	
    	icon_export.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Turns off the edit flag on every listed sticker, then captures layoutDesign,
				// which holds both the background and the sticker layer, into a bitmap on the UI
				// thread; SaveThread only writes that bitmap, so the capture has to happen here
				// before execute.
				for (int i = 0; i < listItemSticker.size(); i++) {
					listItemSticker.get(i).setInEdit(false);
				}
				new SaveThread(Util.getBitmapFromView(layoutDesign),false).execute();
				
			}
		});
	
    	
    	
    	ImageView icon_addtext=new ImageView(this);
    	layoutParams=new FrameLayout.LayoutParams((int)(heightScreen*0.06), (int) (heightScreen*0.06));
    	layoutParams.gravity=Gravity.RIGHT|Gravity.CENTER;
    	// Places the add-text icon left of the save icon: for a 1080 px width the right margin is
    	// 54 plus (int)194.4, so 248 px.
    	layoutParams.rightMargin=(int) (witdhScreen*0.05+(int) (witdhScreen*0.18));
    	icon_addtext.setLayoutParams(layoutParams);
    	icon_addtext.setBackgroundResource(R.drawable.icon_add_text);
    	layoutTOP.addView(icon_addtext);
    	
    	icon_addtext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogLoading.getNewIntast(DesignActivity.this, "Please wait..").show();
				// No index_sticker extra is sent here, so onActivityResult acts on whatever index
				// the editor returns, or -1 when it returns none, in which case the last list
				// entry is replaced.
				Intent startEditTextActivity = new Intent(DesignActivity.this,EditTextViewActivity.class);
				startEditTextActivity.putExtra("colorbk", colorBACKGROUND);
				startEditTextActivity.putExtra("background", backgroundString);
				startEditTextActivity.putExtra("ratio", ratioAspect);
				startActivityForResult(startEditTextActivity, 1);
			}
		});
    	
    	
    	//CONFIG LAYER BOTTOM
    	
    	final ImageView icon_aspect=new ImageView(this);
    	// The three bottom icons share Gravity.CENTER and are offset by left margins of -28%, 0
    	// and +28% of the screen width, so they sit left of, on and right of the centre.
    	layoutParams=new FrameLayout.LayoutParams((int)(heightScreen*0.08), (int) (heightScreen*0.08));
    	layoutParams.gravity=Gravity.CENTER;
    	layoutParams.leftMargin=-(int) (witdhScreen*0.28);
    	icon_aspect.setLayoutParams(layoutParams);
    	icon_aspect.setBackgroundResource(R.drawable.icon_aspect);
    	layoutBT.addView(icon_aspect);
    	
    	
    	final ImageView icon_Background=new ImageView(this);
    	layoutParams=new FrameLayout.LayoutParams((int)((heightScreen*1.3333)*0.08), (int) (heightScreen*0.08));
    	layoutParams.gravity=Gravity.CENTER;
    	icon_Background.setLayoutParams(layoutParams);
    	icon_Background.setBackgroundResource(R.drawable.icon_background);
    	layoutBT.addView(icon_Background);
    	
    	
    	final ImageView icon_sticker=new ImageView(this);
    	layoutParams=new FrameLayout.LayoutParams((int)(heightScreen*0.08), (int) (heightScreen*0.08));
    	layoutParams.gravity=Gravity.CENTER;
    	layoutParams.leftMargin=(int) (witdhScreen*0.28);
    	icon_sticker.setLayoutParams(layoutParams);
    	icon_sticker.setBackgroundResource(R.drawable.icon_sticker);
    	layoutBT.addView(icon_sticker);
    	
    	// Each of the three bottom handlers hides the other two panels and resets all three icons
    	// before toggling its own panel, so at most one panel is visible and only its icon shows
    	// the pressed drawable.
    	icon_aspect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layoutBackgroundList.setVisibility(View.INVISIBLE);
				layoutStickerList.setVisibility(View.INVISIBLE);
				icon_aspect.setBackgroundResource(R.drawable.icon_aspect);
				icon_Background.setBackgroundResource(R.drawable.icon_background);
				icon_sticker.setBackgroundResource(R.drawable.icon_sticker);
				if(layoutListAspect.getVisibility()==View.VISIBLE)
				{
					layoutListAspect.setVisibility(View.INVISIBLE);
					icon_aspect.setBackgroundResource(R.drawable.icon_aspect);
				}
				else
				{
					layoutListAspect.setVisibility(View.VISIBLE);
					icon_aspect.setBackgroundResource(R.drawable.icon_aspect_press);
				}
			}
		});
    	icon_Background.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layoutListAspect.setVisibility(View.INVISIBLE);
				layoutStickerList.setVisibility(View.INVISIBLE);
				icon_aspect.setBackgroundResource(R.drawable.icon_aspect);
				icon_Background.setBackgroundResource(R.drawable.icon_background);
				icon_sticker.setBackgroundResource(R.drawable.icon_sticker);
				if(layoutBackgroundList.getVisibility()==View.VISIBLE)
				{
					layoutBackgroundList.setVisibility(View.INVISIBLE);
					icon_Background.setBackgroundResource(R.drawable.icon_background);
				}
				else
				{
					layoutBackgroundList.setVisibility(View.VISIBLE);
					icon_Background.setBackgroundResource(R.drawable.icon_background_pres);
				}
			}
		});
    	icon_sticker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layoutListAspect.setVisibility(View.INVISIBLE);
				layoutBackgroundList.setVisibility(View.INVISIBLE);
				icon_aspect.setBackgroundResource(R.drawable.icon_aspect);
				icon_Background.setBackgroundResource(R.drawable.icon_background);
				icon_sticker.setBackgroundResource(R.drawable.icon_sticker);
				if(layoutStickerList.getVisibility()==View.VISIBLE)
				{
					layoutStickerList.setVisibility(View.INVISIBLE);
					icon_sticker.setBackgroundResource(R.drawable.icon_sticker);
				}
				else
				{
					layoutStickerList.setVisibility(View.VISIBLE);
					icon_sticker.setBackgroundResource(R.drawable.icon_sticker_press);
				}
			}
		});
    	
    	// Order matters: setUpLayoutDesign creates layoutDesignAdd and backGroundMain, which the
    	// panels and the sticker code use, and the panels are added to layoutRoot after the design
    	// frame so they draw above it.
    	setUpLayoutDesign();
    	setUpLayoutAspectList();
    	setUpLayoutBackground();
    	setUpLayoutSticker();
    	
    	// The background panel hides itself inside its setup method; these two lines hide the
    	// other two, so all three panels start hidden.
    	layoutListAspect.setVisibility(View.INVISIBLE);
    	layoutStickerList.setVisibility(View.INVISIBLE);
    	
    	// The list is static and may still hold stickers from an earlier instance; clearing it
    	// here makes the sample text sticker index 0, which the text-extra branch below relies on.
    	listItemSticker.clear();
    	
    	// The sample bitmap is resized with the arguments 0.6 of the screen width halved and 0.6
    	// of the width; for a 1080 px screen these are 324 and 648.
    	Bitmap bitmapSticker=Util.getResizedBitmap(Util.getBitmapFromAsset(this, "icon_text_sample.png"),
    			(int) (witdhScreen*0.6/2), (int) (witdhScreen*0.6));
    	InforEditTextView inforEditTextView=new InforEditTextView();
    	// addStickerTextView adds the view to the layer and makes it current but leaves
    	// listItemSticker alone, so it is appended here.
    	mCurrentView =addStickerTextView(bitmapSticker, inforEditTextView,-1);
    	// Turned off right after addStickerTextView put it in edit, so the screen opens with
    	// nothing selected.
    	mCurrentView.setInEdit(false);
    	listItemSticker.add(mCurrentView);
    	 // When the starting intent carries text, it is written into the sample sticker's
    	 // InforEditTextView and the editor opens at once for index 0, without a colorbk extra;
    	 // the interstitial ad is loaded only when no text was passed.
    	 String text = getIntent().getStringExtra("text");
    	 if(text!=null)
    	 {
    		 inforEditTextView.text_main=text;
    		 
    		 Intent startEditTextActivity = new Intent(this,EditTextViewActivity.class);
    		 startEditTextActivity.putExtra("background", backgroundString);
			 startEditTextActivity.putExtra("ratio", ratioAspect);
			 startEditTextActivity.putExtra("index_sticker", 0);
    		 startActivityForResult(startEditTextActivity, 1);
    	 }
    	else
    	{
    		loadInterstitialAd();
    	}
	}

	@Override
	public void onAdClicked(Ad ad) {
		
	}

	@Override
	public void onAdLoaded(Ad ad) {
		 // Shows the interstitial as soon as it finishes loading, with no further condition.
		 interstitialAd.show();
	}

	@Override
	public void onError(Ad ad, AdError error) {
		
	}
	
	private InterstitialAd interstitialAd;
    /**
     * Creates the ad with the placement id from AppConst, registers this activity as its listener
     * and starts loading; the outcome arrives in onAdLoaded or onError.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, AppConst.id_full_facebook);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

	@Override
	public void onInterstitialDismissed(Ad ad) {}

	@Override
	public void onInterstitialDisplayed(Ad ad) {}

	@Override
	public void onLoggingImpression(Ad ad) {}

	@Override
    protected void onDestroy() {
        // The ad exists only if loadInterstitialAd ran, which onCreate skips when a text extra was
        // passed, hence the null check.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	// Request 1 is the text editor. The image file at link is decoded and wrapped in a new
    	// text sticker that reuses the old sticker's InforEditTextView, so the text settings carry
    	// over to the replacement.
    	if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
    		String link = data.getStringExtra("link");
    		int index_sticker=data.getIntExtra("index_sticker", -1);
    		// With an index, the old view leaves layoutDesignAdd and the new sticker takes the
    		// same list slot; for a list of three and index 1 the size stays three. The new view
    		// is appended to the layer, so it draws above the others while its list slot stays
    		// index_sticker.
    		if(index_sticker!=-1)
    		{
    			layoutDesignAdd.removeView(listItemSticker.get(index_sticker));
    			InforEditTextView inforEditTextView=listItemSticker.get(index_sticker).inforEditTextView;
    			mCurrentView =addStickerTextView(BitmapFactory.decodeFile(link), inforEditTextView,index_sticker);
    			listItemSticker.remove(index_sticker);
    			listItemSticker.add(index_sticker, mCurrentView);
    		}
    		else{
    			
    			// Without an index, the last list entry supplies the InforEditTextView and is
    			// dropped from the list, and the new sticker is appended in its place, so the list
    			// size stays the same.
    			InforEditTextView inforEditTextView=listItemSticker.get(listItemSticker.size()-1).inforEditTextView;
    			listItemSticker.remove(listItemSticker.size()-1);
    			mCurrentView =addStickerTextView(BitmapFactory.decodeFile(link), inforEditTextView,index_sticker);
    			listItemSticker.add(mCurrentView);
    		}
    	}
    	// Request 3 returns from ThemeActivity: the whole background strip is rebuilt in the same
    	// order as setUpLayoutBackground, so newly downloaded files in the background folder
    	// appear; the null check returns early if the strip was never built.
    	if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			if(layoutContainBother==null){return;}
			layoutContainBother.removeAllViews();
			addButtonBorderColor(layoutContainBother);
			addButtonBorderGallery(layoutContainBother);
			for (int i = 1; i <= 9; i++) {
				addButtonBorderAssets(layoutContainBother, "background/background"+i+".jpg", "background/background"+i+".jpg",i);
			}
			loadBorderFromSdcard(layoutContainBother);
			addButtonBorderDownload(layoutContainBother);
		}
    	// Request 5 does the same for the sticker strip after ThemeStickerActivity, rebuilding
    	// assets, stored files and the download tile in setup order.
    	if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
			if(layoutContainSticker==null){return;}
			layoutContainSticker.removeAllViews();
			for (int i = 1; i <= 9; i++) {
				addButtonStickerAssets(layoutContainSticker, "sticker/sticker"+i+".png", "sticker/sticker"+i+".png",i);
			}
			loadStickerFromSdcard(layoutContainSticker);
			addButtonStickerDownload(layoutContainSticker);
		}
    	// Request 4 is the gallery pick from addButtonBorderGallery. The picked image goes to the
    	// cropper fixed at 1:1.
    	if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
    		Uri uri = data.getData();
    		CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(this);
    	}
    	// The cropper replies with its own request code. On success backgroundString becomes the
    	// cropped file's path and Glide loads it centre-cropped into backGroundMain; both listener
    	// methods dismiss the loading dialog and return false, which lets Glide still set the
    	// image or placeholder itself.
    	if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
    	    CropImage.ActivityResult result = CropImage.getActivityResult(data);
    	    if (resultCode == RESULT_OK) {
    	        Uri resultUri = result.getUri();
    	        backgroundString = resultUri.getPath();
    	        Glide.with(this)
				.load(resultUri)
				.centerCrop()
				.placeholder(R.drawable.stub_empty)
				.listener(
						new RequestListener<Uri, GlideDrawable>() {
			@Override
			public boolean onResourceReady(
					GlideDrawable resource, Uri model,
					Target<GlideDrawable> target,
					boolean isFromMemoryCache, boolean isFirstResource) {
				DialogLoading.dimissedDialog();
				return false;
			}
			@Override
			public boolean onException(Exception e, Uri model,
					Target<GlideDrawable> target,
					boolean isFirstResource) {
				DialogLoading.dimissedDialog();
				return false;
			}
		}).into(backGroundMain);

    	    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
    	        // A crop error is shown as a toast with the exception message; a cancelled crop
    	        // matches neither branch and changes nothing.
    	        Exception error = result.getError();
    	        Toast.makeText(this, "Can't crop: " + error.getMessage(), Toast.LENGTH_SHORT).show();
    	    }
    	}
	}
    
	/**
	 * Builds the sticker panel: a strip 15% of screen height that sits on the 10% bottom bar
	 * through its bottom margin, holding a horizontal scroller whose row lists nine bundled
	 * stickers, then stickers found in the sticker folder, then the download tile.
	 */
	public void setUpLayoutSticker() {
		FrameLayout.LayoutParams layoutParams;
    	layoutStickerList=new FrameLayout(this);
    	layoutParams=new FrameLayout.LayoutParams((int)witdhScreen, (int) (heightScreen*0.15));
    	layoutParams.gravity=Gravity.BOTTOM;
    	layoutParams.bottomMargin=(int) (heightScreen*0.1);
    	layoutStickerList.setBackgroundColor(Color.parseColor("#2e2c2c"));
    	layoutStickerList.setLayoutParams(layoutParams);
    	layoutRoot.addView(layoutStickerList);
    	
    	
    	HorizontalScrollView horizontalScrollView=new HorizontalScrollView(this);
    	horizontalScrollView.setHorizontalScrollBarEnabled(false);
    	layoutContainSticker=new LinearLayout(this);
		// The strip wraps its content, so it can grow wider than the screen and scroll horizontally.
		layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,(int) (heightScreen*0.13));
		layoutParams.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
		layoutContainSticker.setLayoutParams(layoutParams);
    	horizontalScrollView.addView(layoutContainSticker);
		layoutStickerList.addView(horizontalScrollView);
    	
    	for (int i = 1; i <= 9; i++) {
			addButtonStickerAssets(layoutContainSticker, "sticker/sticker"+i+".png", "sticker/sticker"+i+".png",i);
		}
		loadStickerFromSdcard(layoutContainSticker);
		addButtonStickerDownload(layoutContainSticker);
	}
	/**
	 * Scans the sticker folder. mkdir creates only the last folder level and does nothing if it
	 * exists; listFiles gives null when the path is not a readable folder, which the check covers.
	 * Names containing icon are skipped, and a name containing .png or .jpg anywhere counts, so
	 * a.png.txt would too; here the tile shows the sticker file itself.
	 */
	public void loadStickerFromSdcard(LinearLayout layoutContainer) {
		String path_save=AppUtil.get_Path_Sticker();
		File fm=new File(path_save);
		fm.mkdir();
		File [] listFile=fm.listFiles();
		if(listFile!=null&&listFile.length>0)
		{
			for (int i = 0; i < listFile.length; i++) {
				String nameIconFile=listFile[i].getName();
				if(nameIconFile.contains("icon"))
				{
					continue;
				}
				if(nameIconFile.contains(".png")||nameIconFile.contains(".jpg"))
				{
					addButtonStickerBitmapSdcard(layoutContainer, listFile[i].getParent()+"/"+listFile[i].getName(), listFile[i].getPath());
				}
			}
		}
	}
	/**
	 * Adds the download tile at the end of the row; its button opens ThemeStickerActivity with
	 * request 5, whose OK result rebuilds this row.
	 */
	public void addButtonStickerDownload(final LinearLayout layoutContainer)
	{
		
		FrameLayout frameLayout=Util.createLayerLin(this, 0, 0, (int) (heightScreen*0.1), (int) (heightScreen*0.1));
		frameLayout.setBackgroundColor(Color.parseColor("#269bd8"));
		Button buttonBF=Util.createImageViewButton(this, 0, 0, (int) (heightScreen*0.1), (int) (heightScreen*0.1));
		buttonBF.setBackgroundResource(R.drawable.icon_download_online);
		frameLayout.addView(buttonBF);
		layoutContainer.addView(frameLayout);
		buttonBF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent startThemeStickerActivity = new Intent(DesignActivity.this,ThemeStickerActivity.class);
        	    startActivityForResult(startThemeStickerActivity, 5);
			}
		});
	}
	/**
	 * Tile for a bundled sticker: the thumbnail is loaded through LOADERCACHE from the asset path,
	 * and a tap decodes the same asset into a new picture sticker.
	 */
	public void addButtonStickerAssets(LinearLayout layoutContainer,final String link_thumnb,final String link_background,final int indexBack)
	{
		FrameLayout frameLayout=Util.createLayerLin(this, 0, 0, (int) (heightScreen*0.12), (int) (heightScreen*0.12));
		
		ImageView imageView=Util.createImageView(this, 0, 0, (int) (heightScreen*0.1), (int) (heightScreen*0.1));
		LOADERCACHE.getInstance(this).DisplayImage(link_thumnb, imageView, 150);
		frameLayout.addView(imageView);
		layoutContainer.addView(frameLayout);
 
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bitmap bitmap=Util.getBitmapFromAsset(DesignActivity.this, link_background);
				addStickerView(bitmap,null);
			}
		});
	}
	/**
	 * Adds a picture sticker (the false flag, with a null InforEditTextView) on top of
	 * layoutDesignAdd, makes it the one in edit, and appends it to listItemSticker. Its onEditText
	 * does nothing, so only text stickers reopen the editor.
	 */
	private void addStickerView(Bitmap bitmap,InforEditTextView inforEditTextView) {
        final StickerView stickerView = new StickerView(this,inforEditTextView,false);
        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
            	// Delete removes the sticker from both the list and the layer, keeping the two in
            	// step; later entries shift down one index.
            	listItemSticker.remove(stickerView);
            	layoutDesignAdd.removeView(stickerView);
            }

			@Override
			public void onEdit(StickerView stickerView) {
				// Moves edit mode from the bubble view and the previous current sticker to this
				// one; mCurrentView is non-null here because onCreate set it before any touch can
				// arrive.
				if (mCurrentEditTextView != null) {
	                mCurrentEditTextView.setInEdit(false);
	            }
				mCurrentView.setInEdit(false);
	            mCurrentView = stickerView;
	            mCurrentView.setInEdit(true);
				
			}
			@Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of listItemSticker unless it is already last; only
                // the list order changes here, and for a list of four, raising index 1 gives the
                // order 0, 2, 3, 1.
                int position = listItemSticker.indexOf(stickerView);
             
                if (position == listItemSticker.size() - 1) {
                    return;
                }
                StickerView sticker = listItemSticker.remove(position);
                listItemSticker.add(listItemSticker.size(),sticker);
            }
			@Override
			public void onEditText(StickerView stickerView) {
				
			}
        });
        FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutDesignAdd.addView(stickerView,layoutParams);
        setCurrentEdit(stickerView);
        listItemSticker.add(stickerView);
    }
	/**
	 * Text counterpart of addStickerView (the true flag). It adds the view to the layer and makes
	 * it current but leaves listItemSticker to the caller, which inserts it at a known index or
	 * appends it, in onActivityResult and onCreate.
	 */
	private StickerView addStickerTextView(Bitmap bitmap,final InforEditTextView inforEditTextView,final int indexStickerView) {
        final StickerView stickerView = new StickerView(this, inforEditTextView,true);
        stickerView.setImageBitmap(bitmap);
       
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
            	listItemSticker.remove(stickerView);
            	layoutDesignAdd.removeView(stickerView);
            }

			@Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

			@Override
			public void onEditText(StickerView stickerView) {
				// The editor is told the list index of mCurrentView, the sticker last made
				// current, rather than that of the stickerView argument; indexOf gives -1 if it is
				// absent, which the request-1 handler treats as the no-index case.
				int position = listItemSticker.indexOf(mCurrentView);
				
				DialogLoading.getNewIntast(DesignActivity.this, "Please wait..").show();
				
				Intent startEditTextActivity = new Intent(DesignActivity.this,EditTextViewActivity.class);
				startEditTextActivity.putExtra("colorbk", colorBACKGROUND);
				startEditTextActivity.putExtra("background", backgroundString);
				startEditTextActivity.putExtra("ratio", ratioAspect);
				startEditTextActivity.putExtra("index_sticker", position);
				startActivityForResult(startEditTextActivity, 1);
			}
			@Override
            public void onTop(StickerView stickerView) {
                int position = listItemSticker.indexOf(stickerView);
             
                if (position == listItemSticker.size() - 1) {
                    return;
                }
                StickerView sticker = listItemSticker.remove(position);
                listItemSticker.add(listItemSticker.size(),sticker);
            }
        });
        FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutDesignAdd.addView(stickerView,layoutParams);
        setCurrentEdit(stickerView);
        return stickerView;
    }
	/**
	 * Both overloads first clear the edit flag on whichever sticker and bubble view are current,
	 * then select the new one, so through these paths at most one of the two stays in edit.
	 */
	private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }
    private void setCurrentEdit(BubbleTextView bubbleTextView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = bubbleTextView;
        mCurrentEditTextView.setInEdit(true);
    }
	/**
	 * Builds the background panel with the same geometry as the sticker panel: a colour tile, a
	 * gallery tile, nine bundled backgrounds, backgrounds found in the background folder and the
	 * download tile, in that order; request 3 in onActivityResult repeats this order.
	 */
	public void setUpLayoutBackground() {
		FrameLayout.LayoutParams layoutParams;
    	layoutBackgroundList=new FrameLayout(this);
    	layoutParams=new FrameLayout.LayoutParams((int)witdhScreen, (int) (heightScreen*0.15));
    	layoutParams.gravity=Gravity.BOTTOM;
    	layoutParams.bottomMargin=(int) (heightScreen*0.1);
    	layoutBackgroundList.setBackgroundColor(Color.parseColor("#2e2c2c"));
    	layoutBackgroundList.setLayoutParams(layoutParams);
    	layoutRoot.addView(layoutBackgroundList);
    	layoutBackgroundList.setVisibility(View.INVISIBLE);
    	
    	HorizontalScrollView horizontalScrollView=new HorizontalScrollView(this);
    	horizontalScrollView.setHorizontalScrollBarEnabled(false);
    	layoutContainBother=new LinearLayout(this);
		layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,(int) (heightScreen*0.13));
		layoutParams.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
		layoutContainBother.setLayoutParams(layoutParams);
    	horizontalScrollView.addView(layoutContainBother);
		layoutBackgroundList.addView(horizontalScrollView);
    	
    	addButtonBorderColor(layoutContainBother);
		addButtonBorderGallery(layoutContainBother);
		for (int i = 1; i <= 9; i++) {
			addButtonBorderAssets(layoutContainBother, "background/background"+i+".jpg", "background/background"+i+".jpg",i);
		}
		loadBorderFromSdcard(layoutContainBother);
		addButtonBorderDownload(layoutContainBother);
	}
	/**
	 * A new ColorPickerDialog is created each time the strip is built. Picking a colour clears
	 * both the drawable background and the bitmap of backGroundMain before applying the colour,
	 * sets backgroundString to null and records the colour, so the editor receives colorbk with no
	 * image source.
	 */
	public void addButtonBorderColor(final LinearLayout layoutContainer) {
		
		final ColorPickerDialog colorPickerDialog = ColorPickerDialog.createColorPickerDialog(DesignActivity.this);
		colorPickerDialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {

		            @Override
		            public void onColorPicked(int color, String hexVal) {
		            	backGroundMain.setBackground(null);
		            	backGroundMain.setImageBitmap(null);
		            	backGroundMain.setBackgroundColor(color);
		            	backgroundString=null;
		            	colorBACKGROUND=color;
		            }
		        });
		
		
		FrameLayout frameLayout=Util.createLayerLin(this, 0, 0, (int) (heightScreen*0.1), (int) (heightScreen*0.08));
		Button buttonBF=Util.createImageViewButton(this, 0, 0, (int) (heightScreen*0.06), (int) (heightScreen*0.06));
		frameLayout.setBackgroundColor(Color.DKGRAY);
		buttonBF.setBackgroundResource(R.drawable.icon_fill_bk);
		frameLayout.addView(buttonBF);
		layoutContainer.addView(frameLayout);
		buttonBF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				colorPickerDialog.setHexaDecimalTextColor(Color.parseColor("#ffffff"));
		        colorPickerDialog.show();
			}
		});
	}
	/**
	 * The gallery tile asks for any image with ACTION_GET_CONTENT under request 4;
	 * onActivityResult passes the chosen Uri on to the 1:1 cropper.
	 */
	public void addButtonBorderGallery(LinearLayout layoutContainer) {
		FrameLayout frameLayout=Util.createLayerLin(this, 0, 0, (int) (heightScreen*0.1), (int) (heightScreen*0.08));
		Button buttonBF=Util.createImageViewButton(this, 0, 0, (int) (heightScreen*0.06), (int) (heightScreen*0.06));
		frameLayout.setBackgroundColor(Color.LTGRAY);
		buttonBF.setBackgroundResource(R.drawable.icon_pick_color);
		frameLayout.addView(buttonBF);
		layoutContainer.addView(frameLayout);
		buttonBF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(Intent.ACTION_GET_CONTENT);
            	intent.setType("image/*");
                startActivityForResult(intent, 4);
			}
		});
	}
	/**
	 * Download tile for backgrounds; it opens ThemeActivity under request 3, and an OK result
	 * rebuilds the background row.
	 */
	public void addButtonBorderDownload(final LinearLayout layoutContainer)
	{
		
		FrameLayout frameLayout=Util.createLayerLin(this, 0, 0, (int) (heightScreen*0.1), (int) (heightScreen*0.1));
		frameLayout.setBackgroundColor(Color.parseColor("#269bd8"));
		Button buttonBF=Util.createImageViewButton(this, 0, 0, (int) (heightScreen*0.1), (int) (heightScreen*0.1));
		buttonBF.setBackgroundResource(R.drawable.icon_download_online);
		frameLayout.addView(buttonBF);
		layoutContainer.addView(frameLayout);
		buttonBF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent startThemeActivity = new Intent(DesignActivity.this,ThemeActivity.class);
        	    startActivityForResult(startThemeActivity, 3);
			}
		});
	}
	/**
	 * Same scan as loadStickerFromSdcard, but each picture's thumbnail is expected as a sibling
	 * file with an icon_ prefix, which is why names containing icon are skipped: for bg.jpg the
	 * tile shows icon_bg.jpg and a tap loads bg.jpg.
	 */
	public void loadBorderFromSdcard(LinearLayout layoutContainer) {
		String path_save=AppUtil.get_Path_Background();
		File fm=new File(path_save);
		fm.mkdir();
		File [] listFile=fm.listFiles();
		if(listFile!=null&&listFile.length>0)
		{
			for (int i = 0; i < listFile.length; i++) {
				String nameIconFile=listFile[i].getName();
				if(nameIconFile.contains("icon"))
				{
					continue;
				}
				if(nameIconFile.contains(".png")||nameIconFile.contains(".jpg"))
				{
					addButtonBorderBitmapSdcard(layoutContainer, listFile[i].getParent()+"/"+"icon_"+listFile[i].getName(), listFile[i].getPath());
				}
			}
		}
	}
	/**
	 * A tap shows the loading dialog, stores the plain file path in backgroundString and loads the
	 * file centre-cropped into backGroundMain; both listener callbacks dismiss the dialog, so it
	 * closes whether or not the load succeeds.
	 */
	public void addButtonBorderBitmapSdcard(LinearLayout layoutContainer,final String link_thumnb,final String link_background)
	{
		FrameLayout frameLayout=Util.createLayerLin(this, 0, 0, (int) (heightScreen*0.12), (int) (heightScreen*0.12));
		
		ImageView imageView=Util.createImageView(this, 0, 0, (int) (heightScreen*0.1), (int) (heightScreen*0.1));
		Glide.with(this)
		.load(link_thumnb)
		.into(imageView);
		frameLayout.addView(imageView);
		layoutContainer.addView(frameLayout);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				DialogLoading.getNewIntast(DesignActivity.this, "").show();
				
				backgroundString = link_background;
				Glide.with(DesignActivity.this)
				.load(Uri.fromFile(new File(link_background)))
				.centerCrop()
				.placeholder(R.drawable.stub_empty)
				.listener(
						new RequestListener<Uri, GlideDrawable>() {
			@Override
			public boolean onResourceReady(
					GlideDrawable resource, Uri model,
					Target<GlideDrawable> target,
					boolean isFromMemoryCache, boolean isFirstResource) {
				DialogLoading.dimissedDialog();
				return false;
			}
			@Override
			public boolean onException(Exception e, Uri model,
					Target<GlideDrawable> target,
					boolean isFirstResource) {
				DialogLoading.dimissedDialog();
				return false;
			}
		}).into(backGroundMain);
			}
		});
	}
	/**
	 * Tile for a sticker file from storage; a tap decodes the full file at path into a new picture
	 * sticker without scaling it here.
	 */
	public void addButtonStickerBitmapSdcard(LinearLayout layoutContainer,final String link_thumnb,final String path)
	{
		FrameLayout frameLayout=Util.createLayerLin(this, 0, 0, (int) (heightScreen*0.12), (int) (heightScreen*0.12));
		
		ImageView imageView=Util.createImageView(this, 0, 0, (int) (heightScreen*0.1), (int) (heightScreen*0.1));
		Glide.with(this)
		.load(link_thumnb)
		.into(imageView);
		frameLayout.addView(imageView);
		layoutContainer.addView(frameLayout);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bitmap bitmap=BitmapFactory.decodeFile(path);
				addStickerView(bitmap,null);
			}
		});
	}
	public void addButtonBorderAssets(LinearLayout layoutContainer,final String link_thumnb,final String link_background,final int indexBack)
	{
		FrameLayout frameLayout=Util.createLayerLin(this, 0, 0, (int) (heightScreen*0.12), (int) (heightScreen*0.12));
		
		ImageView imageView=Util.createImageView(this, 0, 0, (int) (heightScreen*0.1), (int) (heightScreen*0.1));
		LOADERCACHE.getInstance(this).DisplayImage(link_thumnb, imageView, 150);
		frameLayout.addView(imageView);
		layoutContainer.addView(frameLayout);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				DialogLoading.getNewIntast(DesignActivity.this, "").show();
				
				backgroundString="file:///android_asset/"+link_background;
				Glide.with(DesignActivity.this)
				.load(Uri.parse("file:///android_asset/"+link_background))
				.centerCrop()
				.placeholder(R.drawable.stub_empty)
				.listener(
						new RequestListener<Uri, GlideDrawable>() {
			@Override
			public boolean onResourceReady(
					GlideDrawable resource, Uri model,
					Target<GlideDrawable> target,
					boolean isFromMemoryCache, boolean isFirstResource) {
				DialogLoading.dimissedDialog();
				return false;
			}
			@Override
			public boolean onException(Exception e, Uri model,
					Target<GlideDrawable> target,
					boolean isFirstResource) {
				DialogLoading.dimissedDialog();
				return false;
			}
		}).into(backGroundMain);
				
			}
		});
	}
	/**
	 * Builds the aspect panel with three icons for 1:1, 4:3 and 3:4, spaced at -20%, 0 and +20% of
	 * screen width from the centre. Each tap replaces the layout params of layoutDesign and sets
	 * ratioAspect; its children keep the square size set in setUpLayoutDesign.
	 */
	public void setUpLayoutAspectList() {
		
		
		FrameLayout.LayoutParams layoutParams;
    	layoutListAspect=new FrameLayout(this);
    	layoutParams=new FrameLayout.LayoutParams((int)witdhScreen, (int) (heightScreen*0.15));
    	layoutParams.gravity=Gravity.BOTTOM;
    	layoutParams.bottomMargin=(int) (heightScreen*0.1);
    	layoutListAspect.setBackgroundColor(Color.parseColor("#2e2c2c"));
    	layoutListAspect.setLayoutParams(layoutParams);
    	layoutRoot.addView(layoutListAspect);
    	
    	
    	
    	
    	
    	ImageView icon_11=new ImageView(this);
    	layoutParams=new FrameLayout.LayoutParams((int)(heightScreen*0.05), (int) (heightScreen*0.05));
    	layoutParams.gravity=Gravity.CENTER;
    	layoutParams.leftMargin=-(int) (witdhScreen*0.2);
    	icon_11.setBackgroundResource(R.drawable.icon_1_1);
    	icon_11.setLayoutParams(layoutParams);
    	layoutListAspect.addView(icon_11);
    	final ImageView icon_43=new ImageView(this);
    	layoutParams=new FrameLayout.LayoutParams((int)(heightScreen*0.05), (int) (heightScreen*0.05));
    	layoutParams.gravity=Gravity.CENTER;
    	
    	icon_43.setBackgroundResource(R.drawable.icon_4_3);
    	icon_43.setLayoutParams(layoutParams);
    	layoutListAspect.addView(icon_43);
		final ImageView icon_34=new ImageView(this);
    	layoutParams=new FrameLayout.LayoutParams((int)(heightScreen*0.05), (int) (heightScreen*0.05));
    	layoutParams.gravity=Gravity.CENTER;
    	layoutParams.leftMargin=(int) (witdhScreen*0.2);
    	icon_34.setBackgroundResource(R.drawable.icon_3_4);
    	icon_34.setLayoutParams(layoutParams);
    	layoutListAspect.addView(icon_34);
    	
    	icon_11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FrameLayout.LayoutParams layoutParams;
				// 1:1 restores the startup frame: a square with side screen width minus 40, placed
				// 20 px below the top bar.
				layoutParams=new FrameLayout.LayoutParams((int)(witdhScreen-40), (int)(witdhScreen-40));
		    	layoutParams.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		    	layoutParams.topMargin=(int) (heightScreen*0.08)+20;
		    	layoutDesign.setLayoutParams(layoutParams);
		    	ratioAspect=1;
			}
		});
    	icon_43.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FrameLayout.LayoutParams layoutParams;
				// 4:3 keeps the width, uses three quarters of it as the height and pushes the
				// frame down by 3/16 of the width. The int cast binds to the width alone, so the
				// rest is integer math: for 1080 px the side is 1040, the height 780, the extra
				// margin 195, and on a 1920 px screen the top margin is 153 + 20 + 195 = 368.
				layoutParams=new FrameLayout.LayoutParams((int)(witdhScreen-40), (int)(witdhScreen-40)*3/4);
		    	layoutParams.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		    	layoutParams.topMargin=(int) (heightScreen*0.08)+20+(int)(witdhScreen-40)*3/16;
		    	layoutDesign.setLayoutParams(layoutParams);
		    	ratioAspect=4/3f;
			}
		});
    	icon_34.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FrameLayout.LayoutParams layoutParams;
				// 3:4 swaps the two sides, giving 780 wide and 1040 tall for a 1080 px screen,
				// with the same top margin as 1:1 and horizontal centring.
				layoutParams=new FrameLayout.LayoutParams((int)(witdhScreen-40)*3/4, (int)(witdhScreen-40));
		    	layoutParams.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		    	layoutParams.topMargin=(int) (heightScreen*0.08)+20;
		    	layoutDesign.setLayoutParams(layoutParams);
		    	ratioAspect=3/4f;
			}
		});
	}
	/**
	 * Creates the design frame as a square with side screen width minus 40 below the top bar,
	 * adding backGroundMain first and layoutDesignAdd second so stickers draw over the background.
	 * This must run before any sticker or background code, which all uses these views.
	 */
	public void setUpLayoutDesign() {
		FrameLayout.LayoutParams layoutParams;
		layoutDesign=new FrameLayout(this);
		layoutDesignAdd=new FrameLayout(this);
    	layoutParams=new FrameLayout.LayoutParams((int)(witdhScreen-40), (int)(witdhScreen-40));
    	layoutParams.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
    	layoutParams.topMargin=(int) (heightScreen*0.08)+20;
    	layoutDesign.setLayoutParams(layoutParams);
    	layoutRoot.addView(layoutDesign);
    	layoutDesign.setBackgroundColor(Color.BLUE);
    	
    	backGroundMain=new ImageView(this);
    	FrameLayout.LayoutParams layoutParamsBK=new FrameLayout.LayoutParams((int)(witdhScreen-40), (int)(witdhScreen-40));
    	backGroundMain.setLayoutParams(layoutParamsBK);
    	layoutDesign.addView(backGroundMain);
    	
    	FrameLayout.LayoutParams layoutParamsAdd=new FrameLayout.LayoutParams((int)(witdhScreen-40), (int)(witdhScreen-40));
    	layoutDesignAdd.setLayoutParams(layoutParamsAdd);
    	layoutDesign.addView(layoutDesignAdd);
    	
    	// A tap on the sticker layer itself turns edit off for every listed sticker; null entries
    	// are skipped.
    	layoutDesignAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for (int i = 0; i < listItemSticker.size(); i++) {
					if(listItemSticker.get(i)!=null)listItemSticker.get(i).setInEdit(false);
				}
			}
		});
    	

    	// Loads the default background, the same asset as the initial backgroundString, so the
    	// stored value and the picture agree at startup.
    	Glide.with(this)
		.load(Uri.parse("file:///android_asset/background/background1.jpg"))
		.centerCrop()
		.placeholder(R.drawable.stub_empty)
		.listener(
				new RequestListener<Uri, GlideDrawable>() {
	@Override
	public boolean onResourceReady(
			GlideDrawable resource, Uri model,
			Target<GlideDrawable> target,
			boolean isFromMemoryCache, boolean isFirstResource) {
		DialogLoading.dimissedDialog();
		return false;
	}
	@Override
	public boolean onException(Exception e, Uri model,
			Target<GlideDrawable> target,
			boolean isFirstResource) {
		DialogLoading.dimissedDialog();
		return false;
	}
}).into(backGroundMain);
	}
	/**
	 * Back always asks first; the activity finishes only through the dialog's OK half.
	 */
	@Override
	public void onBackPressed() {
		showDiaglogYesNoDel();
	}
	
	/**
	 * Builds the exit confirmation in code inside the custom_show_music layout: 90% of screen
	 * width by a third of that, with a title strip on top and Cancel and OK halves along the
	 * bottom, each 20% of the dialog height. For a 1080 px screen that is 972 by 324 px, halves of
	 * 486 by 64 px and icons of 58 px.
	 */
	public void showDiaglogYesNoDel()
    {
	     final Dialog dialog=new Dialog(this);
	     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     
	     dialog.setContentView(R.layout.custom_show_music);
	     dialog.getWindow().setLayout((int)(witdhScreen*0.9), (int) ((witdhScreen*0.9)/3f));
	     int witdhDialog=(int)(witdhScreen*0.9);
	     int heightDialog=(int)((witdhScreen*0.9)/3f);
	     
	    
	     
	     FrameLayout layoutRoot=(FrameLayout)dialog.findViewById(R.id.layout_root_dialog);
	     FrameLayout.LayoutParams layoutParams;
	     layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
	     FrameLayout layoutTitle=new FrameLayout(this);
	     layoutParams=new FrameLayout.LayoutParams(witdhDialog, (int) (heightDialog*0.2));
	     layoutParams.gravity=Gravity.TOP;
	     layoutTitle.setLayoutParams(layoutParams);
	     layoutTitle.setBackgroundColor(Color.parseColor("#ece8ed"));
	     layoutRoot.addView(layoutTitle);
	     
	     TextView titleDialog=new TextView(this);
	     layoutParams= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	     layoutParams.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
	     layoutParams.leftMargin=(int) (witdhDialog*0.05);
	     titleDialog.setLayoutParams(layoutParams);
	     titleDialog.setText("Exit without save?");
	     titleDialog.setTextColor(Color.parseColor("#484747"));
	     titleDialog.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
	     layoutRoot.addView(titleDialog);
	     
	     final FrameLayout layoutCancel=new FrameLayout(this);
	     layoutParams=new FrameLayout.LayoutParams(witdhDialog/2, (int)(heightDialog*0.2));
	     layoutParams.gravity=Gravity.LEFT|Gravity.BOTTOM;
	     layoutCancel.setLayoutParams(layoutParams);
	     
	     layoutRoot.addView(layoutCancel);
	     ImageView imaCancel=Util.createImageView(this, 0, 0, (int) (heightDialog*0.18), (int) (heightDialog*0.18));
	     imaCancel.setBackgroundResource(R.drawable.icon_cancel);
	     layoutCancel.addView(imaCancel);
	     // The touch listeners act as buttons: DOWN tints the half, UP restores white and acts.
	     // Returning true consumes every event, and only DOWN and UP are handled, so lifting the
	     // finger anywhere after pressing counts as a tap.
	     layoutCancel.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					layoutCancel.setBackgroundColor(Color.parseColor("#faedfc"));
					break;
				case MotionEvent.ACTION_UP:
					layoutCancel.setBackgroundColor(Color.parseColor("#ffffff"));
					dialog.dismiss();
					break;
				}
				return true;
			}
		});
	     
	     final FrameLayout layoutOK=new FrameLayout(this);
	     layoutParams=new FrameLayout.LayoutParams(witdhDialog/2, (int)(heightDialog*0.2));
	     layoutParams.gravity=Gravity.RIGHT|Gravity.BOTTOM;
	     layoutOK.setLayoutParams(layoutParams);
	     layoutRoot.addView(layoutOK);
	     
	     ImageView imaOK=Util.createImageView(this, 0, 0, (int) (heightDialog*0.18), (int) (heightDialog*0.18));
	     imaOK.setBackgroundResource(R.drawable.icon_ok);
	     layoutOK.addView(imaOK);
	     
	     layoutOK.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					layoutOK.setBackgroundColor(Color.parseColor("#faedfc"));
					break;
				case MotionEvent.ACTION_UP:
					layoutOK.setBackgroundColor(Color.parseColor("#ffffff"));
					dialog.dismiss();
					// OK deletes the input image folder and the output temp folder before
					// finishing, so the working files go with the unsaved design.
					Util.deleteDir(new File(AppUtil.get_PathInput_Image()));
					Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
					finish();
					break;
				}
				return true;
			}
		});
	     
	     
	     
	     dialog.show();
    
}
	
	/**
	 * Writes the bitmap into the collage output folder and returns the file's path, or an empty
	 * string if any step throws; SaveThread calls it from doInBackground and checks for that empty
	 * string.
	 */
	public String savePhoto(Bitmap bitmap) {
		AppUtil.createAllFolderIfNotExit();
		File FileNameDirectory = new File(AppUtil.getPaht_Out_Collage());
		FileNameDirectory.mkdir();
		Calendar calendar = Calendar.getInstance();
		// The name concatenates month, day, year, hour, minute and second, each padded to two
		// digits, without separators, and Calendar.MONTH is zero-based. Two saves in the same
		// second produce the same name, and the second overwrites the first.
		StringBuilder nameBuilder = new StringBuilder()
				.append(fromInt(calendar.get(Calendar.MONTH)))
				.append(fromInt(calendar.get(Calendar.DATE)))
				.append(fromInt(calendar.get(Calendar.YEAR)))
				.append(fromInt(calendar.get(Calendar.HOUR_OF_DAY)))
				.append(fromInt(calendar.get(Calendar.MINUTE)))
				.append(fromInt(calendar.get(Calendar.SECOND)));

		File FileName = new File(FileNameDirectory, nameBuilder.toString() + ".png");

		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(FileName);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			// The media scan is requested only after the stream is closed, so the scanner sees the
			// complete file.
			scanPhoto(FileName.toString());
			return FileName.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the stream may still be open, or null if the constructor threw, so it is
			// closed here.
			Util.closeQuietly(fileOutputStream);
			return "";
		}
	}
	/**
	 * Pads one-digit values with a leading zero: 7 becomes 07, 12 stays 12, and a four-digit year
	 * passes through unchanged.
	 */
	public String fromInt(int val) {
		return val < 10 ? "0" + val : String.valueOf(val);
	}
	/**
	 * From KitKat on, the scan broadcast names the single saved file; before that, a media-mounted
	 * broadcast for the external storage root asks for a wider rescan.
	 */
	public void scanPhoto(String imageFileName) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(imageFileName)));
		sendBroadcast(intent);
	}
	else
	{
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	}
	}
	
	
	
/**
 * Saves off the UI thread: onPreExecute shows the loading dialog, doInBackground calls savePhoto,
 * and onPostExecute closes the dialog and opens SaveActivity with the saved path. The bitmap must
 * already be captured when the task is built, as the save icon's handler does.
 */
public class SaveThread extends AsyncTask<Void, Void, Void> {
        
		Bitmap bitmap;
		private boolean share;

		/**
		 * Starts empty and stays empty when savePhoto fails, which onPostExecute reads as no saved
		 * file.
		 */
		private String linkSave="";
		public SaveThread(Bitmap bitmap,boolean share) {
			super();
			this.bitmap=bitmap;
			this.share=share;
		}

		public void showDiaglog()
        {
		     DialogLoading.getNewIntast(DesignActivity.this, "Save").show();
       
        }
        @Override
        protected void onPreExecute() {
                super.onPreExecute();
                showDiaglog();
        }

        @Override
        protected Void doInBackground(Void... params) {
        	
        	linkSave=savePhoto(bitmap);
                return null;
        }

        @Override
        protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                DialogLoading.dimissedDialog();
                // savePhoto returns an empty path when writing the file failed
                if(linkSave!=null&&!linkSave.isEmpty())
                {
                	Intent intent = new Intent(DesignActivity.this,SaveActivity.class);
                	intent.putExtra("link", linkSave);
                	startActivity(intent);
                }
                
        }
       
       
}



}
