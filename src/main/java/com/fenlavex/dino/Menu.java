/*
 * Shows and handles the bottom icon bar, laid out as six pages of four icon slots. Arrow taps
 * slide to the next or previous page with a tween, wrapping at the ends. A tap below the arrows
 * picks an item from its slot and the current page. Most items set the game's room to load and
 * start a room transition; others toggle food, cleaning, sleep, settings, screen sharing or voice
 * recording. Sleep state and the voice recorder's callbacks also update icon and dino animations,
 * and the recorder's callbacks change the music volume.
 */
package com.fenlavex.dino;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.dino.interfaces.VoiceListener;
import com.fenlavex.dino.utils.BaseClass;
import com.fenlavex.dino.utils.MenuObject;
import com.fenlavex.dino.utils.Tweenable;
import com.fenlavex.dino.utils.VoiceRecorder;

public class Menu extends BaseClass {
	/**
	 * Page currently shown; nextMenu is the page sliding in, and it is set to -1 once a slide
	 * finishes.
	 */
	private int activeMenu;
	private boolean menuTweening;
	private int nextMenu;
	private float x, y;
	private boolean justTouched;
	/**
	 * Arrow hit boxes at the right and left edges, in 480x800 portrait space.
	 */
	Rectangle nextRect = new Rectangle(400, 127, 80, 70);
	Rectangle prevRect = new Rectangle(0, 127, 80, 70);
	Array<MenuObject> icons = new Array<MenuObject>();
	/**
	 * Its x is the horizontal offset passed to every drawn icon during a page slide.
	 */
	Tweenable menuTween;
	public float delta;
	VoiceRecorder voiceRecorder;
	private boolean justStoppedSleeping;
	public boolean sleeping;
	MenuObject lampS, foodS, micS, soapS, settingsS;

	VoiceListener voiceListener = new VoiceListener() {
		public void startRecording() {
			micS.setAnimation("rec", true);
		}

		public void failedToRecord() {
			game.dino.setIdle();
			micS.setAnimation("idle", true);
			main.MUSIC_VOLUME = 0.3f;
		}

		public void startPlayback() {
			micS.setAnimation("play", true);
			game.dino.setAnimation("talk", false);
		}

		// Restores the default music volume and returns the mic icon and dino to idle after
		// playback.
		public void finished() {
			main.MUSIC_VOLUME = Main.DEFAULT_MUSIC_VOLUME;
			micS.setAnimation("idle", true);
			game.dino.setIdle();
		}
	};

	public Menu(final Game game) {
		super(game);
		menuTween = new Tweenable();
		voiceRecorder = new VoiceRecorder(game);
		voiceRecorder.setListener(voiceListener);
		loadIcons();
	}

	public void loadIcons() {
		icons.add(new MenuObject(game, assets.shopD, 0, 50, "idle"));
		icons.add(new MenuObject(game, assets.gameD, 1, 55, "idle"));
		foodS = new MenuObject(game, assets.foodD, 2, 44, "idle");
		icons.add(foodS);
		lampS = new MenuObject(game, assets.lampD, 3, 54, "on");
		icons.add(lampS);
		settingsS = new MenuObject(game, assets.settingsD, 4, 56, "idle");
		icons.add(settingsS);
		icons.add(new MenuObject(game, assets.clothesD, 5, 62, "idle"));
		icons.add(new MenuObject(game, assets.soapD, 6, 26, "idle"));
		icons.add(new MenuObject(game, assets.outdoorD, 7, 52, "idle"));

		icons.add(new MenuObject(game, assets.petsD, 8, 36, "idle"));
		icons.add(new MenuObject(game, assets.fishD, 9, 58, "idle"));
		icons.add(new MenuObject(game, assets.playroomD, 10, 24, "idle"));
		icons.add(new MenuObject(game, assets.cameraD, 11, 55, "idle"));

		icons.add(new MenuObject(game, assets.pianoD, 12, 50, "idle"));
		icons.add(new MenuObject(game, assets.drumsD, 13, 48, "idle"));
		icons.add(new MenuObject(game, assets.guitarD, 14, 60, "idle"));
		micS = new MenuObject(game, assets.micD, 15, 58, "idle");
		icons.add(micS);

		icons.add(new MenuObject(game, assets.gardenD, 16, 25, "idle"));
		icons.add(new MenuObject(game, assets.drawD, 17, 20, "Idle"));
		icons.add(new MenuObject(game, assets.blocksD, 18, 20, "idle"));
		icons.add(new MenuObject(game, assets.cardsD, 19, 52, "idle"));

		icons.add(new MenuObject(game, assets.cookingD, 20, 25, "idle"));
		icons.add(new MenuObject(game, assets.garageD, 21, 53, "idle"));
		icons.add(new MenuObject(game, assets.progressD, 22, 25, "idle"));
		icons.add(new MenuObject(game, assets.progressD, 23, 25, "idle"));

		// Places each active-page icon at its slot center, x = (id % 4) * 120 + 60; for example,
		// id 6 is in slot 2 at x 300.
		for (MenuObject o : icons)
			if (o.menuGroup == activeMenu) o.setPosX((o.id % 4) * 120 + 60);
	}

	public void toggleFoodAnimation(boolean active) {
		if (active) foodS.setAnimation("selected", true);
		else foodS.setAnimation("idle", true);
	}

