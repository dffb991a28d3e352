/*
 * Builds a text-sticker editor entirely in code. The screen has a top bar whose right icon saves,
 * a preview box holding the background picture and a single TextView, and a scrollable row of
 * seven tool icons along the bottom, each of which opens a panel of sliders or swatches just above
 * it. Every control changes textMain directly and mirrors the value into stickerInforCurrent. That
 * object is taken from DesignActivity.listItemSticker when the intent names a valid index and is
 * created fresh otherwise. Apply renders textMain to a bitmap, and SaveThread writes it as a PNG
 * off the UI thread, puts stickerInforCurrent back into the shared sticker list and returns the
 * file path. A separate task fetches a font list from a server, downloads up to five new font
 * files and rebuilds the font row.
 */
package com.fennolor.textonphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.azeesoft.lib.colorpicker.ColorPickerDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennolor.textonphoto.contast.AppUtil;
import com.fennolor.textonphoto.contast.Util;
import com.fennolor.textonphoto.ladyload.JSONParser;
import com.fennolor.textonphoto.lib.view.StickerView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for editing one text sticker. Its views are all created in code, and the nested tasks
 * SaveThread and LoadInforFont read and change its fields and call its methods directly.
 */
public class EditTextViewActivity extends AppCompatActivity {
    FrameLayout layoutListFormat;
    TextView textMain;
    FrameLayout layoutFont;
    FrameLayout layoutPadding;
    FrameLayout layoutColorText;
    FrameLayout layoutFill;
    FrameLayout layoutOutLine;
    FrameLayout layoutDesign;
    /**
     * Path or URI of the background picture, read from the intent in onCreate. A missing extra
     * makes it null, and setUpLayoutDesign then shows colorBK instead.
     */
    String sourceBackground="";
    ImageView backGroundMain;
    /**
     * Display size in pixels, measured in onCreate. These fields are static, so they hold the
     * value from the last instance that measured, and every size on this screen is a fraction of
     * them.
     */
    public static float witdhScreen;
    public static float heightScreen;
    FrameLayout layoutRoot;
    FrameLayout layoutBottom;
    /**
     * Position in DesignActivity.listItemSticker being edited, or -1 for a new sticker. SaveThread
     * uses it to choose between replacing an entry and appending one.
     */
    int indexSticker;
    /**
     * The one state object every control writes into. On apply it becomes the saved sticker's
     * data.
     */
    InforEditTextView stickerInforCurrent;
    /**
     * Shape of the preview box: exactly 1.0 gives a square, below 1 an upright box and above 1 a
     * wide box.
     */
    float ratioAspect=1.0f;
    LinearLayout layoutFontContain;
    LinearLayout layoutColorTextContain;       LinearLayout layoutFillContain;
    LinearLayout layoutOutLineContain;
    /**
     * Every option panel, added by its builder, so any panel icon can hide all of them before
     * showing its own.
     */
    ArrayList<FrameLayout> listFrameDisable=new ArrayList<>();
    /**
     * One entry per bottom icon, holding the icon view and its images, in the same order as the
     * row.
     */
    ArrayList<StatusButtom> listBottonSelect=new ArrayList<>();
    /**
     * Fill color for the preview when there is no background picture. It defaults to black when
     * the extra is absent.
     */
    int colorBK;
    /**
     * Builds the whole screen on top of layout_root from layout_menu. The action bar is hidden, so
     * the custom top bar built here is the only header.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_menu);
        // Both lists are filled by the panel builders called from setUpBottomFeature. Clearing
        // them first keeps each panel and icon listed once for this instance.
        listFrameDisable.clear();
        listBottonSelect.clear();
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }
        // Display.getWidth and getHeight give pixels. For example, heightScreen 1920 makes the top
        // bar (int)(1920*0.08) = 153 px tall.
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot=(FrameLayout)findViewById(R.id.layout_root);
        layoutRoot.setBackgroundColor(Color.parseColor("#454545"));
        FrameLayout layoutMenu=new FrameLayout(this);
        layoutMenu.setBackgroundColor(Color.parseColor("#252525"));
        FrameLayout.LayoutParams paramsMenu=new FrameLayout.LayoutParams((int)witdhScreen,(int)(heightScreen*0.08));
        paramsMenu.gravity=Gravity.TOP;
        layoutMenu.setLayoutParams(paramsMenu);
        layoutRoot.addView(layoutMenu);

        ImageView buttonBack=new ImageView(this);
        // The icon keeps an 800:300 shape relative to its height. With heightScreen 1920 it is 96
        // px tall and (int)(96*800/300) = 256 px wide.
        FrameLayout.LayoutParams paBack=new FrameLayout.LayoutParams((int)(heightScreen*0.05*800/300),(int)(heightScreen*0.05));
        paBack.gravity=Gravity.LEFT|Gravity.CENTER;
        paBack.leftMargin=(int)(witdhScreen*0.03);
        buttonBack.setLayoutParams(paBack);
        buttonBack.setBackgroundResource(R.drawable.icon_back);
        layoutMenu.addView(buttonBack);

        ImageView buttonApply=new ImageView(this);
        // The apply icon keeps a 600:300 shape. With heightScreen 1920 it is 268 x 134 px, from
        // 268.8 and 134.4 truncated.
        FrameLayout.LayoutParams paApply=new FrameLayout.LayoutParams((int)(heightScreen*0.07*600/300),(int)(heightScreen*0.07));
        paApply.gravity=Gravity.RIGHT|Gravity.CENTER;
        paApply.rightMargin=(int)(witdhScreen*0.03);
        buttonApply.setLayoutParams(paApply);
        buttonApply.setBackgroundResource(R.drawable.icon_apply);
        layoutMenu.addView(buttonApply);

        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures textMain as it is drawn right now, including background shape, padding,
                // shadow and style, on the UI thread. Only the PNG writing moves to SaveThread's
                // background step.
                Bitmap bitmap=Util.getBitmapFromView(textMain);
                new SaveThread(bitmap,false).execute();
            }
        });

        // The extras must be read before the builders run, because setUpLayoutDesign uses
        // sourceBackground, colorBK and ratioAspect to size and fill the preview.
        sourceBackground=getIntent().getStringExtra("background");
        if(sourceBackground != null)
        {
            colorBK=getIntent().getIntExtra("colorbk",Color.BLACK);
            ratioAspect=getIntent().getFloatExtra("ratio",1.0f);
            // The order is required. setUpLayoutDesign creates layoutDesign, which setUpTextView
            // adds textMain into. setUpBottomFeature comes last because its panel builders call
            // textMain and their listeners write into stickerInforCurrent.
            setUpLayoutDesign();
            setUpTextView();
            setUpBottomFeature();

        }
        else
        {
            colorBK=getIntent().getIntExtra("colorbk",Color.BLACK);

            ratioAspect=getIntent().getFloatExtra("ratio",1.0f);
            setUpLayoutDesign();
            setUpTextView();
            setUpBottomFeature();
        }
        // Closes whatever dialog DialogLoading holds. The Glide listeners in setUpLayoutDesign
        // call this again when the picture finishes or fails, so either path ends with no dialog
        // shown.
        DialogLoading.dimissedDialog();
    }
    /**
     * Chooses the sticker state to edit. A valid index reuses that entry's inforEditTextView
     * object itself, so every change below writes straight into the object in the shared list. Any
     * other index, including the -1 default, starts from a new InforEditTextView. For example,
     * with three stickers, index 2 edits the last one and index 3 gets a new state.
     */
    public void setUpTextView()
    {
        indexSticker=getIntent().getIntExtra("index_sticker",-1);

        if(indexSticker != -1 && indexSticker>=0 && indexSticker<DesignActivity.listItemSticker.size())
        {
            stickerInforCurrent=DesignActivity.listItemSticker.get(indexSticker).inforEditTextView;
        }
        else
        {

            stickerInforCurrent=new InforEditTextView();
        }
        // A listed sticker may hold no inforEditTextView. This fallback keeps every later read of
        // stickerInforCurrent non-null.
        if(stickerInforCurrent == null)
        {
            stickerInforCurrent=new InforEditTextView();
        }
        //Hop chua text
        textMain=new TextView(this);

        // Restores the view from the stored state, so reopening a sticker shows its text, color,
        // size in sp and font.
        textMain.setText(stickerInforCurrent.text_main);
        textMain.setTextColor(stickerInforCurrent.color_text);
        textMain.setGravity(Gravity.CENTER);
        textMain.setTextSize(stickerInforCurrent.size_text);
        textMain.setTypeface(stickerInforCurrent.font);
        // The box starts 70% of the screen wide and centered in layoutDesign, and its height wraps
        // the text. The width slider later swaps these params for paText.
        FrameLayout.LayoutParams paramsText=new FrameLayout.LayoutParams((int)(witdhScreen*0.7),ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsText.gravity=Gravity.CENTER;
        textMain.setLayoutParams(paramsText);
        // The background is a GradientDrawable so that fill color, fill alpha (cast to int, 0 to
        // 255) and corner radius can each be rebuilt from stickerInforCurrent by the fill and
        // radius controls.
        GradientDrawable shape = new GradientDrawable();
        shape.setAlpha((int)stickerInforCurrent.alphaBackground);
        shape.setColor(stickerInforCurrent.color_background);
        shape.setCornerRadius(stickerInforCurrent.radiusBorder);
        // setLineSpacing(extra, 1) adds space_height pixels between lines while keeping the normal
        // line-height multiplier.
        textMain.setLineSpacing(stickerInforCurrent.space_height,1);
        textMain.setPadding(stickerInforCurrent.padding,stickerInforCurrent.padding,stickerInforCurrent.padding,stickerInforCurrent.padding);
        textMain.setBackground(shape);
        layoutDesign.addView(textMain);
    }
//    Draw layout fearture bottom
        public void setUpBottomFeature()
        {
            // Builds the bottom tool bar, 12% of the screen tall, then the seven icons and their
            // panels. Each icon cell is requested at a quarter of the screen width, so seven of
            // them span 1.75 screen widths and are placed in a HorizontalScrollView. For example,
            // at width 1080 the row is 1890 px wide and can scroll by up to 810 px.
            layoutBottom=new FrameLayout(this);
            layoutBottom.setBackgroundColor(Color.parseColor("#252525"));
            FrameLayout.LayoutParams paramsBottom=new FrameLayout.LayoutParams((int)witdhScreen,(int)(heightScreen*0.12));
            paramsBottom.gravity=Gravity.BOTTOM;
            layoutBottom.setLayoutParams(paramsBottom);
            layoutRoot.addView(layoutBottom);
            final FrameLayout.LayoutParams paramsHor=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            paramsHor.gravity=Gravity.BOTTOM;

            final HorizontalScrollView scor=new HorizontalScrollView(this);
            scor.setHorizontalScrollBarEnabled(false);
            scor.setLayoutParams(paramsHor);

            LinearLayout linearButton=new LinearLayout(this);
            // The row is 13% of the screen height, slightly taller than the 12% bar it sits in.
            // Bottom gravity keeps the cells aligned to the bar's lower edge.
            FrameLayout.LayoutParams paramsLin=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,(int)(heightScreen*0.13));
            paramsLin.gravity=Gravity.LEFT|Gravity.BOTTOM;
            linearButton.setLayoutParams(paramsLin);

            scor.addView(linearButton);
            layoutBottom.addView(scor);


//            Edit_test

            FrameLayout parentEditText=Util.createLayerLin2(EditTextViewActivity.this,0,0,(int)(witdhScreen*0.25),(int)(heightScreen*0.13));

            ImageView iconEditText=new ImageView(EditTextViewActivity.this);
            FrameLayout.LayoutParams paramsIconEditText=new FrameLayout.LayoutParams((int)(heightScreen*0.065),(int)(heightScreen*0.065));
            paramsIconEditText.gravity=Gravity.CENTER;
            iconEditText.setLayoutParams(paramsIconEditText);
            iconEditText.setBackgroundResource(R.drawable.icon_edit_text);
            parentEditText.addView(iconEditText);
            linearButton.addView(parentEditText);


//            Format_test

            FrameLayout parentFormat=Util.createLayerLin2(EditTextViewActivity.this,0,0,(int)(witdhScreen*0.25),(int)(heightScreen*0.13));
            final ImageView icon_format=new ImageView(EditTextViewActivity.this);
            FrameLayout.LayoutParams paramsIconFormat=new FrameLayout.LayoutParams((int)(heightScreen*0.07),(int)(heightScreen*0.07));
            paramsIconFormat.gravity=Gravity.CENTER;
            icon_format.setLayoutParams(paramsIconFormat);
            icon_format.setBackgroundResource(R.drawable.icon_format);
            parentFormat.addView(icon_format);
            linearButton.addView(parentFormat);

//            Font_test
            FrameLayout parentFont=Util.createLayerLin2(EditTextViewActivity.this,0,0,(int)(witdhScreen*0.25),(int)(heightScreen*0.13));


            final ImageView icon_font=new ImageView(EditTextViewActivity.this);
            FrameLayout.LayoutParams paramsIconFont=new FrameLayout.LayoutParams((int)(heightScreen*0.06),(int)(heightScreen*0.06));
            paramsIconFont.gravity=Gravity.CENTER;
            icon_font.setLayoutParams(paramsIconFont);
            icon_font.setBackgroundResource(R.drawable.icon_font);

            parentFont.addView(icon_font);
            linearButton.addView(parentFont);
//            Padding_test
            FrameLayout parentPadding=Util.createLayerLin2(EditTextViewActivity.this,0,0,(int)(witdhScreen*0.25),(int)(heightScreen*0.13));


            final ImageView iconPadding=new ImageView(EditTextViewActivity.this);
            FrameLayout.LayoutParams paramsPadding=new FrameLayout.LayoutParams((int)(heightScreen*0.06),(int)(heightScreen*0.06));
            paramsPadding.gravity=Gravity.CENTER;
            iconPadding.setLayoutParams(paramsPadding);
            iconPadding.setBackgroundResource(R.drawable.icon_padding);

            parentPadding.addView(iconPadding);
            linearButton.addView(parentPadding);

//           Color_text_test
            FrameLayout parentColor=Util.createLayerLin2(EditTextViewActivity.this,0,0,(int)(witdhScreen*0.25),(int)(heightScreen*0.13));


            final ImageView iconColorText=new ImageView(EditTextViewActivity.this);
            FrameLayout.LayoutParams paramsColorText=new FrameLayout.LayoutParams((int)(heightScreen*0.065),(int)(heightScreen*0.065));
            paramsColorText.gravity=Gravity.CENTER;
            iconColorText.setLayoutParams(paramsColorText);
            iconColorText.setBackgroundResource(R.drawable.icon_color_text);

            parentColor.addView(iconColorText);
            linearButton.addView(parentColor);
//            Fill_test
            FrameLayout parentFill=Util.createLayerLin2(EditTextViewActivity.this,0,0,(int)(witdhScreen*0.25),(int)(heightScreen*0.13));


            final ImageView iconFill=new ImageView(EditTextViewActivity.this);
            FrameLayout.LayoutParams paramsFill=new FrameLayout.LayoutParams((int)(heightScreen*0.065),(int)(heightScreen*0.065));
            paramsFill.gravity=Gravity.CENTER;
            iconFill.setLayoutParams(paramsFill);
            iconFill.setBackgroundResource(R.drawable.icon_fill);

            parentFill.addView(iconFill);
            linearButton.addView(parentFill);

//            Out_line_test
            FrameLayout parentOutLine=Util.createLayerLin2(EditTextViewActivity.this,0,0,(int)(witdhScreen*0.25),(int)(heightScreen*0.13));

            final ImageView icon_out_line=new ImageView(EditTextViewActivity.this);
            FrameLayout.LayoutParams paramsOutline=new FrameLayout.LayoutParams((int)(heightScreen*0.065),(int)(heightScreen*0.065));
            paramsOutline.gravity=Gravity.CENTER;
            icon_out_line.setLayoutParams(paramsOutline);
            icon_out_line.setBackgroundResource(R.drawable.icon_out_line);

            parentOutLine.addView(icon_out_line);
            linearButton.addView(parentOutLine);
            //add list img source
            listBottonSelect.add(new StatusButtom(iconEditText,false,R.drawable.icon_edit_text,R.drawable.icon_add_text));
            listBottonSelect.add(new StatusButtom(icon_format,false,R.drawable.icon_format,R.drawable.icon_format_press));

            listBottonSelect.add(new StatusButtom(icon_font,false,R.drawable.icon_font,R.drawable.icon_font_press));
            listBottonSelect.add(new StatusButtom(iconPadding,false,R.drawable.icon_padding,R.drawable.icon_padding_press));

            listBottonSelect.add(new StatusButtom(iconColorText,false,R.drawable.icon_color_text,R.drawable.icon_color_text_press));

            listBottonSelect.add(new StatusButtom(iconFill,false,R.drawable.icon_fill,R.drawable.icon_fill_press));

            listBottonSelect.add(new StatusButtom(icon_out_line,false,R.drawable.icon_out_line,R.drawable.icon_out_line_press));

            // Each panel icon toggles its own panel. All icons first go back to their normal
            // image. If this panel is hidden, every panel in listFrameDisable is hidden and this
            // one is shown with its pressed image, so at most one panel is visible. Tapping again
            // hides it. The other panel icons below repeat the same steps for their own panel.
            icon_out_line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i=0;i<listBottonSelect.size();i++)
                    {
                        listBottonSelect.get(i).icon.setBackgroundResource(listBottonSelect.get(i).souce);
                    }
                    if(layoutOutLine.getVisibility() == View.INVISIBLE)
                    {
                        for(int i=0;i<listFrameDisable.size();i++)
                        {
                            listFrameDisable.get(i).setVisibility(View.INVISIBLE);
                        }
                        layoutOutLine.setVisibility(View.VISIBLE);
                        icon_out_line.setBackgroundResource(R.drawable.icon_out_line_press);
                    }
                    else
                    {
                        // Tapping the icon of the open panel closes it and leaves every icon
                        // unpressed.
                        layoutOutLine.setVisibility(View.INVISIBLE);
                        icon_out_line.setBackgroundResource(R.drawable.icon_out_line);
                    }
                }
            });
            iconFill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i=0;i<listBottonSelect.size();i++)
                    {
                        listBottonSelect.get(i).icon.setBackgroundResource(listBottonSelect.get(i).souce);
                    }
                    if(layoutFill.getVisibility() == View.INVISIBLE)
                    {
                        for(int i=0;i<listFrameDisable.size();i++)
                        {
                            listFrameDisable.get(i).setVisibility(View.INVISIBLE);
                        }
                        layoutFill.setVisibility(View.VISIBLE);
                        iconFill.setBackgroundResource(R.drawable.icon_fill_press);
                    }
                    else
                    {
                        layoutFill.setVisibility(View.INVISIBLE);
                        iconFill.setBackgroundResource(R.drawable.icon_fill);
                    }
                    // Scrolls the row to 0.75 of the screen width. This is the furthest a
                    // 1.75-width row can move, and it brings the fill and outline cells into view
                    // (810 px at width 1080).
                    scor.scrollTo((int)(EditTextViewActivity.witdhScreen*0.75),0);
                }
            });
            iconColorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i=0;i<listBottonSelect.size();i++)
                    {
                        listBottonSelect.get(i).icon.setBackgroundResource(listBottonSelect.get(i).souce);
                    }
                    if(layoutColorText.getVisibility() == View.INVISIBLE)
                    {
                        for(int i=0;i<listFrameDisable.size();i++)
                        {
                            listFrameDisable.get(i).setVisibility(View.INVISIBLE);
                        }
                        layoutColorText.setVisibility(View.VISIBLE);
                        iconColorText.setBackgroundResource(R.drawable.icon_color_text_press);
                    }
                    else
                    {
                        layoutColorText.setVisibility(View.INVISIBLE);
                        iconColorText.setBackgroundResource(R.drawable.icon_color_text);
                    }
                }
            });
            // This icon opens no panel. It hides all panels and starts ChangeTextActivity with the
            // current text under "text". Request code 2 is the code onActivityResult checks before
            // copying the returned text back.
            iconEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i=0;i<listBottonSelect.size();i++)
                    {
                        listBottonSelect.get(i).icon.setBackgroundResource(listBottonSelect.get(i).souce);
                    }
                    for(int i=0;i<listFrameDisable.size();i++)
                    {
                        listFrameDisable.get(i).setVisibility(View.INVISIBLE);
                    }
                    Intent intent=new Intent(EditTextViewActivity.this,ChangeTextActivity.class);
                    intent.putExtra("text",textMain.getText());
                    startActivityForResult(intent,2);
                }
            });
            icon_format.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i=0;i<listBottonSelect.size();i++)
                    {
                        listBottonSelect.get(i).icon.setBackgroundResource(listBottonSelect.get(i).souce);
                    }
                    if(layoutListFormat.getVisibility() == View.INVISIBLE)
                    {
                        for(int i=0;i<listFrameDisable.size();i++)
                        {
                            listFrameDisable.get(i).setVisibility(View.INVISIBLE);
                        }
                        layoutListFormat.setVisibility(View.VISIBLE);
                        icon_format.setBackgroundResource(R.drawable.icon_format_press);
                    }
                    else
                    {
                        layoutListFormat.setVisibility(View.INVISIBLE);
                        icon_format.setBackgroundResource(R.drawable.icon_format);
                    }
                }
            });
            iconPadding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i=0;i<listBottonSelect.size();i++)
                    {
                        listBottonSelect.get(i).icon.setBackgroundResource(listBottonSelect.get(i).souce);
                    }
                    if(layoutPadding.getVisibility() == View.INVISIBLE)
                    {
                        for(int i=0;i<listFrameDisable.size();i++)
                        {
                            listFrameDisable.get(i).setVisibility(View.INVISIBLE);
                        }
                        layoutPadding.setVisibility(View.VISIBLE);
                        iconPadding.setBackgroundResource(R.drawable.icon_padding_press);
                    }
                    else
                    {
                        layoutPadding.setVisibility(View.INVISIBLE);
                        iconPadding.setBackgroundResource(R.drawable.icon_padding);
                    }
                    // Scrolls by half a screen width, so the padding cell, which spans 0.75 to 1.0
                    // of the width, and the cells after it come into view.
                    scor.scrollTo((int)(EditTextViewActivity.witdhScreen*0.5),0);
                }
            });
            icon_font.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i=0;i<listBottonSelect.size();i++)
                    {
                        listBottonSelect.get(i).icon.setBackgroundResource(listBottonSelect.get(i).souce);
                    }
                    if(layoutFont.getVisibility() == View.INVISIBLE)
                    {
                        for(int i=0;i<listFrameDisable.size();i++)
                        {
                            listFrameDisable.get(i).setVisibility(View.INVISIBLE);
                        }
                        layoutFont.setVisibility(View.VISIBLE);
                        icon_font.setBackgroundResource(R.drawable.icon_font_press);
                    }
                    else
                    {
                        layoutFont.setVisibility(View.INVISIBLE);
                        icon_font.setBackgroundResource(R.drawable.icon_font);
                    }
                }
            });
            // Each builder adds its panel to layoutRoot after the bottom bar, so the panels are
            // drawn above both the bar and the preview. textMain must already exist, because the
            // builders and their listeners use it.
            initLayoutFormat();
            initLayoutPadding();
            initLayoutFont();
            initLayoutColorText();
            initLayoutFill();
            initLayoutOutLine();
        }
