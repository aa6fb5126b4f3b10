package com.fenlavex.dino.rooms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Circle;
import com.fenlavex.dino.Game;
import com.fenlavex.dino.handlers.RoomHandler;

/**
 * A portrait room that only its name describes: its blank placeholder background
 * (rooms/NAME.png) and the exit button, which leaves through the room transition. The rooms with
 * content build on it.
 */
public class NamedRoom extends RoomHandler {
	final String name;
	Texture backgroundT;
	Circle exitCirc = new Circle(430, 750, 40);

	public NamedRoom(Game g, String name) {
		super(g);
		this.name = name;
	}

	@Override
	public void load() {
		m.setOrientation(true);
		g.room = this;
		backgroundT = new Texture(Gdx.files.internal("rooms/" + name + ".png"));
	}

	@Override
	public void update(float delta) {
		if ((m.justTouched && exitCirc.contains(m.x, m.y)) || Gdx.input.isKeyJustPressed(Keys.BACK))
			g.roomTransition.start(1);
	}

	@Override
	public void draw() {
		b.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		b.begin();
		b.draw(backgroundT, 0, 0);
		drawContent();
		b.draw(a.button_exitR, exitCirc.x - a.w(a.button_exitR) / 2, exitCirc.y - a.h(a.button_exitR) / 2);
		b.end();
	}

	/**
	 * Drawn between the background and the exit button, inside the batch.
	 */
	void drawContent() {
	}

	@Override
	public void dispose() {
		backgroundT.dispose();
	}
}
