/*
 * Exercises the outdoor room's ladder, trampoline, skateboard, basketball net and saved looks, and
 * the walking and shop-button tests inherited from RoomTest run here too. Each test places the
 * dino on the GL thread and then steps frames until a flag changes, and a wait that runs past its
 * frame limit fails the test.
 */
package com.fenlavex.dino.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;

import org.junit.Before;
import org.junit.Test;

public class OutdoorTest extends RoomTest {
	Outdoor o;

	@Before
	public void open() throws Throwable {
		openFromMenu(1, 420);
		o = game.outdoor;
	}

	@Test
	public void ladderClimbsOnlyWhileHeldAndItsTopSlidesToTheGround() throws Throwable {
		pointer = 1;
		onGlThread(() -> o.moyBounds.x = 1400);
		hold(o.upCirc, 20);
		float y = o.moyBounds.y;
		assertTrue(y > Outdoor.GROUND + 50);
		frames(10);
		// While no button is held, the dino must neither climb nor fall for 10 frames.
		assertEquals(y, o.moyBounds.y, 0);
		hold(o.downCirc, 10);
		assertTrue(o.moyBounds.y < y);
		touch(true, o.upCirc);
		// Holding up long enough reaches the top, where the slide starts, and the slide ends on
		// the ground left of x 1050.
		waitFor(() -> o.sliding, 60);
		touch(false, o.upCirc);
		waitFor(() -> !o.sliding, 90);
		assertEquals(Outdoor.GROUND, o.moyBounds.y, 0);
		assertTrue(o.moyBounds.x < 1050);
	}

	@Test
	public void trampolineBouncesAndAllowsNoAirJump() throws Throwable {
		onGlThread(() -> o.moyBounds.setPosition(600, 300));
		waitFor(() -> o.velocityY > 400, 60);
		hold(o.upCirc, 2);
		// The bounce already counts as one jump, so a single press brings the counter to its limit
		// of 2.
		assertEquals(2, o.timesJumped);
	}

	@Test
	public void skateboardCarriesTheWalkerWhoLandsOnItUntilHeStepsOff() throws Throwable {
		onGlThread(() -> o.moyBounds.setPosition(70, 300));
		touch(true, o.leftCirc);
		waitFor(() -> o.onSkateboard, 60);
		touch(false, o.leftCirc);
		assertTrue(o.skateVel < -150);
		float x = o.skateRect.x;
		frames(10);
		assertTrue(o.onSkateboard && o.skateRect.x < x - 20);
		touch(true, o.rightCirc);
		waitFor(() -> !o.onSkateboard, 90);
		touch(false, o.rightCirc);
		// Right after stepping off, the board cannot be boarded again, and it becomes allowed
		// within 60 frames.
		assertFalse(o.skateboardAllowed);
		waitFor(() -> o.skateboardAllowed, 60);
		assertEquals(Outdoor.GROUND, o.moyBounds.y, 0);
	}

	@Test
	public void onlyABallThePlayerTouchedScoresWhenItDropsIntoTheNet() throws Throwable {
		// The coin sound is mocked so its plays can be counted.
		Sound coin = main.assets.coinS = mock(Sound.class);
		Outdoor.Ball b = o.balls.get(0);
		drop(b, 440);
		onGlThread(() -> b.ballBounds.setPosition(o.moyBounds.x + 10, o.moyBounds.y + 50));
		frames(2);
		assertTrue(b.ableToScore && b.velY > 0);
		drop(b, 380);
		// A drop from 380 gives no coin even though the ball was touched. The first drop from 440,
		// made before the touch, gave none either, so the single play checked below comes from the
		// last drop.
		verify(coin, times(0)).play(0.5f);
		drop(b, 440);
		verify(coin, times(1)).play(0.5f);
	}

	/** Drops the ball into the net from height y. */
	void drop(Outdoor.Ball b, float y) throws Throwable {
		onGlThread(() -> {
			b.ballBounds.setPosition(o.basketGoalX + 35, y);
			b.velX = b.velY = 0;
		});
		frames(20);
	}

	@Test
	public void looksAreSavedAndReadBack() throws Throwable {
		onGlThread(() -> {
			o.roof = o.door = 4;
			o.wall = o.window = 3;
			o.decRight = 9;
			o.decLeft = 7;
			o.ball = 5;
			game.save();
			o = new Outdoor(game);
		});
		assertEquals("4 3 4 3 9 7 5", o.roof + " " + o.wall + " " + o.door + " " + o.window + " " + o.decRight + " "
				+ o.decLeft + " " + o.ball);
	}
}
