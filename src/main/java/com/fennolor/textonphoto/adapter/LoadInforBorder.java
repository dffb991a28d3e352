/*
 * Fetches the background catalogue as JSON on a worker thread, then appends the items not yet
 * stored locally to the list shown by ThemeActivity. doInBackground fills itemList with maps of
 * id, icon and link. It skips entries whose names are not plain file names, and entries whose link
 * file already exists in the background folder. onPostExecute hides the loading layout and warns
 * when nothing is new. Only when show is true does it turn each map into an InforBorder and notify
 * the static ThemeActivity.adapter.
 */
package com.fennolor.textonphoto.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.fennolor.textonphoto.ThemeActivity;
import com.fennolor.textonphoto.contast.AppUtil;
import com.fennolor.textonphoto.contast.Util;
import com.fennolor.textonphoto.ladyload.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforBorder extends AsyncTask<String, String, String> {
	GridView lv;
	boolean show;
	Activity context;
	FrameLayout layoutLoad;
	ArrayList<InforBorder> listData;
	// for JSON API
	JSONParser jParser = new JSONParser();

	public ArrayList<HashMap<String, String>> itemList;

	/**
	 * Static, so each new instance overwrites the URL for all instances.
	 */
	private static String url_list;
	public static final String TAG_TABLE = "table_background_status";
	public static final String TAG_PID = "id";
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_ICON = "icon";
	public static final String TAG_LINK = "link";
	public static final String TAG_SIZE_W = "size_w";
	public static final String TAG_SIZE_H = "size_h";
	public static final String TAG_PAD_X = "pad_x";
	public static final String TAG_PAD_Y = "pad_y";

	// the list's entries
	JSONArray table = null;

	public LoadInforBorder(Activity c, ArrayList<InforBorder> listData, GridView lv, FrameLayout layoutLoad,
			boolean show) {
		this.context = c;
		this.lv = lv;
		this.layoutLoad = layoutLoad;
		this.show = show;
		this.listData = listData;
		url_list = AppUtil.getURL_SEVER_BACKGROUND_PHP();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	/**
	 * getting All products from url
	 */
	protected String doInBackground(String... args) {
		// Building Parameters
		itemList = new ArrayList<HashMap<String, String>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		JSONObject json = jParser.makeHttpRequest(url_list, "GET", params);
		// Check your log cat for JSON response
		if (json == null) {
			// With no response, itemList stays empty and onPostExecute shows "No New Item!".
			return "";
		}
		Log.d("All Products: ", json.toString());

		try {
			int success = json.getInt(TAG_SUCCESS);

			// Any other success value leaves itemList empty, which onPostExecute reports as no new
			// items.
			if (success == 1) {

				table = json.getJSONArray(TAG_TABLE);
				String package_name = context.getPackageName();
				final String root_sd = Environment.getExternalStorageDirectory().getPath();

				for (int i = 0; i < table.length(); i++) {
					JSONObject c = table.getJSONObject(i);

					// Storing each json item in variable
					String id = c.getString(TAG_PID);

					String icon = c.getString(TAG_ICON);
					String link = c.getString(TAG_LINK);
					// Entries like "../x.png" or "a/b.png" are skipped, while "frame1.png" passes.
					if (!isPlainFileName(icon) || !isPlainFileName(link)) {
						continue;
					}
					AppUtil.createAllFolderIfNotExit();
					// Only links with no file yet in the background folder are offered, so items
					// already downloaded drop out of the list.
					if (!Util.checkExitFile(AppUtil.get_Path_Background(link))) {

						HashMap<String, String> map = new HashMap<String, String>();

						map.put(TAG_PID, id);
						map.put(TAG_ICON, icon);
						map.put(TAG_LINK, link);

						itemList.add(map);
					}
				}

			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Accepts a non-null, non-empty name that contains no slash or backslash and is neither "."
	 * nor "..".
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0;
	}

	/**
	 * The returned string is ignored; itemList was created at the start of doInBackground, before
	 * any return.
	 */
	protected void onPostExecute(String file_url) {

		try {
			layoutLoad.setVisibility(View.INVISIBLE);
			if (itemList.size() == 0) {
				Toast.makeText(context, "No New Item!", Toast.LENGTH_SHORT).show();
			}

			// if finish load - display information products
			if (show) {
				if (itemList.size() == 0) {
					return;
				}
				lv.setVisibility(View.VISIBLE);
				for (int i = 0; i < itemList.size(); i++) {
					String link = itemList.get(i).get(TAG_LINK);
					String icon = itemList.get(i).get(TAG_ICON);
					// link goes into source_link and icon into icon_link, following the
					// constructor's argument order; the sizes stay 0.
					InforBorder inforBorder = new InforBorder(link, icon, 0, 0, 0, 0);
					listData.add(inforBorder);
				}
				// The adapter is reached through ThemeActivity's static field, so it has to be set
				// before this runs.
				ThemeActivity.adapter.notifyDataSetChanged();
			}

		} catch (Exception e) {

		}
	}

}
