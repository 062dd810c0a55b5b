/*
 * Shrink-out effect that scales the view from 1 to 0.5 on both axes, while alpha fades from 1 to 0
 * over 1.5 times the duration, so the fade outlasts the shrink.
 */
package com.raltanor.usmart.us.dialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FallOut extends BaseEffects {
	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "scaleX", 1f, .5f).setDuration(
						mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", 1f, .5f).setDuration(
						mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(
						mDuration * 3 / 2));
	}
}