//       init layout outkine
        public void initLayoutOutLine()
        {
            // Builds the outline panel. It is 25% of the screen height and raised by the bar's
            // 12%, so it sits right on top of the bar, and it stays hidden until its icon is
            // tapped. It holds a width slider from 0 to 50 and a row with a color picker plus 13
            // swatches.
            layoutOutLine=new FrameLayout(this);
            FrameLayout.LayoutParams paramsOutLine=new FrameLayout.LayoutParams((int)EditTextViewActivity.witdhScreen,(int)(heightScreen*0.25));
            paramsOutLine.gravity=Gravity.BOTTOM;
            paramsOutLine.bottomMargin=(int)(heightScreen*0.12);
            layoutOutLine.setLayoutParams(paramsOutLine);
            layoutRoot.addView(layoutOutLine);
            layoutOutLine.setVisibility(View.INVISIBLE);
            // Registering the panel here lets any other panel icon hide it.
            listFrameDisable.add(layoutOutLine);
            // The translucent gray layer is added first, so the label, slider and swatch row are
            // drawn over it.
            FrameLayout backGroundOutline= Util.createLayer(this,0,0,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            backGroundOutline.setBackgroundColor(Color.parseColor("#4b4b4a"));
            backGroundOutline.setAlpha(0.8f);
            layoutOutLine.addView(backGroundOutline);
            TextView textSeekBarO= Util.createTextView(this,(int)(witdhScreen*0.02),(int)(heightScreen*0.05),FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            textSeekBarO.setText("Kích cỡ");
            textSeekBarO.setTextColor(Color.WHITE);
            layoutOutLine.addView(textSeekBarO);
            final SeekBar sizeOutLine=new SeekBar(this);
            FrameLayout.LayoutParams paraSeek=new FrameLayout.LayoutParams((int)(witdhScreen*0.8),FrameLayout.LayoutParams.WRAP_CONTENT);
            paraSeek.gravity= Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            paraSeek.topMargin=(int)(heightScreen*0.05);
            paraSeek.leftMargin=(int)(witdhScreen*0.1);
            sizeOutLine.setLayoutParams(paraSeek);
            // The range is 0 to 50, and the value is used directly as the shadow blur radius. The
            // listener is attached after setProgress, so building the panel does not touch
            // textMain.
            sizeOutLine.setMax(50);
            sizeOutLine.setProgress(0);
            sizeOutLine.setMinimumHeight(50);
            layoutOutLine.addView(sizeOutLine);
            // The outline is drawn as a blurred shadow with no offset around the glyphs. textMain
            // is given a software layer before any shadow is set.
            textMain.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            sizeOutLine.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int widht_outline, boolean fromUser) {
                    // A width of 0 removes the shadow layer, which is Paint's rule for radius 0,
                    // so sliding to the left end clears the outline. The color comes from
                    // stickerInforCurrent, so a swatch chosen earlier is kept.
                    stickerInforCurrent.widht_outline=widht_outline;
                    textMain.setShadowLayer(widht_outline, 0, 0, stickerInforCurrent.color_outline);
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            FrameLayout.LayoutParams paramsHorOutLine=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            paramsHorOutLine.gravity=Gravity.BOTTOM;
            HorizontalScrollView scoritzontalOutLine=new HorizontalScrollView(this);
            scoritzontalOutLine.setHorizontalScrollBarEnabled(false);
            scoritzontalOutLine.setLayoutParams(paramsHorOutLine);
            layoutOutLineContain=new LinearLayout(this);
            FrameLayout.LayoutParams paramsLinOutLine=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,(int)(heightScreen*0.13));
            paramsLinOutLine.gravity=Gravity.LEFT|Gravity.BOTTOM;
            layoutOutLineContain.setLayoutParams(paramsLinOutLine);
            scoritzontalOutLine.addView(layoutOutLineContain);
            layoutOutLine.addView(scoritzontalOutLine);
            // The picker comes first, followed by 13 fixed swatches, all in one horizontally
            // scrolling row.
            addButtonOutLinePick(layoutOutLineContain);
            addButtonOutLineItem(layoutOutLineContain,"000000");
            addButtonOutLineItem(layoutOutLineContain,"ffffff");

            addButtonOutLineItem(layoutOutLineContain,"ff4000");
            addButtonOutLineItem(layoutOutLineContain,"ff8000");
            addButtonOutLineItem(layoutOutLineContain,"ffbf00");
            addButtonOutLineItem(layoutOutLineContain,"ffff00");
            addButtonOutLineItem(layoutOutLineContain,"80ff00");
            addButtonOutLineItem(layoutOutLineContain,"00bfff");
            addButtonOutLineItem(layoutOutLineContain,"0040ff");
            addButtonOutLineItem(layoutOutLineContain,"0000ff");
            addButtonOutLineItem(layoutOutLineContain,"4000ff");
            addButtonOutLineItem(layoutOutLineContain,"8000ff");
            addButtonOutLineItem(layoutOutLineContain,"bf00ff");
        }
//add layout pallete OutLine
        public void addButtonOutLineItem(LinearLayout parent, final String color)
        {
            // Adds one square swatch, 8% of the screen height per side with 5 px margins, filled
            // with "#"+color. color must be six or eight hex digits, because Color.parseColor
            // throws IllegalArgumentException otherwise. A tap stores the color and reapplies the
            // shadow at the stored width, so a width of 0 keeps the outline off until the slider
            // moves.
            FrameLayout newBT=new FrameLayout(this);
            LinearLayout.LayoutParams parTT=new LinearLayout.LayoutParams((int) (heightScreen*0.08),(int)(heightScreen*0.08));
            parTT.gravity=Gravity.BOTTOM;
            parTT.setMargins(5,5,5,5);
            newBT.setLayoutParams(parTT);
            GradientDrawable shape=new GradientDrawable();
            shape.setCornerRadius(5);
            shape.setColor(Color.parseColor("#"+color));
            newBT.setBackground(shape);
            parent.addView(newBT);
            newBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stickerInforCurrent.color_outline=Color.parseColor("#"+color);
                    textMain.setShadowLayer(stickerInforCurrent.widht_outline, 0, 0, stickerInforCurrent.color_outline);
                }
            });
        }
        /**
         * One ColorPickerDialog is created per picker button when the panel is built, and it is
         * reused for every tap. Its listener writes the chosen int color into color_outline and
         * redraws the shadow at the current width.
         */
        public void addButtonOutLinePick(LinearLayout parent)
        {
            final ColorPickerDialog colorPickerDialog = ColorPickerDialog.createColorPickerDialog(this);
            colorPickerDialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
                @Override
                public void onColorPicked(int color, String hexVal)
                {
                    stickerInforCurrent.color_outline=color;
                    textMain.setShadowLayer(stickerInforCurrent.widht_outline, 0, 0, stickerInforCurrent.color_outline);
                }
            });
            FrameLayout newBT=new FrameLayout(this);
            LinearLayout.LayoutParams parTT=new LinearLayout.LayoutParams((int) (heightScreen*0.08),(int)(heightScreen*0.08));
            parTT.gravity=Gravity.BOTTOM;
            parTT.setMargins(5,5,5,5);
            newBT.setLayoutParams(parTT);
            newBT.setBackgroundResource(R.drawable.icon_pick_color);
            parent.addView(newBT);
            newBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hex text color of the dialog is set to white again right before each
                    // show.
                    colorPickerDialog.setHexaDecimalTextColor(Color.parseColor("#ffffff"));
                    colorPickerDialog.show();
                }
            });
        }
