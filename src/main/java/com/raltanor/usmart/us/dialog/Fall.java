/*
 * Pop-in effect that scales the view from 0.8 up to 1.6 and back to 1 on both axes, while alpha
 * fades from 0 to 1 over 1.5 times the duration, e.g. 525 for 350.
 */
package com.raltanor.usmart.us.dialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "scaleX", .8f, 1.6f, 1.f)
						.setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", .8f, 1.6f, 1.f)
						.setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0.f, 1.f).setDuration(
						mDuration * 3 / 2));
	}
}
