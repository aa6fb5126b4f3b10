/*
 * Runs the libGDX application: create builds the shared rendering, asset, tween, game and redirect
 * objects, and render drives them every frame. Each frame clamps the time step and maps touch
 * input into a fixed 480x800 portrait space and an 800x480 landscape space. It then advances
 * tweens and fades the music, and either steps asset loading or updates and draws the game. When
 * loading completes, postConstruct runs once and the screen switches to GAME. The pause, resume
 * and resize hooks save state, restart screen-specific work and may show an interstitial.
 */
package com.fenlavex.dino;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.fenlavex.dino.interfaces.Communicator;
import com.fenlavex.dino.misc.Language;
import com.fenlavex.dino.utils.Assets;
import com.fenlavex.dino.utils.RedirectManager;
import com.fenlavex.dino.utils.Tools;
import com.fenlavex.dino.utils.Tweenable;
import com.fenlavex.dino.utils.TweenableAccessor;

public class Main extends ApplicationAdapter {
	protected static final float ADS_CD = 200;
	protected static final float ADS_INITIAL_CD = 80;
	public static final boolean INFINITE_WEALTH = false;
	public static final boolean MAX_LVL = false;
	public static final boolean BOTTOM_STATS = false;
	public static final boolean TEST_ADS = false;
	public static final boolean PRINT_COORDS = false;
	public static final boolean SKIP_TUTORIAL = false;
	public static final float DEFAULT_MUSIC_VOLUME = 0.5f;
	static final String screenCapturePath = "dino/screenCapture.png";
	/**
	 * Screen states for render's switch, which acts only on LOADING and GAME.
	 */
	final static int LOADING = 0, MENU = 1, GAME = 2, SHOP = 3;

	public Preferences prefs;
	public SpriteBatch batch;
	public Assets assets;
	/**
	 * Touch position in portrait virtual space, recomputed at the start of every render; xLand and
	 * yLand hold the same touch in landscape space.
	 */
	public float x,y;
	public float xLand, yLand;
	public boolean justTouched, isTouched;
	public TweenManager tweenManager;
	public Game game;
	public Communicator communicator;
	public boolean portrait = true;
	public boolean initializationDone;
	public RedirectManager redirectManager;
	public float MUSIC_VOLUME = DEFAULT_MUSIC_VOLUME;
	public boolean shareScreen;
	ShapeRenderer adRenderer;
	Texture img;
	int screen;
	/**
	 * Grows only while the GAME screen renders and is reset to 0 by pause, so resize shows an
	 * interstitial only after more than 10 seconds of play since the last pause.
	 */
	float timeSinceResume;
	int diamonds;
	float inputDelay;

	public Main(Communicator communicator) {
		this.communicator = communicator;
	}

	@Override
	public void create() {
		prefs = Gdx.app.getPreferences("dino");
		batch = new SpriteBatch();
		// Fixes the projection to 480x800, so all drawing through this batch uses virtual portrait
		// coordinates whatever the device resolution.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		assets = new Assets(batch);
		Language.setLanguage(communicator.getLanguage());
		// Must run before any Tween targets a Tweenable, such as the menu's page slide.
		Tween.registerAccessor(Tweenable.class, new TweenableAccessor());
		tweenManager = new TweenManager();
		adRenderer = new ShapeRenderer();
		game = new Game(this);
		redirectManager = new RedirectManager(this);

		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
	}

