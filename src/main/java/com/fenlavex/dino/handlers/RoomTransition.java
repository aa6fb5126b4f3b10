package com.fenlavex.dino.handlers;

import com.badlogic.gdx.utils.Array;
import com.fenlavex.dino.Game;

/**
 * Fades out, swaps the rooms and fades in. start(0) goes from the main room to g.roomToLoad,
 * start(2) from the current room to g.roomToLoad, and start(1) leaves the current room for the
 * one it was opened from.
 */
public class RoomTransition {
	static final float FADE_TIME = 0.3f;
	Game g;
	RoomHandler target;
	Array<RoomHandler> openedFrom = new Array<RoomHandler>();
	boolean active, fadingOut;
	float alpha;

	public RoomTransition(Game g) {
		this.g = g;
	}

	public void start(int type) {
		if (active)
			return;
		if (type == 1) {
			target = openedFrom.size > 0 ? openedFrom.pop() : g.mainRoom;
		} else {
			if (g.roomToLoad == null)
				return;
			openedFrom.add(type == 0 ? g.mainRoom : g.room);
			target = g.roomToLoad;
		}
		active = true;
		fadingOut = true;
	}

	public boolean active() {
		return active;
	}

	public void draw() {
		if (!active)
			return;
		if (fadingOut) {
			alpha = Math.min(1, alpha + g.delta / FADE_TIME);
			if (alpha == 1) {
				if (g.room != null)
					g.room.dispose();
				g.room = target;
				target.load();
				fadingOut = false;
			}
		} else {
			alpha = Math.max(0, alpha - g.delta / FADE_TIME);
			if (alpha == 0)
				active = false;
		}
		g.m.batch.getProjectionMatrix().setToOrtho2D(0, 0, 1, 1);
		g.m.batch.begin();
		g.m.batch.setColor(0, 0, 0, alpha);
		g.m.batch.draw(g.m.assets.whiteR, 0, 0, 1, 1);
		g.m.batch.setColor(1, 1, 1, 1);
		g.m.batch.end();
	}
}
