package com.fennolor.textonphoto.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.fennolor.textonphoto.InforEditTextView;
import com.fennolor.textonphoto.R;

/**
 * A picture laid over the whole design area (MATCH_PARENT). It starts centred, its longer side
 * half the area's shorter side. A touch on the picture selects it and brings it to the top;
 * dragging moves it. In edit mode a frame is drawn with a delete control on the top-left corner
 * and a scale/rotate control on the bottom-right one. A tap on a selected text sticker opens its
 * text editor. Touches outside the picture (and its controls in edit mode) are not taken.
 */
public class StickerView extends View {

	/** The text's settings for a text sticker; null for a picture sticker. */
	public InforEditTextView inforEditTextView;
	private boolean isText, isInEdit;
	private Bitmap bitmap, bitmapDelete, bitmapRotate;
	private Matrix matrix = new Matrix();
	private Paint paintFrame = new Paint(), paintBitmap = new Paint(Paint.FILTER_BITMAP_FLAG);
	private OperationListener operationListener;

	private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_ROTATE = 2, MODE_DELETE = 3;
	private int mode = MODE_NONE;
	private float lastX, lastY, downX, downY;
	private boolean wasInEdit, moved;
	/** Side of a control, 8% of the screen width. */
	private float controlSize;
	private int touchSlop;

	public StickerView(Context context, InforEditTextView inforEditTextView, boolean isText) {
		super(context);
		this.inforEditTextView = inforEditTextView;
		this.isText = isText;
		bitmapDelete = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
		bitmapRotate = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_rotate);
		controlSize = getResources().getDisplayMetrics().widthPixels * 0.08f;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		paintFrame.setColor(Color.WHITE);
		paintFrame.setStyle(Paint.Style.STROKE);
		paintFrame.setStrokeWidth(2);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (getWidth() > 0) fitCentre(getWidth(), getHeight());
		invalidate();
	}

	public void setInEdit(boolean isInEdit) {
		this.isInEdit = isInEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the first layout places the picture; later ones keep where the user put it.
		if (oldw == 0 && oldh == 0) fitCentre(w, h);
	}

	private void fitCentre(int w, int h) {
		if (bitmap == null) return;
		float scale = Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
	}

	/** The picture's corners on the view: top-left, top-right, bottom-right, bottom-left. */
	private float[] corners() {
		float[] points = { 0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight() };
		matrix.mapPoints(points);
		return points;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) return;
		canvas.drawBitmap(bitmap, matrix, paintBitmap);
		if (!isInEdit) return;
		float[] p = corners();
		for (int i = 0; i < 4; i++) {
			int j = (i + 1) % 4;
			canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], paintFrame);
		}
		canvas.drawBitmap(bitmapDelete, null, controlRect(p[0], p[1]), null);
		canvas.drawBitmap(bitmapRotate, null, controlRect(p[4], p[5]), null);
	}

	private RectF controlRect(float x, float y) {
		return new RectF(x - controlSize / 2, y - controlSize / 2, x + controlSize / 2, y + controlSize / 2);
	}

	private boolean onPicture(float x, float y) {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (bitmap == null) return false;
			float[] p = corners();
			if (isInEdit && controlRect(p[0], p[1]).contains(x, y)) {
				mode = MODE_DELETE;
			} else if (isInEdit && controlRect(p[4], p[5]).contains(x, y)) {
				mode = MODE_ROTATE;
			} else if (onPicture(x, y)) {
				mode = MODE_MOVE;
				wasInEdit = isInEdit;
				moved = false;
				downX = x;
				downY = y;
				bringToFront();
				if (operationListener != null) {
					operationListener.onEdit(this);
					operationListener.onTop(this);
				}
			} else {
				return false;
			}
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_MOVE) {
				matrix.postTranslate(x - lastX, y - lastY);
				if (Math.hypot(x - downX, y - downY) > touchSlop) moved = true;
			} else if (mode == MODE_ROTATE) {
				// Scales by the change of the control's distance from the picture's centre and
				// rotates by the change of its angle around it.
				float[] c = { bitmap.getWidth() / 2f, bitmap.getHeight() / 2f };
				matrix.mapPoints(c);
				float scale = (float) (Math.hypot(x - c[0], y - c[1]) / Math.hypot(lastX - c[0], lastY - c[1]));
				float degrees = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]) - Math.atan2(lastY - c[1], lastX - c[0]));
				matrix.postScale(scale, scale, c[0], c[1]);
				matrix.postRotate(degrees, c[0], c[1]);
			}
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (operationListener != null) {
				float[] q = corners();
				if (mode == MODE_DELETE && controlRect(q[0], q[1]).contains(x, y)) {
					operationListener.onDeleteClick();
				} else if (mode == MODE_MOVE && isText && wasInEdit && !moved) {
					operationListener.onEditText(this);
				}
			}
			mode = MODE_NONE;
			return true;
		}
		return mode != MODE_NONE;
	}

	public interface OperationListener {
		void onDeleteClick();

		void onEdit(StickerView stickerView);

		void onTop(StickerView stickerView);

		void onEditText(StickerView stickerView);
	}
}
