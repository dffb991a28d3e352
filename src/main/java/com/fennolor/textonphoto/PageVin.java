/*
 * Shows a grid of status pictures for one category. newInstance stores the page index in the
 * argument bundle, and onCreate reads it back. onCreateView builds a spinning loading image and a
 * three-column GridView, then fills the shared listItem through AdapterFrameStatus. It loads files
 * already in the status folder with loadBorderFromSdcard, then starts a LoadStatusThread for the
 * same category. Tapping an item shows a loading dialog and opens SaveActivity with that item's
 * source_link. Both loaders write into listItem and notify adapterFrame, so the adapter must exist
 * before either one runs.
 */
package com.fennolor.textonphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.fennolor.textonphoto.adapter.AdapterFrameStatus;
import com.fennolor.textonphoto.adapter.InforBorder;
import com.fennolor.textonphoto.adapter.LoadStatusThread;
import com.fennolor.textonphoto.contast.AppUtil;
import com.fennolor.textonphoto.contast.Util;

import java.io.File;
import java.util.ArrayList;

public class PageVin extends Fragment{
	// Store instance variables
	private int page;
	private String title;
	ImageView imageLadong;
	public ArrayList<InforBorder> listItem = new ArrayList<InforBorder>();
	public AdapterFrameStatus adapterFrame = null;
	/**
	 * Values go into a Bundle rather than fields so the framework can rebuild the fragment with
	 * the same arguments after recreation.
	 */
	public static PageVin newInstance(int page, String title) {
		PageVin fragmentFirst = new PageVin();
		Bundle args = new Bundle();
		args.putInt("someInt", page);
		args.putString("someTitle", title);
		fragmentFirst.setArguments(args);
		return fragmentFirst;
	}

