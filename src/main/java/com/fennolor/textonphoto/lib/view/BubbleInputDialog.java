package com.fennolor.textonphoto.lib.view;

/**
 * Type of an unused field of DesignActivity.
 */
public class BubbleInputDialog {
}
