package com.fenlavex.dino.utils;

import com.fenlavex.dino.Main;

/**
 * Stand-in for the cross-promotion (ad) redirect service, which has no host here: it is never
 * active, draws nothing and its downloader does nothing.
 */
public class RedirectManager {
	public boolean active;
	public Downloader downloader = new Downloader();

	public RedirectManager(Main main) {
	}

	public void update(float delta) {
	}

	public void draw() {
	}

	public static class Downloader {
		public void onPause() {
		}

		public void onResume() {
		}
	}
}
