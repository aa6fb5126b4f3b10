/*
 * The constructor makes a one-pixel white texture at once and queues four files; update() then
 * lets the manager load them, and the first call that finds them all loaded only reads the dino
 * skeleton, leaving the icon skeleton, the cut regions, the sounds, the music and the font to the
 * next call. Until done is true only whiteR is set, so callers such as the loading bar can draw it
 * while the rest is still null. dispose() frees what the manager loaded plus the two objects made
 * by hand.
 */
package com.fenlavex.dino.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads the shared art, sounds and skeletons one step per update() call; done is set once all of
 * it is in. All art is a blank placeholder: the regions are cut from one blank texture at the
 * sizes the rooms expect, and all sounds share one silent file.
 */
public class Assets {
	/**
	 * Keys of the queued files; update() fetches each by the same string, so a path changed in one
	 * place only fails at get().
	 */
	static final String BLANK = "ui/blank.png", SOUND = "sounds/blank.wav", MUSIC = "sounds/music.wav",
			SPINE_ATLAS = "spine/blank.atlas";
	public boolean done;
	public BitmapFont font;
	public Music music;
	public TextureRegion whiteR, menuR, menuArrowR, button_exitR, button_shopR, moveLeftR, moveRightR, moveUpR,
			moveDownR, trampolineR, basketPoleR, basketBoardR, basketNetR, basketHoopR, skateboardR, skateboardWheelR,
			mainRoomR;
	public TextureRegion[] basketBallR = new TextureRegion[6], footballR = new TextureRegion[7],
			windowR = new TextureRegion[5], doorR = new TextureRegion[5], outdoorDecSmallR = new TextureRegion[8],
			playroomDecLeftR = new TextureRegion[5], playroomDecRightR = new TextureRegion[5];
	public Sound basketball_netS, coinS, rimS, slideS, garden_doorS, moonS, sunS;
	public Sound[] boingS = new Sound[4], basketS = new Sound[3];
	public SkeletonData dinoD, shopD, gameD, foodD, lampD, settingsD, clothesD, soapD, outdoorD, petsD, fishD,
			playroomD, cameraD, pianoD, drumsD, guitarD, micD, gardenD, drawD, blocksD, cardsD, cookingD, garageD,
			progressD;
	AssetManager manager = new AssetManager();
	Texture whiteT;
	SkeletonJson json;

	public Assets(SpriteBatch batch) {
		// Built synchronously rather than through the manager, so whiteR can be drawn before
		// loading ends; the pixmap is freed once its pixel is in the texture.
		Pixmap white = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		white.setColor(1, 1, 1, 1);
		white.fill();
		whiteT = new Texture(white);
		white.dispose();
		whiteR = new TextureRegion(whiteT);
		manager.load(BLANK, Texture.class);
		manager.load(SOUND, Sound.class);
		manager.load(MUSIC, Music.class);
		manager.load(SPINE_ATLAS, TextureAtlas.class);
	}

	public void update() {
		// manager.update() advances loading and is true only once every queued file is in; after
		// done the method does nothing.
		if (done || !manager.update())
			return;
		if (json == null) {
			json = new SkeletonJson(manager.get(SPINE_ATLAS, TextureAtlas.class));
			dinoD = json.readSkeletonData(Gdx.files.internal("spine/dino.json"));
			return;
		}
		// Every data field but dinoD ends as the same SkeletonData; each SpineObject built from it
		// still gets its own Skeleton and AnimationState.
		shopD = gameD = foodD = lampD = settingsD = clothesD = soapD = outdoorD = petsD = fishD = playroomD = cameraD
				= pianoD = drumsD = guitarD = micD = gardenD = drawD = blocksD = cardsD = cookingD = garageD
				= progressD = json.readSkeletonData(Gdx.files.internal("spine/icon.json"));
		Texture blank = manager.get(BLANK, Texture.class);
		menuR = region(blank, 480, 200);
		menuArrowR = region(blank, 40, 60);
		// Chained assignments share one region object, so w() and h() give the same size for each,
		// 70 by 70 here.
		button_exitR = button_shopR = region(blank, 70, 70);
		moveLeftR = moveRightR = moveUpR = moveDownR = region(blank, 110, 110);
		trampolineR = region(blank, 320, 110);
		basketPoleR = region(blank, 16, 180);
		basketBoardR = region(blank, 110, 90);
		basketNetR = region(blank, 80, 44);
		basketHoopR = region(blank, 90, 12);
		skateboardR = region(blank, 150, 22);
		skateboardWheelR = region(blank, 16, 16);
		mainRoomR = region(blank, 480, 600);
		fill(blank, basketBallR, 42, 42);
		fill(blank, footballR, 42, 42);
		fill(blank, windowR, 110, 90);
		fill(blank, doorR, 90, 150);
		fill(blank, outdoorDecSmallR, 120, 120);
		fill(blank, playroomDecLeftR, 160, 200);
		fill(blank, playroomDecRightR, 180, 160);
		Sound sound = manager.get(SOUND, Sound.class);
		basketball_netS = coinS = rimS = slideS = garden_doorS = moonS = sunS = sound;
		java.util.Arrays.fill(boingS, sound);
		java.util.Arrays.fill(basketS, sound);
		music = manager.get(MUSIC, Music.class);
		music.setLooping(true);
		// Volume starts at zero, and nothing here starts the music playing.
		music.setVolume(0);
		font = new BitmapFont();
		done = true;
	}

	TextureRegion region(Texture texture, int width, int height) {
		return new TextureRegion(texture, 0, 0, width, height);
	}

	void fill(Texture texture, TextureRegion[] regions, int width, int height) {
		for (int i = 0; i < regions.length; i++)
			regions[i] = region(texture, width, height);
	}

	public float w(TextureRegion region) {
		return region.getRegionWidth();
	}

	public float h(TextureRegion region) {
		return region.getRegionHeight();
	}

	/**
	 * font is null when loading never finished; whiteT is freed by hand because the manager never
	 * loaded it.
	 */
	public void dispose() {
		manager.dispose();
		whiteT.dispose();
		if (font != null)
			font.dispose();
	}
}
