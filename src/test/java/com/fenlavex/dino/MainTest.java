/*
 * Drives the game from its first screen and checks the start-up state, the trip to the landscape
 * outdoor room and back, and the menu's page arrows. A width of 800 marks the landscape view and
 * 480 the portrait one.
 */
package com.fenlavex.dino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainTest extends GameHarness {
	@Test
	public void loadsIntoTheMainRoomWithTheDinoAndTheMenu() {
		assertTrue(main.assets.done);
		assertEquals(game.mainRoom, game.room);
		assertNotNull(game.dino);
		assertEquals(24, game.mainRoom.menu.icons.size);
		assertTrue(main.portrait);
	}

	@Test
	public void outdoorIconOpensOutdoorAndItsExitButtonBringsTheMainRoomBack() throws Throwable {
		openFromMenu(1, 420);
		assertEquals(game.outdoor, game.room);
		assertFalse(main.portrait);
		assertEquals(800, graphics.width);
		// 752, 383 is the outdoor exit, and on return the view must turn back to portrait, 480
		// wide.
		tap(752, 383);
		settle();
		assertEquals(game.mainRoom, game.room);
		assertEquals(480, graphics.width);
	}

	@Test
	public void arrowsWrapFromTheFirstPageToTheLastAndBack() throws Throwable {
		tap(30, 152);
		// Gives the page change 45 frames to finish before the menu is tapped again.
		frames(45);
		openFromMenu(0, 60);
		assertEquals(game.cooking, game.room);
		tap(430, 750);
		settle();
		assertEquals(game.mainRoom, game.room);
		openFromMenu(1, 60);
		assertEquals(game.shop, game.room);
	}
}
