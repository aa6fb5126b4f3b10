/*
 * Static helpers for the game. virtualWidth and virtualHeight, set by setScaling(), are what
 * captureScreen() scales its area by, while the loading bar picks its own size from its landscape
 * flag. The other helpers read atlas regions by numbered names and search an int array.
 */
package com.fenlavex.dino.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.fenlavex.dino.Main;

public class Tools {
	/**
	 * The virtual screen of the current orientation: 480x800 in portrait, 800x480 in landscape.
	 */
	public static float virtualWidth = 480, virtualHeight = 800;

	public static void setScaling(boolean portrait) {
		virtualWidth = portrait ? 480 : 800;
		virtualHeight = portrait ? 800 : 480;
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
	}

	/**
	 * Writes the given area of the screen, in virtual coordinates, to a PNG. Returns true when
	 * written.
	 */
	public static boolean captureScreen(String path, float x, float y, float w, float h, boolean flip) {
		// Back-buffer pixels per virtual unit: a 960x1600 buffer in portrait gives 2 on both axes,
		// so a 480x700 area becomes 960x1400 pixels.
		float sx = Gdx.graphics.getBackBufferWidth() / virtualWidth, sy = Gdx.graphics.getBackBufferHeight() / virtualHeight;
		int pw = Math.round(w * sx), ph = Math.round(h * sy);
		if (pw <= 0 || ph <= 0)
			return false;
		Pixmap shot = new Pixmap(pw, ph, Pixmap.Format.RGBA8888);
		try {
			// GL hands rows bottom first; flip true reverses them so the PNG's top row is the
			// screen's top.
			byte[] pixels = ScreenUtils.getFrameBufferPixels(Math.round(x * sx), Math.round(y * sy), pw, ph, flip);
			BufferUtils.copy(pixels, 0, shot.getPixels(), pixels.length);
			PixmapIO.writePNG(Gdx.files.external(path), shot);
			return true;
		} catch (RuntimeException e) {
			Gdx.app.error("Tools", "Screen capture failed", e);
			return false;
		} finally {
			shot.dispose();
		}
	}

	/**
	 * progress runs 0 to 1 and scales the fill: 0.5 in portrait fills 120 of the 240-unit track.
	 */
	public static void drawLoadingAsyncProgress(Main main, float progress, boolean landscape) {
		SpriteBatch batch = main.batch;
		float w = landscape ? 800 : 480, h = landscape ? 480 : 800;
		batch.getProjectionMatrix().setToOrtho2D(0, 0, w, h);
		batch.begin();
		batch.setColor(0.2f, 0.2f, 0.2f, 1);
		batch.draw(main.assets.whiteR, w / 4, h / 2 - 10, w / 2, 20);
		// White for the fill drawn over the grey track, which also leaves the batch untinted for
		// later draws.
		batch.setColor(1, 1, 1, 1);
		batch.draw(main.assets.whiteR, w / 4, h / 2 - 10, w / 2 * progress, 20);
		batch.end();
	}

	/**
	 * Fills regions with the atlas regions name0, name1 and so on.
	 */
	public static void loadArray(TextureAtlas atlas, TextureRegion[] regions, String name) {
		// findRegion gives null for a missing name, and that null is stored in the slot.
		for (int i = 0; i < regions.length; i++)
			regions[i] = atlas.findRegion(name + i);
	}

	public static boolean arrayContainsValue(int[] array, int value) {
		for (int v : array)
			if (v == value)
				return true;
		return false;
	}
}
