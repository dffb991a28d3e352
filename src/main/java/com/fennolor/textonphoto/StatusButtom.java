/*
 * A plain holder that ties an icon view to a public selection flag and two int values; it has no
 * behavior.
 */
package com.fennolor.textonphoto;

import android.widget.ImageView;

public class StatusButtom {

	public boolean select;
	int souce,souce_press;
	ImageView icon;
	public StatusButtom(ImageView icon,boolean select,int souce,int souce_press) {
		this.select = select;
		this.souce = souce;
		this.souce_press = souce_press;
		this.icon = icon;
	}
	
}
