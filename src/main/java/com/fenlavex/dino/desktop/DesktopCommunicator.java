package com.fenlavex.dino.desktop;

import com.badlogic.gdx.Gdx;
import com.fenlavex.dino.interfaces.Communicator;

import java.util.Arrays;
import java.util.Locale;

/**
 * The desktop host. The share sheet, ads, analytics, notifications and the multiplayer service
 * have no desktop host: those members are plain stand-ins that log what they were given.
 */
public class DesktopCommunicator implements Communicator {
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public void setOrientation(boolean portrait) {
		Gdx.graphics.setWindowedMode(portrait ? 480 : 800, portrait ? 800 : 480);
	}

	/** Stand-in for the share sheet. */
	public void share(String title, String text, String longText, String path) {
		Gdx.app.log("Share", title + " | " + text + " | " + longText + " | " + Gdx.files.external(path).file().getAbsolutePath());
	}

	/** Stand-in for the ad and billing host's start. */
	public void postConstruct(boolean removedAds) {
		Gdx.app.log("Host", "postConstruct, removed ads: " + removedAds);
	}

	/** Stand-in for the notification service. */
	public void cancelNotification() {
		Gdx.app.log("Notifications", "cancel");
	}

	/** Stand-in for analytics. */
	public void sendAnalyticsData(String category, String text) {
		Gdx.app.log("Analytics", category + ": " + text);
	}

	/** Stand-in for the interstitial ad. */
	public void showInterstitial() {
		Gdx.app.log("Ads", "interstitial requested");
	}

	/** Stand-in for the multiplayer service. */
	public void sendMessageToFriend(int[] message) {
		Gdx.app.log("Multiplayer", "send " + Arrays.toString(message));
	}
}