	// Store instance variables based on arguments passed
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the argument is missing, the default of 0 makes the page show the "love" category.
		page = getArguments().getInt("someInt", 0);
		title = getArguments().getString("someTitle");
	}

	// Inflate the view for the fragment based on layout XML
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.first_layout, container, false);
		FrameLayout layoutRoot  = (FrameLayout) view .findViewById(R.id.layoutRoot);
		// Sizes come from MainMenuActivity's static screen fields, so those must be set before
		// this view is built; the spinner is a square one fifth of screen width.
		imageLadong = Util.createImageView(getActivity(), 0, 0, (int)((MainMenuActivity.witdhScreen)/5f),(int)((MainMenuActivity.witdhScreen)/5f));
		// Turns two full rotations about its own centre every 4000 ms and repeats indefinitely.
		Animation ani  = new RotateAnimation(0, 360 * 2, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ani.setDuration(4000);
		imageLadong.setBackgroundResource(R.drawable.stub1);
		ani.setRepeatCount(Animation.INFINITE);
		imageLadong.setAnimation(ani);
		layoutRoot.addView(imageLadong);
		GridView gvListFrame = new GridView(getContext());
		// Grid height is screen height minus the status bar minus 23% of the screen; for example
		// 1920 - 72 - 441.6 = 1406.4, which truncates to 1406 px.
		FrameLayout.LayoutParams grid = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(MainMenuActivity.heightScreen - com.fennolor.textonphoto.lib.util.Util.getStatusBarHeight(getContext()) - MainMenuActivity.heightScreen*0.23));
		grid.gravity = Gravity.TOP;
		gvListFrame.setLayoutParams(grid);
		gvListFrame.setNumColumns(3);
		layoutRoot.addView(gvListFrame);
		// Each cell is a square a third of screen width, matching the three columns, for example
		// 360x360 on a 1080-px-wide screen.
		adapterFrame = new AdapterFrameStatus(imageLadong, getActivity(), listItem, (int) (MainMenuActivity.witdhScreen/3f), (int) (MainMenuActivity.witdhScreen/3f));
		// Page index selects the category: 0 love, 1 friend, 2 funny, 3 life, 4 other. Local files
		// are loaded synchronously first, then the thread is started for the same category; any
		// other index loads nothing.
		if(page == 0){
			loadBorderFromSdcard("love");
			new LoadStatusThread("love", adapterFrame, getActivity(), listItem).execute();
		}
		if(page == 1){
			loadBorderFromSdcard("friend");
			new LoadStatusThread("friend", adapterFrame, getActivity(), listItem).execute();
		}
		if(page == 2){
			loadBorderFromSdcard("funny");
			new LoadStatusThread("funny", adapterFrame, getActivity(), listItem).execute();
		}
		if(page == 3){
			loadBorderFromSdcard("life");
			new LoadStatusThread("life", adapterFrame, getActivity(), listItem).execute();
		}
		if(page == 4){
			loadBorderFromSdcard("other");
			new LoadStatusThread("other", adapterFrame, getActivity(), listItem).execute();
		}
		gvListFrame.setAdapter(adapterFrame);
		gvListFrame.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// The dialog is shown before SaveActivity starts, and index is the tapped position
				// in listItem.
				DialogLoading.getNewIntast(getContext(),"Please wait..").show();
				Intent i = new Intent(getContext(), SaveActivity.class);
				i.putExtra("link", listItem.get(index).source_link);
				PageVin.this.startActivity(i);
			}
		});
		return view;
	}
	
	
	/**
	 * For love, friend or funny, appends three asset entries numbered 1 to 3, each with a matching
	 * icon_ path. Any other value adds nothing but still notifies the adapter.
	 */
	public void loadAsset(String t){
		if(t.equals("love")){
			for (int i=1; i<=3; i++) {
				listItem.add(new InforBorder("love/love_status"+ i +".jpg", "love/icon_love_status"+ i+".jpg", 0, 0, 0, 0));
			}
		}
		if(t.equals("friend")){
			for (int i=1; i<=3; i++) {
				listItem.add(new InforBorder("friend/friend_status"+ i +".jpg", "friend/icon_friend_status"+ i+".jpg", 0, 0, 0, 0));
			}
		}
		
		if(t.equals("funny")){
			for (int i=1; i<=3; i++) {
				listItem.add(new InforBorder("funny/funny_status"+ i +".jpg", "funny/icon_funny_status"+ i+".jpg", 0, 0, 0, 0));
			}
		}
		adapterFrame.notifyDataSetChanged();
	}
	
	public void loadBorderFromSdcard(String t){
		
		String path = AppUtil.get_Path_Status();
		File file = new File(path);
		// mkdir makes sure the folder exists; if listFiles cannot read it, it returns null and the
		// loop is skipped.
		file.mkdir();
		File[] files = file.listFiles();
		if(files!= null){
			if(files.length>0){
				for (int i = 0; i < files.length; i++) {
					String name = files[i].getName();
					// A file is kept only if its name lacks "icon", contains the category as a
					// substring, and contains .png or .jpg. For "love", love_status1.jpg passes
					// and its icon is looked up as icon_love_status1.jpg.
					if(!name.contains("icon")){
						if((name.contains(t)) ){
							if((name.contains(".png") || name.contains(".jpg")) ){
								// Keep the item only if its icon can be decoded; otherwise remove both files
								Bitmap bitmapCheck = BitmapFactory.decodeFile(AppUtil.get_Path_Status("icon_" +name));
								if(bitmapCheck!= null){
									 InforBorder inforBorder= new InforBorder(files[i].getName(), "icon_"+ files[i].getName(), 0, 0, 0, 0);
									 listItem.add(inforBorder);
									 adapterFrame.notifyDataSetChanged();
								}else {
									// Both the picture and its icon are deleted, so the broken
									// pair is not found again on the next load.
									Util.deleteDir(new File(files[i].getPath()));
									Util.deleteDir(new File(AppUtil.get_Path_Status("icon_" +name)));
								}
							}
						}
					}
					
				}
			}
		}
		// This final notify also refreshes the grid when no file matched.
		adapterFrame.notifyDataSetChanged();
	}
}
