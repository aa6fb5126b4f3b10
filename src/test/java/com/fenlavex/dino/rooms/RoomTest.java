/*
 * Shared base for room tests. It swaps in a communicator that records each outgoing friend
 * message, and it offers helpers that press on-screen circles, hold them for some frames, poll a
 * condition frame by frame and read fields by reflection. Its two tests run in every concrete
 * subclass, in the room that subclass opens before each test.
 */
package com.fenlavex.dino.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.fenlavex.dino.GameHarness;
import com.fenlavex.dino.desktop.DesktopCommunicator;
import com.fenlavex.dino.handlers.RoomHandler;
import com.fenlavex.dino.interfaces.Communicator;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/** Opens a room from the menu, presses its buttons and records what it sends. */
abstract class RoomTest extends GameHarness {
	/**
	 * Copy-on-write, so the test thread can iterate the list while the game adds messages.
	 */
	final List<int[]> sent = new CopyOnWriteArrayList<int[]>();
	int pointer;

	@Override
	protected Communicator makeCommunicator() {
		return new DesktopCommunicator() {
			@Override
			public void sendMessageToFriend(int[] message) {
				sent.add(message);
			}
		};
	}

	void touch(boolean down, Circle c) throws Throwable {
		onGlThread(() -> {
			InputProcessor p = Gdx.input.getInputProcessor();
			// Circle centres count y up from the bottom, so 480 - y turns them into input
			// coordinates counted from the top.
			if (down)
				p.touchDown((int) c.x, 480 - (int) c.y, pointer, 0);
			else
				p.touchUp((int) c.x, 480 - (int) c.y, pointer, 0);
		});
	}

	void hold(Circle c, int frames) throws Throwable {
		touch(true, c);
		frames(frames);
		touch(false, c);
	}

	void waitFor(BooleanSupplier done, int frames) throws InterruptedException {
		// Stops as soon as the condition holds, and after the limit, for example 60 frames, the
		// assertion fails the test.
		for (int i = 0; i < frames && !done.getAsBoolean(); i++)
			frames(1);
		assertTrue(done.getAsBoolean());
	}

	static Object get(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so the field must be declared
		// there and not inherited.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void walksAndJumpsAtMostTwiceUntilLanding() throws Throwable {
		Rectangle dino = (Rectangle) get(game.room, "moyBounds");
		hold((Circle) get(game.room, "rightCirc"), 60);
		assertTrue(dino.x > 200);
		hold((Circle) get(game.room, "leftCirc"), 10);
		assertTrue(dino.x < 240);
		for (int i = 0; i < 3; i++)
			hold((Circle) get(game.room, "upCirc"), 3);
		// The third press must not count, since jumps stop at two until the dino lands.
		assertEquals(2, get(game.room, "timesJumped"));
		frames(60);
		assertEquals(0, get(game.room, "timesJumped"));
		assertEquals(170, dino.y, 0);
	}

	@Test
	public void shopButtonOpensTheShopAndTheExitButtonLeaves() throws Throwable {
		RoomHandler room = game.room;
		tap(42, 383);
		settle();
		assertEquals(game.shop, game.room);
		tap(430, 750);
		settle();
		assertEquals(room, game.room);
		tap(752, 383);
		settle();
		assertEquals(game.mainRoom, game.room);
	}
}
