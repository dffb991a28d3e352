/*
 * Holds one server item: its source and icon file names, plus four floats that the loaders here
 * always set to 0.
 */
package com.fennolor.textonphoto.adapter;

public class InforBorder {

	public  String source_link,icon_link;
	
	public float SIZE_W, SIZE_H, PAD_X, PAD_Y;

	public InforBorder(String source_link, String icon_link, float sIZE_W, float sIZE_H, float pAD_X, float pAD_Y) {
		super();
		this.source_link = source_link;
		this.icon_link = icon_link;
		SIZE_W = sIZE_W;
		SIZE_H = sIZE_H;
		PAD_X = pAD_X;
		PAD_Y = pAD_Y;
	}


}
