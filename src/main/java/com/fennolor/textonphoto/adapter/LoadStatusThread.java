package com.fennolor.textonphoto.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.fennolor.textonphoto.contast.AppConst;
import com.fennolor.textonphoto.ladyload.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Fetches one category's status pictures from the server and adds to the page's list those it does
 * not hold yet (the list is already filled from the status folder), then refreshes the page's grid.
 */
public class LoadStatusThread extends AsyncTask<String, String, String> {
	String category;
	AdapterFrameStatus adapter;
	Activity context;
	ArrayList<InforBorder> listData;
	// for JSON API
	JSONParser jParser = new JSONParser();

	public ArrayList<HashMap<String, String>> itemList;

	public static final String TAG_TABLE = "table_status";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String TAG_LINK = "link";

	public LoadStatusThread(String category, AdapterFrameStatus adapter, Activity c, ArrayList<InforBorder> listData) {
		this.category = category;
		this.adapter = adapter;
		this.context = c;
		this.listData = listData;
	}

	/**
	 * getting the category's list from url
	 */
	protected String doInBackground(String... args) {
		itemList = new ArrayList<HashMap<String, String>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("category", category));

		JSONObject json = jParser.makeHttpRequest(AppConst.URL_SEVER + "/status.php", "GET", params);
		// With no response, itemList stays empty and the page keeps what the status folder gave.
		if (json == null) {
			return "";
		}
		Log.d("All Products: ", json.toString());

		jParser.readTable(json, TAG_TABLE, itemList, TAG_PID, TAG_ICON, TAG_LINK);
		return null;
	}

	/**
	 * Runs on the UI thread: adds each picture whose file name the list does not hold yet.
	 */
	protected void onPostExecute(String file_url) {
		for (int i = 0; i < itemList.size(); i++) {
			String link = itemList.get(i).get(TAG_LINK);
			boolean held = false;
			for (int j = 0; j < listData.size(); j++) {
				if (listData.get(j).source_link.equals(link)) {
					held = true;
				}
			}
			if (!held) {
				listData.add(new InforBorder(link, itemList.get(i).get(TAG_ICON), 0, 0, 0, 0));
			}
		}
		adapter.notifyDataSetChanged();
	}

}
