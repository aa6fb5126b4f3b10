package com.fenlavex.dino.utils;

import com.fenlavex.dino.Game;
import com.fenlavex.dino.interfaces.VoiceListener;

public class VoiceRecorder {
	Game game;
	VoiceListener listener;

	public VoiceRecorder(Game game) {
		this.game = game;
	}

	public void setListener(VoiceListener listener) {
		this.listener = listener;
	}

	public void start() {
	}

	public void update(float delta) {
	}
}
