/*
 * Base for game parts: caches the game, its Main, and Main's assets and batch when built, so later
 * swaps in Main go unseen.
 */
package com.fenlavex.dino.utils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.fenlavex.dino.Game;
import com.fenlavex.dino.Main;

public class BaseClass {
	protected Game game;
	protected Main main;
	protected Assets assets;
	protected SpriteBatch batch;

	public BaseClass(Game game) {
		this.game = game;
		main = game.m;
		assets = main.assets;
		batch = main.batch;
	}
}
