/*
 * Downloads a list of font files one after another into desSource while a dialog with a circular
 * progress bar is shown. For each name the background loop builds a server URL, checks that the
 * target file stays inside the folder, copies the bytes and publishes percentages that
 * onProgressUpdate passes to the bar. cancelDow sets cancelDownload to stop the copy.
 * onPostExecute reads flag and finishdownload to decide whether to report completion.
 */
package com.fennolor.textonphoto.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fennolor.textonphoto.DialogMessageDown;
import com.fennolor.textonphoto.contast.AppUtil;
import com.fennolor.textonphoto.contast.Util;
import com.fennolor.textonphoto.lib.libbarcirle.CircularProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadFont extends AsyncTask<Void, String, Void> {

	Dialog dialog;
	CircularProgressBar bar;
	/**
	 * Cleared by any failed file; onPostExecute only shows completion while it is still true.
	 */
	boolean flag = true;
	Context mContext;
	String desSource;
	/**
	 * cancelDownload is set from the UI thread by cancelDow and read by the copy loop;
	 * finishdownload is what isFinish reports.
	 */
	boolean cancelDownload, finishdownload;
	private ArrayList<String> urlStringName;

	public DownloadFont(Context mContext, String desSource, ArrayList<String> urlStringName, Dialog dialog,
			CircularProgressBar bar) {
		super();
		this.dialog = dialog;
		this.urlStringName = urlStringName;
		this.mContext = mContext;
		this.bar = bar;
		this.desSource = desSource;

		AppUtil.createAllFolderIfNotExit();
		cancelDownload = false;
		finishdownload = false;

	}

	/**
	 * Also true after a failure that was not a cancel, because the catch block sets finishdownload
	 * too.
	 */
	public boolean isFinish() {
		return finishdownload;
	}

	/**
	 * Setting the flag first stops the read loop at its next chunk and deletes the partial file;
	 * cancel(true) also means AsyncTask skips onPostExecute.
	 */
	public void cancelDow() {
		cancelDownload = true;
		cancel(true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		dialog.show();
		flag = true;

	}

	@Override
	protected Void doInBackground(Void... params) {
		for (int i = 0; i < urlStringName.size(); i++) {
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = null;
				String path = AppUtil.getURL_SEVER_FONT(urlStringName.get(i));

				String fileName = urlStringName.get(i);
				String baseDir = new File(desSource).getCanonicalPath();
				String targetPath = new File(desSource, fileName).getCanonicalPath();
				// Both paths are canonical, so a name like "../x.ttf" resolves outside desSource
				// and is rejected. Appending the separator also rejects a sibling folder whose
				// name merely begins with desSource's name.
				if (!targetPath.startsWith(baseDir + File.separator)) {
					throw new IOException("Invalid file name: " + fileName);
				}

				url = new URL(path.replace(" ", "%20"));

				URLConnection connection = url.openConnection();
				connection.connect();

				// this will be useful so that you can show a typical 0-100%
				// progress bar
				int fileLength = connection.getContentLength();

				// download the file
				input = new BufferedInputStream(url.openStream(), 8192);
				String filePath = desSource + "/" + fileName;
				output = new FileOutputStream(filePath);

				byte data[] = new byte[1024];
				long total = 0;
				int count;
				// The read comes before the cancel test, so one extra chunk may be read, but it is
				// never written.
				while ((count = input.read(data)) != -1 && !cancelDownload) {
					total += count;
					// publishing the progress....
					if (fileLength > 0)
						publishProgress("" + (int) ((total * 100) / fileLength));
					output.write(data, 0, count);
				}

				if (!cancelDownload)
					finishdownload = true;
				output.flush();
				output.close();
				input.close();
				if (cancelDownload)
					Util.deleteDir(new File(filePath));
			} catch (Exception e) {
				Log.e("Error: ", String.valueOf(e.getMessage()));
				Util.closeQuietly(output, input);
				// A file cut off by the error is deleted as well. The output is opened only after
				// the name check, so this stays inside desSource.
				if (output != null)
					Util.deleteDir(new File(desSource, urlStringName.get(i)));
				flag = false;
				if (!cancelDownload)
					finishdownload = true;
				return null;
			}
		}
		return null;
	}

	protected void onProgressUpdate(String... progress) {

		bar.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			if (flag == true && finishdownload == true) {

			}
		} catch (Exception e) {
			Log.e("xx", e.getMessage());
		}

		if (flag == true && finishdownload == true) {
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {}
			});
			if (DialogMessageDown.cancelTextDownload != null)
				DialogMessageDown.cancelTextDownload.setText("OK Completed");

		}
	}

}
