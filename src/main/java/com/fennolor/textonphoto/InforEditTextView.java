package com.fennolor.textonphoto;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Settings of one text sticker, read and written by EditTextViewActivity. The defaults match where
 * the editor's sliders start: size 40 sp, padding 50 px, fill alpha 100, no corner radius, no
 * extra line spacing and no outline; white text on a translucent black fill.
 */
public class InforEditTextView {
	public String text_main = "Text";
	public int color_text = Color.WHITE;
	public int size_text = 40;
	public Typeface font = Typeface.DEFAULT;
	public float alphaBackground = 100;
	public int color_background = Color.BLACK;
	public int radiusBorder = 0;
	public int space_height = 0;
	public int padding = 50;
	public int widht_outline = 0;
	public int color_outline = Color.BLACK;
	/** Width in pixels of the text box, set by the editor's width slider. */
	public int width;
}
