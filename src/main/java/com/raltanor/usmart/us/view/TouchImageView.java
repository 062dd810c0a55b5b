/*
 * Pans and pinch-zooms an image through a single matrix. Each gesture start copies the matrix into
 * savedMatrix, and every move rebuilds it from that copy plus the total offset or scale since the
 * start, so steps never compound. DRAG and ZOOM choose which change a move applies, and every
 * event ends by handing the matrix to the view.
 */
package com.raltanor.usmart.us.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.raltanor.usmart.us.R;

/**
 * Shows the lamp picture. One finger drags it; two fingers zoom it by the change in their
 * distance, around the point between them.
 */
public class TouchImageView extends ImageView {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private int mode = NONE;
	private Matrix matrix = new Matrix();
	/** The matrix when the current drag or pinch began. */
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;

	public TouchImageView(Context context) {
		super(context);
		setImageResource(R.drawable.deng);
		// The view applies setImageMatrix only under ScaleType.MATRIX.
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Two fingers on one spot give a distance of zero, which would make the later scale a
			// division by zero, so such a pinch keeps its old mode.
			if (oldDist > 0) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM && event.getPointerCount() >= 2) {
				// Fingers 100 apart at the start and 200 apart now give a scale of 2.
				float scale = spacing(event) / oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		setImageMatrix(matrix);
		// Returning true claims the whole gesture, so the view keeps getting its move and up
		// events.
		return true;
	}

	/** Distance between the first two fingers. */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
