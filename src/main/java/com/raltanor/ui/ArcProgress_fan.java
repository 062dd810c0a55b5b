/*
 * Draws the same progress as the ring view, but filled. onDraw fits a square centred in the view,
 * paints a full grey disc, then paints a wedge from the centre whose sweep comes from progress.
 * setProgress stores the value and asks for a redraw.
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
 * A disc with a filled fan over it. The fan starts at the bottom of the disc and opens clockwise
 * over progress percent of the turn, so 25 fills a quarter. Callers turn the whole view with
 * setRotation to move the start.
 */
public class ArcProgress_fan extends View {

	private int progress = 0;
	private Paint bgPaint;
	private Paint progressPaint;
	private RectF oval = new RectF();

	public ArcProgress_fan(Context context, AttributeSet attrs) {
		super(context, attrs);
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setColor(Color.LTGRAY);
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setColor(0xFF26C6DA);
	}

	/**
	 * 0 to 100: the share of the disc the fan covers.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// No inset here, because a fill has no stroke to spill past the edge, so the oval fills
		// the whole square.
		oval.set(0, 0, size, size);
		oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		canvas.drawOval(oval, bgPaint);
		// useCenter true closes the arc through the centre, which makes a wedge; progress 50
		// sweeps 180 degrees clockwise from the bottom and fills the left half.
		canvas.drawArc(oval, 90, 360f * progress / 100, true, progressPaint);
	}
}
