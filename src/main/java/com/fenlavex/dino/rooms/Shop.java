package com.fenlavex.dino.rooms;

import com.fenlavex.dino.Game;

public class Shop extends NamedRoom {
	int category, loadCustomCategory = -1;

	public Shop(Game g) {
		super(g, "shop");
	}

	/**
	 * The category the shop opens at next time; without one it opens at 0.
	 */
	public void setLoadCustomCategory(int category) {
		loadCustomCategory = category;
	}

	@Override
	public void load() {
		super.load();
		category = loadCustomCategory < 0 ? 0 : loadCustomCategory;
		loadCustomCategory = -1;
	}
}
