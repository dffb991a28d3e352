package com.fennolor.textonphoto.lib.view;

/**
 * Type of DesignActivity.mCurrentEditTextView; the app never creates one.
 */
public class BubbleTextView {

	public void setInEdit(boolean isInEdit) {
	}
}
