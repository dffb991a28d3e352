/*
 * Grid adapter for InforBorder items: each cell is sizex by sizey and holds a centred image a
 * third of the screen width wide. For each item it first checks whether the source file is already
 * on disk. If it is, the icon comes from local storage. Otherwise Glide fetches the icon from the
 * server, shows a placeholder, and uses a listener that hides the shared loading view once the
 * request ends either way. Tapping a cell opens SaveActivity with a "link" extra holding either
 * the local path or the server URL, chosen by a similar existence check.
 */
package com.fennolor.textonphoto.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennolor.textonphoto.MainMenuActivity;
import com.fennolor.textonphoto.R;
import com.fennolor.textonphoto.SaveActivity;
import com.fennolor.textonphoto.contast.AppUtil;
import com.fennolor.textonphoto.contast.Util;

import java.io.File;
import java.util.ArrayList;

public class AdapterFrameStatus extends BaseAdapter {
    private Context activity;
    private static LayoutInflater inflater = null;
    ArrayList<InforBorder> listArray;

    /**
     * Loading indicator passed in by the caller. It may be null, and each listener checks for that
     * before clearing its animation and hiding it.
     */
    View imageloading;

    public AdapterFrameStatus(View imageloading, Context activity, ArrayList<InforBorder> list, int sizex, int sizey) {
        this.activity = activity;
        this.imageloading = imageloading;
        this.sizex = sizex;
        this.sizey = sizey;
        this.listArray = list;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {

        return listArray.size();
    }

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
        FrameLayout layoutRoot = (FrameLayout) vi.findViewById(R.id.layoutRoot);
        layoutRoot.getLayoutParams().width = sizex;
        layoutRoot.getLayoutParams().height = sizey;

        ImageView imageView = new ImageView(activity);
        // The image is witdhScreen / 3 pixels square, 360 on a 1080 pixel wide display, centred in
        // the cell. MainMenuActivity.witdhScreen must be set before drawing.
        FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(
                (int) (MainMenuActivity.witdhScreen / 3f), (int) (MainMenuActivity.witdhScreen / 3f));
        p1.gravity = Gravity.CENTER;

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(p1);

        layoutRoot.addView(imageView);
        imageView.setPadding(10, 10, 10, 10);
        // When the source file exists locally, the icon is loaded from the local path built from
        // icon_link, with no network request.
        if (Util.checkExitFile(AppUtil.get_Path_Status(listArray.get(index).source_link))) {
            Glide.with(activity).load(
                    Uri.fromFile(new File(AppUtil.get_Path_Status(listArray.get(index).icon_link))))
                    .centerCrop().into(imageView);
        } else {
            Glide.with(activity).load(AppUtil.getURL_SEVER_ICON_STATUS_EXA(listArray.get(index).icon_link))
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder2)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Returning true marks the failure as handled, so Glide sets no error
                        // drawable and the placeholder stays. The loading view is still hidden so
                        // it does not spin on.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            if (imageloading != null) {
                                imageloading.clearAnimation();
                                imageloading.setVisibility(View.INVISIBLE);
                            }
                            return true;
                        }

                        // Returning false lets Glide put the loaded image into the view as usual,
                        // after the loading view has been hidden.
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (imageloading != null) {
                                imageloading.clearAnimation();
                                imageloading.setVisibility(View.INVISIBLE);
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the path is the status folder plus "/" plus source_link. If that file
                // exists, SaveActivity receives the local path; otherwise it receives the server
                // URL for source_link.
                if (Util.checkExitFile(AppUtil.get_Path_Status() + "/" + listArray.get(index).source_link)) {

                    String link = AppUtil.get_Path_Status() + "/" + listArray.get(index).source_link;
                    Intent intent = new Intent(activity, SaveActivity.class);
                    intent.putExtra("link", link);
                    activity.startActivity(intent);
                } else {
                    String link = AppUtil.getURL_SEVER_ICON_STATUS_EXA(listArray.get(index).source_link);
                    Intent intent = new Intent(activity, SaveActivity.class);
                    intent.putExtra("link", link);
                    activity.startActivity(intent);
                }
            }
        });
        return vi;

    }
}
