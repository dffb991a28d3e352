// Stand-in for the colour picker library's ColorPickerDialog (com.azeesoft.lib.colorpicker),
// written from this app's callers. A small dialog: a hue bar and a hex field (shown in the
// hexadecimal text colour); OK hands the colour and its hex text to the listener.
package com.azeesoft.lib.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends Dialog {

    public interface OnColorPickedListener {
        void onColorPicked(int color, String hexVal);
    }

    private OnColorPickedListener listener;
    private final View swatch;
    private final EditText hexField;

    public static ColorPickerDialog createColorPickerDialog(Context context) {
        return new ColorPickerDialog(context);
    }

    private ColorPickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.DKGRAY);
        root.setPadding(20, 20, 20, 20);

        swatch = new View(context);
        root.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));

        SeekBar hueBar = new SeekBar(context);
        hueBar.setMax(360);
        root.addView(hueBar);

        hexField = new EditText(context);
        hexField.setSingleLine(true);
        root.addView(hexField);

        Button ok = new Button(context);
        ok.setText("OK");
        root.addView(ok);
        setContentView(root);

        hueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the hue is chosen here, always at full saturation and brightness, while the
                // library's picker also lets the other colour components be chosen.
                showColor(Color.HSVToColor(new float[] {progress, 1f, 1f}));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = hexField.getText().toString().trim();
                int color;
                try {
                    color = Color.parseColor(text.startsWith("#") ? text : "#" + text);
                } catch (IllegalArgumentException e) {
                    return; // not a colour yet: the dialog stays open
                }
                dismiss();
                listener.onColorPicked(color, String.format("#%08X", color));
            }
        });
        showColor(Color.RED);
    }

    private void showColor(int color) {
        swatch.setBackgroundColor(color);
        hexField.setText(String.format("#%06X", color & 0xFFFFFF));
    }

    public void setOnColorPickedListener(OnColorPickedListener listener) {
        this.listener = listener;
    }

    public void setHexaDecimalTextColor(int color) {
        hexField.setTextColor(color);
    }
}
