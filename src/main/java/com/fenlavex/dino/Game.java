/*
 * Keeps the running game state: the constructor reads the name, the music setting and the stats
 * from the preferences, and postConstruct builds the dino and every room and opens the main room.
 * Each frame, update drains the needs, sets the dino's mood from them and passes the frame to the
 * current room; draw does the same for drawing.
 */
package com.fenlavex.dino;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.fenlavex.dino.handlers.RoomHandler;
import com.fenlavex.dino.handlers.RoomTransition;
import com.fenlavex.dino.rooms.MainRoom;
import com.fenlavex.dino.rooms.NamedRoom;
import com.fenlavex.dino.rooms.Outdoor;
import com.fenlavex.dino.rooms.Paint;
import com.fenlavex.dino.rooms.PetEvolve;
import com.fenlavex.dino.rooms.Playroom;
import com.fenlavex.dino.rooms.Shop;

/**
 * Holds the dino, its stats and the rooms. Made before the assets are loaded, so the dino and
 * the rooms are built in postConstruct().
 */
public class Game {
	public Main m;
	public float delta;
	public Dino dino;
	public Stats stats;
	public String name;
	public boolean musicOn, removedAds, settingsOpen;
	public float adTimer = Main.ADS_INITIAL_CD;
	/**
	 * room is the one updated and drawn each frame; roomToLoad is what RoomTransition.start opens
	 * for types 0 and 2.
	 */
	public RoomHandler room, roomToLoad;
	public RoomTransition roomTransition;
	public MainRoom mainRoom;
	public Shop shop;
	public Outdoor outdoor;
	public Playroom playroom;
	public PetEvolve petEvolve;
	public Paint paint;
	public NamedRoom arcade, aquarium, piano, drums, guitar, garden, blocks, stickers, cooking, garage;
	Preferences prefs;

	public Game(Main m) {
		this.m = m;
		prefs = m.prefs;
		name = prefs.getString("name", "Dino");
		musicOn = prefs.getBoolean("musicOn", true);
		stats = new Stats(prefs);
		// The transition only stores this game here, so it can be built before any room exists.
		roomTransition = new RoomTransition(this);
	}

	public void postConstruct() {
		// The dino comes first because the Shop constructor puts the saved clothes on it and
		// MainRoom.load resizes it.
		dino = new Dino(this);
		mainRoom = new MainRoom(this);
		shop = new Shop(this);
		outdoor = new Outdoor(this);
		playroom = new Playroom(this);
		petEvolve = new PetEvolve(this);
		paint = new Paint(this);
		arcade = new NamedRoom(this, "arcade");
		aquarium = new NamedRoom(this, "aquarium");
		piano = new NamedRoom(this, "piano");
		drums = new NamedRoom(this, "drums");
		guitar = new NamedRoom(this, "guitar");
		garden = new NamedRoom(this, "garden");
		blocks = new NamedRoom(this, "blocks");
		stickers = new NamedRoom(this, "stickers");
		cooking = new NamedRoom(this, "cooking");
		garage = new NamedRoom(this, "garage");
		// MainRoom.load also sets g.room, sets portrait orientation and puts the dino back to full
		// size, with a shadow, idle.
		room = mainRoom;
		mainRoom.load();
	}

	public void update(float delta) {
		this.delta = delta;
		// The main room's sleeping flag is read whichever room is open, so energy stops falling
		// during sleep everywhere.
		stats.update(delta, mainRoom.menu.sleeping);
		// One need under Stats.LOW is enough: food at 0.2 with the rest full still gives mood 0.
		dino.mood = stats.anyLow() ? 0 : 1;
		room.update(delta);
	}

	public void draw() {
		room.draw();
	}

	/**
	 * Writes everything that is kept into the preferences; Main.pause flushes them.
	 */
	public void save() {
		prefs.putString("name", name);
		prefs.putBoolean("musicOn", musicOn);
		stats.save(prefs);
		outdoor.saveData();
		playroom.saveData();
		shop.saveData();
		petEvolve.saveData();
	}

	/**
	 * Asks the host for an interstitial ad once the ad timer has run out, unless ads are removed.
	 */
	public void showInterstitial() {
		// The timer must be at 0 or below; once an ad is asked for, it is set back to Main.ADS_CD.
		if (!removedAds && adTimer <= 0) {
			m.communicator.showInterstitial();
			adTimer = Main.ADS_CD;
		}
	}

	public void toggleSettings() {
		settingsOpen = !settingsOpen;
	}

	public void playSound(Sound sound, float volume) {
		sound.play(volume);
	}
}