//        init layout Fill
        public void initLayoutFill()
        {
            // Builds the fill panel for the text box background. It has an alpha slider from 0 to
            // 255 and a swatch row, with the same position and height as the outline panel.
            layoutFill=new FrameLayout(this);
            FrameLayout.LayoutParams paramsFill=new FrameLayout.LayoutParams((int)EditTextViewActivity.witdhScreen,(int)(heightScreen*0.25));
            paramsFill.gravity=Gravity.BOTTOM;
            paramsFill.bottomMargin=(int)(heightScreen*0.12);
            layoutFill.setLayoutParams(paramsFill);
            layoutRoot.addView(layoutFill);
            layoutFill.setVisibility(View.INVISIBLE);
            listFrameDisable.add(layoutFill);
            FrameLayout backGroundFill= Util.createLayer(this,0,0,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            backGroundFill.setBackgroundColor(Color.parseColor("#4b4b4a"));
            backGroundFill.setAlpha(0.8f);
            layoutFill.addView(backGroundFill);
            TextView textSeekBarFill= Util.createTextView(this,(int)(witdhScreen*0.05),(int)(heightScreen*0.05),FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            textSeekBarFill.setText("Alpha");
            textSeekBarFill.setTextColor(Color.WHITE);
            layoutFill.addView(textSeekBarFill);
            SeekBar alphaFill=new SeekBar(this);
            FrameLayout.LayoutParams paraSeek=new FrameLayout.LayoutParams((int)(witdhScreen*0.8),FrameLayout.LayoutParams.WRAP_CONTENT);
            paraSeek.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            paraSeek.topMargin=(int)(heightScreen*0.05);
            paraSeek.leftMargin=(int)(witdhScreen*0.1);
            alphaFill.setLayoutParams(paraSeek);
            alphaFill.setMax(255);
            // The slider starts at 100 without calling the listener, so the real alpha stays at
            // stickerInforCurrent.alphaBackground until the slider moves.
            alphaFill.setProgress(100);
            alphaFill.setMinimumHeight(50);
            layoutFill.addView(alphaFill);

            alphaFill.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int alpha, boolean fromUser) {
                    // Changes the alpha of whatever background textMain holds at that moment,
                    // whether it came from setUpTextView, a swatch, the picker or the radius
                    // slider. The value is stored so that the next rebuilt shape keeps it.
                    textMain.getBackground().setAlpha(alpha);
                    stickerInforCurrent.alphaBackground=alpha;
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            FrameLayout.LayoutParams paramsHorFill=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            paramsHorFill.gravity=Gravity.BOTTOM;
            HorizontalScrollView scoritzontalFill=new  HorizontalScrollView(this);
            scoritzontalFill.setHorizontalScrollBarEnabled(false);
            scoritzontalFill.setLayoutParams(paramsHorFill);
            layoutFillContain=new LinearLayout(this);
            FrameLayout.LayoutParams paramsLinFill=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,(int)(heightScreen*0.13));
            paramsLinFill.gravity=Gravity.LEFT|Gravity.BOTTOM;
            layoutFillContain.setLayoutParams(paramsLinFill);
            scoritzontalFill.addView(layoutFillContain);
            layoutFill.addView(scoritzontalFill);
            addButtonFillPick(layoutFillContain);
            addButtonFillItem(layoutFillContain,"000000");
            addButtonFillItem(layoutFillContain,"ffffff");

            addButtonFillItem(layoutFillContain,"ff4000");
            addButtonFillItem(layoutFillContain,"ff8000");
            addButtonFillItem(layoutFillContain,"ffbf00");
            addButtonFillItem(layoutFillContain,"ffff00");
            addButtonFillItem(layoutFillContain,"80ff00");
            addButtonFillItem(layoutFillContain,"00bfff");
            addButtonFillItem(layoutFillContain,"0040ff");
            addButtonFillItem(layoutFillContain,"0000ff");
            addButtonFillItem(layoutFillContain,"4000ff");
            addButtonFillItem(layoutFillContain,"8000ff");
            addButtonFillItem(layoutFillContain,"bf00ff");

        }
        /**
         * The picked color becomes color_background. A new GradientDrawable is then built from the
         * stored color, alpha and radius, so a fill change never loses the corner radius or
         * transparency set by the other sliders.
         */
        public void addButtonFillPick(LinearLayout parent)
        {
            final ColorPickerDialog colorPickerDialog = ColorPickerDialog.createColorPickerDialog(this);
            colorPickerDialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
                @Override
                public void onColorPicked(int color, String hexVal)
                {
                    stickerInforCurrent.color_background=color;
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(stickerInforCurrent.color_background);
                    shape.setAlpha((int)stickerInforCurrent.alphaBackground);
                    shape.setCornerRadius(stickerInforCurrent.radiusBorder);
                    textMain.setBackground(shape);
                }
            });
            FrameLayout newBT=new FrameLayout(this);
            LinearLayout.LayoutParams parTT=new LinearLayout.LayoutParams((int) (heightScreen*0.08),(int)(heightScreen*0.08));
            parTT.gravity=Gravity.BOTTOM;
            parTT.setMargins(5,5,5,5);
            newBT.setLayoutParams(parTT);
            newBT.setBackgroundResource(R.drawable.icon_pick_color);
            parent.addView(newBT);

            newBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    colorPickerDialog.setHexaDecimalTextColor(Color.parseColor("#ffffff"));

                    colorPickerDialog.show();
                }
            });
        }
        /**
         * Swatch counterpart of the fill picker. A tap parses "#"+color into color_background and
         * rebuilds the box shape from the stored color, alpha and radius.
         */
        public void addButtonFillItem(LinearLayout parent,final String color)
        {
            FrameLayout newBT=new FrameLayout(this);
            LinearLayout.LayoutParams parTT=new LinearLayout.LayoutParams((int) (heightScreen*0.08),(int)(heightScreen*0.08));
            parTT.gravity=Gravity.BOTTOM;
            parTT.setMargins(5,5,5,5);
            newBT.setLayoutParams(parTT);
            GradientDrawable shape=new GradientDrawable();
            shape.setCornerRadius(5);
            shape.setColor(Color.parseColor("#"+color));
            newBT.setBackground(shape);
            parent.addView(newBT);
            newBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stickerInforCurrent.color_background=Color.parseColor("#"+color);
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(stickerInforCurrent.color_background);
                    shape.setAlpha((int)stickerInforCurrent.alphaBackground);
                    shape.setCornerRadius(stickerInforCurrent.radiusBorder);
                    textMain.setBackground(shape);
                }
            });
        }
        /**
         * Builds the text color panel. It is only 10% of the screen height and has no slider, just
         * the picker and 13 swatches. The row inside is 13% tall and aligned to the bottom.
         */
        public  void initLayoutColorText()
        {
            layoutColorText=new FrameLayout(this);
            FrameLayout.LayoutParams paramsColorText=new FrameLayout.LayoutParams((int)EditTextViewActivity.witdhScreen,(int)(heightScreen*0.1));
            paramsColorText.gravity=Gravity.BOTTOM;
            paramsColorText.bottomMargin=(int)(heightScreen*0.12);
            layoutColorText.setLayoutParams(paramsColorText);
            layoutRoot.addView(layoutColorText);
            layoutColorText.setVisibility(View.INVISIBLE);
            listFrameDisable.add(layoutColorText);
            FrameLayout backGroundText= Util.createLayer(this,0,0,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            backGroundText.setBackgroundColor(Color.parseColor("#4b4b4a"));
            backGroundText.setAlpha(0.8f);
            layoutColorText.addView(backGroundText);
            FrameLayout.LayoutParams paramsHorText=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            paramsHorText.gravity=Gravity.BOTTOM;
            HorizontalScrollView scoritzontalText=new HorizontalScrollView(this);
            scoritzontalText.setHorizontalScrollBarEnabled(false);
            scoritzontalText.setLayoutParams(paramsHorText);
            layoutColorTextContain=new LinearLayout(this);
            FrameLayout.LayoutParams paramsLinText=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,(int)(heightScreen*0.13));
            paramsLinText.gravity=Gravity.LEFT|Gravity.BOTTOM;
            layoutColorTextContain.setLayoutParams(paramsLinText);
            scoritzontalText.addView(layoutColorTextContain);
            layoutColorText.addView(scoritzontalText);

            addButtonColorPick(layoutColorTextContain);
            addButtonColorItem(layoutColorTextContain,"000000");
            addButtonColorItem(layoutColorTextContain,"ffffff");

            addButtonColorItem(layoutColorTextContain,"ff4000");
            addButtonColorItem(layoutColorTextContain,"ff8000");
            addButtonColorItem(layoutColorTextContain,"ffbf00");
            addButtonColorItem(layoutColorTextContain,"ffff00");
            addButtonColorItem(layoutColorTextContain,"80ff00");
            addButtonColorItem(layoutColorTextContain,"00bfff");
            addButtonColorItem(layoutColorTextContain,"0040ff");
            addButtonColorItem(layoutColorTextContain,"0000ff");
            addButtonColorItem(layoutColorTextContain,"4000ff");
            addButtonColorItem(layoutColorTextContain,"8000ff");
            addButtonColorItem(layoutColorTextContain,"bf00ff");
        }
        public void addButtonColorPick(LinearLayout parent)
        {
            final ColorPickerDialog colorPickerDialog = ColorPickerDialog.createColorPickerDialog(this);
            colorPickerDialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
                @Override
                public void onColorPicked(int color, String hexVal)
                {
                    // The view and the stored state get the same int color, so reopening the
                    // sticker shows the picked color.
                    textMain.setTextColor(color);
                    stickerInforCurrent.color_text=color;
                }
            });
            FrameLayout newBT=new FrameLayout(this);
            LinearLayout.LayoutParams parTT=new LinearLayout.LayoutParams((int) (heightScreen*0.08),(int)(heightScreen*0.08));
            parTT.gravity=Gravity.BOTTOM;
            parTT.setMargins(5,5,5,5);
            newBT.setLayoutParams(parTT);
            newBT.setBackgroundResource(R.drawable.icon_pick_color);
            parent.addView(newBT);
            newBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    colorPickerDialog.setHexaDecimalTextColor(Color.parseColor("#ffffff"));
                    colorPickerDialog.show();
                }
            });
        }
        public void addButtonColorItem(LinearLayout parent, final String color)
        {
            FrameLayout newBT=new FrameLayout(this);
            LinearLayout.LayoutParams parTT=new LinearLayout.LayoutParams((int) (heightScreen*0.08),(int)(heightScreen*0.08));
            parTT.gravity=Gravity.BOTTOM;
            parTT.setMargins(5,5,5,5);
            newBT.setLayoutParams(parTT);
            GradientDrawable shape=new GradientDrawable();
            shape.setCornerRadius(5);
            shape.setColor(Color.parseColor("#"+color));
            newBT.setBackground(shape);
            parent.addView(newBT);
            newBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both lines parse the same string, so the view and the stored color_text
                    // always match.
                    textMain.setTextColor(Color.parseColor("#"+color));
                    stickerInforCurrent.color_text=Color.parseColor("#"+color);
                }
            });
        }
