/*
 * Turns a list of image file paths into square tiles half the screen width wide. Each tile is a
 * grey frame behind a padded image that Glide loads from the file and center-crops. getView
 * inflates a fresh item_list_frame row on every call. Tile size comes from
 * MainMenuActivity.witdhScreen, so that static must be set before the grid draws.
 */
package com.fennolor.textonphoto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.fennolor.textonphoto.MainMenuActivity;
import com.fennolor.textonphoto.R;

import java.io.File;
import java.util.ArrayList;

public class AdapterFrame extends BaseAdapter {
    private Context activity;
    private static LayoutInflater inflater = null;
    ArrayList<String> listArray;

    public AdapterFrame(Context activity, ArrayList<String> list, int sizex, int sizey) {
        this.activity = activity;
        this.sizex = sizex;
        this.sizey = sizey;
        this.listArray = list;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {

        return listArray.size();
    }

    /**
     * Returns the position itself rather than the path, the same value as getItemId. Callers that
     * need the path read listArray.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    ImageView imageDownload = null;
    int sizex = 0;
    int sizey = 0;

    public View getView(final int index, View convertView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.item_list_frame, null);
        // Root, background and image are all witdhScreen / 2 pixels square, 540 on a 1080 pixel
        // wide display.
        LinearLayout.LayoutParams p11 = new LinearLayout.LayoutParams(
                (int) (MainMenuActivity.witdhScreen / 2f), (int) (MainMenuActivity.witdhScreen / 2f));
        FrameLayout layoutRoot = (FrameLayout) vi.findViewById(R.id.layoutRoot);
        layoutRoot.setLayoutParams(p11);

        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.parseColor("#9e9e9e"));
        layoutRoot.addView(layout);

        // the background and the image share the same params
        FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(
                (int) (MainMenuActivity.witdhScreen / 2f), (int) (MainMenuActivity.witdhScreen / 2f));
        layout.setLayoutParams(p2);

        ImageView imageView = new ImageView(activity);
        imageView.setPadding(15, 15, 15, 15);
        // p2 is one object shared by the background frame and the image, so this gravity centres
        // both.
        p2.gravity = Gravity.CENTER;

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(p2);

        layoutRoot.addView(imageView);


        // index picks the path, and Uri.fromFile turns it into a file URI for Glide.
        Glide.with(activity).load(Uri.fromFile(new File(listArray.get(index)))).centerCrop().into(imageView);

        return vi;

    }
}
