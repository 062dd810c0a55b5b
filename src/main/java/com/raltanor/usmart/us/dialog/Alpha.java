/*
 * Fade-in effect that animates a view's alpha from 0 through 0.5 to 1 over the effect duration.
 */
package com.raltanor.usmart.us.dialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Alpha extends BaseEffects {
	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "alpha", 0, .5f, 1).setDuration(
						mDuration));
	}
}
