package com.fenlavex.dino.interfaces;

/**
 * What the game asks of the platform that starts it.
 */
public interface Communicator {
	String getLanguage();

	void share(String title, String text, String longText, String path);

	void setOrientation(boolean portrait);

	void postConstruct(boolean removedAds);

	void cancelNotification();

	void sendAnalyticsData(String category, String text);

	void showInterstitial();

	void sendMessageToFriend(int[] message);
}
