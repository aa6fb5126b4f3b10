package com.fenlavex.dino.rooms;

import com.fenlavex.dino.Game;

public class Paint extends NamedRoom {
	public Paint(Game g) {
		super(g, "paint");
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
