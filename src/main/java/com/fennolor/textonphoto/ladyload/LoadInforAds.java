package com.fennolor.textonphoto.ladyload;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.fennolor.textonphoto.AllProductsActivity;
import com.fennolor.textonphoto.contast.AppConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Fetches the list of other apps from the server into the static adsList, then fills the grid with
 * them.
 */
public class LoadInforAds extends AsyncTask<String, String, String> {
	GridView lv;
	boolean show;
	Activity context;
	FrameLayout layoutLoad;
	LazyAdapter adapter;
	// for JSON API
	JSONParser jParser = new JSONParser();

	/**
	 * One map an app: its store id under "link", its icon's file name under "image" and its name
	 * under "name". Kept after the screen closes, so AllProductsActivity shows it at once next time.
	 */
	public static ArrayList<HashMap<String, String>> adsList;

	private static String url_all_products;
	public static final String TAG_TABLE_ADS = "table_ads";
	public static final String TAG_PID = "id";
	public static final String TAG_NAME = "name";
	public static final String TAG_LINK = "link";
	public static final String TAG_IMAGE = "image";

	public LoadInforAds(Activity c, GridView lv, FrameLayout layoutLoad, boolean show, LazyAdapter adapter) {
		this.context = c;
		this.lv = lv;
		this.layoutLoad = layoutLoad;
		this.show = show;
		this.adapter = adapter;
		url_all_products = AppConst.URL_SEVER + "/ads.php";
	}

	/**
	 * getting All products from url
	 */
	protected String doInBackground(String... args) {
		adsList = new ArrayList<HashMap<String, String>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params);
		// With no response, adsList stays empty and the grid stays hidden.
		if (json == null) {
			return "";
		}
		Log.d("All Products: ", json.toString());

		jParser.readTable(json, TAG_TABLE_ADS, adsList, TAG_PID, TAG_NAME, TAG_LINK, TAG_IMAGE);
		return null;
	}

	/**
	 * Runs on the UI thread: hides the loading frame and, when show is true and apps came, shows
	 * the grid with a cell an app, sized as AllProductsActivity sizes its cells.
	 */
	protected void onPostExecute(String file_url) {
		try {
			layoutLoad.setVisibility(View.INVISIBLE);
			if (show) {
				if (adsList.size() == 0) {
					return;
				}
				lv.setVisibility(View.VISIBLE);
				String[] url = new String[adsList.size()];
				String[] name = new String[adsList.size()];
				for (int i = 0; i < adsList.size(); i++) {
					url[i] = AppConst.URL_SEVER + "/public_html/android_ads/image/icon/" + adsList.get(i).get(TAG_IMAGE);
					name[i] = adsList.get(i).get(TAG_NAME);
				}
				adapter = new LazyAdapter(context, url, name, (int) (AllProductsActivity.witdhScreen * 0.32),
						(int) (AllProductsActivity.witdhScreen * 0.32 * 1.31));
				lv.setAdapter(adapter);
			}
		} catch (Exception e) {

		}
	}

}
