/*
 * An on/off switch view that owns its checked flag. A click it registers on itself flips the flag,
 * redraws and reports to an optional listener. onDraw reads the flag on each pass to pick the
 * track colour and the end the knob sits at.
 */
package com.raltanor.usmart.us.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a track with a round knob. A tap flips it and tells the
 * OnChangeListener; setSwitchChecked only sets the state.
 */
public class SwitchButton extends View implements View.OnClickListener {

	public interface OnChangeListener {
		void onChange(SwitchButton sb, boolean state);
	}

	private static final int COLOR_ON = Color.rgb(0x43, 0xA0, 0x47);
	private static final int COLOR_OFF = Color.rgb(0x9E, 0x9E, 0x9E);

	private boolean mChecked = false;
	private OnChangeListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public SwitchButton(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setSwitchChecked(boolean checked) {
		mChecked = checked;
		invalidate();
	}

	public void setOnChangeListener(OnChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		mChecked = !mChecked;
		invalidate();
		if (mListener != null) {
			mListener.onChange(this, mChecked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 52 by 30 dp scaled by the screen density, and resolveSize lets an exact or
		// smaller parent limit win; at density 2 that is 104 by 60 pixels.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Half the height makes both track ends semicircles and puts the knob's centre one radius
		// in from either end; with h 60, r is 30 and the knob radius 27, leaving a 3-pixel rim of
		// track.
		float r = h / 2f;
		mRect.set(0, 0, w, h);
		mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		float cx = mChecked ? w - r : r;
		canvas.drawCircle(cx, r, r - 3, mPaint);
	}
}
