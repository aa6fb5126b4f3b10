/*
 * Callers set the limits and a target, or use setValues to jump there at once, and then call
 * update every frame, which eases position and zoom and clamps the view to the limits.
 */
package com.fenlavex.dino.handlers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;

/**
 * Moves a camera towards a target, smoothly or at once, and keeps the view inside the limits.
 */
public class CamHandler {
	static final float FOLLOW_SPEED = 5;
	OrthographicCamera cam;
	boolean smooth;
	float minX, maxX, minY, maxY, targetX, targetY, targetZoom = 1;

	public CamHandler(OrthographicCamera cam, boolean smooth) {
		this.cam = cam;
		this.smooth = smooth;
	}

	public void setScreenLimits(float minX, float maxX, float minY, float maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	public void setTarget(float x, float y, float zoom) {
		targetX = x;
		targetY = y;
		targetZoom = zoom;
	}

	public void setValues(float x, float y, float zoom) {
		setTarget(x, y, zoom);
		cam.position.set(x, y, 0);
		cam.zoom = zoom;
	}

	public void update() {
		// Each frame covers a share of the remaining gap: at 60 fps that is 5/60, about 0.083; the
		// cap at 1 keeps a long frame from overshooting.
		float step = smooth ? Math.min(1, Gdx.graphics.getDeltaTime() * FOLLOW_SPEED) : 1;
		cam.position.x += (targetX - cam.position.x) * step;
		cam.position.y += (targetY - cam.position.y) * step;
		cam.zoom += (targetZoom - cam.zoom) * step;
		// Half the view is capped at half the limits, so a view wider than the limits sits
		// centred: limits 0 to 400 with a 480-wide view give halfW 200 and x 200.
		float halfW = Math.min(cam.viewportWidth * cam.zoom / 2, (maxX - minX) / 2);
		float halfH = Math.min(cam.viewportHeight * cam.zoom / 2, (maxY - minY) / 2);
		cam.position.x = MathUtils.clamp(cam.position.x, minX + halfW, maxX - halfW);
		cam.position.y = MathUtils.clamp(cam.position.y, minY + halfH, maxY - halfH);
		cam.update();
	}

	public OrthographicCamera getCam() {
		return cam;
	}
}
