/*
 * List adapter that shows each string in data as a row, prefixed by its zero-based position and a
 * dot. The text is sized from MainMenuActivity's static screen dimensions, and each call inflates
 * a new item_list row.
 */
package com.fennolor.textonphoto.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.textonphoto.MainMenuActivity;
import com.fennolor.textonphoto.R;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter {
    ArrayList<String> data;
    Context con;
    private static LayoutInflater inflater = null;

    public CustomListAdapter(Context con, ArrayList<String> data) {
        this.data = data;
        this.con = con;
        inflater = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return data.size();

    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The two row views that getView fills: the text and its number.
     */
    public class Holder {
        TextView tv;
        TextView number;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        final Holder holder = new Holder();
        View vi = inflater.inflate(R.layout.item_list, null);
        holder.tv = (TextView) vi.findViewById(R.id.textID);
        holder.number = (TextView) vi.findViewById(R.id.number);

        // The text area is 90% of the screen width by 10% of its height, 972 by 192 pixels on a
        // 1080x1920 display.
        LinearLayout.LayoutParams p11 = new LinearLayout.LayoutParams((int) (MainMenuActivity.witdhScreen * 0.9), (int) (MainMenuActivity.heightScreen * 0.1));
        p11.gravity = Gravity.CENTER_VERTICAL;
        holder.tv.setLayoutParams(p11);

        holder.tv.setText(data.get(index));
        // Numbering starts at 0, so the first row reads "0." and the tenth reads "9.".
        holder.number.setText(index+".");
        return vi;

    }

}
