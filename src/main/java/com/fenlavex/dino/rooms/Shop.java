package com.fenlavex.dino.rooms;

import com.fenlavex.dino.Game;
import com.fenlavex.dino.utils.shop.Prices;

public class Shop extends NamedRoom {
	/**
	 * The food groups of category 0, in order.
	 */
	public static final int[][] FOOD = { Prices.VEGETABLE, Prices.JUNK, Prices.DRINK, Prices.CANDY };
	/**
	 * How many of each food are left, [group][item] as in FOOD.
	 */
	public int[][] food = new int[FOOD.length][];
	int category, loadCustomCategory = -1;

	public Shop(Game g) {
		super(g, "shop");
		for (int group = 0; group < FOOD.length; group++) {
			food[group] = new int[FOOD[group].length];
			for (int item = 0; item < food[group].length; item++)
				food[group][item] = prefs.getInteger("food" + group + "_" + item);
		}
	}

	public void saveData() {
		for (int group = 0; group < FOOD.length; group++)
			for (int item = 0; item < food[group].length; item++)
				prefs.putInteger("food" + group + "_" + item, food[group][item]);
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