//        Font_Menu
        public void initLayoutFont()
        {
            // Builds the font panel: a size slider and a row of font cells, made of 28 bundled
            // fonts, then fonts found in the font folder, then a download cell at the end.
            layoutFont=new FrameLayout(this);
            FrameLayout.LayoutParams paramsFont=new FrameLayout.LayoutParams((int)EditTextViewActivity.witdhScreen,(int)(heightScreen*0.25));
            paramsFont.gravity=Gravity.BOTTOM;
            paramsFont.bottomMargin=(int)(heightScreen*0.12);
            layoutFont.setLayoutParams(paramsFont);
            layoutRoot.addView(layoutFont);
            layoutFont.setVisibility(View.INVISIBLE);
            listFrameDisable.add(layoutFont);

//          background cua layout font
            FrameLayout backGroundFont= Util.createLayer(this,0,0,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            backGroundFont.setBackgroundColor(Color.parseColor("#4b4b4a"));
            backGroundFont.setAlpha(0.8f);
            layoutFont.addView(backGroundFont);
            TextView textSeekBarFont= Util.createTextView(this,(int)(witdhScreen*0.05),(int)(heightScreen*0.05),FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            textSeekBarFont.setText("Size");
            textSeekBarFont.setTextColor(Color.WHITE);
            layoutFont.addView(textSeekBarFont);

//          seekbar cua text
            SeekBar sizeText=new SeekBar(this);
            FrameLayout.LayoutParams paraSeek=new FrameLayout.LayoutParams((int)(witdhScreen*0.8),FrameLayout.LayoutParams.WRAP_CONTENT);
            paraSeek.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            paraSeek.topMargin=(int)(heightScreen*0.05);
            paraSeek.leftMargin=(int)(witdhScreen*0.1);
            sizeText.setLayoutParams(paraSeek);
            sizeText.setMax(80);
            // Progress from 0 to 80 maps to 10 to 90 sp through the +10 below. The listener is
            // attached after setProgress(30), so the opening size stays at the stored size_text.
            sizeText.setProgress(30);
            sizeText.setMinimumHeight(50);
            layoutFont.addView(sizeText);
            sizeText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // setTextSize(float) uses sp units. For example, progress 30 gives 40 sp,
                    // stored as size_text 40.
                    textMain.setTextSize(progress+10);
                    stickerInforCurrent.size_text=progress+10;
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            FrameLayout.LayoutParams paramsHorFont=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            paramsHorFont.gravity=Gravity.BOTTOM;
            HorizontalScrollView scoritzontalFont=new HorizontalScrollView(this);
            scoritzontalFont.setHorizontalScrollBarEnabled(false);
            scoritzontalFont.setLayoutParams(paramsHorFont);
            layoutFontContain=new LinearLayout(this);
            FrameLayout.LayoutParams paramsLinFont=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,(int)(heightScreen*0.13));
            paramsLinFont.gravity=Gravity.LEFT|Gravity.BOTTOM;
            layoutFontContain.setLayoutParams(paramsLinFont);
            scoritzontalFont.addView(layoutFontContain);
            layoutFont.addView(scoritzontalFont);
            // Loads assets fonts/font_ori_1.otf to fonts/font_ori_28.otf. Each one must exist,
            // because Typeface.createFromAsset throws a RuntimeException for a missing asset.
            for(int i=1;i<=28;i++)
            {
                addButtonFontAssetItem(layoutFontContain,"fonts/font_ori_"+i);
            }
            loadFontFromSdcard(layoutFontContain);
            addButtonFontDownload(layoutFontContain);

        }
    /**
     * Adds a cell for each file in the font folder whose name contains ".ttf" or ".otf" anywhere,
     * so a name like a.ttf.bak also passes. mkdir creates only the last folder level. listFiles
     * returns null when the path is not a readable folder, and the null check turns that into no
     * cells. The file order is whatever listFiles returns.
     */
    public  void loadFontFromSdcard(LinearLayout layoutFontContain) {
        String path = AppUtil.getPath_Font();
        File pathDir = new File(path);
        pathDir.mkdir();

        File list[] = pathDir.listFiles();
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                String item=list[i].getName();
                if (item.contains(".ttf")||item.contains(".otf")) {
                    addButtonFontSdcardItem(layoutFontContain,list[i].getPath());
                }

            }
        }


    }
    /**
     * Uses the same cell look as the asset cells, but the typeface is loaded from the file path.
     * Each tap calls Typeface.createFromFile twice, once for stickerInforCurrent.font and once for
     * textMain.
     */
    public void addButtonFontSdcardItem(LinearLayout parent, final String typeString)
    {
        FrameLayout newBT=new FrameLayout(this);
        LinearLayout.LayoutParams parTT=new LinearLayout.LayoutParams((int) (heightScreen*0.1),(int)(heightScreen*0.1));
        parTT.gravity=Gravity.BOTTOM;
        parTT.setMargins(10,10,10,10);
        newBT.setLayoutParams(parTT);
        GradientDrawable shape=new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(20);

        newBT.setBackground(shape);
        TextView textFont= Util.createTextViewCenter(this,0,0,(int)(heightScreen*0.09),(int)(heightScreen*0.09));
        textFont.setText("Aa");
        textFont.setGravity(Gravity.CENTER);
        textFont.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        textFont.setTypeface(Typeface.createFromFile(new File(typeString)));
        textFont.setTextColor(Color.BLACK);
        newBT.addView(textFont);

        parent.addView(newBT);
        textFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerInforCurrent.font=Typeface.createFromFile(new File(typeString));
                textMain.setTypeface(Typeface.createFromFile(new File(typeString)));

            }
        });
    }
    /**
     * Adds the last cell of the font row. A tap shows a loading dialog and starts LoadInforFont.
     * That task's onPostExecute closes the dialog and, when any font arrived, rebuilds the whole
     * row including a new download cell.
     */
    public void addButtonFontDownload(LinearLayout parent) {
        FrameLayout newBT=new FrameLayout(this);
        LinearLayout.LayoutParams parTT=new LinearLayout.LayoutParams((int) (heightScreen*0.1),(int)(heightScreen*0.1));
        parTT.gravity=Gravity.BOTTOM;
        parTT.setMargins(10,10,10,10);
        newBT.setLayoutParams(parTT);
        newBT.setBackgroundColor(Color.parseColor("#269bd8"));
        Button buttonDownload=Util.createImageViewButton(this,0,0,(int)(heightScreen*0.08),(int)(heightScreen*0.08));
        buttonDownload.setBackgroundResource(R.drawable.icon_download_more);
        newBT.addView(buttonDownload);
        parent.addView(newBT);
        buttonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLoading.getNewIntast(EditTextViewActivity.this,"Download..").show();

                new LoadInforFont(EditTextViewActivity.this).execute();

            }
        });
    }

        /**
         * typeString is an asset path without an extension, and ".otf" is appended both for the
         * preview and on tap. The preview shows "Aa" in the chosen font, black on a white rounded
         * square 10% of the screen height per side.
         */
        public void addButtonFontAssetItem(LinearLayout parent, final String typeString)
        {
            FrameLayout newBT=new FrameLayout(this);
            LinearLayout.LayoutParams parTT=new LinearLayout.LayoutParams((int) (heightScreen*0.1),(int)(heightScreen*0.1));
            parTT.gravity=Gravity.BOTTOM;
            parTT.setMargins(10,10,10,10);
            newBT.setLayoutParams(parTT);


            GradientDrawable shape=new GradientDrawable();
            shape.setColor(Color.WHITE);
            shape.setCornerRadius(20);

            newBT.setBackground(shape);
            TextView textFont= Util.createTextViewCenter(this,0,0,(int)(heightScreen*0.09),(int)(heightScreen*0.09));
            textFont.setText("Aa");
            textFont.setGravity(Gravity.CENTER);

            textFont.setTextAppearance(this, android.R.style.TextAppearance_Medium);

            textFont.setTypeface(Typeface.createFromAsset(getAssets(), typeString+".otf"));
            // setTextColor comes after setTextAppearance, which would otherwise apply the
            // appearance's own text color.
            textFont.setTextColor(Color.BLACK);
            newBT.addView(textFont);

            parent.addView(newBT);

            textFont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stickerInforCurrent.font= Typeface.createFromAsset(getAssets(), typeString+".otf");
                    textMain.setTypeface(Typeface.createFromAsset(getAssets(), typeString+".otf"));
                }
            });
        }
