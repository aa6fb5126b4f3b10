package com.fenlavex.dino.rooms;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Skeleton;
import com.fenlavex.dino.Game;
import com.fenlavex.dino.misc.Colors;
import com.fenlavex.dino.utils.Tools;
import com.fenlavex.dino.utils.shop.Colored;
import com.fenlavex.dino.utils.shop.Prices;

/**
 * Sells food (category 0), clothes (1), outdoor (4) and playroom (6) items. A category is a row of
 * groups, a group is a price table with one item per price. Food is bought again and again; other
 * items are bought once and then put to use.
 */
public class Shop extends NamedRoom {
	/**
	 * The food groups of category 0, in order.
	 */
	public static final int[][] FOOD = { Prices.VEGETABLE, Prices.JUNK, Prices.DRINK, Prices.CANDY };
	static final int[] CATEGORIES = { 0, 1, 4, 6 };
	/**
	 * The groups of each category, indexed by category number.
	 */
	static final int[][][] GROUPS = { FOOD,
			{ Prices.SHIRT, Prices.HAT, Prices.GLASSES, Prices.PUPIL, Prices.SKIN, Prices.BEARD }, null, null,
			{ Prices.OUTDOOR_ROOF, Prices.OUTDOOR_WALL, Prices.OUTDOOR_WINDOW, Prices.OUTDOOR_DOOR,
					Prices.OUTDOOR_DEC_RIGHT, Prices.OUTDOOR_DEC_LEFT, Prices.OUTDOOR_BALL }, null,
			{ Prices.PLAYROOM_WALL, Prices.PLAYROOM_FLOOR, Prices.PLAYROOM_CARPET, Prices.PLAYROOM_DEC_LEFT,
					Prices.PLAYROOM_DEC_RIGHT, Prices.PLAYROOM_BALL } };
	static final String[] TABS = { "Food", "Clothes", "Outdoor", "Playroom" };
	static final String[][] NAMES = { { "Veg", "Junk", "Drink", "Candy" },
			{ "Shirt", "Hat", "Glasses", "Pupil", "Skin", "Beard" }, null, null,
			{ "Roof", "Wall", "Window", "Door", "Dec R", "Dec L", "Ball" }, null,
			{ "Wall", "Floor", "Carpet", "Dec L", "Dec R", "Ball" } };
	/**
	 * The dino's slots of the clothes groups; the skin group (4) sets the skin bodyN instead.
	 */
	static final String[] SLOTS = { "Clothes", "Hat", "Glasses", "Pupil", null, "Beard" };
	static final int COLUMNS = 5, CELL = 96, GRID_TOP = 576;
	/**
	 * How many of each food are left, [group][item] as in FOOD.
	 */
	public int[][] food = new int[FOOD.length][];
	boolean[][][] owned = new boolean[GROUPS.length][][];
	int[] worn = new int[SLOTS.length];
	int category, group, loadCustomCategory = -1;
	float messageT;
	Color tint = new Color(Color.WHITE);

	public Shop(Game g) {
		super(g, "shop");
		for (int group = 0; group < FOOD.length; group++) {
			food[group] = new int[FOOD[group].length];
			for (int item = 0; item < food[group].length; item++)
				food[group][item] = prefs.getInteger("food" + group + "_" + item);
		}
		for (int c = 1; c < GROUPS.length; c++)
			if (GROUPS[c] != null) {
				owned[c] = new boolean[GROUPS[c].length][];
				for (int group = 0; group < owned[c].length; group++) {
					owned[c][group] = new boolean[GROUPS[c][group].length];
					for (int item = 0; item < owned[c][group].length; item++)
						owned[c][group][item] = prefs.getBoolean("owned" + c + "_" + group + "_" + item, item == 0);
				}
			}
		for (int group = 0; group < worn.length; group++) {
			worn[group] = prefs.getInteger("worn" + group);
			wear(group);
		}
	}

	public void saveData() {
		for (int group = 0; group < FOOD.length; group++)
			for (int item = 0; item < food[group].length; item++)
				prefs.putInteger("food" + group + "_" + item, food[group][item]);
		for (int c = 1; c < GROUPS.length; c++)
			if (owned[c] != null)
				for (int group = 0; group < owned[c].length; group++)
					for (int item = 0; item < owned[c][group].length; item++)
						prefs.putBoolean("owned" + c + "_" + group + "_" + item, owned[c][group][item]);
		for (int group = 0; group < worn.length; group++)
			prefs.putInteger("worn" + group, worn[group]);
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
		group = 0;
		messageT = 0;
	}

	void wear(int group) {
		if (SLOTS[group] == null) {
			g.dino.spine.setSkin("body" + worn[group]);
			return;
		}
		Skeleton skel = g.dino.spine.getSkel();
		skel.findSlot(SLOTS[group]).setAttachment(skel.getAttachment(SLOTS[group], SLOTS[group].toLowerCase() + "_" + worn[group]));
	}

	/**
	 * The item of a group of the current category that is in use; -1 for food.
	 */
	int inUse(int group) {
		Outdoor o = g.outdoor;
		Playroom p = g.playroom;
		if (category == 1)
			return worn[group];
		if (category == 4)
			return new int[] { o.roof, o.wall, o.window, o.door, o.decRight, o.decLeft, o.ball }[group];
		if (category == 6)
			return new int[] { p.wall, p.floor, p.carpet, p.decLeft, p.decRight, p.ball }[group];
		return -1;
	}

