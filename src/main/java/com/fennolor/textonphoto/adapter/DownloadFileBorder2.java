/*
 * Downloads one file from a URL into desSource/name on a background thread, showing a dialog and
 * driving a CircularProgressBar with the percent received. The caller builds the task with the
 * list, the item index and a type, then calls execute. On success it removes the item at index and
 * refreshes the static adapter of ThemeStickerActivity (type 2) or ThemeActivity (type 1).
 * cancelDow stops the copy loop and deletes the partial file. A failed download shows a toast and
 * deletes whatever was written.
 */
package com.fennolor.textonphoto.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fennolor.textonphoto.DialogMessageDown;
import com.fennolor.textonphoto.ThemeActivity;
import com.fennolor.textonphoto.ThemeStickerActivity;
import com.fennolor.textonphoto.contast.AppUtil;
import com.fennolor.textonphoto.contast.Util;
import com.fennolor.textonphoto.lib.libbarcirle.CircularProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadFileBorder2 extends AsyncTask<Void, String, Void> {
    String desSource, name;
    int index;
    View parent;
    ArrayList<InforBorder> listData;
    /**
     * Set when the copy loop ends without a cancel. It is also set after an exception unless
     * cancelled, so success is judged by this together with flag.
     */
    boolean finishdownload;
    boolean cancelDownload;
    Dialog dialog;
    Context mContext;
    String urlString;
    CircularProgressBar bar;
    int type;
    /**
     * Cleared only by an exception in doInBackground. When it is false the download counts as
     * failed, whatever finishdownload says.
     */
    boolean flag = true;

    public DownloadFileBorder2(int type, Context con, String desSource, ArrayList<InforBorder> listData,
                              int index, View parent,Dialog dialog,CircularProgressBar bar, String link,String name) {
        this.type=type;
        this.dialog=dialog;
        this.urlString= link;
        this.mContext=con;
        this.name=name;
        this.bar=bar;
        this.desSource = desSource;
        this.parent = parent;
        // Makes sure the app folders exist before any download writes into desSource.
        AppUtil.createAllFolderIfNotExit();
        cancelDownload = false;
        finishdownload = false;
        this.index = index;
        this.listData = listData;

    }

    public boolean isFinish() {
        return finishdownload;
    }

    /**
     * Sets the flag the copy loop checks between chunks and asks AsyncTask to cancel with
     * interruption. A cancelled AsyncTask does not run onPostExecute, so the cleanup for this path
     * happens in doInBackground.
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
        InputStream input = null;
        OutputStream output = null;
        try {
            // Only spaces are escaped, so "a b.png" becomes "a%20b.png" and other characters pass
            // through unchanged.
            urlString = urlString.replace(" ", "%20");

            URL url = new URL(urlString);
            URLConnection conection = url.openConnection();
            conection.connect();
            // this will be useful so that you can show a tipical 0-100%
            // progress bar
            int lenghtOfFile = conection.getContentLength();
            // download the file
            input = new BufferedInputStream(url.openStream(), 8192);

            // Output stream
            String destin = desSource + "/" + name;
            output = new FileOutputStream(destin);

            byte data[] = new byte[1024];

            long total = 0;

            int count;
            // Copies in 1 KB chunks. The cancel check comes before the write, so the chunk read
            // when cancelling is not written.
            while ((count = input.read(data)) != -1) {
                if (cancelDownload == true) {
                    break;
                }
                total += count;

                // Whole percent of bytes received; e.g. 512 KB of 2 MB gives 25. total is a long,
                // so total * 100 stays in range for large files. With no length given, the bar
                // stays where it is.
                if (lenghtOfFile > 0)
                    publishProgress("" + (int) (total * 100 / lenghtOfFile));
                // writing data to output file
                output.write(data, 0, count);
            }

            if (cancelDownload == false)
                finishdownload = true;
            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

            // After a cancel, the partial file at destin is passed to Util.deleteDir.
            if (cancelDownload == true) {
                Util.deleteDir(new File(destin));
            }

        } catch (Exception e) {
            Log.e("Error: ", String.valueOf(e.getMessage()));
            // If the failure came before a stream was opened, output or input is still null at
            // this point.
            Util.closeQuietly(output, input);

            flag = false;
            if (cancelDownload == false)
                finishdownload = true;

        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {

        // Each value is the whole-percent string from doInBackground, from 0 to 100.
        bar.setProgress(Integer.parseInt(values[0]));
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            if (flag == true && finishdownload == false) {
            }

        } catch (Exception e) {
            Log.e("xx", e.getMessage());

        }
        // On the success path mContext must be an Activity for this cast. The index check stops
        // remove from throwing when the list is already shorter than index.
        if (flag == true && finishdownload == true) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {

                    if (index < listData.size())
                        listData.remove(index);

                    // Type 2 refreshes the sticker screen and type 1 the theme screen; that
                    // screen's static adapter must already exist. Any other type only removes the
                    // item.
                    if(type==2)
                    ThemeStickerActivity.adapter.notifyDataSetChanged();
                    if(type==1)
                    ThemeActivity.adapter.notifyDataSetChanged();
                }
            });
            // Static label of the download dialog. It is checked for null because it may not be
            // set.
            if(DialogMessageDown.cancelTextDownload!=null){

                DialogMessageDown.cancelTextDownload.setText("OK Completed");
            }
        }
        if (flag == false) {
            Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
            // On failure, removes the partial file where it was written.
            String destin = desSource + "/" + name;
            Util.deleteDir(new File(destin));
        }
    }
}
