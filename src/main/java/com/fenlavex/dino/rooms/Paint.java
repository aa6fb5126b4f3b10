package com.fenlavex.dino.rooms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.fenlavex.dino.Game;

/**
 * Dragging draws on a canvas. The drawing is kept in a file, written on pause and when the room
 * is left, and read back when the room opens.
 */
public class Paint extends NamedRoom {
	static final int CANVAS_Y = 120, CANVAS_WIDTH = 480, CANVAS_HEIGHT = 600, BRUSH = 6;
	static final String FILE = "dino/paint.png";
	Pixmap canvas;
	Texture canvasT;
	float lastX, lastY;

	public Paint(Game g) {
		super(g, "paint");
	}

	@Override
	public void load() {
		super.load();
		FileHandle file = Gdx.files.external(FILE);
		if (file.exists())
			canvas = new Pixmap(file);
		else {
			canvas = new Pixmap(CANVAS_WIDTH, CANVAS_HEIGHT, Pixmap.Format.RGBA8888);
			canvas.setColor(1, 1, 1, 1);
			canvas.fill();
		}
		canvas.setColor(0, 0, 0, 1);
		canvasT = new Texture(canvas);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		float x = m.x, y = CANVAS_Y + CANVAS_HEIGHT - m.y;
		if (m.isTouched && y >= 0 && y < CANVAS_HEIGHT) {
			if (m.justTouched) {
				lastX = x;
				lastY = y;
			}
			float steps = Math.max(1, Math.max(Math.abs(x - lastX), Math.abs(y - lastY)) / 2);
			for (int i = 0; i <= steps; i++)
				canvas.fillCircle((int) (lastX + (x - lastX) * i / steps), (int) (lastY + (y - lastY) * i / steps), BRUSH);
			canvasT.draw(canvas, 0, 0);
			lastX = x;
			lastY = y;
		}
	}

	@Override
	void drawContent() {
		b.draw(canvasT, 0, CANVAS_Y);
	}

	public void onPause() {
		PixmapIO.writePNG(Gdx.files.external(FILE), canvas);
	}

	/**
	 * The GL context may have been lost, so the canvas is uploaded again.
	 */
	public void onResume() {
		canvasT.dispose();
		canvasT = new Texture(canvas);
	}

	@Override
	public void dispose() {
		onPause();
		super.dispose();
		canvasT.dispose();
		canvas.dispose();
	}
}
