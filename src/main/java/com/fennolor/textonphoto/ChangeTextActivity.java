/*
 * Full-screen text editor that reads the caller's "text" extra into an EditText laid over a dimmed
 * black layer. When the apply image is tapped, it returns the edited text under the same "text"
 * key with RESULT_OK and finishes.
 */
package com.fennolor.textonphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

public class ChangeTextActivity extends Activity{
	/**
	 * Stored as float so the size multiplications below keep their fractions until each cast to
	 * int.
	 */
	float witdhScreen;
	float heightScreen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.layout_menu);
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen=display.getWidth();
		heightScreen=display.getHeight();
		
		FrameLayout layoutpost = (FrameLayout)findViewById(R.id.layout_root);
		FrameLayout back = new FrameLayout(this);
		back.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutpost.addView(back);
		back.setBackgroundColor(Color.BLACK);
		// A black layer at 80% opacity fills the root; it is added first so the views added after
		// it draw on top.
		back.setAlpha(0.8f);
		
		ImageView apply = new ImageView(this);
		FrameLayout.LayoutParams apply_param = new FrameLayout.LayoutParams((int)(witdhScreen*0.2), (int)(witdhScreen*0.1));
		apply_param.gravity = Gravity.TOP | Gravity.RIGHT;
		apply_param.topMargin = (int)(heightScreen*0.05);
		// The right margin is also derived from the height, so the apply icon sits the same
		// distance from the top edge and the right edge.
		apply_param.rightMargin = (int)(heightScreen*0.05);
		apply.setLayoutParams(apply_param);
		layoutpost.addView(apply);
		apply.setBackgroundResource(R.drawable.icon_apply);

		
		final EditText txtshowmessage_select=new EditText(this);
		// The edit box is 80% of the width by 20% of the height, centred, with text starting at
		// its top-left.
		LayoutParams textmessage_paramter=new LayoutParams((int)(witdhScreen*0.8),(int)(heightScreen*0.2));
		textmessage_paramter.gravity=Gravity.CENTER_HORIZONTAL| Gravity.CENTER;
		txtshowmessage_select.setLayoutParams(textmessage_paramter);
		txtshowmessage_select.setGravity(Gravity.TOP|Gravity.LEFT);
		layoutpost.addView(txtshowmessage_select);
		txtshowmessage_select.setText(getIntent().getStringExtra("text"));
		// Only this tap sets RESULT_OK; leaving with Back returns the default RESULT_CANCELED with
		// no data.
		apply.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// getText returns an Editable, so this selects the CharSequence overload of
				// putExtra and the extra is stored as a CharSequence, not a String.
				i.putExtra("text", txtshowmessage_select.getText());
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}

}
