/*
 * Callbacks for a voice recording and its playback.
 */
package com.fenlavex.dino.interfaces;

public interface VoiceListener {
	void startRecording();

	void failedToRecord();

	void startPlayback();

	void finished();
}
