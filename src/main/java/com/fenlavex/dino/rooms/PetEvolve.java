/*
 * Keeps the pets' levels in the preferences as petCount and petN, with one pet when nothing is
 * saved. Loading fills one picture region per level from an atlas; a tap below TOP raises the
 * tapped pet by one level, up to MAX_LEVEL, and drawing shows every pet at double size with its
 * level. The atlas is freed when the room is left.
 */
package com.fenlavex.dino.rooms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.dino.Game;
import com.fenlavex.dino.utils.Tools;

/**
 * The pets, each at a level from 0 to MAX_LEVEL. Tapping a pet evolves it one level.
 */
public class PetEvolve extends NamedRoom {
	public static final int MAX_LEVEL = 12;
	static final float SLOT = 160, TOP = 640;
	public Array<Pet> pets = new Array<Pet>();
	TextureAtlas atlas;
	TextureRegion[] petR = new TextureRegion[MAX_LEVEL + 1];

	public PetEvolve(Game g) {
		super(g, "pets");
		// With no saved data there is one pet, and getInteger gives it level 0.
		int count = prefs.getInteger("petCount", 1);
		for (int i = 0; i < count; i++)
			pets.add(new Pet(prefs.getInteger("pet" + i)));
	}

	public void saveData() {
		prefs.putInteger("petCount", pets.size);
		for (int i = 0; i < pets.size; i++)
			prefs.putInteger("pet" + i, pets.get(i).level);
	}

	@Override
	public void load() {
		super.load();
		atlas = new TextureAtlas(Gdx.files.internal("playroom/items.atlas"));
		Tools.loadArray(atlas, petR, "pet");
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (!m.justTouched || m.y > TOP)
			return;
		// Three 160-pixel columns, with rows going down from TOP: a tap at (330, 400) gives column
		// 2, row 1, slot 5.
		int slot = (int) (m.x / SLOT) + (int) ((TOP - m.y) / SLOT) * 3;
		if (slot < pets.size)
			pets.get(slot).level = Math.min(MAX_LEVEL, pets.get(slot).level + 1);
	}

	@Override
	void drawContent() {
		a.font.getData().setScale(1);
		a.font.setColor(0, 0, 0, 1);
		for (int i = 0; i < pets.size; i++) {
			// x and y are the centre of the pet's cell.
			float x = i % 3 * SLOT + SLOT / 2, y = TOP - i / 3 * SLOT - SLOT / 2;
			TextureRegion pet = petR[pets.get(i).level];
			// The region is drawn at twice its size, centred on the cell.
			b.draw(pet, x - pet.getRegionWidth(), y - pet.getRegionHeight(), pet.getRegionWidth() * 2, pet.getRegionHeight() * 2);
			a.font.draw(b, "Level " + pets.get(i).level, x - 30, y - 55);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		atlas.dispose();
	}

	public static class Pet {
		public int level;

		Pet(int level) {
			this.level = level;
		}
	}
}
