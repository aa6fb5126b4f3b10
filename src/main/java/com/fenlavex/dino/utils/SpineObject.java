package com.fenlavex.dino.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * A Spine skeleton with its animation state, posed and drawn at its position.
 */
public class SpineObject {
	static final SkeletonRenderer renderer = new SkeletonRenderer();
	Skeleton skel;
	AnimationState state;
	String animation = "";
	boolean loop;

	public SpineObject(SkeletonData data) {
		skel = new Skeleton(data);
		state = new AnimationState(new AnimationStateData(data));
	}

	public float getX() {
		return skel.getX();
	}

	public float getY() {
		return skel.getY();
	}

	public Skeleton getSkel() {
		return skel;
	}

	/**
	 * Throws IllegalArgumentException when the skeleton has no such skin.
	 */
	public void setSkin(String name) {
		skel.setSkin(name);
	}

	public void setAnimation(String name, boolean loop) {
		animation = name;
		this.loop = loop;
		state.setAnimation(0, name, loop);
	}

	public String getAnimation() {
		return animation;
	}

	/**
	 * True once an animation that does not loop has played to its end.
	 */
	public boolean finished() {
		TrackEntry entry = state.getCurrent(0);
		return !loop && entry != null && entry.isComplete();
	}

	public void setPosition(float x, float y) {
		skel.setPosition(x, y);
	}

	public void setScale(float scale) {
		skel.setScale(scale, scale);
	}

	public void update(float delta) {
		state.update(delta);
		state.apply(skel);
		skel.updateWorldTransform();
	}

	public void draw(Batch batch) {
		renderer.draw(batch, skel);
	}
}