	void use(int item) {
		Outdoor o = g.outdoor;
		Playroom p = g.playroom;
		if (category == 1) {
			worn[group] = item;
			wear(group);
		} else if (category == 4) {
			switch (group) {
				case 0: o.roof = item; break;
				case 1: o.wall = item; break;
				case 2: o.window = item; break;
				case 3: o.door = item; break;
				case 4: o.decRight = item; break;
				case 5: o.decLeft = item; break;
				case 6: o.ball = item; break;
			}
		} else {
			switch (group) {
				case 0: p.wall = item; break;
				case 1: p.floor = item; break;
				case 2: p.carpet = item; break;
				case 3: p.decLeft = item; break;
				case 4: p.decRight = item; break;
				case 5: p.ball = item; break;
			}
		}
	}

	/**
	 * An owned item is put to use; otherwise it is bought if the coins suffice. Food only adds one
	 * to its count.
	 */
	void tapItem(int item) {
		if (category != 0 && owned[category][group][item]) {
			use(item);
			return;
		}
		int price = GROUPS[category][group][item];
		if (g.stats.coins < price) {
			messageT = 2;
			return;
		}
		g.stats.coins -= price;
		g.playSound(a.coinS, 1);
		if (category == 0) {
			food[group][item]++;
			return;
		}
		owned[category][group][item] = true;
		use(item);
	}

	/**
	 * The colours the playroom floor or carpet in use is drawn with, when this group holds it and
	 * it takes a colour; else null.
	 */
	int[][] colours() {
		if (category == 6 && group == 1 && Tools.arrayContainsValue(Colored.PLAYROOM_FLOOR, g.playroom.floor))
			return Colors.FLOOR;
		if (category == 6 && group == 2 && Tools.arrayContainsValue(Colored.PLAYROOM_CARPET, g.playroom.carpet))
			return Colors.WALL;
		return null;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		messageT -= delta;
		float x = m.x, y = m.y;
		if (!m.justTouched || x >= 480)
			return;
		int[][] groups = GROUPS[category], colours = colours();
		if (y > 640 && y < 690) {
			category = CATEGORIES[(int) (x / 120)];
			group = 0;
		} else if (y > 585 && y < 630)
			group = (int) (x * groups.length / 480);
		else if (y > GRID_TOP - 5 * CELL && y < GRID_TOP) {
			int item = (int) (x / CELL) + (int) ((GRID_TOP - y) / CELL) * COLUMNS;
			if (item < groups[group].length)
				tapItem(item);
		} else if (y > 20 && y < 80 && colours != null) {
			if (group == 1)
				g.playroom.floorColor = (int) (x * colours.length / 480);
			else
				g.playroom.carpetColor = (int) (x * colours.length / 480);
		}
	}

	@Override
	void drawContent() {
		a.font.getData().setScale(1);
		a.font.setColor(Color.BLACK);
		a.font.draw(b, "Coins: " + g.stats.coins, 20, 775);
		if (messageT > 0)
			a.font.draw(b, "Not enough coins!", 20, 745);
		for (int i = 0; i < CATEGORIES.length; i++)
			box(i * 120, 640, 120, 50, CATEGORIES[i] == category ? 0.6f : 0.8f, TABS[i]);
		int[][] groups = GROUPS[category];
		float w = 480f / groups.length;
		for (int i = 0; i < groups.length; i++)
			box(i * w, 585, w, 45, i == group ? 0.6f : 0.8f, NAMES[category][i]);
		int used = inUse(group);
		for (int item = 0; item < groups[group].length; item++) {
			float x = item % COLUMNS * CELL, y = GRID_TOP - (item / COLUMNS + 1) * CELL;
			boolean own = category != 0 && owned[category][group][item];
			box(x, y, CELL, CELL, item == used ? 0.6f : own ? 0.95f : 0.8f,
					category == 0 ? "x" + food[group][item] : item == used ? "in use" : own ? "owned" : "");
			b.setColor(tint.fromHsv(item * 47 % 360, 0.5f, 0.9f));
			b.draw(a.whiteR, x + 23, y + 40, 50, 45);
			b.setColor(Color.WHITE);
			a.font.draw(b, Integer.toString(groups[group][item]), x, y + 36, CELL, Align.center, false);
		}
		int[][] colours = colours();
		if (colours != null) {
			int chosen = group == 1 ? g.playroom.floorColor : g.playroom.carpetColor;
			float cw = 480f / colours.length;
			for (int i = 0; i < colours.length; i++) {
				box(i * cw, 20, cw, 60, i == chosen ? 0.3f : 1, null);
				b.setColor(colours[i][0] / 255f, colours[i][1] / 255f, colours[i][2] / 255f, 1);
				b.draw(a.whiteR, i * cw + 8, 28, cw - 16, 44);
				b.setColor(Color.WHITE);
			}
		}
		a.font.setColor(Color.WHITE);
	}

	/**
	 * A grey box with a gap around it and, if given, a label along its bottom.
	 */
	void box(float x, float y, float w, float h, float grey, String label) {
		b.setColor(grey, grey, grey, 1);
		b.draw(a.whiteR, x + 3, y + 3, w - 6, h - 6);
		b.setColor(Color.WHITE);
		if (label != null)
			a.font.draw(b, label, x, y + (h < 60 ? h / 2 + 6 : 20), w, Align.center, false);
	}
}
