/*
 * Starts the game on the desktop in a 480 by 800 portrait window at 60 frames per second, with
 * Main given the desktop host.
 */
package com.fenlavex.dino.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fenlavex.dino.Main;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Dino");
		config.setWindowedMode(480, 800);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new Main(new DesktopCommunicator()), config);
	}
}
