/*
 * Taps through the shop grid and checks coins, owned and worn items, and that a purchase reaches
 * the room that opened the shop. Coins start at 1000 in a fresh game, and a purchase must also
 * outlast a stop and restart.
 */
package com.fenlavex.dino.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlavex.dino.GameHarness;

import org.junit.Test;

public class ShopTest extends GameHarness {
	/** Taps item i of the shop's grid. */
	void item(int i) throws Throwable {
		// Five columns sit 96 apart from x 48, and rows go down by 96 from y 528, so item 7
		// (column 2, row 1) is tapped at (240, 432).
		tap(48 + i % 5 * 96, 528 - i / 5 * 96);
	}

	String worn(String slot) {
		return game.dino.spine.getSkel().findSlot(slot).getAttachment().getName();
	}

	@Test
	public void menuOpensTheShopAtFoodAndEachBuyAddsOneToTheCount() throws Throwable {
		openFromMenu(0, 60);
		assertEquals(game.shop, game.room);
		assertEquals(0, game.shop.category);
		item(0);
		item(0);
		assertEquals(1000 - 2 * 35, game.stats.coins);
		assertEquals(2, game.shop.food[0][0]);
		tap(430, 750);
		settle();
		assertEquals(game.mainRoom, game.room);
	}

	@Test
	public void clothesAreBoughtWornPutBackToUseOrRefused() throws Throwable {
		openFromMenu(1, 180);
		assertEquals(1, game.shop.category);
		// Item 3 costs 500, which leaves 500 of the starting 1000.
		item(3);
		assertEquals(500, game.stats.coins);
		assertTrue(game.shop.owned[1][0][3]);
		assertEquals("clothes_3", worn("Clothes"));
		item(0);
		assertEquals(500, game.stats.coins);
		assertEquals("clothes_0", worn("Clothes"));
		// After this tap, item 1 belongs to group 4 (see owned[1][4][1]), and buying it is
		// refused: coins, ownership and worn[4] stay the same and a message shows.
		tap(360, 607);
		item(1);
		assertEquals(500, game.stats.coins);
		assertFalse(game.shop.owned[1][4][1]);
		assertEquals(0, game.shop.worn[4]);
		assertTrue(game.shop.messageT > 0);
	}

	@Test
	public void boughtClothesAreKeptAndWornAfterARestart() throws Throwable {
		openFromMenu(1, 180);
		item(3);
		onGlThread(() -> main.pause());
		stop();
		start(false);
		assertTrue(game.shop.owned[1][0][3]);
		assertEquals("clothes_3", worn("Clothes"));
		assertEquals(500, game.stats.coins);
	}

	@Test
	public void roofBoughtFromOutdoorsShopButtonShowsInOutdoor() throws Throwable {
		onGlThread(() -> game.stats.coins = 5000);
		openFromMenu(1, 420);
		tap(42, 383);
		settle();
		assertEquals(game.shop, game.room);
		assertEquals(4, game.shop.category);
		// The roof costs 2500 of the 5000 coins set above.
		item(2);
		tap(430, 750);
		settle();
		assertEquals(game.outdoor, game.room);
		assertEquals(2, game.outdoor.roof);
		assertEquals(Outdoor.ROOF_HEIGHT[2], game.outdoor.roofR.getRegionHeight());
		assertEquals(2500, game.stats.coins);
	}

	@Test
	public void playroomsShopButtonOpensPlayroomItemsAndAColourableFloorTakesAColour() throws Throwable {
		openFromMenu(2, 300);
		tap(42, 383);
		settle();
		assertEquals(6, game.shop.category);
		tap(120, 607);
		// Picks colour 2 for the floor before item 1 is chosen, and the later tap at (40, 50)
		// leaves it at 2.
		tap(200, 50);
		assertEquals(2, game.playroom.floorColor);
		item(1);
		assertEquals(1, game.playroom.floor);
		tap(40, 50);
		assertEquals(2, game.playroom.floorColor);
	}
}
