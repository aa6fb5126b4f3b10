package com.fenlavex.dino.utils;

/**
 * A single value for the tween engine to move.
 */
public class Tweenable {
	private float x;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}
}
