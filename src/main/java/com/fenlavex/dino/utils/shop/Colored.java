package com.fenlavex.dino.utils.shop;

/**
 * Item numbers that take a colour from misc.Colors.
 */
public class Colored {
	public static final int[] PLAYROOM_FLOOR = { 0, 2 };
	public static final int[] PLAYROOM_CARPET = { 0, 3 };
}
