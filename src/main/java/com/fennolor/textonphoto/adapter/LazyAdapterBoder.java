/*
 * Fills a grid with one cell per item in listData. Each cell shows the item's server icon under a
 * full-cell overlay that starts a download when tapped. A tap shows a progress dialog, replaces
 * the locally stored icon with a snapshot of the icon drawn in the cell, and runs a
 * DownloadFileBorder2 into the background folder. The dialog's dismiss listener settles the
 * outcome: an unfinished task is cancelled and its snapshot removed, while a finished one
 * refreshes the grid.
 */
package com.fennolor.textonphoto.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fennolor.textonphoto.DialogMessageDown;
import com.fennolor.textonphoto.MainMenuActivity;
import com.fennolor.textonphoto.R;
import com.fennolor.textonphoto.contast.AppUtil;
import com.fennolor.textonphoto.contast.Util;
import com.fennolor.textonphoto.lib.libbarcirle.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;

public class LazyAdapterBoder extends BaseAdapter {

	private Context activity;
	private ArrayList<InforBorder> listData;
	/**
	 * Static, so every instance shares it and the latest constructor call replaces it.
	 */
	private static LayoutInflater inflater = null;
	int sizex, sizey;

	public LazyAdapterBoder(Context a, ArrayList<InforBorder> listDataAd, int w, int h) {
		activity = a;

		this.listData = listDataAd;
		this.sizex = w;
		this.sizey = h;

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return listData.size();
		
	}

	/**
	 * Returns the position itself, not the InforBorder at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int index, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View vi = inflater.inflate(R.layout.item_frame1, null);
		FrameLayout layout_item = (FrameLayout) vi.findViewById(R.id.layout_item);

		layout_item.setBackgroundColor(Color.WHITE);
		layout_item.getLayoutParams().width = sizex;
		layout_item.getLayoutParams().height = sizey;

		final ImageView image = new ImageView(activity);
		// The icon is a square 85% of the cell width, shifted up and left. For sizex 200 it is 170
		// by 170 with margins -10 and -20.
		FrameLayout.LayoutParams parames = new FrameLayout.LayoutParams((int) (sizex * 0.85), (int) (sizex * 0.85));
		parames.leftMargin = -(int) (sizex * 0.05);
		parames.topMargin = -(int) (sizex * 0.1);
		parames.gravity = Gravity.CENTER;
		image.setLayoutParams(parames);
		 image.setBackgroundColor(Color.RED);
		layout_item.addView(image);

		final ImageView imageDownload = new ImageView(activity);
		FrameLayout.LayoutParams parames1 = new FrameLayout.LayoutParams(sizex, sizey);
		imageDownload.setLayoutParams(parames1);
		// This is set after setLayoutParams, but parames1 is the same object, so the gravity still
		// applies when the view is added.
		parames1.gravity = Gravity.TOP | Gravity.LEFT;
		imageDownload.setBackgroundResource(R.drawable.item_background1);
		layout_item.addView(imageDownload);
		String linkIcon = AppUtil.getURL_SEVER_ICON_BACKGROUND(listData.get(index).icon_link);

		
		Glide.with(activity).load(Uri.parse(linkIcon)).centerCrop().into(image);

		imageDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v1) {
				
				final CircularProgressBar bar = new CircularProgressBar(activity);
				// The dialog is 90% of the screen width at a 3:4.5 ratio; a 1080-pixel screen
				// gives 972 by 648.
				final Dialog dialog = DialogMessageDown.createDialogDownload(activity, bar,
						(int) (MainMenuActivity.witdhScreen * 0.9),
						(int) (MainMenuActivity.witdhScreen * 0.9 * 3 / 4.5));
				dialog.show();
				bar.setProgress(0);
				AppUtil.createAllFolderIfNotExit();
				String namefileTheme = listData.get(index).icon_link;
				
				// Clears any earlier copy before the bitmap of the drawn icon is written under the
				// same name.
				Util.deleteDir(new File(AppUtil.get_Path_Background(namefileTheme)));

				Util.savePhotoBitmapFullPaht(Util.getBitmapFromView(image), AppUtil.get_Path_Background(),
						listData.get(index).icon_link);
				String linkTheme = AppUtil.getURL_SEVER_BACKGROUND(listData.get(index).source_link);
				final DownloadFileBorder2 d = new DownloadFileBorder2(1, activity, AppUtil.get_Path_Background(),
						listData, index, imageDownload, dialog, bar, linkTheme,
						listData.get(index).source_link);
				d.execute();

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// If the task does not report finished, it is cancelled and the icon
						// snapshot saved at the tap is deleted; otherwise the grid is redrawn.
						if (!d.isFinish()) {
							d.cancelDow();

							Toast.makeText(activity, "Download is canceled", Toast.LENGTH_SHORT).show();

							Util.deleteDir(new File(linkTheme));
							
							Util.deleteDir(new File(AppUtil.get_Path_Background(listData.get(index).icon_link)));
						} else {
							notifyDataSetChanged();
						}
					}
				});

			}

		});

		return vi;
	}

}