	@Override
	public void render() {
		// Caps the step at 40 ms, so a 0.5 s stall advances tweens, music fade and game logic by
		// only 0.04 s.
		float delta = Math.min(0.04f, Gdx.graphics.getDeltaTime());
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		// Screen y grows downward, so it is flipped before scaling; with a 1600 px tall screen and
		// input y 400, y = 1200 * 800 / 1600 = 600.
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		xLand = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
		yLand = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		tweenManager.update(delta);
		inputDelay -= delta;

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (assets.music != null) {
			if (game.musicOn && assets.music.getVolume() < MUSIC_VOLUME) {
				// Raises volume by delta/4 per frame, about 0.25 per second, so 0 to 0.5 takes
				// about 2 s. Volume is only ever raised here, so lowering MUSIC_VOLUME does not
				// quieten music that is already louder.
				assets.music.setVolume(assets.music.getVolume() + delta / 4);
				if (assets.music.getVolume() > MUSIC_VOLUME) assets.music.setVolume(MUSIC_VOLUME);
			}
			boolean activeMusicPlaying = assets.music.isPlaying();
			// Keeps playback in step with the music setting on every frame.
			if (game.musicOn && !activeMusicPlaying) assets.music.play();
			if (!game.musicOn && activeMusicPlaying) assets.music.pause();
		}

		// Counts down on every screen, including while loading.
		game.adTimer -= delta;

		switch (screen) {
			case LOADING:
				assets.update();
				if (assets.done) {
					// Runs once, because the screen leaves LOADING on the same frame.
					postConstruct();
					screen = GAME;
				}
				break;
			case GAME:
				redirectManager.update(delta);
				// While a redirect is active, game logic is frozen but the game is still drawn
				// beneath the redirect.
				if (!redirectManager.active) game.update(delta);
				game.draw();
				game.roomTransition.draw();
				if (game.room != null && game.room.loadingAssets) Tools.drawLoadingAsyncProgress(this, game.room.loadingProgress, game.room.landscape);
				drawDebug();
				redirectManager.draw();
				// Runs after all drawing in the frame, so a capture includes what was just drawn.
				shareScreen();
				timeSinceResume += delta;
				break;
		}
	}

	private void shareScreen() {
		if (shareScreen) {
			if (Tools.captureScreen(screenCapturePath, 0, 0, 480, 700, true)) {
				communicator.share("Share your dino!", "Here's a picture of my cute virtual pet!",
						"You can also get your own cute pet by downloading Baby Dino - Virtual Pet Game! http://play.google.com/store/apps/details?id=com.fenlavex.dino.android",
						screenCapturePath);
			}
			// Cleared whether or not the capture succeeded, so each request is handled at most
			// once.
			shareScreen = false;
		}
	}

	public void setOrientation(boolean portrait) {
		this.portrait = portrait;
		communicator.setOrientation(portrait);
	}

	public void drawTexture(TextureRegion region, float x, float y) {
		drawTexture(region, x, y, false, false, 1, 0);
	}

	public void drawTexture(TextureRegion region, float x, float y, boolean flipX, boolean flipY, float scale, float rotation) {
		// Offsets by half the region size so (x, y) is its center, and sets the origin there so
		// scale and rotation pivot on the center; a negative scale mirrors the region.
		batch.draw(region, x - assets.w(region) / 2, y - assets.h(region) / 2, assets.w(region) / 2, assets.h(region) / 2, assets.w(region), assets.h(region), scale * (flipX ? -1 : 1), scale * (flipY ? -1 : 1),
				rotation);
	}

	void drawDebug() {
	}

	void postConstruct() {
		setOrientation(true);
		initializationDone = true;
		communicator.postConstruct(game.removedAds);
		game.postConstruct();
	}

	@Override
	public void resume() {
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);

		communicator.cancelNotification();
		// Before loading has finished, the game is not yet post-constructed, so only the key and
		// notification handling runs.
		if (initializationDone) {
			if (game.room == game.paint) game.paint.onResume();
			redirectManager.downloader.onResume();
		}
	}

	@Override
	public void resize(int width, int height) {

		Tools.setScaling(portrait);
		// The null check covers resize being called before create has built the game.
		if (game != null && portrait && timeSinceResume > 10) {
			game.showInterstitial();
		}

	}

	@Override
	public void pause() {
		if (initializationDone) {
			timeSinceResume = 0;
			communicator.sendAnalyticsData("Dino Level", "Level: " + game.stats.level);
			if (game.room == game.paint) game.paint.onPause();
			redirectManager.downloader.onPause();
			// Saves game state, then flushes preferences so the data is written while the app is
			// paused.
			game.save();
			prefs.flush();
		}
	}

	@Override
	public void dispose() {
		assets.dispose();
		batch.dispose();
		adRenderer.dispose();
	}
}
