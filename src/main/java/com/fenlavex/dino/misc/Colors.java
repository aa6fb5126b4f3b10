package com.fenlavex.dino.misc;

/**
 * RGB rows, 0 to 255, that colourable items are tinted with.
 */
public class Colors {
	public static final int[][] FLOOR = { { 222, 184, 135 }, { 205, 133, 63 }, { 160, 82, 45 }, { 240, 230, 200 },
			{ 170, 170, 170 }, { 120, 90, 60 } };
	public static final int[][] WALL = { { 255, 255, 255 }, { 255, 204, 204 }, { 204, 229, 255 }, { 204, 255, 204 },
			{ 255, 250, 205 }, { 230, 200, 255 }, { 255, 218, 185 }, { 200, 200, 200 } };
}
