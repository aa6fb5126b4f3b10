/*
 * Drives the main room through the harness with taps in portrait virtual coordinates, with the
 * menu's icons on the bottom row at y 60. Each test sets needs or stock on the render thread
 * first, then checks room flags, icon animations, the dino's animation and mood, and saved values.
 */
package com.fenlavex.dino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainRoomTest extends GameHarness {
	@Test
	public void feedingFromTheTrayRaisesFoodAndUsesOneUp() throws Throwable {
		onGlThread(() -> {
			// Exactly one item is in stock, so the first feed raises food from 0.5 to 0.7 and the
			// second tap changes nothing.
			game.shop.food[2][3] = 1;
			game.stats.needs[Stats.FOOD] = 0.5f;
		});
		tap(300, 60);
		assertTrue(game.mainRoom.foodOpen);
		assertEquals("selected", game.mainRoom.menu.foodS.spine.getAnimation());
		tap(40, 250);
		assertEquals(0, game.shop.food[2][3]);
		assertEquals(0.7f, game.stats.needs[Stats.FOOD], 0.01f);
		tap(40, 250);
		assertEquals(0.7f, game.stats.needs[Stats.FOOD], 0.01f);
		tap(300, 60);
		assertFalse(game.mainRoom.foodOpen);
		assertEquals("idle", game.mainRoom.menu.foodS.spine.getAnimation());
	}

	@Test
	public void rubbingTheSoapOverTheDinoCleansIt() throws Throwable {
		onGlThread(() -> game.stats.needs[Stats.CLEANLINESS] = 0.2f);
		nextPages(1);
		tap(300, 60);
		assertTrue(game.mainRoom.cleaning);
		// The finger goes down on the dino, then moves back and forth between x 300 and 200 for
		// ten more touches.
		touch(200, 420, true, true);
		for (int i = 0; i < 10; i++)
			touch(i % 2 == 0 ? 300 : 200, 420, true, false);
		assertTrue(game.stats.needs[Stats.CLEANLINESS] > 0.6f);
		touch(200, 420, false, false);
		tap(300, 60);
		assertFalse(game.mainRoom.cleaning);
	}

	@Test
	public void theLampPutsTheDinoToSleepAndATapWakesIt() throws Throwable {
		onGlThread(() -> game.stats.needs[Stats.ENERGY] = 0.5f);
		tap(420, 60);
		assertTrue(game.mainRoom.menu.sleeping);
		assertTrue(game.dino.anim("sleep_idle"));
		// 60 frames at the harness's fixed 1/60 s step is one second asleep.
		frames(60);
		assertTrue(game.stats.needs[Stats.ENERGY] > 0.52f);
		tap(240, 400);
		assertFalse(game.mainRoom.menu.sleeping);
		assertTrue(game.dino.anim("idle_stand"));
		float awake = game.stats.needs[Stats.ENERGY];
		frames(60);
		assertTrue(game.stats.needs[Stats.ENERGY] < awake);
	}

	@Test
	public void theMusicSwitchAndTheNeedsAreSavedAndReadBack() throws Throwable {
		nextPages(1);
		tap(60, 60);
		assertTrue(game.settingsOpen);
		tap(320, 400);
		assertFalse(game.musicOn);
		onGlThread(() -> game.stats.needs[Stats.FOOD] = 0.4f);
		// start(false) skips deleting the save files, so both values must come back from disk.
		stop();
		start(false);
		assertFalse(game.musicOn);
		assertEquals(0.4f, game.stats.needs[Stats.FOOD], 0.01f);
	}

	@Test
	public void needsStayInRangeFallOverTimeAndALowNeedMakesTheDinoSad() throws Throwable {
		onGlThread(() -> {
			game.stats.modifyStat(Stats.FOOD, 5);
			assertEquals(1, game.stats.needs[Stats.FOOD], 0);
			game.stats.modifyStat(Stats.FOOD, -5);
			assertEquals(0, game.stats.needs[Stats.FOOD], 0);
			java.util.Arrays.fill(game.stats.needs, 1);
			// One 60-second step from full: food is expected to lose 0.1 while energy stays full.
			game.stats.update(60, true);
			assertEquals(0.9f, game.stats.needs[Stats.FOOD], 0.001f);
			assertEquals(1, game.stats.needs[Stats.ENERGY], 0);
			game.stats.needs[Stats.CLEANLINESS] = 0.1f;
		});
		frames(2);
		assertEquals(0, game.dino.mood);
		onGlThread(() -> game.stats.needs[Stats.CLEANLINESS] = 1);
		frames(2);
		assertEquals(1, game.dino.mood);
	}
}
