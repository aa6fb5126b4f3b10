package com.fenlavex.dino.handlers;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.fenlavex.dino.Game;
import com.fenlavex.dino.Main;
import com.fenlavex.dino.utils.Assets;

/**
 * A room: loaded by the room transition when it opens, updated and drawn while it is open, and
 * disposed when it is left.
 */
public abstract class RoomHandler {
	public Game g;
	public Main m;
	public Assets a;
	public SpriteBatch b;
	public Preferences prefs;
	public boolean loadingAssets, landscape;
	public float loadingProgress;

	public RoomHandler(Game g) {
		this.g = g;
		m = g.m;
		a = m.assets;
		b = m.batch;
		prefs = m.prefs;
	}

	public abstract void load();

	public abstract void update(float delta);

	public abstract void draw();

	public abstract void dispose();
}
