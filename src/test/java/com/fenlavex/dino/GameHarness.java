package com.fenlavex.dino;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.fenlavex.dino.desktop.DesktopCommunicator;
import com.fenlavex.dino.interfaces.Communicator;

import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;

/**
 * Starts Main on libGDX's headless backend with a mock GL, as the desktop launcher does, and
 * drives it frame by frame with a fixed 1/60 s step, taps in window pixels and held keys.
 */
public abstract class GameHarness {
	protected Main main;
	protected Game game;
	protected Communicator communicator;
	protected final TestInput input = new TestInput();
	protected final TestGraphics graphics = new TestGraphics();
	HeadlessApplication app;
	volatile int frames;
	CountDownLatch disposed;

	protected Communicator makeCommunicator() {
		return new DesktopCommunicator();
	}

	@Before
	public void start() throws Exception {
		start(true);
	}

	protected void start(boolean freshSave) throws Exception {
		disposed = new CountDownLatch(1);
		if (freshSave) {
			new HeadlessFiles().external(".prefs/dino").delete();
			new HeadlessFiles().external("dino").deleteDirectory();
		}
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), org.mockito.ArgumentMatchers.any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), org.mockito.ArgumentMatchers.any());
		Gdx.gl = Gdx.gl20 = gl;
		communicator = makeCommunicator();
		main = new Main(communicator) {
			@Override
			public void render() {
				Gdx.graphics = graphics;
				Gdx.input = input;
				super.render();
				input.justTouched = false;
				input.justPressed.clear();
				frames++;
			}

			@Override
			public void dispose() {
				super.dispose();
				disposed.countDown();
			}
		};
		app = new HeadlessApplication(main, new HeadlessApplicationConfiguration());
		for (int i = 0; i < 600 && !main.initializationDone; i++)
			Thread.sleep(10);
		frames(2);
		game = main.game;
	}

	@After
	public void stop() throws Exception {
		app.exit();
		disposed.await(5, TimeUnit.SECONDS);
	}

	/** Waits until n more frames have been rendered. */
	protected void frames(int n) throws InterruptedException {
		int target = frames + n;
		for (int i = 0; frames < target && i < 1000 + n * 10; i++)
			Thread.sleep(2);
	}

	/** Runs code on the render thread and waits for it, rethrowing what it threw. */
	protected void onGlThread(Runnable code) throws Throwable {
		CountDownLatch done = new CountDownLatch(1);
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		Gdx.app.postRunnable(() -> {
			try {
				code.run();
			} catch (Throwable t) {
				error.set(t);
			}
			done.countDown();
		});
		done.await(10, TimeUnit.SECONDS);
		if (error.get() != null)
			throw error.get();
	}

	/** A tap at x, y in the virtual coordinates of the current orientation, y up. */
	protected void tap(float x, float y) throws Throwable {
		touch(x, y, false, true);
	}

	/** Holds the finger down at x, y for one frame; touched false lifts it. */
	protected void touch(float x, float y, boolean touched, boolean justTouched) throws Throwable {
		onGlThread(() -> {
			input.x = (int) (x * graphics.width / (main.portrait ? 480 : 800));
			input.y = (int) (graphics.height - y * graphics.height / (main.portrait ? 800 : 480));
			input.touched = touched;
			input.justTouched = justTouched;
		});
		frames(2);
	}

	/** Turns the menu's pages with its next arrow. */
	protected void nextPages(int pages) throws Throwable {
		for (int i = 0; i < pages; i++) {
			tap(450, 152);
			frames(45);
		}
	}

	/** Turns the menu's pages, then opens the room of the icon in column x. */
	protected void openFromMenu(int pages, float x) throws Throwable {
		nextPages(pages);
		tap(x, 60);
		settle();
	}

	/** Waits out a room transition. */
	protected void settle() throws InterruptedException {
		frames(50);
	}

	static class TestGraphics extends MockGraphics {
		volatile int width = 480, height = 800;

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public int getBackBufferWidth() {
			return width;
		}

		public int getBackBufferHeight() {
			return height;
		}

		public float getDeltaTime() {
			return 1 / 60f;
		}

		public boolean setWindowedMode(int width, int height) {
			this.width = width;
			this.height = height;
			return true;
		}
	}

	public static class TestInput extends MockInput {
		public volatile int x, y;
		public volatile boolean justTouched, touched;
		public final Set<Integer> keys = new HashSet<Integer>(), justPressed = new HashSet<Integer>();
		InputProcessor processor;

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public boolean justTouched() {
			return justTouched;
		}

		public boolean isTouched() {
			return touched || justTouched;
		}

		public boolean isKeyPressed(int key) {
			return keys.contains(key);
		}

		public boolean isKeyJustPressed(int key) {
			return justPressed.contains(key);
		}

		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		public InputProcessor getInputProcessor() {
			return processor;
		}
	}
}
