package com.fennolor.textonphoto.contast;

/**
 * Fixed values of the app: the content server's base address, the name of the app's folder on
 * external storage and the ad placement names.
 */
public class AppConst {
	/**
	 * Base address of the content server, a setting (system property "textonphoto.server"); tests
	 * assign it or set the property.
	 */
	public static String URL_SEVER = System.getProperty("textonphoto.server", "http://localhost:8080");
	/**
	 * Name of the app's folder on external storage. SaveActivity treats a link containing it as a
	 * local file, so it must never be part of a server address.
	 */
	public static final String PACKAGE_APP = "com.fennolor.textonphoto";
	public static final String id_baner_facebook = "banner_placement";
	public static final String id_full_facebook = "interstitial_placement";
}
