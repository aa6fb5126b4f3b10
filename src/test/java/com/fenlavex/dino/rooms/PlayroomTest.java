/*
 * Tests the playroom's two-player link. Messages from the friend are fed to messageFromPvP on the
 * GL thread, and everything the room sends is captured in sent by RoomTest's communicator and
 * compared as text. Outgoing messages depend on the friend having joined, so most tests first
 * receive message 5.
 */
package com.fenlavex.dino.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.Skeleton;
import com.fenlavex.dino.Dino;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class PlayroomTest extends RoomTest {
	Playroom p;

	@Before
	public void open() throws Throwable {
		openFromMenu(2, 300);
		p = game.playroom;
	}

	void receive(int... message) throws Throwable {
		onGlThread(() -> p.messageFromPvP(message));
	}

	/**
	 * Joins each message's Arrays.toString form, so three messages read as [14][22, 1][22, 0].
	 */
	String sent() {
		String s = "";
		for (int[] m : sent)
			s += Arrays.toString(m);
		return s;
	}

	@Test
	public void trampolineBouncesWithoutAirJumpAndTellsTheFriend() throws Throwable {
		receive(5, 0, 170);
		onGlThread(() -> p.moyBounds.setPosition(600, 300));
		waitFor(() -> p.velocityY > 500, 60);
		hold(p.upCirc, 2);
		assertEquals(2, p.timesJumped);
		int[] m = sent.get(0);
		// The outgoing message 13 must carry 600 as its second value and a fourth value from 600
		// to 900.
		assertTrue(m[0] == 13 && m[1] == 600 && m[3] >= 600 && m[3] <= 900);
	}

	@Test
	public void ropeCountsSkipsAndStoppingItResetsTheCount() throws Throwable {
		receive(5, 0, 170);
		waitFor(p::moyStoppingRope, 120);
		hold(p.upCirc, 2);
		waitFor(() -> p.skipScore == 1, 30);
		waitFor(() -> p.skipScore == 0, 200);
		// One skip sends a 14 and then a 22 with count 1, and stopping the rope sends a 22 with 0.
		assertEquals("[14][22, 1][22, 0]", sent());
	}

	@Test
	public void friendsMessagesMoveTheFriendsDinoAndBalls() throws Throwable {
		receive(5, 100, 170);
		receive(6, 'R', 'e', 'x');
		receive(2, 3, 4, 5, 2);
		// Reflection here finds only fields declared on the friend object's own class, not
		// inherited ones.
		Rectangle clone = (Rectangle) get(p.friend, "cloneBounds");
		Skeleton skel = ((Dino) get(p.friend, "moyClone")).spine.getSkel();
		assertTrue(p.multiplayer && "Rex".equals(p.friendsName));
		assertEquals("clothes_3", skel.findSlot("Clothes").getAttachment().getName());
		assertEquals("body2", skel.getSkin().getName());
		// With a last value of 9, the skin falls back to body0.
		receive(2, 3, 4, 5, 9);
		assertEquals("body0", skel.getSkin().getName());
		receive(11);
		frames(10);
		assertTrue(clone.x > 120);
		receive(12, 300, 170);
		frames(5);
		assertEquals(300, clone.x, 0);
		receive(14);
		frames(5);
		assertTrue(clone.y > 200);
		receive(13, 600, 300, 800);
		assertEquals(600, clone.x, 0);
		receive(20, 0, -300, 400, 100, 0);
		receive(21, 1, 50, 170, 200, 300, -50, 300);
		frames(2);
		assertEquals(50, clone.x, 0);
		float x = p.balls.get(2).ballBounds.x;
		// After both ball messages and two frames, ball 2 sits just right of x -300, ball 3 moves
		// left and ball 0 stays at x 100.
		assertTrue(x > -300 && x < -280 && p.balls.get(3).velX < 0 && p.balls.get(0).ballBounds.x == 100);
		receive(22, 1);
		assertTrue(p.friendsRopeSwinging && p.friendSkipScore == 1);
		receive(22, 0);
		assertFalse(p.friendsRopeSwinging);
		receive(3);
		assertFalse(p.multiplayer);
	}

	@Test
	public void ourMovesKicksAndValuesAreSentOnlyOnceTheFriendJoined() throws Throwable {
		onGlThread(() -> p.moyBounds.x = 300);
		hold(p.leftCirc, 3);
		receive(4);
		// Message 4 alone does not start sending, so moves made before message 5 produce nothing.
		assertTrue(sent.isEmpty());
		receive(5, 0, 170);
		hold(p.leftCirc, 3);
		hold(p.upCirc, 2);
		// Waits for the landing, so that the expected prefix ends with the jump's 14 before the
		// kick's 21.
		waitFor(() -> p.timesJumped == 0, 90);
		Playroom.Ball b = p.balls.get(0);
		onGlThread(() -> b.ballBounds.setPosition(p.moyBounds.x + 10, p.moyBounds.y + 50));
		frames(2);
		int x = (int) p.moyBounds.x;
		assertTrue(sent().startsWith("[10][12, " + x + ", 170][14][21, 0, " + x + ", 170, " + (x + 10) + ", "));
		String[] values = { "[6, 68, 105, 110, 111]" };
		// The expected ball values are read on the GL thread in the same step as message 4, so
		// they match what the room sent in reply.
		onGlThread(() -> {
			p.messageFromPvP(new int[] { 4 });
			for (Playroom.Ball ball : p.balls.subList(0, 2))
				values[0] += Arrays.toString(new int[] { 20, ball.ID, (int) ball.ballBounds.x, (int) ball.ballBounds.y,
						(int) ball.velX, (int) ball.velY });
		});
		assertTrue(sent().endsWith(values[0]));
	}

	@Test
	public void looksAndColoursAreSavedAndReadBack() throws Throwable {
		assertEquals(Playroom.INITIAL_CARPET_COLOR, p.carpetColor);
		onGlThread(() -> {
			p.floor = p.wallColor = 1;
			p.floorColor = p.wall = p.carpet = 3;
			p.carpetColor = 7;
			p.decLeft = p.decRight = 4;
			p.ball = 6;
			game.save();
			p = new Playroom(game);
		});
		assertEquals("1 3 3 1 3 7 4 4 6", p.floor + " " + p.floorColor + " " + p.wall + " " + p.wallColor + " " + p.carpet
				+ " " + p.carpetColor + " " + p.decLeft + " " + p.decRight + " " + p.ball);
	}
}
