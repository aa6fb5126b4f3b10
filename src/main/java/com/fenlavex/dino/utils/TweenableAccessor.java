/*
 * Lets the tween engine read and write a Tweenable's x; tweenType is ignored and exactly one value
 * moves each way.
 */
package com.fenlavex.dino.utils;

import aurelienribon.tweenengine.TweenAccessor;

public class TweenableAccessor implements TweenAccessor<Tweenable> {
	public int getValues(Tweenable target, int tweenType, float[] returnValues) {
		returnValues[0] = target.getX();
		return 1;
	}

	public void setValues(Tweenable target, int tweenType, float[] newValues) {
		target.setX(newValues[0]);
	}
}
