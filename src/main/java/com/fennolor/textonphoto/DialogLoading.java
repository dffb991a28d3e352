/*
 * Keeps at most one spinner ProgressDialog in a static field. getNewIntast dismisses any dialog
 * already showing, builds a new non-cancelable one in the given context with the message, shows it
 * and returns it. dimissedDialog dismisses it and clears the field.
 */
package com.fennolor.textonphoto;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogLoading {
	public static ProgressDialog progressStatus ;
	public static ProgressDialog getNewIntast(Context context,String message) {
		// Any exception from dismiss is swallowed, and the finally block still clears the field,
		// so a new dialog is built even if the old one could not be closed.
		try {	
			if(progressStatus!=null&&progressStatus.isShowing()){
				progressStatus.dismiss();
			}
		} catch (Exception e) {
		}finally {
			progressStatus = null;
		}
		if (progressStatus == null)	
		{	
			progressStatus = new ProgressDialog(context, R.style.MyTheme);
		}	
		progressStatus.setMessage(message);
		progressStatus.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		if (!progressStatus.isShowing()) 
		{			
			progressStatus.show();	
		}	
		progressStatus.setCancelable(false);
		
		return progressStatus;
	}
	
	public static void dimissedDialog(){
		try {	
			if(progressStatus!=null&&progressStatus.isShowing()){
				progressStatus.dismiss();
			}
		} catch (Exception e) {
		}finally {
			progressStatus = null;
		}
	}

}
