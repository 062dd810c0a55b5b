package com.raltanor.usmart.us.dialog;

public enum Effectstype {

	Fall(Fall.class), FallOut(FallOut.class), Alpha(Alpha.class);

	private Class<? extends BaseEffects> effectsClazz;

	private Effectstype(Class<? extends BaseEffects> mclass) {
		effectsClazz = mclass;
	}

	/** A new effect each time, so listeners added to one show do not stay for the next. */
	public BaseEffects getAnimator() {
		try {
			return effectsClazz.newInstance();
		} catch (Exception e) {
			throw new Error("Can not init animatorClazz instance");
		}
	}

}
