/*
 * Runs the home screen: each update passes the frame to the menu first; then, while settings are
 * open, only the music switch takes taps, and otherwise a tap with the tray open feeds and an
 * active soap rubs. The tray is rebuilt from the shop's food counts each time it is read, so it
 * matches what is left. Drawing is one batch pass in a 480 by 800 view: background, dino, sleep
 * shade, need bars, coins, soap, menu, and then the tray and settings on top.
 */
package com.fenlavex.dino.rooms;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.IntArray;
import com.fenlavex.dino.Game;
import com.fenlavex.dino.Menu;
import com.fenlavex.dino.Stats;
import com.fenlavex.dino.handlers.RoomHandler;

/**
 * The dino's home, with the paging menu at the bottom, the dino's needs and coins at the top, the
 * food tray, the soap and the settings panel.
 */
public class MainRoom extends RoomHandler {
	/**
	 * FOOD_VALUE is the food gained per meal; RUB_CLEANING is cleanliness per pixel rubbed, so 100
	 * px gives 0.05; SLOT is the tray cell size in pixels.
	 */
	static final float FOOD_VALUE = 0.2f, RUB_CLEANING = 0.0005f, SLOT = 80;
	static final float TRAY_Y = 210, SOAP_X = 420, SOAP_Y = 250;
	public Menu menu;
	public boolean foodOpen, cleaning;
	Rectangle dinoBounds = new Rectangle(155, 300, 170, 240), settingsPanel = new Rectangle(90, 300, 300, 200),
			musicSwitch = new Rectangle(280, 380, 80, 40);
	float soapX = SOAP_X, soapY = SOAP_Y;
	/**
	 * The foods shown in the tray, group * 100 + item, for each food that is left.
	 */
	IntArray tray = new IntArray();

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
		if (g.settingsOpen) {
			if (m.justTouched && musicSwitch.contains(m.x, m.y))
				g.musicOn = !g.musicOn;
			// Returning here keeps taps under the open panel from feeding or rubbing.
			return;
		}
		if (foodOpen && m.justTouched)
			feed();
		if (cleaning)
			rub();
	}

	void fillTray() {
		tray.clear();
		// Decoding with / 100 and % 100 needs fewer than 100 items in each group.
		for (int group = 0; group < Shop.FOOD.length; group++)
			for (int item = 0; item < g.shop.food[group].length; item++)
				if (g.shop.food[group][item] > 0)
					tray.add(group * 100 + item);
	}

	void feed() {
		fillTray();
		// Six 80-pixel columns, with rows going up from TRAY_Y: a tap at (170, 300) gives column
		// 2, row 1, slot 8.
		int slot = (int) (m.x / SLOT) + (int) ((m.y - TRAY_Y) / SLOT) * 6;
		// The y check is needed because the cast truncates towards zero: y 200 gives (int) -0.125,
		// which is row 0.
		if (m.y < TRAY_Y || slot >= tray.size)
			return;
		int food = tray.get(slot);
		// A count that reaches 0 drops out of the tray at the next fill.
		g.shop.food[food / 100][food % 100]--;
		g.stats.modifyStat(Stats.FOOD, FOOD_VALUE);
		// It does not loop, so Dino.draw sends it back to idle when it ends.
		g.dino.setAnimation("jump", false);
	}

	/**
	 * While the soap is held it follows the finger, and rubbing it over the dino cleans it by the
	 * distance rubbed.
	 */
	void rub() {
		// Letting go puts the soap back at its resting place.
		if (!m.isTouched) {
			soapX = SOAP_X;
			soapY = SOAP_Y;
			return;
		}
		// A fresh touch is not counted, because the jump from the old position would count as
		// rubbing: from rest at (420, 250) to (240, 400) is 330 px, or 0.165.
		if (!m.justTouched && dinoBounds.contains(m.x, m.y))
			g.stats.modifyStat(Stats.CLEANLINESS, RUB_CLEANING * (Math.abs(m.x - soapX) + Math.abs(m.y - soapY)));
		// Stored so that the next frame measures only the movement since this one.
		soapX = m.x;
		soapY = m.y;
	}

	@Override
	public void draw() {
		// The projection is set on every draw because RoomTransition sets it to a unit square.
		b.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		b.begin();
		b.draw(a.mainRoomR, 0, 200);
		// The dino's animation moves forward here, in draw, by the frame's delta.
		g.dino.draw(240, 300, g.delta);
		if (menu.sleeping) {
			b.setColor(0, 0, 0, 0.5f);
			b.draw(a.whiteR, 0, 200, 480, 600);
		}
		String[] names = { "Food", "Clean", "Energy" };
		a.font.getData().setScale(1);
		a.font.setColor(0, 0, 0, 1);
		for (int i = 0; i < names.length; i++) {
			a.font.draw(b, names[i], 10, 790 - i * 25);
			b.setColor(0.3f, 0.3f, 0.3f, 1);
			b.draw(a.whiteR, 80, 776 - i * 25, 200, 12);
			// The bars are orange for food, green for cleanliness and cyan for energy.
			b.setColor(i == 0 ? 0.9f : 0.3f, i == 1 ? 0.6f : 0.8f, i == 2 ? 0.9f : 0.3f, 1);
			// The fill width follows the need: 0.5 fills 100 of the 200 px.
			b.draw(a.whiteR, 80, 776 - i * 25, 200 * g.stats.needs[i], 12);
		}
		b.setColor(1, 1, 1, 1);
		a.font.draw(b, "Coins: " + g.stats.coins, 300, 790);
		if (cleaning) {
			b.setColor(0.6f, 0.8f, 1, 1);
			b.draw(a.whiteR, soapX - 30, soapY - 20, 60, 40);
			b.setColor(1, 1, 1, 1);
		}
		// The menu is drawn before the tray and settings so that they cover it.
		menu.draw();
		if (foodOpen)
			drawTray();
		if (g.settingsOpen)
			drawSettings();
		b.end();
	}

	void drawTray() {
		fillTray();
		if (tray.size == 0) {
			a.font.draw(b, "There is no food. Buy some in the shop!", 0, TRAY_Y + 40, 480, 1, true);
			return;
		}
		for (int i = 0; i < tray.size; i++) {
			// Same 6-column, 80-pixel grid that feed reads, so a drawn cell matches the slot a tap
			// picks.
			float x = i % 6 * SLOT, y = TRAY_Y + i / 6 * SLOT;
			int food = tray.get(i);
			// The green falls by 0.15 per food group: 0.85 for group 0 down to 0.4 for group 3.
			b.setColor(1, 0.85f - food / 100 * 0.15f, 0.5f, 1);
			b.draw(a.whiteR, x + 5, y + 5, SLOT - 10, SLOT - 10);
			a.font.draw(b, "x" + g.shop.food[food / 100][food % 100], x + 10, y + 25);
		}
		b.setColor(1, 1, 1, 1);
	}

	void drawSettings() {
		b.setColor(0.95f, 0.95f, 0.85f, 1);
		b.draw(a.whiteR, settingsPanel.x, settingsPanel.y, settingsPanel.width, settingsPanel.height);
		b.setColor(g.musicOn ? 0.3f : 0.6f, g.musicOn ? 0.8f : 0.6f, g.musicOn ? 0.3f : 0.6f, 1);
		b.draw(a.whiteR, musicSwitch.x, musicSwitch.y, musicSwitch.width, musicSwitch.height);
		b.setColor(1, 1, 1, 1);
		a.font.draw(b, "Music", 120, 410);
		a.font.draw(b, g.musicOn ? "ON" : "OFF", musicSwitch.x + 25, musicSwitch.y + 27);
	}

	public void toggleFood() {
		foodOpen = !foodOpen;
		// The menu is told the tray's new state.
		menu.toggleFoodAnimation(foodOpen);
	}

	public void toggleCleaning() {
		cleaning = !cleaning;
	}

	/**
	 * Nothing to free: the background comes from the shared assets.
	 */
	@Override
	public void dispose() {
	}
}
