package com.raltanor.usmart.us.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel. The hues run clockwise from the right-hand side of the wheel (red, yellow, green,
 * cyan, blue, magenta, back to red), and white fades out from the centre to the rim. Touching the
 * wheel reports the colour drawn under the finger.
 */
public class ColorPickerView extends View {

	/**
	 * Receives the colour under the finger. The channels come in the order red, blue, green.
	 */
	public interface onColorChangedListener {
		void colorChanged(int red, int blue, int green);
	}

	/**
	 * The sweep's colours, evenly spaced over one turn starting at 0 degrees (to the right).
	 */
	private static final int[] COLORS = new int[] { 0xFFFF0000, 0xFFFFFF00,
			0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000 };

	private Paint mHuePaint;
	private Paint mWhitePaint;
	private onColorChangedListener mListener;

	/**
	 * Screen measures from SceneFragment: the room left below the picker, and the centre it
	 * works out from the heights of the bars. The wheel itself is laid out from this view's own
	 * size, so drawing and touch always agree.
	 */
	private int mBelow;
	private int mCentreX;
	private int mCentreY;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Sets who hears about touches. Nothing is reported before this is called.
	 */
	public void setColorChangedListener(onColorChangedListener listener, int below) {
		mListener = listener;
		mBelow = below;
	}

	public void setCentreX(int x) {
		mCentreX = x;
	}

	public void setCentreY(int y) {
		mCentreY = y;
	}

	private float centreX() {
		return getWidth() / 2f;
	}

	private float centreY() {
		return getHeight() / 2f;
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (radius() <= 0) {
			return;
		}
		mHuePaint.setShader(new SweepGradient(centreX(), centreY(), COLORS, null));
		mWhitePaint.setShader(new RadialGradient(centreX(), centreY(), radius(),
				0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (radius() <= 0) {
			return;
		}
		canvas.drawCircle(centreX(), centreY(), radius(), mHuePaint);
		canvas.drawCircle(centreX(), centreY(), radius(), mWhitePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - centreX();
			float dy = event.getY() - centreY();
			double dist = Math.sqrt(dx * dx + dy * dy);
			// Outside the wheel nothing is drawn, so nothing is reported.
			if (radius() <= 0 || dist > radius() || mListener == null) {
				break;
			}
			int color = colorAt(dx, dy, dist);
			mListener.colorChanged(Color.red(color), Color.blue(color), Color.green(color));
			break;
		}
		return true;
	}

	/**
	 * The colour the two gradients give at (dx, dy) from the centre: the sweep's colour for that
	 * angle (a straight blend of its two neighbouring colours), then white over it, full at the
	 * centre and gone at the rim.
	 */
	private int colorAt(float dx, float dy, double dist) {
		// Screen y grows downward, so this angle turns clockwise like the sweep.
		double unit = Math.atan2(dy, dx) / (2 * Math.PI);
		if (unit < 0) {
			unit += 1;
		}
		double p = unit * (COLORS.length - 1);
		int i = (int) p;
		if (i >= COLORS.length - 1) {
			i = COLORS.length - 2;
		}
		double f = p - i;
		int c0 = COLORS[i];
		int c1 = COLORS[i + 1];
		double s = dist / radius();
		int red = blend(Color.red(c0), Color.red(c1), f, s);
		int green = blend(Color.green(c0), Color.green(c1), f, s);
		int blue = blend(Color.blue(c0), Color.blue(c1), f, s);
		return Color.rgb(red, green, blue);
	}

	private static int blend(int a, int b, double f, double s) {
		double hue = a + (b - a) * f;
		return (int) Math.round(255 + (hue - 255) * s);
	}
}
