/*
 * Checks that a stroke on the paint canvas lasts through pause, resume and reopening. It also
 * checks that tapping a pet raises its level to PetEvolve.MAX_LEVEL and no further, and that the
 * playroom shows the same level.
 */
package com.fenlavex.dino.rooms;

import static org.junit.Assert.assertEquals;

import com.fenlavex.dino.GameHarness;

import org.junit.Test;

public class PaintAndPetsTest extends GameHarness {
	int paintAt(int x, int y) {
		// Turns a screen y into a canvas row counted from the top, and shifts off the low byte so
		// only the colour is compared, for example 0xffffff for white.
		return game.paint.canvas.getPixel(x, Paint.CANVAS_Y + Paint.CANVAS_HEIGHT - y) >>> 8;
	}

	@Test
	public void aDrawingSurvivesPauseResumeAndReopening() throws Throwable {
		openFromMenu(4, 180);
		assertEquals(game.paint, game.room);
		touch(100, 400, true, true);
		touch(300, 400, true, false);
		touch(300, 400, false, false);
		assertEquals(0, paintAt(200, 400));
		assertEquals(0xffffff, paintAt(200, 500));
		onGlThread(() -> {
			main.pause();
			main.resume();
		});
		tap(430, 750);
		settle();
		tap(180, 60);
		settle();
		assertEquals(game.paint, game.room);
		assertEquals(0, paintAt(200, 400));
	}

	@Test
	public void aTapEvolvesAPetUpToTheTopLevelAndThePlayroomShowsIt() throws Throwable {
		assertEquals(1, game.petEvolve.pets.size);
		openFromMenu(2, 60);
		assertEquals(game.petEvolve, game.room);
		tap(80, 560);
		assertEquals(1, game.petEvolve.pets.get(0).level);
		tap(430, 750);
		settle();
		tap(300, 60);
		settle();
		assertEquals(game.playroom, game.room);
		assertEquals(1, game.playroom.pets.get(0).level);
		onGlThread(() -> game.petEvolve.pets.get(0).level = PetEvolve.MAX_LEVEL);
		tap(752, 383);
		settle();
		tap(60, 60);
		settle();
		tap(80, 560);
		assertEquals(PetEvolve.MAX_LEVEL, game.petEvolve.pets.get(0).level);
	}
}