	public void update(float delta) {
		// Stored for draw, which takes no delta argument.
		this.delta = game.delta;
		justTouched = main.justTouched;
		x = main.x;
		y = main.y;
		// Runs before handleInput, so a tap that wakes the dino is remembered and a tap on the
		// lamp slot does not send it straight back to sleep.
		justStoppedSleeping = stopSleeping();
		voiceRecorder.update(delta);
		handleInput();
	}

	boolean stopSleeping() {
		boolean wasSleeping = false;
		if (sleeping) {
			// Applied per frame rather than per second, so at 60 fps stat 2 grows by about 0.048
			// each second of sleep.
			game.stats.modifyStat(2, 0.0008f);
			if (justTouched) {
				setSleeping(false);
				wasSleeping = true;
			}
		}
		return wasSleeping;
	}

	void setSleeping(boolean sleeping) {
		this.sleeping = sleeping;
		if (sleeping) {
			game.playSound(assets.moonS, 1);
			game.dino.spine.setAnimation("sleep_idle", true);
			lampS.setAnimation("off", true);
		} else {
			game.dino.setIdle();
			game.playSound(assets.sunS, 1);
			lampS.setAnimation("on", true);
		}
	}

	void handleInput() {
		// Taps are ignored during a room transition or page slide, so slides and transitions
		// cannot overlap.
		if (!game.roomTransition.active() && !menuTweening)
			if (justTouched) {
				if (nextRect.contains(x, y))
					changeMenu(true);
				else if (prevRect.contains(x, y))
					changeMenu(false);
				else if (y < 123) loadMenuItem(MathUtils.floor(x / 120) + activeMenu * 4);
			}
	}

	void loadMenuItem(int item) {
		// Cleared first so that actions which load no room do not start a transition toward a room
		// chosen earlier.
		game.roomToLoad = null;
		switch (item) {
			case 0:
				game.roomToLoad = game.shop;
				break;
			case 1:
				game.roomToLoad = game.arcade;
				break;
			case 2:
				game.mainRoom.toggleFood();
				break;
			case 3:
				if (!justStoppedSleeping) setSleeping(true);
				break;
			case 4:
				game.toggleSettings();
				break;
			case 5:
				game.roomToLoad = game.shop;
				game.shop.setLoadCustomCategory(1);
				break;
			case 6:
				game.mainRoom.toggleCleaning();
				break;
			case 7:
				game.roomToLoad = game.outdoor;
				game.playSound(assets.garden_doorS, 1);
				break; 
			case 8:
				game.roomToLoad = game.petEvolve;
				break;
			case 9:
				game.roomToLoad = game.aquarium;
				break;
			case 10:
				game.roomToLoad = game.playroom;
				break;
			case 11:
				// Capture and sharing happen at the end of the next GAME render.
				main.shareScreen = true;
				break;
			case 12:
				game.roomToLoad = game.piano;
				break;
			case 13:
				game.roomToLoad = game.drums;
				break;
			case 14:
				game.roomToLoad = game.guitar;
				break;
			case 15:
				voiceRecorder.start();
				break;
			case 16:
				game.roomToLoad = game.garden;
				break;
			case 17:
				game.roomToLoad = game.paint;
				break;
			case 18:
				game.roomToLoad = game.blocks;
				break;
			case 19:
				game.roomToLoad = game.stickers;
				break;
			case 20:
				game.roomToLoad = game.cooking;
				break;
			case 21:
				game.roomToLoad = game.garage;
				break;
		}
		// Only items that chose a room start a transition; indexes with no case do nothing.
		if (game.roomToLoad != null) game.roomTransition.start(0);
	}

	void changeMenu(boolean next) {
		// Wraps around: moving back from page 0 gives page 5, and moving forward from page 5 gives
		// page 0.
		nextMenu = (next ? 1 : -1) + activeMenu;
		if (nextMenu < 0) nextMenu = 5;
		if (nextMenu > 5) nextMenu = 0;
		for (MenuObject o : icons)
			if (o.menuGroup == nextMenu) o.setPosX((next ? 480 : -480) + ((o.id % 4) * 120 + 60));
		menuTweening = true;
		// slide the current page out while the next page comes in from the other side
		Tween.to(menuTween, 0, 0.6f).target(next ? -480 : 480).ease(TweenEquations.easeOutCubic).setCallback(new TweenCallback() {
			public void onEvent(int eventType, BaseTween<?> baseTween) {
				switch (eventType) {
					case TweenCallback.COMPLETE:
						menuTweening = false;
						// Resets the offset and moves the new page's icons to their home slots, so
						// they draw in the same place once the offset is zero.
						menuTween.setX(0);
						activeMenu = nextMenu;
						for (MenuObject o : icons)
							if (o.menuGroup == activeMenu) o.setPosX((o.id % 4) * 120 + 60);
						nextMenu = -1;
						break;
				}
			}
		}).start(main.tweenManager);
	}

	public void draw() {
		batch.draw(assets.menuR, 0, 0);
		main.drawTexture(assets.menuArrowR, 26, 152);
		// The right arrow is the same texture mirrored horizontally.
		main.drawTexture(assets.menuArrowR, 454, 152, true, false, 1, 0);
		for (MenuObject o : icons)
			if (o.menuGroup == activeMenu || o.menuGroup == nextMenu) o.draw(delta, menuTween.getX());
	}
}