//  Padding_Layout
        public void initLayoutPadding() {
            // Builds the box panel, 30% of the screen height. Four labeled sliders are stacked at
            // 1%, 8%, 15% and 22% of the screen height from its top: box width, extra line
            // spacing, padding and corner radius.
            layoutPadding = new FrameLayout(this);
            FrameLayout.LayoutParams paramsPadding = new FrameLayout.LayoutParams((int) EditTextViewActivity.witdhScreen, (int) (heightScreen * 0.3));
            paramsPadding.gravity = Gravity.BOTTOM;
            paramsPadding.bottomMargin = (int) (heightScreen * 0.12);
            layoutPadding.setLayoutParams(paramsPadding);
            layoutRoot.addView(layoutPadding);
            layoutPadding.setVisibility(View.INVISIBLE);
            listFrameDisable.add(layoutPadding);
            FrameLayout backGroundPadding = Util.createLayer(this, 0, 0, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            backGroundPadding.setBackgroundColor(Color.parseColor("#4b4b4a"));
            backGroundPadding.setAlpha(0.8f);
            layoutPadding.addView(backGroundPadding);
            TextView textSeekBarPaddingW = Util.createTextView(this, (int) (witdhScreen * 0.05), (int) (heightScreen * 0.01), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textSeekBarPaddingW.setText("Ngang");
            textSeekBarPaddingW.setTextColor(Color.WHITE);
            layoutPadding.addView(textSeekBarPaddingW);
            SeekBar sizeWidth = new SeekBar(this);
            FrameLayout.LayoutParams paraSeekLeft = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT);
            paraSeekLeft.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            paraSeekLeft.topMargin = (int) (heightScreen * 0.01);
            paraSeekLeft.leftMargin = (int) (witdhScreen * 0.1);
            sizeWidth.setLayoutParams(paraSeekLeft);
            // The range is 0 to 90% of the screen width in pixels (0 to 972 at width 1080), and
            // the slider starts at the top. The listener is attached after setProgress, so
            // textMain keeps its 70% width until the slider moves.
            sizeWidth.setMax((int) (witdhScreen * 0.9));
            sizeWidth.setProgress((int) (witdhScreen * 0.9));
            sizeWidth.setMinimumHeight(50);
            layoutPadding.addView(sizeWidth);

            TextView textSeekBarPaddingH = Util.createTextView(this, (int) (witdhScreen * 0.05), (int) (heightScreen * 0.08), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textSeekBarPaddingH.setText("Cao");
            textSeekBarPaddingH.setTextColor(Color.WHITE);
            layoutPadding.addView(textSeekBarPaddingH);
            SeekBar pHeight = new SeekBar(this);
            FrameLayout.LayoutParams paraSeekpPaddingH = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT);
            paraSeekpPaddingH.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            paraSeekpPaddingH.topMargin = (int) (heightScreen * 0.08);
            paraSeekpPaddingH.leftMargin = (int) (witdhScreen * 0.1);
            pHeight.setLayoutParams(paraSeekpPaddingH);
            // Extra line spacing from 0 to 200 px. It starts at 0 without calling the listener.
            pHeight.setMax(200);
            pHeight.setProgress(0);
            pHeight.setMinimumHeight(50);
            layoutPadding.addView(pHeight);

            TextView textSeekBarPadding = Util.createTextView(this, (int) (witdhScreen * 0.05), (int) (heightScreen * 0.15), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textSeekBarPadding.setText("Padding");
            textSeekBarPadding.setTextColor(Color.WHITE);
            layoutPadding.addView(textSeekBarPadding);
            SeekBar sizePadding = new SeekBar(this);
            FrameLayout.LayoutParams paraSeekPadding = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT);
            paraSeekPadding.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            paraSeekPadding.topMargin = (int) (heightScreen * 0.15);
            paraSeekPadding.leftMargin = (int) (witdhScreen * 0.1);
            sizePadding.setLayoutParams(paraSeekPadding);
            // Padding from 0 to 200 px on all four sides. The starting position of 50 is set
            // before the listener is attached, so it does not apply until the user moves the
            // slider.
            sizePadding.setMax(200);
            sizePadding.setProgress(50);
            sizePadding.setMinimumHeight(50);
            layoutPadding.addView(sizePadding);

            TextView textSeekRadius = Util.createTextView(this, (int) (witdhScreen * 0.05), (int) (heightScreen * 0.22), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textSeekRadius.setText("G\u1ed1c");
            textSeekRadius.setTextColor(Color.WHITE);
            layoutPadding.addView(textSeekRadius);
            SeekBar sizeRadius = new SeekBar(this);
            FrameLayout.LayoutParams paraSeekRadius = new FrameLayout.LayoutParams((int) (witdhScreen * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT);
            paraSeekRadius.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            paraSeekRadius.topMargin = (int) (heightScreen * 0.22);
            paraSeekRadius.leftMargin = (int) (witdhScreen * 0.1);
            sizeRadius.setLayoutParams(paraSeekRadius);
            // Corner radius from 0 to 200 px.
            sizeRadius.setMax(200);
            sizeRadius.setProgress(0);
            sizeRadius.setMinimumHeight(50);
            layoutPadding.addView(sizeRadius);
            // One LayoutParams object is reused for every width change. setLayoutParams is called
            // again on each change so that the new width is laid out, and gravity is reset to
            // center each time.
            final FrameLayout.LayoutParams paText=new FrameLayout.LayoutParams((int)(witdhScreen*0.9),ViewGroup.LayoutParams.WRAP_CONTENT);
            sizeWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int width, boolean fromUser) {
                    // The width is in pixels and can go down to 0. It is stored in
                    // stickerInforCurrent.width along with the view change.
                    paText.width=width;
                    paText.gravity= Gravity.CENTER;
                    textMain.setLayoutParams(paText);
                    stickerInforCurrent.width=width;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            pHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int spacing, boolean fromUser) {
                    // The spacing is added in pixels with a multiplier of 1, the same call
                    // setUpTextView makes with space_height.
                    textMain.setLineSpacing(spacing,1);
                    stickerInforCurrent.space_height=spacing;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            sizePadding.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int padding, boolean fromUser) {
                    // The same value goes on all four sides, which is also how setUpTextView
                    // restores it.
                    textMain.setPadding(padding,padding,padding,padding);
                    stickerInforCurrent.padding=padding;
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // A single shape object is shared by every radius change. Each change copies the
            // stored fill color and alpha into it before setting the radius, so a fill chosen with
            // a swatch or the picker, which installs its own shape, carries over when the radius
            // moves.
            final GradientDrawable shape = new GradientDrawable();
            sizeRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int radius, boolean fromUser) {
                    shape.setColor(stickerInforCurrent.color_background);
                    shape.setAlpha((int)stickerInforCurrent.alphaBackground);
                    shape.setCornerRadius(radius);
                    textMain.setBackground(shape);
                    stickerInforCurrent.radiusBorder=radius;
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

//     layout_list_format

        public void initLayoutFormat()
        {
            // Builds the format panel, 12% of the screen height and opaque gray, with six small
            // icons spaced across it: three alignment icons, then bold, italic and underline. The
            // alignment icons only set textMain's gravity. Bold, italic and underline keep their
            // on/off state in each icon's tag.
            layoutListFormat=new FrameLayout(this);
            FrameLayout.LayoutParams paramsListFormat=new FrameLayout.LayoutParams((int)EditTextViewActivity.witdhScreen,(int)(heightScreen*0.12));
            paramsListFormat.gravity=Gravity.BOTTOM;
            paramsListFormat.bottomMargin=(int)(heightScreen*0.12);
            layoutListFormat.setBackgroundColor(Color.parseColor("#4b4b4a"));
            layoutListFormat.setLayoutParams(paramsListFormat);
            layoutRoot.addView(layoutListFormat);

            layoutListFormat.setVisibility(View.INVISIBLE);
            listFrameDisable.add(layoutListFormat);
            ImageView buttonBackFormat=new ImageView(this);
            FrameLayout.LayoutParams paBack=new FrameLayout.LayoutParams((int)(heightScreen*0.04),(int)(heightScreen*0.04));
            paBack.gravity=Gravity.LEFT|Gravity.CENTER;
            paBack.leftMargin=(int)(witdhScreen*0.07);
            buttonBackFormat.setLayoutParams(paBack);
            buttonBackFormat.setBackgroundResource(R.drawable.icon_left_format);
            layoutListFormat.addView(buttonBackFormat);

            ImageView buttonCenterFormat=new ImageView(this);
            FrameLayout.LayoutParams paCenter=new FrameLayout.LayoutParams((int)(heightScreen*0.04),(int)(heightScreen*0.04));
            paCenter.gravity=Gravity.LEFT|Gravity.CENTER;
            paCenter.leftMargin=(int)(witdhScreen*0.22);
            buttonCenterFormat.setLayoutParams(paCenter);
            buttonCenterFormat.setBackgroundResource(R.drawable.icon_center_format);
            layoutListFormat.addView(buttonCenterFormat);

            ImageView buttonRightFormat=new ImageView(this);
            FrameLayout.LayoutParams paRight=new FrameLayout.LayoutParams((int)(heightScreen*0.04),(int)(heightScreen*0.04));
            paRight.gravity=Gravity.LEFT|Gravity.CENTER;
            paRight.leftMargin=(int)(witdhScreen*0.39);
            buttonRightFormat.setLayoutParams(paRight);
            buttonRightFormat.setBackgroundResource(R.drawable.icon_right_format);
            layoutListFormat.addView(buttonRightFormat);

            final ImageView iconBold=new ImageView(this);
            FrameLayout.LayoutParams paBold=new FrameLayout.LayoutParams((int)(heightScreen*0.04),(int)(heightScreen*0.04));
            paBold.gravity=Gravity.LEFT|Gravity.CENTER;
            paBold.leftMargin=(int)(witdhScreen*0.55);
            iconBold.setLayoutParams(paBold);
            iconBold.setBackgroundResource(R.drawable.icon_bold);
            layoutListFormat.addView(iconBold);

            final ImageView iconItaFormat=new ImageView(this);
            FrameLayout.LayoutParams paItaLic=new FrameLayout.LayoutParams((int)(heightScreen*0.04),(int)(heightScreen*0.04));
            paItaLic.gravity=Gravity.LEFT|Gravity.CENTER;
            paItaLic.leftMargin=(int)(witdhScreen*0.71);
            iconItaFormat.setLayoutParams(paItaLic);
            iconItaFormat.setBackgroundResource(R.drawable.icon_ita);
            layoutListFormat.addView(iconItaFormat);

            final ImageView iconUnderLine=new ImageView(this);
            FrameLayout.LayoutParams paLine=new FrameLayout.LayoutParams((int)(heightScreen*0.04),(int)(heightScreen*0.04));
            paLine.gravity=Gravity.RIGHT|Gravity.CENTER;
            paLine.rightMargin=(int)(witdhScreen*0.07);
            iconUnderLine.setLayoutParams(paLine);
            iconUnderLine.setBackgroundResource(R.drawable.icon_underline);
            layoutListFormat.addView(iconUnderLine);



            // Alignment is applied to textMain only and is not written to stickerInforCurrent. It
            // reaches the result through the bitmap captured on apply.
            buttonCenterFormat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textMain.setGravity(Gravity.CENTER);
                }
            });
            buttonBackFormat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textMain.setGravity(Gravity.LEFT);

                }
            });
            buttonRightFormat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textMain.setGravity(Gravity.RIGHT);
                }
            });
            // The tag holds the state as the literal "not" or "select". The handlers compare with
            // ==, which matches here because every use is the same string literal.
            iconBold.setTag("not");
            // When bold is turned off, the typeface returns to stickerInforCurrent.font. That
            // field may be null for a new sticker, and TextView.setTypeface with a null typeface
            // uses the default typeface in the requested style.
            iconBold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(iconBold.getTag() == "not")
                    {
                        // Bold is applied on top of the current typeface, so a chosen font and
                        // italic are kept.
                        textMain.setTypeface(textMain.getTypeface(), iconItaFormat.getTag() == "not"
                                ? Typeface.BOLD : Typeface.BOLD_ITALIC);
                        iconBold.setTag("select");
                        iconBold.setBackgroundResource(R.drawable.icon_bold_press);
                    }
                    else
                    {
                        // Back to the chosen font, still italic if italic is on.
                        textMain.setTypeface(stickerInforCurrent.font,
                                iconItaFormat.getTag() == "not" ? Typeface.NORMAL : Typeface.ITALIC);
                        iconBold.setTag("not");
                        iconBold.setBackgroundResource(R.drawable.icon_bold);

                    }
                }
            });
            // Underline is a paint flag, so it is added with OR and removed with AND NOT without
            // touching the typeface or any other paint flag.
            iconUnderLine.setTag("not");
            iconUnderLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(iconUnderLine.getTag() == "not")
                    {
                        textMain.setPaintFlags(textMain.getPaintFlags()  | Paint.UNDERLINE_TEXT_FLAG);
                        iconUnderLine.setTag("select");
                        iconUnderLine.setBackgroundResource(R.drawable.icon_underline_press);
                    }
                    else
                    {
                        textMain.setPaintFlags(textMain.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                        iconUnderLine.setTag("not");
                        iconUnderLine.setBackgroundResource(R.drawable.icon_underline);
                    }
                }
            });
            iconItaFormat.setTag("not");
            // Italic mirrors bold: it reads the bold tag to choose between ITALIC and BOLD_ITALIC
            // when turning on, and between NORMAL and BOLD when turning off.
            iconItaFormat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(iconItaFormat.getTag() == "not")
                    {
                        textMain.setTypeface(textMain.getTypeface(), iconBold.getTag() == "not"
                                ? Typeface.ITALIC : Typeface.BOLD_ITALIC);
                        iconItaFormat.setTag("select");
                        iconItaFormat.setBackgroundResource(R.drawable.icon_ita_press);
                    }
                    else
                    {
                        textMain.setTypeface(stickerInforCurrent.font,
                                iconBold.getTag() == "not" ? Typeface.NORMAL : Typeface.BOLD);
                        iconItaFormat.setTag("not");
                        iconItaFormat.setBackgroundResource(R.drawable.icon_ita);
                    }

                }
            });
        }
