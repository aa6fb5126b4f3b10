package com.fenlavex.dino.rooms;

import com.fenlavex.dino.Game;
import com.fenlavex.dino.Menu;
import com.fenlavex.dino.handlers.RoomHandler;

/**
 * The dino's home, with the paging menu at the bottom.
 */
public class MainRoom extends RoomHandler {
	public Menu menu;

	public MainRoom(Game g) {
		super(g);
		menu = new Menu(g);
	}

	@Override
	public void load() {
		m.setOrientation(true);
		g.room = this;
		g.dino.setSize(1);
		g.dino.setShadowActive(true);
		g.dino.setIdle();
	}

	@Override
	public void update(float delta) {
		menu.update(delta);
	}

	@Override
	public void draw() {
		b.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		b.begin();
		b.draw(a.mainRoomR, 0, 200);
		g.dino.draw(240, 300, g.delta);
		menu.draw();
		b.end();
	}

	public void toggleFood() {
	}

	public void toggleCleaning() {
	}

	@Override
	public void dispose() {
	}
}
