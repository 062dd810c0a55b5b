/*
 * Draws a progress ring in a view of any shape. onDraw fits a square centred in the view, paints
 * the full grey ring, then paints the arc over it with a sweep taken from progress. setProgress
 * stores the value and asks for a redraw, so the two paints and the reused oval are all the state
 * the constructor and onDraw share.
 */
package com.raltanor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc over it. The arc starts at the bottom of the ring and runs clockwise over
 * progress percent of the turn, so 25 covers a quarter. Callers turn the whole view with
 * setRotation to move the start.
 */
public class ArcProgress extends View {

	private int progress = 0;
	private Paint bgPaint;
	private Paint progressPaint;
	private RectF oval = new RectF();

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stroke width of 8 dp in pixels; at a density of 2 both strokes are 16 px wide.
		float width = 8 * getResources().getDisplayMetrics().density;
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeWidth(width);
		bgPaint.setColor(Color.LTGRAY);
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(width);
		progressPaint.setColor(0xFF26C6DA);
	}

	/**
	 * 0 to 100: the share of the ring the arc covers.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = bgPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		// A stroke is centred on its path, so the oval is inset by half the stroke to keep the
		// ring inside the view: a 16 px stroke in a 200 x 100 view gives size 100 and the oval (8,
		// 8, 92, 92).
		oval.set(half, half, size - half, size - half);
		// Centres the square along the longer side; the 200 x 100 example moves it by (50, 0).
		oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		canvas.drawArc(oval, 0, 360, false, bgPaint);
		// Progress 25 gives a sweep of 90 degrees, and a sweep of 360 or more draws the whole
		// ring.
		canvas.drawArc(oval, 90, 360f * progress / 100, false, progressPaint);
	}
}