//        Layout Design Draw
        public void setUpLayoutDesign()
        {
            // Builds the preview box below the top bar, inset 20 px on each side. A ratio of 1
            // gives a square, below 1 an upright 3:4 box and above 1 a wide 4:3 box. At width 1080
            // these are 1040 x 1040, 780 x 1040 or 1040 x 780, using integer math after the cast
            // (1040*3/4 = 780).
            layoutDesign=new FrameLayout(this);
            FrameLayout.LayoutParams paramsDesign=null;
            if(ratioAspect == 1.0f)
            {
                paramsDesign=new FrameLayout.LayoutParams((int)(witdhScreen-20*2),(int)(witdhScreen-20*2));
            }
            if(ratioAspect < 1.0f)
            {
                paramsDesign=new FrameLayout.LayoutParams((int)(witdhScreen-20*2)*3/4,(int)(witdhScreen-20*2));
            }
            if(ratioAspect > 1.0f)
            {
                paramsDesign=new FrameLayout.LayoutParams((int)(witdhScreen-20*2),(int)(witdhScreen-20*2)*3/4);
            }
            paramsDesign.gravity= Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            // The top margin clears the 8% top bar plus 20 px.
            paramsDesign.topMargin=20+((int)(heightScreen*0.08));
            layoutDesign.setLayoutParams(paramsDesign);
            layoutRoot.addView(layoutDesign);
            layoutDesign.setBackgroundColor(Color.BLUE);

            // The picture view always has the full square size. In a 3:4 or 4:3 box the extra part
            // lies past the box edge and is cut off by the default child clipping.
            backGroundMain=new ImageView(this);
            FrameLayout.LayoutParams paramsBack=new FrameLayout.LayoutParams((int)(witdhScreen-20*2),(int)(witdhScreen-20*2));
            backGroundMain.setLayoutParams(paramsBack);
            layoutDesign.addView(backGroundMain);

            if(sourceBackground != null)
            {
                // A source containing "ass" is passed to Uri.parse as written, and any other
                // source is taken as a file path and wrapped with Uri.fromFile. Both loads
                // center-crop into backGroundMain with a placeholder. Both listeners dismiss the
                // loading dialog on success or failure and return false, so Glide still sets the
                // image or the error state itself.
                if(sourceBackground.contains("ass"))
                {
                    Glide
                            .with(this)
                            .load(Uri.parse(sourceBackground))
                            .centerCrop()
                            .placeholder(R.drawable.stub_empty)
                            .listener(new RequestListener<Uri, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    DialogLoading.dimissedDialog();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    DialogLoading.dimissedDialog();
                                    return false;
                                }
                            })
                            .into(backGroundMain);
                }
                else
                {
                    Glide
                            .with(this)
                            .load(Uri.fromFile(new File(sourceBackground)))
                            .centerCrop()
                            .placeholder(R.drawable.stub_empty)
                            .listener(new RequestListener<Uri, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    DialogLoading.dimissedDialog();
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    DialogLoading.dimissedDialog();
                                    return false;

                                }
                            })
                            .into(backGroundMain);
                }

            }
            else
            {
                // Without a background source, the view shows only colorBK.
                backGroundMain.setBackgroundColor(colorBK);
            }

        }
