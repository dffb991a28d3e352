package com.fennolor.textonphoto.ladyload;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Grid cells of the other apps: each cell is width x height, the app's icon (a square as wide as
 * the cell) loaded from its address, with the app's name beneath.
 */
public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	private String[] url;
	private String[] name;
	int width, height;

	public LazyAdapter(Activity a, String[] url, String[] name, int width, int height) {
		this.activity = a;
		this.url = url;
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public int getCount() {
		return url.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout cell = new FrameLayout(activity);
		cell.setLayoutParams(new AbsListView.LayoutParams(width, height));

		ImageView icon = new ImageView(activity);
		FrameLayout.LayoutParams pIcon = new FrameLayout.LayoutParams(width, width);
		pIcon.gravity = Gravity.TOP;
		icon.setLayoutParams(pIcon);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		cell.addView(icon);
		Glide.with(activity).load(Uri.parse(url[position])).into(icon);

		// The name fills the part of the cell below the icon.
		TextView text = new TextView(activity);
		FrameLayout.LayoutParams pText = new FrameLayout.LayoutParams(width, height - width);
		pText.gravity = Gravity.BOTTOM;
		text.setLayoutParams(pText);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.BLACK);
		text.setText(name[position]);
		cell.addView(text);
		return cell;
	}
}
