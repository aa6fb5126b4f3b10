/*
 * Holds the current language code in a static field, "en" by default.
 */
package com.fenlavex.dino.misc;

public class Language {
	public static String language = "en";

	public static void setLanguage(String language) {
		Language.language = language;
	}
}
