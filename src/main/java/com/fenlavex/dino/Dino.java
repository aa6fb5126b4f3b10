package com.fenlavex.dino;

import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.Bone;
import com.fenlavex.dino.utils.SpineObject;

/**
 * The pet. Its looks are the slots of its skeleton; mood 0 means sad.
 */
public class Dino {
	/**
	 * Variants of the jump besides "jump" itself: "jump1".
	 */
	public static final int ANIMS_JUMP = 1;
	public static final String[] jumpingAnimations = { "jump", "jump1" }, idleAnimations = { "idle_stand" };
	static final float MAX_EYE_DISTANCE = 8;
	public SpineObject spine;
	public int mood = 1;
	Game g;
	Bone pupils;
	float pupilsX, pupilsY, eyeT, eyeAngle, eyeDistance, size = 1;
	boolean shadowActive;

	public Dino(Game g) {
		this.g = g;
		spine = new SpineObject(g.m.assets.dinoD);
		spine.setSkin("body0");
		pupils = spine.getSkel().findBone("pupils");
		pupilsX = pupils.getX();
		pupilsY = pupils.getY();
		setIdle();
	}

	public void setIdle() {
		setAnimation("idle_stand", true);
	}

	public void setAnimation(String name, boolean loop) {
		spine.setAnimation(name, loop);
	}

	/**
	 * Plays name or, at random, one of its numbered variants name1 to name + variants.
	 */
	public void setAnimation(String name, int variants, boolean loop) {
		int variant = MathUtils.random(variants);
		setAnimation(variant == 0 ? name : name + variant, loop);
	}

	public boolean anim(String name) {
		return spine.getAnimation().equals(name);
	}

	public boolean animationType(String[] names) {
		for (String name : names)
			if (anim(name))
				return true;
		return false;
	}

	public void setSize(float size) {
		this.size = size;
		spine.setScale(size);
	}

	public void setShadowActive(boolean active) {
		shadowActive = active;
	}

	public void moveEyes(float angle, float distance) {
		distance = Math.min(distance, MAX_EYE_DISTANCE);
		pupils.setX(pupilsX + MathUtils.cosDeg(angle) * distance);
		pupils.setY(pupilsY + MathUtils.sinDeg(angle) * distance);
	}

	public void moveEyesRandomly(float delta) {
		eyeT -= delta;
		if (eyeT < 0) {
			eyeT = MathUtils.random(1f, 3f);
			eyeAngle = MathUtils.random(360f);
			eyeDistance = MathUtils.random(MAX_EYE_DISTANCE);
		}
		moveEyes(eyeAngle, eyeDistance);
	}

	/**
	 * Draws the dino standing at x, y. An animation that does not loop goes back to idle when it
	 * ends.
	 */
	public void draw(float x, float y, float delta) {
		if (spine.finished())
			setIdle();
		spine.setPosition(x, y);
		spine.update(delta);
		if (shadowActive) {
			g.m.batch.setColor(0, 0, 0, 0.25f);
			g.m.batch.draw(g.m.assets.whiteR, x - 70 * size, y - 8 * size, 140 * size, 16 * size);
			g.m.batch.setColor(1, 1, 1, 1);
		}
		spine.draw(g.m.batch);
	}
}
