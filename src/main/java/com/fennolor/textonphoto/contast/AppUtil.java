package com.fennolor.textonphoto.contast;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage, all under a folder named AppConst.PACKAGE_APP, and the
 * content server addresses built on AppConst.URL_SEVER. Paths are computed on every call, since
 * the external storage folder may change.
 */
public class AppUtil {

	private static String getPath_App() {
		return Environment.getExternalStorageDirectory() + "/" + AppConst.PACKAGE_APP;
	}

	/** Text images rendered by the text editor. */
	public static String getPath_DataTemp() {
		return getPath_App() + "/data_temp";
	}

	public static String get_PathInput_Image() {
		return getPath_App() + "/input_image";
	}

	public static String getPath_Out_Temp() {
		return getPath_App() + "/out_temp";
	}

	/** Saved designs. */
	public static String getPaht_Out_Collage() {
		return getPath_App() + "/collage";
	}

	public static String get_Path_Background() {
		return getPath_App() + "/background";
	}

	public static String get_Path_Background(String name) {
		return get_Path_Background() + "/" + name;
	}

	public static String get_Path_Sticker() {
		return getPath_App() + "/sticker";
	}

	public static String get_Path_Sticker(String name) {
		return get_Path_Sticker() + "/" + name;
	}

	public static String getPath_Font() {
		return getPath_App() + "/font";
	}

	public static String getPath_Font(String name) {
		return getPath_Font() + "/" + name;
	}

	public static String get_Path_Status() {
		return getPath_App() + "/status";
	}

	public static String get_Path_Status(String name) {
		return get_Path_Status() + "/" + name;
	}

	public static void createAllFolderIfNotExit() {
		new File(getPath_DataTemp()).mkdirs();
		new File(get_PathInput_Image()).mkdirs();
		new File(getPath_Out_Temp()).mkdirs();
		new File(getPaht_Out_Collage()).mkdirs();
		new File(get_Path_Background()).mkdirs();
		new File(get_Path_Sticker()).mkdirs();
		new File(getPath_Font()).mkdirs();
		new File(get_Path_Status()).mkdirs();
	}

	// Lists on the server

	public static String getURL_SEVER_BACKGROUND_PHP() {
		return AppConst.URL_SEVER + "/background.php";
	}

	public static String getURL_SEVER_STICKER_PHP() {
		return AppConst.URL_SEVER + "/sticker.php";
	}

	public static String getURL_SEVER_FONT() {
		return AppConst.URL_SEVER + "/font.php";
	}

	// Files on the server; icons lie beside the files they show

	public static String getURL_SEVER_BACKGROUND(String name) {
		return AppConst.URL_SEVER + "/background/" + name;
	}

	public static String getURL_SEVER_ICON_BACKGROUND(String name) {
		return AppConst.URL_SEVER + "/background/" + name;
	}

	public static String getURL_SEVER_STICKER(String name) {
		return AppConst.URL_SEVER + "/sticker/" + name;
	}

	public static String getURL_SEVER_ICON_STICKER(String name) {
		return AppConst.URL_SEVER + "/sticker/" + name;
	}

	public static String getURL_SEVER_FONT(String name) {
		return AppConst.URL_SEVER + "/font/" + name;
	}

	/** Status pictures and their icons alike. */
	public static String getURL_SEVER_ICON_STATUS_EXA(String name) {
		return AppConst.URL_SEVER + "/status/" + name;
	}
}