//        Save
        public String savePhoto(Bitmap bitmapOri)
        {
            // Runs on SaveThread's background thread. Writes the bitmap as a full-quality PNG into
            // the temp data folder and returns its path, or "" when any step throws. The empty
            // result is what onPostExecute checks.
            AppUtil.createAllFolderIfNotExit();
            File pathDir = new File(AppUtil.getPath_DataTemp());
            pathDir.mkdir();
            // create a new file, specifying the path, and the filename
            // which we want to save the file as.
            Calendar calendar=Calendar.getInstance();
            // The name is month, day, year, hour, minute and second, each padded to two digits,
            // joined without separators. The month is Calendar's zero-based value.
            String timeStamp = fromInt(calendar.get(Calendar.MONTH))
                    +fromInt(calendar.get(Calendar.DAY_OF_MONTH))+fromInt(calendar.get(Calendar.YEAR))
                    +fromInt(calendar.get(Calendar.HOUR_OF_DAY))+fromInt(calendar.get(Calendar.MINUTE))+fromInt(calendar.get(Calendar.SECOND));

            // Two saves in the same second produce the same name, and FileOutputStream then
            // replaces the earlier file's contents.
            File file = new File(pathDir, timeStamp + ".png");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);

                // 100 means no compression, the lower you go, the stronger the compression
                bitmapOri.compress(Bitmap.CompressFormat.PNG, 100, fos);
                // On success the stream is closed here. If the failure came earlier, closeQuietly
                // in the catch block closes it instead.
                fos.flush();
                fos.close();
                // Tell the media scanner about the new file so that it is
                // immediately available to the user.
                scanPhoto(file.toString());
                return file.toString();
            } catch (Exception e) {
            e.printStackTrace();
            Util.closeQuietly(fos);
            }
            return "";
        }
        /**
         * Decimal padded to two digits: 7 gives "07", 2026 stays "2026".
         */
        public String fromInt(int val)
        {
            return val < 10 ? "0" + val : String.valueOf(val);
        }
        /**
         * From KitKat on, this asks the media scanner to index just this file through
         * ACTION_MEDIA_SCANNER_SCAN_FILE. On older versions it broadcasts ACTION_MEDIA_MOUNTED for
         * the whole external storage instead.
         */
        public void scanPhoto(final String imageFileName)
        {
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT) {
                Intent intent =new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(imageFileName);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                this.sendBroadcast(intent);
            } else {
                this.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"
                                + Environment.getExternalStorageDirectory()))
                );
            }


        }
    /**
     * Only a successful result for request 2 from ChangeTextActivity is handled, and a cancel
     * leaves the text as it was. The "text" extra is read through toString, so a String or any
     * other CharSequence works. The new text is stored in stickerInforCurrent as well as shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 2 && resultCode == RESULT_OK)
        {

            String text=data.getExtras().get("text").toString();
            textMain.setText(text);
            stickerInforCurrent.text_main=text;
        }
    }

    /**
     * Shows the "Save" dialog before the work starts and writes the PNG in the background. Back on
     * the UI thread, it closes the dialog and, when a path came back, stores the sticker state
     * into DesignActivity.listItemSticker and finishes with the path and index as the result.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void>
    {
        Bitmap bitmap;
        private boolean share;
        private String linkSave = "";
        public SaveThread(Bitmap bitmap, boolean share) {
            this.bitmap = bitmap;
            this.share = share;
        }
        public void showDiaglog( )
        {
            DialogLoading.getNewIntast(EditTextViewActivity.this,"Save").show();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDiaglog();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only the file write runs off the UI thread. The bitmap was already drawn from
            // textMain before execute.
            linkSave = savePhoto(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogLoading.dimissedDialog();
            // An empty link means the picture could not be written, so nothing is handed back.
            if(!linkSave.isEmpty())
            {
                // -1 means this screen created a new sticker, so a StickerView built from
                // stickerInforCurrent is appended. Otherwise the existing entry receives the state
                // object, which is the same object setUpTextView took from it unless that entry
                // had none.
                if(indexSticker!=-1)
                {
                    DesignActivity.listItemSticker.get(indexSticker).inforEditTextView=stickerInforCurrent;
                }
                else
                {
                    DesignActivity.listItemSticker.add(new StickerView(EditTextViewActivity.this,stickerInforCurrent,true));
                }
                // The caller receives the saved PNG path under "link" and the index it passed in,
                // or -1, under "index_sticker".
                Intent intent=new Intent();
                intent.putExtra("link",linkSave);
                intent.putExtra("index_sticker",indexSticker);
                setResult(RESULT_OK,intent);
                finish();
            }

        }
    }
    /**
     * Fetches the font list with a GET through JSONParser and downloads at most five fonts that
     * are not yet on disk. On the UI thread it then rebuilds the font row when at least one
     * arrived. itemList collects the names of fonts written during this run.
     */
    public class LoadInforFont extends AsyncTask<String, String, String> {
        Activity context;
        GridView lv;
        JSONParser jParser = new JSONParser();
        public static final String TAG_SUCCESS = "success";
        public static final String TAG_TABLE = "font_status";
        boolean cancelDownload;
        public ArrayList<String> itemList = new ArrayList<>();
        JSONArray table = null;
        int index_Download=0;
        boolean finishdownload;
        boolean show;
        public static final String TAG_PID = "id";
        public static final String TAG_LINK= "link";
        private String url_list;
        private ArrayList<String> urlStringName;

        public LoadInforFont(
                Activity context) {
            this.context = context;
            // The server address comes from AppUtil, and the same helper builds each font's
            // download address below.
            url_list = AppUtil.getURL_SEVER_FONT();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            itemList = new ArrayList<>();
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            JSONObject json = jParser.makeHttpRequest(url_list,
                    "GET", params);
            // No response leaves itemList empty, so onPostExecute shows "No New Item!".
            if (json == null) {
                return "";
            }

            // Check your log cat for JSON reponse
            Log.d("All Products: ", json.toString());

            try {
                // The response must hold an integer "success" equal to 1 and an array under
                // "font_status" whose objects carry "id" and "link". Any other success value
                // leaves itemList empty, which leads to the "No New Item!" toast. A missing key
                // throws JSONException, caught below; whatever was downloaded before that point
                // stays in itemList.
                int success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    table = json.getJSONArray(TAG_TABLE);
                    for (int i = 0; i < table.length(); i++) {
                        // index_Download counts only fonts actually fetched, so files already
                        // present do not use up the limit. For example, with eight entries where
                        // the first two exist, entries three to seven are fetched and the loop
                        // stops at the eighth.
                        if(index_Download<5)
                        {
                            JSONObject c = table.getJSONObject(i);
                            // Storing each json item in variable
                            String id = c.getString(TAG_PID);
                            String link = c.getString(TAG_LINK);

                            AppUtil.createAllFolderIfNotExit();
                            // A link is fetched only when it names a file under the font folder
                            // and no file by that name is present yet.
                            if(isInsideFontDir(link) && !Util.checkExitFile(AppUtil.getPath_Font(link)))
                            {
                                InputStream input = null;
                                OutputStream output = null;
                                try {
                                    // Spaces are encoded as %20, and all other characters go into
                                    // the URL as given.
                                    String urlString = AppUtil
                                            .getURL_SEVER_FONT(link).replace(" ", "%20");
                                    URL url = new URL(urlString);
                                    // The content length is read from this connection, while the
                                    // bytes come from a second stream opened by url.openStream. A
                                    // length of -1, meaning unknown, skips the progress updates.
                                    URLConnection connection = url.openConnection();
                                    connection.connect();
                                    int lenghtOfFile = connection.getContentLength();
                                    // download the file
                                    input = new BufferedInputStream(
                                            url.openStream(), 8192);

                                    String p = AppUtil.getPath_Font() + "/" + link;

                                    output = new FileOutputStream(p);

                                    byte data[] = new byte[1024];
                                    long total = 0;
                                    int count;
                                    while ((count = input.read(data)) != -1 ) {
                                        if(cancelDownload  )
                                        {
                                            break;
                                        }
                                        // The percent is total*100/length in long arithmetic. For
                                        // example, 512000 of 1024000 bytes gives 50.
                                        total += count;
                                        // publishing the progress....
                                        if (lenghtOfFile > 0)
                                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                                        output.write(data, 0, count);
                                    }
                                    // Each fetched font adds its link name to itemList and counts
                                    // toward the limit of five.
                                    itemList.add(link);
                                    index_Download++;

                                    output.flush();
                                    output.close();
                                    input.close();
                                } catch (Exception e) { Log.e("Error: ", String.valueOf(e.getMessage()));
                                    // After a failure the streams are closed quietly and the whole
                                    // task returns, so the remaining entries are not tried in this
                                    // run. Fonts finished earlier stay in itemList, and the row is
                                    // still rebuilt.
                                    Util.closeQuietly(output, input);
                                    // No cut-off font stays behind to be skipped as present later.
                                    Util.deleteDir(new File(AppUtil.getPath_Font(link)));
                                    if(!cancelDownload)
                                    {
                                        finishdownload=true;
                                    }
                                    return null; }

                            }

                        }
                        else
                        {
                            break;
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
        /**
         * Resolves both the font folder and the folder plus name to canonical paths, which removes
         * . and .. parts. It then requires the target to start with the folder path plus a
         * separator. So "a.ttf" passes, while "../a.ttf" fails. Any IOException counts as outside.
         */
        private boolean isInsideFontDir(String name) {
            try {
                File base = new File(AppUtil.getPath_Font()).getCanonicalFile();
                File target = new File(base, name).getCanonicalFile();
                return target.getPath().startsWith(base.getPath() + File.separator);
            } catch (IOException e) {
                return false;
            }
        }
        /**
         * Runs on the UI thread. It closes the loading dialog, then either shows "No New Item!" or
         * clears the font row and rebuilds it in the same order as initLayoutFont, so the new
         * files appear among the folder fonts ahead of the download cell. Any exception here is
         * swallowed.
         */
        @Override
        protected void onPostExecute(String file_url) {
            try
            {
                DialogLoading.dimissedDialog();
                if(itemList.size() == 0)
                {
                    Toast.makeText(context, "No New Item!", Toast.LENGTH_SHORT).show();
                }

                if(itemList.size() >0)
                {

                    // removeAllViews also drops the old download cell, which is why
                    // addButtonFontDownload is called again at the end.
                    layoutFontContain.removeAllViews();
                    for(int i=1;i<=28;i++)
                    {
                        addButtonFontAssetItem(layoutFontContain,"fonts/font_ori_"+i);
                    }
                    loadFontFromSdcard(layoutFontContain);
                    addButtonFontDownload(layoutFontContain);

                }
            }
            catch (Exception e)
            {

            }
        }
    }
}
