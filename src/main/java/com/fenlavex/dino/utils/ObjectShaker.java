package com.fenlavex.dino.utils;

import com.badlogic.gdx.math.MathUtils;

/**
 * Random offsets x and y that die down over the shake's time.
 */
public class ObjectShaker {
	public float x, y;
	float strength, time, timeLeft;

	public void shake(float strength, float time) {
		this.strength = strength;
		this.time = time;
		timeLeft = time;
	}

	public void update(float delta) {
		timeLeft = Math.max(0, timeLeft - delta);
		float power = timeLeft > 0 ? strength * 4 * timeLeft / time : 0;
		x = MathUtils.random(-power, power);
		y = MathUtils.random(-power, power);
	}
}
