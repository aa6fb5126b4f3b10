/*
 * Builds on the headless harness with a communicator that, instead of reaching a host, appends a
 * string to hostCalls for each share, interstitial, analytics and notification-cancel call. Tests
 * tap through the menu or run code on the render thread, then check those strings, the saved
 * preferences, or Mockito mocks put in place of the GL and audio interfaces.
 */
package com.fenlavex.dino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ShortArray;
import com.fenlavex.dino.desktop.DesktopCommunicator;
import com.fenlavex.dino.interfaces.Communicator;
import com.fenlavex.dino.utils.VoiceRecorder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Voice, screen share, ads, and the app's pause, resume and close, with the host calls recorded.
 */
public class HostTest extends GameHarness {
	final List<String> hostCalls = new ArrayList<String>();

	@Override
	protected Communicator makeCommunicator() {
		return new DesktopCommunicator() {
			public void share(String title, String text, String longText, String path) {
				hostCalls.add("share " + path);
			}

			public void showInterstitial() {
				hostCalls.add("ad");
			}

			public void sendAnalyticsData(String category, String text) {
				hostCalls.add(category + ": " + text);
			}

			public void cancelNotification() {
				hostCalls.add("cancel");
			}
		};
	}

	@Test
	public void theVoiceIsRecordedThenPlayedBackPitchedUpWhileTheDinoTalks() throws Throwable {
		// Counts samples across every read() call: the first SAMPLE_RATE / 2 get a sine with a
		// period of 50 samples, 22050 / 50 = 441 Hz at amplitude 8000, well over LOUD, and all
		// later samples are silent.
		int[] read = { 0 };
		AudioRecorder recorder = mock(AudioRecorder.class);
		doAnswer(i -> {
			short[] samples = i.getArgument(0);
			for (int s = 0; s < samples.length; s++, read[0]++)
				samples[s] = read[0] < VoiceRecorder.SAMPLE_RATE / 2 ? (short) (8000 * Math.sin(read[0] * Math.PI / 25)) : 0;
			Thread.sleep(20);
			return null;
		}).when(recorder).read(any(short[].class), anyInt(), anyInt());
		ShortArray played = new ShortArray();
		AudioDevice device = mock(AudioDevice.class);
		doAnswer(i -> {
			played.addAll((short[]) i.getArgument(0), 0, (int) i.getArgument(2));
			// Playback is held for 300 ms so the play animation lasts several frames and the talk
			// check gets to run.
			Thread.sleep(300);
			return null;
		}).when(device).writeSamples(any(short[].class), anyInt(), anyInt());
		Audio audio = mock(Audio.class);
		when(audio.newAudioRecorder(anyInt(), anyBoolean())).thenReturn(recorder);
		when(audio.newAudioDevice(anyInt(), anyBoolean())).thenReturn(device);
		Gdx.audio = audio;
		nextPages(3);
		tap(420, 60);
		tap(420, 60);
		List<String> seen = new ArrayList<String>();
		// Records each new animation name in order for up to 300 frames; idle counts only after
		// play, so the idle before recording does not end the loop.
		for (int i = 0; i < 300 && !seen.contains("idle"); i++) {
			String icon = game.mainRoom.menu.micS.spine.getAnimation();
			if (!seen.contains(icon) && (!icon.equals("idle") || seen.contains("play")))
				seen.add(icon);
			if (icon.equals("play"))
				assertTrue(game.dino.anim("talk"));
			frames(1);
		}
		assertArrayEquals(new String[] { "rec", "play", "idle" }, seen.toArray());
		verify(audio, times(1)).newAudioRecorder(anyInt(), anyBoolean());
		// 5 loud chunks of 2205 samples plus the 8 quiet ones that stop recording: 13 * 2205 =
		// 28665 samples, played back as 28665 / 1.5 = 19110.
		int recorded = VoiceRecorder.CHUNK * (VoiceRecorder.SAMPLE_RATE / 2 / VoiceRecorder.CHUNK + VoiceRecorder.QUIET_CHUNKS);
		assertEquals((int) (recorded / VoiceRecorder.PITCH), played.size);
		int crossings = 0;
		for (int s = 1; s < VoiceRecorder.SAMPLE_RATE / 3; s++)
			if ((played.get(s - 1) < 0) != (played.get(s) < 0))
				crossings++;
		// 441 Hz for a third of a second crosses zero about 294 times; pitched up by 1.5, 441.
		assertEquals(441, crossings, 3);
	}

