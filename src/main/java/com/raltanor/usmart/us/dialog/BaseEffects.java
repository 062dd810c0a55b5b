/*
 * Base for dialog animations: start runs the subclass's setupAnimation, then plays the one
 * AnimatorSet, which is kept across starts.
 */
package com.raltanor.usmart.us.dialog;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * One dialog effect: setupAnimation fills the set with animators of mDuration, start plays it.
 */
public abstract class BaseEffects {

	/**
	 * 700 ms unless setDuration changes it.
	 */
	protected long mDuration = 700;

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public void start(View view) {
		setupAnimation(view);
		mAnimatorSet.start();
	}

	public AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}

	/**
	 * Returns this so the call can be chained.
	 */
	public BaseEffects setDuration(long duration) {
		this.mDuration = duration;
		return this;
	}

}
