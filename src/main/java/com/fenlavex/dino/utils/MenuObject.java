/*
 * Wraps a SpineObject with a fixed y and a base x; draw() poses it at x plus the caller's offset
 * each frame, so a page can slide as one.
 */
package com.fenlavex.dino.utils;

import com.esotericsoftware.spine.SkeletonData;
import com.fenlavex.dino.Game;

/**
 * One icon of the main room's menu; four icons make a page.
 */
public class MenuObject {
	public int id, menuGroup;
	Game game;
	public SpineObject spine;
	float x, y;

	public MenuObject(Game game, SkeletonData data, int id, float y, String animation) {
		this.game = game;
		this.id = id;
		this.y = y;
		// Integer division gives the page: ids 0 to 3 are page 0, id 5 is page 1.
		menuGroup = id / 4;
		spine = new SpineObject(data);
		setAnimation(animation, true);
	}

	public void setPosX(float x) {
		this.x = x;
	}

	public void setAnimation(String name, boolean loop) {
		spine.setAnimation(name, loop);
	}

	public void draw(float delta, float offsetX) {
		spine.setPosition(x + offsetX, y);
		spine.update(delta);
		spine.draw(game.m.batch);
	}
}
