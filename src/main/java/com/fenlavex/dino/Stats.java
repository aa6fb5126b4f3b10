package com.fenlavex.dino;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;

/**
 * The dino's needs, each from 0 to 1, its level and the coins.
 */
public class Stats {
	public static final int FOOD = 0, CLEANLINESS = 1, ENERGY = 2;
	/**
	 * How much of each need is lost per second: a full need lasts 10, 15 and 12 minutes.
	 */
	static final float[] FALL = { 1 / 600f, 1 / 900f, 1 / 720f };
	public static final float LOW = 0.25f;
	static final int START_COINS = 1000;
	public float[] needs = new float[3];
	public int level, coins;

	public Stats(Preferences prefs) {
		for (int i = 0; i < needs.length; i++)
			needs[i] = prefs.getFloat("stat" + i, 1);
		level = prefs.getInteger("level", 1);
		coins = prefs.getInteger("coins", START_COINS);
	}

	public void modifyStat(int index, float amount) {
		needs[index] = MathUtils.clamp(needs[index] + amount, 0, 1);
	}

	/**
	 * The needs fall while the game runs; energy does not fall while the dino sleeps.
	 */
	public void update(float delta, boolean sleeping) {
		for (int i = 0; i < needs.length; i++)
			if (i != ENERGY || !sleeping)
				modifyStat(i, -FALL[i] * delta);
	}

	public boolean anyLow() {
		for (float need : needs)
			if (need < LOW)
				return true;
		return false;
	}

	public void save(Preferences prefs) {
		for (int i = 0; i < needs.length; i++)
			prefs.putFloat("stat" + i, needs[i]);
		prefs.putInteger("level", level);
		prefs.putInteger("coins", coins);
	}
}
