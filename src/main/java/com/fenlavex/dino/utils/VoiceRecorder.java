package com.fenlavex.dino.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.utils.ShortArray;
import com.fenlavex.dino.Game;
import com.fenlavex.dino.interfaces.VoiceListener;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Records the player's voice from the microphone until they stop talking, or for a few seconds,
 * then plays it back pitched up. The work runs on its own thread; the listener is called from
 * update() on the render thread.
 */
public class VoiceRecorder {
	public static final int SAMPLE_RATE = 22050, CHUNK = SAMPLE_RATE / 10, MAX_CHUNKS = 50, QUIET_CHUNKS = 8,
			LOUD = 1500;
	public static final float PITCH = 1.5f;
	static final int RECORDING = 0, PLAYBACK = 1, FINISHED = 2, FAILED = 3;
	Game game;
	VoiceListener listener;
	volatile boolean running;
	final ConcurrentLinkedQueue<Integer> events = new ConcurrentLinkedQueue<Integer>();

	public VoiceRecorder(Game game) {
		this.game = game;
	}

	public void setListener(VoiceListener listener) {
		this.listener = listener;
	}

	public void start() {
		if (running)
			return;
		final AudioRecorder recorder;
		try {
			recorder = Gdx.audio.newAudioRecorder(SAMPLE_RATE, true);
		} catch (RuntimeException e) {
			events.add(FAILED);
			return;
		}
		running = true;
		events.add(RECORDING);
		new Thread(new Runnable() {
			public void run() {
				try {
					ShortArray voice = record(recorder);
					events.add(PLAYBACK);
					short[] pitched = pitchUp(voice);
					AudioDevice device = Gdx.audio.newAudioDevice(SAMPLE_RATE, true);
					device.writeSamples(pitched, 0, pitched.length);
					device.dispose();
				} catch (RuntimeException e) {
					Gdx.app.error("VoiceRecorder", "Playback failed", e);
				}
				events.add(FINISHED);
			}
		}, "VoiceRecorder").start();
	}

	/**
	 * Reads chunks until the voice has been quiet for QUIET_CHUNKS after being heard, or for
	 * MAX_CHUNKS in all.
	 */
	ShortArray record(AudioRecorder recorder) {
		ShortArray voice = new ShortArray();
		short[] chunk = new short[CHUNK];
		boolean heard = false;
		int quiet = 0;
		try {
			for (int i = 0; i < MAX_CHUNKS; i++) {
				recorder.read(chunk, 0, CHUNK);
				voice.addAll(chunk);
				boolean loud = false;
				for (short sample : chunk)
					loud |= Math.abs(sample) > LOUD;
				if (loud) {
					heard = true;
					quiet = 0;
				} else if (heard && ++quiet >= QUIET_CHUNKS)
					break;
			}
		} finally {
			recorder.dispose();
		}
		return voice;
	}

	static short[] pitchUp(ShortArray voice) {
		short[] pitched = new short[(int) (voice.size / PITCH)];
		for (int i = 0; i < pitched.length; i++)
			pitched[i] = voice.get((int) (i * PITCH));
		return pitched;
	}

	public void update(float delta) {
		Integer event;
		while ((event = events.poll()) != null) {
			if (event == RECORDING)
				listener.startRecording();
			else if (event == PLAYBACK)
				listener.startPlayback();
			else if (event == FAILED)
				listener.failedToRecord();
			else {
				running = false;
				listener.finished();
			}
		}
	}
}