	@Test
	public void withNoMicrophoneRecordingFails() throws Throwable {
		Audio audio = mock(Audio.class);
		// The recorder cannot be made, so start() only queues the failure; the icon stays idle and
		// the music volume constant is checked at 0.3.
		when(audio.newAudioRecorder(anyInt(), anyBoolean())).thenThrow(new GdxRuntimeException("no microphone"));
		Gdx.audio = audio;
		nextPages(3);
		tap(420, 60);
		assertEquals("idle", game.mainRoom.menu.micS.spine.getAnimation());
		assertEquals(0.3f, main.MUSIC_VOLUME, 0);
	}

	@Test
	public void theCameraSharesACaptureOfTheScreenTheRightWayUp() throws Throwable {
		// Stubbed on the render thread; the fake glReadPixels puts each pixel's row index, cut to
		// a byte, in red and 0xff in alpha, so rows can be told apart.
		onGlThread(() -> doAnswer(i -> {
			int w = i.getArgument(2), h = i.getArgument(3);
			ByteBuffer pixels = i.getArgument(6);
			for (int p = 0; p < w * h; p++)
				pixels.put(p * 4, (byte) (p / w)).put(p * 4 + 3, (byte) 0xff);
			return null;
		}).when(Gdx.gl).glReadPixels(anyInt(), anyInt(), anyInt(), anyInt(), anyInt(), anyInt(), any()));
		nextPages(2);
		tap(420, 60);
		assertEquals("share " + Main.screenCapturePath, hostCalls.get(hostCalls.size() - 1));
		Pixmap shot = new Pixmap(Gdx.files.external(Main.screenCapturePath));
		assertEquals(480, shot.getWidth());
		assertEquals(700, shot.getHeight());
		// The PNG's top-left pixel must hold row 699, the last one read, so 699 % 256 = 187 sits
		// in the top byte, which is red; the bottom row holds 0.
		assertEquals(699 % 256, shot.getPixel(0, 0) >>> 24);
		assertEquals(0, shot.getPixel(0, 699) >>> 24);
	}

	@Test
	public void anAdWaitsForItsTimerAndIsNeverShownWithAdsRemoved() throws Throwable {
		assertTrue(game.adTimer < Main.ADS_INITIAL_CD);
		// Three resizes: timer 0 shows one ad and resets the timer to ADS_CD, the next finds the
		// timer running, and the last has timer 0 but ads removed, so one ad in all.
		onGlThread(() -> {
			main.timeSinceResume = 11;
			game.adTimer = 0;
			main.resize(480, 800);
			assertEquals(Main.ADS_CD, game.adTimer, 0);
			main.resize(480, 800);
			game.adTimer = 0;
			game.removedAds = true;
			main.resize(480, 800);
		});
		assertEquals(1, hostCalls.stream().filter("ad"::equals).count());
	}

	@Test
	public void pauseSendsTheLevelAndSavesAndResumeCancelsNotifications() throws Throwable {
		onGlThread(() -> {
			game.stats.coins = 123;
			main.pause();
			main.resume();
		});
		assertTrue(hostCalls.contains("Dino Level: Level: 1"));
		assertTrue(hostCalls.contains("cancel"));
		assertEquals(123, new HeadlessPreferences("dino", ".prefs/").getInteger("coins"));
	}

	@Test
	public void closingTheAppFreesTheBatchAndTheShapeRenderer() throws Throwable {
		// Taken before stop() closes the app; two deleted programs are expected, one for the batch
		// and one for the shape renderer.
		GL20 gl = Gdx.gl;
		stop();
		verify(gl, times(2)).glDeleteProgram(anyInt());
	}
}
