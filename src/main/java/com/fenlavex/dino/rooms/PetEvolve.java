package com.fenlavex.dino.rooms;

import com.badlogic.gdx.utils.Array;
import com.fenlavex.dino.Game;

public class PetEvolve extends NamedRoom {
	public Array<Pet> pets = new Array<Pet>();

	public PetEvolve(Game g) {
		super(g, "pets");
	}

	public static class Pet {
		public int level;
	}
}
