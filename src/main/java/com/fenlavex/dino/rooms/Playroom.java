/*
 * Runs a playroom scene where the player's dino walks between fixed horizontal limits, jumps up to
 * twice before landing, bounces on a trampoline, kicks balls and stands near a swinging jump rope
 * that counts skips. Each update reads touch state, advances pets, ropes, balls and the optional
 * friend clone, aims the camera, then calls move, which applies jump input, gravity and the
 * trampoline before horizontal input. load must run before update or draw, since it binds the
 * dino, loads textures and installs the input handler that leave and dispose remove. In
 * multiplayer, local events go out as int arrays led by an action code, and messageFromPvP applies
 * the friend's arrays to a MoyClone and to mirror balls. Room choices persist in prefs keys that
 * start with "playroom".
 */
package com.fenlavex.dino.rooms;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.fenlavex.dino.Dino;
import com.fenlavex.dino.Game;
import com.fenlavex.dino.handlers.CamHandler;
import com.fenlavex.dino.handlers.RoomHandler;
import com.fenlavex.dino.misc.Colors;
import com.fenlavex.dino.utils.Tools;
import com.fenlavex.dino.utils.Tweenable;
import com.fenlavex.dino.utils.shop.Colored;

import java.util.ArrayList;
import java.util.Comparator;

public class Playroom extends RoomHandler {

	/**
	 * Horizontal world limits. The dino is clamped to [MIN_LIM, MAX_LIM - width], balls bounce one
	 * radius inside them, and four 480-wide floor and wall tiles drawn from MIN_LIM span exactly
	 * this range.
	 */
	final static int MIN_LIM = -960, MAX_LIM = 960;
	/**
	 * GRAVITY is multiplied by delta * 60, so it removes 25 units/s of vertical speed per 1/60 s.
	 * GROUND is the lowest y for the dino's and clone's bottom edge, and for the lowest point of a
	 * ball.
	 */
	public final static float GRAVITY = 25, GROUND = 170;
	/**
	 * Indices into buttonAlpha and buttonTarAlpha for the three on-screen movement buttons.
	 */
	public final static int B_LEFT = 0, B_RIGHT = 1, B_UP = 2;
	public static int INITIAL_WALL_COLOR = 4, INITIAL_FLOOR_COLOR = 0,
			INITIAL_CARPET_COLOR = 5;
	/**
	 * Carpet region sizes indexed by carpet, so carpet must be 0..4 or loadTextures throws
	 * ArrayIndexOutOfBoundsException.
	 */
	final static int[] CARPET_WIDTH = { 356, 422, 448, 364, 405 };
	final static int[] CARPET_HEIGHT = { 78, 103, 90, 87, 80 };

	/**
	 * skipScore counts this player's skips; friendSkipScore holds the last value received with
	 * action 22.
	 */
	int skipScore, friendSkipScore;
	/**
	 * x and y are the touch position copied from g.m each update. lastMovedT is the time in
	 * seconds since the last walk or jump, and the eyes follow motion only while it is under 1.
	 */
	float x, y, delta, lastMovedT, copterT, playerDeltaX, playerDeltaY,
			prevSkelX, prevSkelY;
	/**
	 * Pointer ids that currently hold each button, or -1 when none does; load resets all three to
	 * -1.
	 */
	int leftPointer, rightPointer, upPointer;
	/**
	 * timesJumped limits air jumps and is reset on landing. copterFrame indexes the six copter
	 * frames.
	 */
	int timesJumped, copterFrame;
	boolean onGround, multiplayer, friendsRopeSwinging, countedSkip,
			isTouched, justTouched;
	/**
	 * velocityY is in units per second, positive upward. speed is reset to 260 by every move call.
	 */
	float moyScale, velocityY, speed, jumpAlphaResetT;

	public int wallColor = INITIAL_WALL_COLOR,
			floorColor = INITIAL_FLOOR_COLOR,
			carpetColor = INITIAL_CARPET_COLOR;
	/**
	 * Item indices that choose textures and atlas regions; loadData and saveData persist them.
	 */
	public int floor, wall, carpet, decLeft, decRight, ball;
	String friendsName = null;

	static final String savePrep = "playroom";

	TextureAtlas atlas;
	/**
	 * Each six-frame array is cycled through by copterFrame. petR is indexed by a pet's level.
	 */
	TextureRegion[] copterFR = new TextureRegion[6],
			copterMR = new TextureRegion[6], petR = new TextureRegion[13];
	TextureRegion floorR, wallR, carpetR, skipScoreboardR, pvpRandomR,
			pvpFriendR, jumpRopeR;
	Texture wallT, floorT, carpetT;
	Dino moy;

	/**
	 * Current and target opacity of the left, right and up buttons; updateButtonAlpha eases each
	 * current value toward its target.
	 */
	public float[] buttonAlpha = new float[3], buttonTarAlpha = new float[3];
	/**
	 * Index 0 is this player's rope and index 1 is the friend's. ropeDeg is the swing phase in
	 * degrees, from which updateRopeProperties derives ropeY and ropeScale.
	 */
	float[] ropeY = new float[2], ropeDeg = new float[2],
			ropeScale = new float[2];
	/**
	 * These circles are in the fixed 800x480 UI space and are tested against the raw touch x and
	 * y, not world coordinates.
	 */
	Circle shopCirc = new Circle(42, 383, 35), exitCirc = new Circle(752, 383,
			35);
	public Circle leftCirc = new Circle(), rightCirc = new Circle(),
			upCirc = new Circle();
	/**
	 * Dino hitbox with its bottom-left corner at the feet. The constructor scales it by moyScale
	 * to 60x68.
	 */
	Rectangle moyBounds = new Rectangle(0, 0, 75, 85);
	Rectangle trampolineRect = new Rectangle(510, 247, 210, 24);

	Array<Pet> pets = new Array<Pet>();
	/**
	 * Two local balls, with ourBall true, and two mirrors of the friend's balls; the shared IDs 0
	 * and 1 pair each ball with its counterpart on the other device.
	 */
	ArrayList<Ball> balls = new ArrayList<Playroom.Ball>();
	Vector3 mouse = new Vector3();
	/**
	 * Maps the first five touch pointers onto the three movement buttons. Pressing, releasing or
	 * sliding between left and right also notifies the friend, so their clone can start, stop or
	 * turn.
	 */
	InputAdapter inputHandler = new InputAdapter() {

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer,
				int button) {
			if (pointer < 5) {
				// Converts screen pixels to the 800x480 virtual layout and flips y so it grows
				// upward, matching the button circles.
				float xx = screenX * 800 / Gdx.graphics.getWidth(), yy = (Gdx.graphics
						.getHeight() - screenY) * 480f / Gdx.graphics.getHeight();
				if (leftCirc.contains(xx, yy)) {
					leftPointer = pointer;
					sendMessageToFriend(10);
				}
				if (rightCirc.contains(xx, yy)) {
					rightPointer = pointer;
					sendMessageToFriend(11);
				}
				if (upCirc.contains(xx, yy)) {
					upPointer = pointer;
				}
			}
			return true;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer,
				int button) {
			if (pointer < 5) {
				// Releasing a movement button sends action 12 with the current position, so the
				// receiver stops its clone and snaps it to where this dino actually is.
				if (leftPointer == pointer) {
					leftPointer = -1;
					sendMessageToFriend(12,
							(int) moyBounds.x, (int) moyBounds.y);
				}
				if (rightPointer == pointer) {
					rightPointer = -1;
					sendMessageToFriend(12,
							(int) moyBounds.x, (int) moyBounds.y);
				}
				if (upPointer == pointer)
					upPointer = -1;
			}
			return true;
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			if (pointer < 5) {
				float xx = screenX * 800 / Gdx.graphics.getWidth(), yy = (Gdx.graphics
						.getHeight() - screenY) * 480 / Gdx.graphics.getHeight();
				// A finger sliding from one movement button onto the other swaps direction without
				// lifting. The stop message (12) is sent before the start message, so the
				// receiver's stopMoving does not cancel the new direction.
				if (pointer == rightPointer) {
					if (leftCirc.contains(xx, yy)) {
						leftPointer = pointer;
						rightPointer = -1;
						sendMessageToFriend(12,
								(int) moyBounds.x, (int) moyBounds.y);
						sendMessageToFriend(10);
					}
				} else if (pointer == leftPointer) {
					if (rightCirc.contains(xx, yy)) {
						rightPointer = pointer;
						leftPointer = -1;
						sendMessageToFriend(12,
								(int) moyBounds.x, (int) moyBounds.y);
						sendMessageToFriend(11);
					}
				}
			}
			return true;
		}
	};

	Sort sorter = new Sort();
	OrthographicCamera cam = new OrthographicCamera();
	CamHandler camHandler;
	MoyClone friend;

	ShapeRenderer debug;

	public Playroom(Game g) {
		super(g);
		cam.setToOrtho(false, 800, 480);
		// Balls start at x = 100 and x = -100. The ourBall flag decides which ones react to the
		// local dino and which ones only follow friend messages.
		balls.add(new Ball(100, 300, 0, true));
		balls.add(new Ball(-100, 300, 1, true));
		balls.add(new Ball(100, 300, 0, false));
		balls.add(new Ball(-100, 300, 1, false));

		debug = new ShapeRenderer();
		moyScale = 0.8f;
		// 75 * 0.8 = 60 wide and 85 * 0.8 = 68 high; MoyClone copies these sizes, so this must
		// happen before the clone is created.
		moyBounds.width *= moyScale;
		moyBounds.height *= moyScale;
		leftCirc.set(55, 50, 70);
		// The right button sits 150 units right of the left one, with the same radius and height.
		rightCirc.set(leftCirc.x + 150, 50, 70);
		upCirc.set(740, 50, 70);
		camHandler = new CamHandler(cam, true);
		camHandler.setScreenLimits(MIN_LIM, MAX_LIM, 20, 820);
		friend = new MoyClone();
		loadData();
	}

	/**
	 * If the floor key exists, all nine values are assumed to have been saved together by
	 * saveData. Otherwise the field defaults stay in place.
	 */
	private void loadData() {
		if (prefs.contains("playroomFloor")) {
			floor = prefs.getInteger("playroomFloor");
			floorColor = prefs.getInteger("playroomFloorColor");
			wall = prefs.getInteger("playroomWall");
			wallColor = prefs.getInteger("playroomWallColor");
			carpet = prefs.getInteger("playroomCarpet");
			carpetColor = prefs.getInteger("playroomCarpetColor");
			decLeft = prefs.getInteger("playroomDecLeft");
			decRight = prefs.getInteger("playroomDecRight");
			ball = prefs.getInteger("playroomBall");
		}
	}

	/**
	 * Writes the same nine keys that loadData reads.
	 */
	public void saveData() {
		prefs.putInteger("playroomFloor", floor);
		prefs.putInteger("playroomFloorColor", floorColor);
		prefs.putInteger("playroomWall", wall);
		prefs.putInteger("playroomWallColor", wallColor);
		prefs.putInteger("playroomCarpet", carpet);
		prefs.putInteger("playroomCarpetColor", carpetColor);
		prefs.putInteger("playroomDecLeft", decLeft);
		prefs.putInteger("playroomDecRight", decRight);
		prefs.putInteger("playroomBall", ball);
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;
		x = g.m.xLand;
		y = g.m.yLand;

		for (Pet p : pets)
			p.update();
		// The unprojected world point is used only in the log line below.
		mouse.set(x, 480 - y, 0);
		camHandler.getCam().unproject(mouse);
		if (justTouched)
			System.out.println("Screen: X: " + x + " Y: " + y + "\nWorld: X: "
					+ mouse.x + " Y: " + mouse.y);
		lastMovedT += delta;

		// The shadow shows only at floor level. The clamp in moveVertically keeps y from going
		// below GROUND.
		moy.setShadowActive(moyBounds.y <= GROUND);
		updateButtonAlpha();
		updateJumpingRope();
		if (multiplayer)
			updateFriendJumpingRope();
		for (Ball b : balls) {
			// The friend's mirror balls are simulated only in multiplayer; our own balls always
			// are.
			if (b.ourBall || multiplayer)
				b.update();
		}
		if (multiplayer)
			friend.update();

		camHandler.update();
		// The camera follows the dino's centre x. It aims 100 units higher when the dino is
		// horizontally over the trampoline and its bottom is above the trampoline top. Example: x
		// = 520 with width 60 overlaps 510..720, and y = 250 > 247, so the target y is 380.
		camHandler.setTarget(moyBounds.x + moyBounds.width / 2,
				(moyBounds.x + moyBounds.width > trampolineRect.x && moyBounds.x
						< trampolineRect.x + trampolineRect.width && moyBounds.y > trampolineRect.y) ? 380 : 280, 1);
		move();
		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			leave();
		}
		if (justTouched) {
			// Exit has priority over shop when one touch lands on both.
			if (exitCirc.contains(x, y)) {
				leave();
			} else if (shopCirc.contains(x, y)) {
				g.shop.setLoadCustomCategory(6);
				g.roomToLoad = g.shop;
				g.roomTransition.start(2);
			}
		}
	}

	@Override
	public void load() {
		// moy is bound here, so update and draw must not run before load.
		moy = g.dino;
		g.m.setOrientation(false);
		g.room = this;
		g.dino.setAnimation("idle_stand", true);
		g.dino.setSize(0.45f * moyScale);
		updateJumpingRope();
		loadTextures();
		// Pets are rebuilt from the evolved pet levels on every load. They are then sorted by
		// descending posY, so lower pets are drawn last and appear in front. The int cast makes
		// pets less than one unit apart compare as equal.
		pets.clear();
		for (int i = 0; i < g.petEvolve.pets.size; i++) {
			pets.add(new Pet(g.petEvolve.pets.get(i).level));
		}
		sorter.sort(pets, new Comparator<Playroom.Pet>() {

			@Override
			public int compare(Pet o1, Pet o2) {
				return (int) (o2.posY - o1.posY);
			}
		});
		// The dino starts on the floor with onGround false; the first moveVertically call clamps
		// it and sets onGround again.
		onGround = false;
		rightPointer = -1;
		leftPointer = -1;
		upPointer = -1;
		Gdx.input.setInputProcessor(inputHandler);
		moyBounds.x = 0;
		moyBounds.y = GROUND;
		camHandler.setValues(moyBounds.x + moyBounds.width / 2, 280, 1);
		camHandler.update();
	}

	/**
	 * Allocates a new atlas and three textures on every call; dispose releases them. The carpet,
	 * floor and wall indices must name existing files.
	 */
	void loadTextures() {
		atlas = new TextureAtlas(Gdx.files.internal("playroom/items.atlas"));
		carpetT = new Texture(Gdx.files.internal("playroom/carpet/carpet"
				+ carpet + ".png"));
		carpetR = new TextureRegion(carpetT, 0, 0, CARPET_WIDTH[carpet],
				CARPET_HEIGHT[carpet]);
		floorT = new Texture(Gdx.files.internal("playroom/floor/floor" + floor
				+ ".png"));
		// The floor and wall regions are cropped from the top-left corner of their textures at
		// fixed sizes.
		floorR = new TextureRegion(floorT, 0, 0, 480, 220);
		wallT = new Texture(Gdx.files.internal("playroom/wall/wall" + wall
				+ ".png"));
		wallR = new TextureRegion(wallT, 0, 0, 480, 580);
		skipScoreboardR = atlas.findRegion("skipScoreboard");
		pvpRandomR = atlas.findRegion("pvpRandom");
		pvpFriendR = atlas.findRegion("pvpFriend");
		jumpRopeR = atlas.findRegion("jumpRope");
		Tools.loadArray(atlas, copterFR, "copterF");
		Tools.loadArray(atlas, copterMR, "copterM");

		Tools.loadArray(atlas, petR, "pet");
	}

	@Override
	public void dispose() {
		// Detaches input first, so the handler stops receiving touches once its textures are gone.
		Gdx.input.setInputProcessor(null);
		wallT.dispose();
		floorT.dispose();
		carpetT.dispose();
		atlas.dispose();
	}

	/**
	 * Stops input before the transition, so touches during the fade are not seen as button
	 * presses.
	 */
	private void leave() {
		Gdx.input.setInputProcessor(null);
		g.roomTransition.start(1);
	}

	/**
	 * Gravity is applied only while velocityY is above -700, which bounds the fall speed. At 60
	 * fps each frame subtracts 25, so a jump at 550 reaches its peak after 22 frames and the fall
	 * settles at -700.
	 */
	void moveVertically() {
		// Adjust y position
		if (velocityY > -700) {
			velocityY -= delta * 60 * GRAVITY;
		}
		moyBounds.y += delta * velocityY;

		// Clamp to floor level
		if (moyBounds.y < GROUND) {
			moyBounds.y = GROUND;
			onGround = true;
			timesJumped = 0;
		}
	}

	/**
	 * Walks right at speed, reduced to 75% (195 units/s) when mood is 0. The result is clamped so
	 * the right edge stays at or below MAX_LIM.
	 */
	void moveRight() {
		lastMovedT = 0;
		// The walk animation starts only on the ground and only if it is not already playing, so a
		// jump keeps its animation while the dino moves sideways.
		if (!moy.anim("walk_right") && onGround) {
			moy.setAnimation("walk_right", 0, true);
		}
		buttonTarAlpha[B_RIGHT] = 0.8f;

		moyBounds.x += delta * speed
				* (g.dino.mood == 0 ? 0.75f : 1f);
		lastMovedRight = true;
		moyBounds.x = Math.min(moyBounds.x, MAX_LIM - moyBounds.width);
	}

	boolean lastMovedRight;

	void moveLeft() {
		lastMovedT = 0;
		if (!moy.anim("walk_left") && onGround) {
			moy.setAnimation("walk_left", 0, true);
		}
		
		moyBounds.x -= delta * speed
				* (g.dino.mood == 0 ? 0.75f : 1f);
		lastMovedRight = false;
		buttonTarAlpha[B_LEFT] = 0.8f;
		

		// Only the left edge is clamped here, keeping x at or above MIN_LIM.
		moyBounds.x = Math.max(moyBounds.x, MIN_LIM);
	}

	/**
	 * Moves each alpha toward its target at 1.5 per second, twice that for the up button, and
	 * clamps at the target to avoid overshoot. Example: going from 0.4 to 0.8 takes about 0.27 s,
	 * or about 0.13 s for the up button.
	 */
	public void updateButtonAlpha() {
		float spd = 1.5f;
		for (int i = 0; i < 3; i++) {
			if (buttonAlpha[i] < buttonTarAlpha[i]) {
				buttonAlpha[i] += i == B_UP ? delta * spd * 2 : delta * spd;
				if (buttonAlpha[i] > buttonTarAlpha[i]) {
					buttonAlpha[i] = buttonTarAlpha[i];
				}
			} else if (buttonAlpha[i] > buttonTarAlpha[i]) {
				buttonAlpha[i] -= i == B_UP ? delta * spd * 2 : delta * spd;
				if (buttonAlpha[i] < buttonTarAlpha[i]) {
					buttonAlpha[i] = buttonTarAlpha[i];
				}
			}
		}
	}

	/**
	 * Sets the left and right targets. The up target changes here only when alpha is 0, because
	 * updateJump and jump manage it otherwise.
	 */
	void setLowButtonAlpha(float alpha) {
		for (int i = 0; i < 3; i++) {
			if (alpha == 0 || i != B_UP) {
				buttonTarAlpha[i] = alpha;
			}
		}
	}

	/**
	 * Each frame first drops the left and right targets to 0.4. A moveLeft or moveRight call later
	 * in the same frame raises its own target back to 0.8, so a held button stays bright and a
	 * released one fades.
	 */
	void move() {
		speed = 260;
		setLowButtonAlpha(0.4f);
		// Orient sprite based on last location
		float angleToLastLoc = MathUtils.radiansToDegrees
				* MathUtils.atan2(moy.spine.getY() - prevSkelY, moy.spine.getX()
						- prevSkelX);
		playerDeltaX = Math.abs(moy.spine.getX() - prevSkelX);
		playerDeltaY = Math.abs(moy.spine.getY() - prevSkelY);
		if (lastMovedT < 1) {
			// Look distance is the frame displacement times 3.2.
			moy.moveEyes(angleToLastLoc,
					(float) Math.sqrt(playerDeltaX * playerDeltaX + playerDeltaY
							* playerDeltaY) * 3.2f);
		} else
			moy.moveEyesRandomly(delta);
		prevSkelX = moy.spine.getX();
		prevSkelY = moy.spine.getY();

		// Jump runs before gravity, so the new upward velocity already moves the dino this frame.
		updateJump();
		moveVertically();

		// Bounces only while falling with the bottom above the trampoline top. The random force of
		// 600..900 is sent with action 13 so the clone can copy the same arc. Setting timesJumped
		// to 2 blocks air jumps until the dino lands.
		if (Intersector.overlaps(moyBounds, trampolineRect)
				&& moyBounds.y > trampolineRect.y && velocityY < 0) {
			int jumpForce = 600 + MathUtils.random(300);
			velocityY = jumpForce;
			moy.setAnimation("jump", Dino.ANIMS_JUMP, false);
			g.playSound(a.boingS[MathUtils.random(0, 3)], 0.3f);
			// Send message
			timesJumped = 2;
			sendMessageToFriend(13,
					(int) moyBounds.x, (int) moyBounds.y, jumpForce);
		}

		// Test user input
		if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
			boolean movingMoy = false;
			if (rightPointer > -1) {
				moveRight();
				movingMoy = true;
			} else if (leftPointer > -1) {
				moveLeft();
				movingMoy = true;
			}
			// Idle is restored only when the dino is neither already idle nor jumping, so a jump
			// animation plays to its end.
			if (!movingMoy && !moy.animationType(Dino.jumpingAnimations)
					&& !moy.animationType(Dino.idleAnimations)) {
				g.dino.setAnimation("idle_stand", true);
			}
		}

		else {
			if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
				moveRight();
			} else if (Gdx.input.isKeyPressed(Keys.LEFT)) {
				moveLeft();
			} else if (!moy.animationType(Dino.idleAnimations)
					&& !moy.animationType(Dino.jumpingAnimations)) {
				g.dino.setAnimation("idle_stand", true);
			}
		}
	}

	void updateJump() {
		// SPACE fires only on the frame it is pressed. A held up pointer fires once, because jump
		// clears upPointer.
		if (Gdx.input.isKeyJustPressed(Keys.SPACE) || upPointer > -1) {
			jump();
		}
		// After a jump the up button stays highlighted for 0.15 s before its target drops back to
		// 0.4.
		if (jumpAlphaResetT <= 0) {
			buttonTarAlpha[B_UP] = 0.4f;
		} else {
			jumpAlphaResetT -= delta;
		}
	}

	/**
	 * Allows at most two jumps before landing, each setting an upward speed of 550. Each
	 * successful jump sends action 14.
	 */
	void jump() {
		if (timesJumped < 2) {
			lastMovedT = 0;
			buttonTarAlpha[B_UP] = 0.8f;
			jumpAlphaResetT = 0.15f;
			moy.setAnimation("jump", Dino.ANIMS_JUMP, false);
			upPointer = -1;
			onGround = false;
			velocityY = 550;
			timesJumped++;
			sendMessageToFriend(14);
		}
	}

	/**
	 * Does nothing unless multiplayer is on, so callers can send without checking.
	 */
	public void sendMessageToFriend(int... message) {
		if (!multiplayer)
			return;
		g.m.communicator.sendMessageToFriend(message);
	}

	/**
	 * Handle a received message
	 */
	public void messageFromPvP(int[] message) {

		// Dispatches on the action code in message[0]; each branch reads the fields its sender
		// writes.
		int action = message[0];
	

		if (action == 4) {
			// Strips non-ASCII characters and sends each remaining char as one int after code 6.
			// Our balls' states follow as action 20.
			String nameToSend = g.name.replaceAll("[^\\x00-\\x7F]", "");
			int[] nameMessage = new int[nameToSend.length() + 1];
			nameMessage[0] = 6;
			for (int i = 1; i < nameMessage.length; i++) {
				nameMessage[i] = nameToSend.charAt(i - 1);
			}
			sendMessageToFriend(nameMessage);
			for (Ball b : balls) {
				if (b.ourBall) {
					b.sendInitialValues();
				}
			}
		} else if (action == 6) {
			// Rebuilds the friend's name from one int per character after the code.
			String name = "";
			for (int i = 1; i < message.length; i++)
				name += (char) message[i];
			this.friendsName = name;
		} else if (action == 5) {
			// Turns multiplayer on, parks the friend's rope at 179 without swinging, and places
			// the clone at message[1] and message[2].
			multiplayer = true;
			friendsRopeSwinging = false;
			ropeDeg[1] = 179;
			friend.setPosition(message[1], message[2]);
		} else if (action == 10) {
			friend.startMoving(false);
		} else if (action == 11) {
			friend.startMoving(true);
		} else if (action == 14) {
			friend.jump();
		} else if (action == 21) {
			// Layout: [21, ballID, playerX, playerY, ballX, ballY, velX, velY], as sent by
			// Ball.update. It is applied with sound to the mirror ball whose ID matches.
			friend.setPosition(message[2], message[3]);
			for (Ball b : balls) {
				if (!b.ourBall && b.ID == message[1])
					b.friendKickBall(message[4], message[5], message[6],
							message[7], true);
			}
		} else if (action == 20) {
			// Layout: [20, ballID, ballX, ballY, velX, velY], as sent by sendInitialValues, and
			// applied without sound.
			for (Ball b : balls) {
				if (!b.ourBall && b.ID == message[1])
					b.friendKickBall(message[2], message[3], message[4],
							message[5], false);
			}
		} else if (action == 2) {
			friend.setAppearence(message[1], message[2], message[3],
					message[4]);
		} else if (action == 12) {
			friend.stopMoving(message[1], message[2]);
		} else if (action == 13) {
			friend.trampoline(message[1], message[2], message[3]);
		} else if (action == 3) {
			// Turns multiplayer off, which stops updating and drawing the clone and the mirror
			// balls.
			multiplayer = false;
		} else if (action == 22) {
			// Stores the friend's skip score. A value of 0 parks their rope at 179; a value of 1
			// restarts it from 180. Other values only update the score.
			friendSkipScore = message[1];
			if (message[1] == 0) {
				ropeDeg[1] = 179;
				friendsRopeSwinging = false;
			} else if (message[1] == 1) {
				ropeDeg[1] = 180;
				friendsRopeSwinging = true;
			}
		}
	}

	/**
	 * True only while the phase is strictly between 175 and 180, and then unless the dino is
	 * inside the x span -264..169 at a height of at least 200. Example: at 177 degrees with the
	 * dino standing at GROUND inside the span, the rope stays frozen.
	 */
	boolean moyStoppingRope() {
		return (ropeDeg[0] > 175 && ropeDeg[0] < 180)
				&& (moyBounds.x > -264 && moyBounds.x < 169
						&& moyBounds.y < 200 || (moyBounds.x <= -264 || moyBounds.x >= 169));
	}

	/**
	 * The friend's rope turns at 180 degrees per second while swinging and wraps to 0 after
	 * passing 360.
	 */
	void updateFriendJumpingRope() {
		if (friendsRopeSwinging)
			ropeDeg[1] += 180 * delta;
		if (ropeDeg[1] > 360)
			ropeDeg[1] = 0;
		updateRopeProperties(1);
	}

	/**
	 * ropeY = 245 + 70 * cos(deg), going from 315 at 0 degrees to 175 at 180. Below 180 the raw
	 * scale is 1.5 - |cos|; from 180 up it is 0.5 * |cos|. The scale is then mapped to 0.3 + 0.7 *
	 * s. Example: 90 degrees gives 1.35 and 270 degrees gives 0.3.
	 */
	void updateRopeProperties(int rope) {
		ropeY[rope] = 175 + 70 + MathUtils.cosDeg(ropeDeg[rope]) * 70;
		if (ropeDeg[rope] < 180)
			ropeScale[rope] = 1.5f - Math.abs(MathUtils.cosDeg(ropeDeg[rope]));
		else
			ropeScale[rope] = Math.abs(MathUtils.cosDeg(ropeDeg[rope])) * 0.5f;
		ropeScale[rope] = ropeScale[rope] * 0.7f + 0.3f;
	}

	/**
	 * While not stopped, the rope turns 180 degrees per second, so one turn takes two seconds. The
	 * first frame past 180 in each turn counts one skip if the dino is inside the span. Stopping
	 * resets a positive score to 0, and each change is sent as action 22.
	 */
	void updateJumpingRope() {
		if (moyStoppingRope()) {
			if (skipScore > 0) {
				skipScore = 0;
				sendMessageToFriend(22, 0);
			}
		} else {
			ropeDeg[0] += 180 * delta;
			if (ropeDeg[0] > 180 && !countedSkip) {
				countedSkip = true;
				if (moyBounds.x > -264 && moyBounds.x < 169) {
					skipScore++;
					sendMessageToFriend(22, skipScore);
				}
			}
		}
		// Wrapping to 0 clears countedSkip so the next turn can count again.
		if (ropeDeg[0] >= 360) {
			ropeDeg[0] = 0;
			countedSkip = false;
		}
		updateRopeProperties(0);

		// The copter frame advances when copterT passes 0.01. At 60 fps that is every update while
		// the rope swings. While it is stopped copterT grows at 30% speed, so the frame advances
		// about every other update.
		copterT += moyStoppingRope() ? delta * 0.3f : delta;
		if (copterT > 0.01f) {
			copterT = 0;
			copterFrame++;
			if (copterFrame > 5)
				copterFrame = 0;
		}
	}

	@Override
	public void draw() {
		// Begin main batch
		b.setProjectionMatrix(camHandler.getCam().combined);
		b.begin();

		// Draw static background
		b.disableBlending();
		// The if controls only the tint; the four floor tiles below are drawn either way.
		if (Tools.arrayContainsValue(Colored.PLAYROOM_FLOOR, floor))
		b.setColor(Colors.FLOOR[floorColor][0] / 255f, Colors.FLOOR[floorColor][1] / 255f,
				Colors.FLOOR[floorColor][2] / 255f, 1);
		// Four 480-wide tiles cover the world from -960 to 960.
		b.draw(floorR, MIN_LIM, 20);
		b.draw(floorR, -480, 20);
		b.draw(floorR, 0, 20);
		b.draw(floorR, 480, 20);
		b.setColor(Color.WHITE);
		b.draw(wallR, MIN_LIM, 240);
		b.draw(wallR, -480, 240);
		b.draw(wallR, 0, 240);
		b.draw(wallR, 480, 240);
		b.setColor(Color.WHITE);
		b.enableBlending();

		// Draw skip scoreboard
		b.draw(skipScoreboardR, -158, 300);
		a.font.getData().setScale(0.5f);
		a.font.setColor(1, 1, 1, 0.8f);
		// Shows "own - friend" in multiplayer and only our score otherwise, centred in a 254-wide
		// box.
		a.font.draw(b, multiplayer ? skipScore + " - " + friendSkipScore : Integer.toString(skipScore),
				-153, 372, 254, 1 , true);
		a.font.setColor(1, 1, 1, 1);

		// Draw decorations
		b.draw(a.playroomDecLeftR[decLeft], -880, 190);
		b.draw(a.playroomDecRightR[decRight], 320
				- a.w(a.playroomDecRightR[decRight]) / 2, 200);

		// Draw carpet
		if (Tools.arrayContainsValue(Colored.PLAYROOM_CARPET, carpet))

		b.setColor(Colors.WALL[carpetColor][0] / 255f, Colors.WALL[carpetColor][1] / 255f,
				Colors.WALL[carpetColor][2] / 255f, 1f);
		b.draw(carpetR, -540 - a.w(carpetR) / 2, 130);
		b.setColor(Color.WHITE);

		// Draw jump ropes
		drawJumpingRopeShadow(1, 0);
		if (multiplayer)
			drawJumpingRopeShadow(0.2f, 1);
		b.draw(a.trampolineR, 484, 196, a.w(a.trampolineR) * 0.8f,
				a.h(a.trampolineR) * 0.8f);
		// Ropes with a phase of 180 or more are drawn before the character, behind it; those below
		// 180 are drawn after it, in front. The same order is used around the clone.
		if (multiplayer) {
			if (ropeDeg[1] >= 180)
				drawJumpingRope(0.2f, 1);
			friend.draw();
			if (ropeDeg[1] < 180)
				drawJumpingRope(0.2f, 1);
		}
		if (ropeDeg[0] >= 180)
			drawJumpingRope(1, 0);
		// Draw moy
		g.dino.draw(moyBounds.x + moyBounds.width / 2, moyBounds.y, delta
				* (g.dino.mood == 0
						&& (g.dino.anim("walk_right") || g.dino
								.anim("walk_left")) ? 0.75f : 1));

		for (Ball b : balls) {
			if (b.ourBall || multiplayer)
				b.draw();
		}
		if (ropeDeg[0] < 180)
			drawJumpingRope(1, 0);

		// Draw pets
		for (Pet p : pets)
			p.draw();

		b.end();

		// Draw UI in 2D view
		b.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		b.begin();
		b.draw(a.button_exitR, exitCirc.x - a.w(a.button_exitR) / 2, exitCirc.y
				- a.h(a.button_exitR) / 2);
		b.draw(a.button_shopR, shopCirc.x - a.w(a.button_shopR) / 2, shopCirc.y
				- a.h(a.button_shopR) / 2);

		b.setColor(1, 1, 1, buttonAlpha[B_LEFT]);
		b.draw(a.moveLeftR, leftCirc.x - a.w(a.moveLeftR) / 2, leftCirc.y
				- a.h(a.moveLeftR) / 2);
		b.setColor(1, 1, 1, buttonAlpha[B_RIGHT]);
		b.draw(a.moveRightR, rightCirc.x - a.w(a.moveRightR) / 2, rightCirc.y
				- a.h(a.moveRightR) / 2);
		b.setColor(1, 1, 1, buttonAlpha[B_UP]);
		b.draw(a.moveUpR, upCirc.x - a.w(a.moveUpR) / 2, upCirc.y
				- a.h(a.moveUpR) / 2);
		b.setColor(1, 1, 1, 1);
		b.end();
	}

	/**
	 * The shadow's y follows cos(deg + 90), moving within ±27 units. Its height scale is 0.3 + (1
	 * - (ropeY - 175) / 140) * 0.4, which is 0.7 with the rope low (ropeY 175) and 0.3 with it
	 * high (315).
	 */
	private void drawJumpingRopeShadow(float alpha, int rope) {
		b.setColor(0, 0, 0, 0.2f * alpha);
		b.draw(jumpRopeR, -150, 160 + MathUtils.cosDeg(ropeDeg[rope] + 90)
				* 90 * 0.3f, a.w(jumpRopeR) / 2, a.h(jumpRopeR) / 2,
				a.w(jumpRopeR), a.h(jumpRopeR), 1,
				0.3f + (1f - (ropeY[rope] - 175) / 140) * 0.4f, 0);
		b.draw(copterMR[copterFrame], -212,
				130 + MathUtils.cosDeg(ropeDeg[rope] + 90) * 90 * 0.3f,
				a.w(copterMR[0]) / 2, a.h(copterMR[0]) / 2, a.w(copterMR[0]),
				a.h(copterMR[0]), 1, 0.3f + (1f - (ropeY[rope] - 175) / 140)
						* 0.4f, 0);
		b.draw(copterMR[copterFrame], 95,
				130 + MathUtils.cosDeg(ropeDeg[rope] + 90) * 90 * 0.3f,
				a.w(copterMR[0]) / 2, a.h(copterMR[0]) / 2, a.w(copterMR[0]),
				a.h(copterMR[0]), 1, 0.3f + (1f - (ropeY[rope] - 175) / 140)
						* 0.4f, 0);
		b.setColor(1, 1, 1, 1);
	}

	private void drawJumpingRope(float alpha, int rope) {
		b.setColor(1, 1, 1, alpha);
		b.draw(jumpRopeR, -150, ropeY[rope], a.w(jumpRopeR) / 2, a.h(jumpRopeR)
				/ 2, a.w(jumpRopeR), a.h(jumpRopeR), 1, ropeScale[rope], 0);
		// The handles grow a little with the rope scale, from 0.86 at ropeScale 0.3 to about 1.07
		// at 1.35.
		float blobScl = 0.8f + ropeScale[rope] * 0.2f;
		b.draw(copterFR[copterFrame], -212, ropeY[rope] - 20,
				a.w(copterMR[0]) / 2, a.h(copterMR[0]) / 2, a.w(copterMR[0]),
				a.h(copterMR[0]), blobScl, blobScl, 0);
		b.draw(copterMR[copterFrame], 95, ropeY[rope] - 20, a.w(copterFR[0]) / 2,
				a.h(copterFR[0]) / 2, a.w(copterFR[0]), a.h(copterFR[0]),
				blobScl, blobScl, 0);
		b.setColor(1, 1, 1, 1);
	}

	/**
	 * Draws translucent red hitboxes with its own ShapeRenderer, kept apart from the sprite batch.
	 * Balls add their circles while the renderer is already begun.
	 */
	public void drawDebug() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		debug.setProjectionMatrix(camHandler.getCam().combined);
		debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, 0.5f);
		debug.begin(ShapeRenderer.ShapeType.Filled);
		debug.rect(moyBounds.x, moyBounds.y, moyBounds.width, moyBounds.height);
		debug.rect(trampolineRect.x, trampolineRect.y, trampolineRect.width,
				trampolineRect.height);
		for (Ball b : balls)
			b.debug();
		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	/**
	 * Level selects the sprite and the behaviour: below 2 a pet stays in place and rocks; from 2
	 * up it wanders and squashes.
	 */
	class Pet {
		float minX = -860, maxX = 860, posY, posX, angleT, width, height, angle;
		Tweenable tween;
		int level;

		Pet(int level) {
			this.level = level;
			width = petR[level].getRegionWidth();
			height = petR[level].getRegionHeight();
			// Random start within x -860..860 and y 42..115.
			posX = MathUtils.random(minX, maxX);
			posY = MathUtils.random(42f, 115f);
			tween = new Tweenable();
			setAnimation();
		}

		/**
		 * Kills any earlier tween on the Tweenable, resets x to 0, then yoyos x forever toward a
		 * random target. Below level 2 the duration is 0.6..2.4 s with a target of 0.3..1.2;
		 * otherwise it is 0.4..0.8 s with a target of 0.8..1.2.
		 */
		void setAnimation() {
			if (level < 2) {
				m.tweenManager.killTarget(tween);
				tween.setX(0);
				Tween.to(tween, 0, MathUtils.random(0.6f, 2.4f))
						.target(MathUtils.random(0.3f, 1.2f))
						.repeatYoyo(-1, 0)
						.ease(MathUtils.randomBoolean() ? TweenEquations.easeInOutBounce
								: TweenEquations.easeInOutElastic)
						.start(m.tweenManager);
			} else {
				m.tweenManager.killTarget(tween);
				tween.setX(0);
				Tween.to(tween, 0, MathUtils.random(0.4f, 0.8f))
						.target(MathUtils.random(0.8f, 1.2f))
						.repeatYoyo(-1, 0).ease(TweenEquations.easeOutBack)
						.start(m.tweenManager);
			}
		}

		void update() {
			if (level >= 2) {
				move();
			}
		}

		private void move() {
			// Speed is 0.8 minus the tween value, floored at 0, so the pet moves while squashed
			// low and pauses near the peak. Example: at a tween value of 0.3 it moves 0.5 * 60 =
			// 30 units/s, with direction from cos of 0 or 180.
			float spd = 0.8f - tween.getX();
			if (spd < 0)
				spd = 0;
			posX += delta * 60 * spd * MathUtils.cosDeg(angle);
			if (posX >= maxX) {
				angle = 180;
			} else if (posX <= minX) {
				angle = 0;
			}
			posX = MathUtils.clamp(posX, minX, maxX);
			angleT -= delta;
			// A new random heading is picked every 5..12 s, in addition to the turns at the edges.
			if (angleT < 0) {
				angleT = MathUtils.random(5f, 12f);
				angle = MathUtils.randomBoolean() ? 0 : 180;
			}
		}

		void draw() {
			// Small pets rotate about their bottom centre by x * 30 - 15 degrees, from -15 to 15
			// as x goes 0..1. Larger ones scale from 1.0 x 0.4 at x = 0 to 0.8 x 0.8 at x = 1.
			if (level < 2)
				b.draw(petR[level], posX - width / 2, posY, width / 2, 0,
						width, height, 1, 1, tween.getX() * 30 - 15);
			else
				b.draw(petR[level], posX - width / 2, posY, width / 2, 0,
						width, height, (1 - tween.getX()) * 0.2f + 0.8f,
						tween.getX() * 0.4f + 0.4f, 0);
		}
	}

	/**
	 * Mirrors the friend's dino using its own Dino instance. Between messages it predicts motion
	 * by walking at the room's current speed in the last announced direction. stopMoving,
	 * setPosition and trampoline snap it back to positions the friend reported.
	 */
	class MoyClone {
		private Rectangle cloneBounds = new Rectangle();
		private Dino moyClone = new Dino(g);
		private float prevSkelX, prevSkelY, playerDeltaX, playerDeltaY,
				lastMovedT, velY;
		private boolean onGround, movingRight, movingLeft;

		MoyClone() {
			moyClone.setAnimation("idle_stand", true);
			moyClone.setSize(0.45f * moyScale);
			cloneBounds.width = moyBounds.width;
			cloneBounds.height = moyBounds.height;
			onGround = true;
		}

		/**
		 * Attachments are looked up by name from the received indices. An unknown skin index makes
		 * setSkin throw, and body0 is used instead.
		 */
		public void setAppearence(int shirt, int hat, int glasses, int skin) {
			moyClone.spine
					.getSkel()
					.findSlot("Clothes")
					.setAttachment(
							moyClone.spine.getSkel().getAttachment("Clothes",
									"clothes_" + shirt));
			moyClone.spine
					.getSkel()
					.findSlot("Hat")
					.setAttachment(
							moyClone.spine.getSkel().getAttachment("Hat",
									"hat_" + hat));
			moyClone.spine
					.getSkel()
					.findSlot("Glasses")
					.setAttachment(
							moyClone.spine.getSkel().getAttachment("Glasses",
									"glasses_" + glasses));
			try {
				moyClone.spine.setSkin("body" + skin);
			} catch (IllegalArgumentException e) {
				moyClone.spine.setSkin("body0");
			}
		}

		void setPosition(float x, float y) {
			cloneBounds.x = x;
			cloneBounds.y = y;
		}

		void update() {
			move();
		}

		void startMoving(boolean moveRight) {
			movingRight = moveRight;
			movingLeft = !moveRight;
		}

		void stopMoving(int correctX, int correctY) {
			movingLeft = false;
			movingRight = false;
			cloneBounds.x = correctX;
			cloneBounds.y = correctY;
		}

		/**
		 * Uses the room's delta and speed, which Playroom.move sets to 260 each frame; no mood
		 * slowdown is applied to the clone.
		 */
		void move() {
			// Adjust y position
			moveVertically();
			// Orient sprite based on last location
			float angleToLastLoc = MathUtils.radiansToDegrees
					* MathUtils.atan2(moyClone.spine.getY() - prevSkelY,
							moyClone.spine.getX() - prevSkelX);
			playerDeltaX = Math.abs(moyClone.spine.getX() - prevSkelX);
			playerDeltaY = Math.abs(moyClone.spine.getY() - prevSkelY);
			if (lastMovedT < 1) {
				moyClone.moveEyes(
						angleToLastLoc,
						(float) Math.sqrt(playerDeltaX * playerDeltaX
								+ playerDeltaY * playerDeltaY) * 3.2f);
			} else
				moyClone.moveEyesRandomly(delta);
			prevSkelX = moyClone.spine.getX();
			prevSkelY = moyClone.spine.getY();

			if (movingLeft) {
				cloneBounds.x -= delta * speed;
				cloneBounds.x = Math.max(cloneBounds.x, MIN_LIM);
			} else if (movingRight) {
				cloneBounds.x += delta * speed;
				cloneBounds.x = Math
						.min(cloneBounds.x, MAX_LIM - cloneBounds.width);
			}

			if (movingRight) {
				if (!moyClone.anim("walk_right")
						&& !moyClone.animationType(Dino.jumpingAnimations)
						&& onGround) {
					moyClone.setAnimation("walk_right", 0, true);
				}
			} else if (movingLeft) {
				if (!moyClone.anim("walk_left")
						&& !moyClone.animationType(Dino.jumpingAnimations)
						&& onGround) {
					moyClone.setAnimation("walk_left", 0, true);
				}
			} else if (!moyClone.animationType(Dino.idleAnimations)
					&& !moyClone.animationType(Dino.jumpingAnimations)
					&& onGround) {
				moyClone.setAnimation("idle_stand", true);
			}

			// A clone falling onto the trampoline only has its fall slowed to -50; the actual
			// bounce arrives through action 13 and trampoline().
			if (Intersector.overlaps(trampolineRect, cloneBounds)
					&& cloneBounds.y > trampolineRect.y && velY < 0) {
				velY = -50;
			}
		}

		/**
		 * Applies the same gravity cap as the player's moveVertically, but with no jump counter to
		 * reset.
		 */
		void moveVertically() {
			// Adjust y position
			if (velY > -700) {
				velY -= delta * 60 * GRAVITY;
			}
			cloneBounds.y += delta * velY;

			// Clamp to floor level
			if (cloneBounds.y < GROUND) {
				cloneBounds.y = GROUND;
				onGround = true;
			}
		}

		/**
		 * Snaps to the sender's position and uses the sender's random force, so both screens show
		 * the same bounce.
		 */
		void trampoline(float x, float y, float jumpForce) {
			setPosition(x, y);
			moyClone.setAnimation("jump", Dino.ANIMS_JUMP, false);
			velY = jumpForce;
			onGround = false;
		}

		void jump() {
			onGround = false;
			velY = 550;
			moyClone.setAnimation("jump", Dino.ANIMS_JUMP, false);
		}

		void draw() {
			// The clone is drawn 55 * moyScale = 44 units above its bounds. The name is centred in
			// a 300-wide box over the skeleton.
			moyClone.draw(cloneBounds.x + cloneBounds.width / 2, cloneBounds.y
					+ 55 * moyScale, delta

			);
			if (friendsName != null) {
				a.font.setColor(Color.WHITE);
				a.font.getData().setScale(0.6f);
				a.font.draw(b,
						friendsName,
						moyClone.spine.getX() - 150,
						cloneBounds.y + 8 * moyScale + 120,
						300, 1, true);
			}
		}
	}

	/**
	 * A circle of radius 21 with velocity, spin and a kick latch. Only local balls react to the
	 * local dino; mirror balls change only through friendKickBall.
	 */
	class Ball {

		boolean ballShot, ourBall;
		float rot, velX, velY, rotSpd, ballShotT;
		Circle ballBounds = new Circle();
		int ID;

		Ball(float x, float y, int ID, boolean ourBall) {
			ballBounds.set(x, y, 21);
			this.ID = ID;
			this.ourBall = ourBall;
		}

		void update() {

			// Move ball
			rot += rotSpd * delta * 10;
			ballBounds.x += velX * delta;
			ballBounds.y += velY * delta;
			velY -= delta * 60 * GRAVITY;

			// Collisions
			if (ballBounds.x > MAX_LIM - ballBounds.radius) {
				velX *= -0.8f;
				rotSpd *= -0.5f;
				ballBounds.x = MAX_LIM - ballBounds.radius;
			}
			if (ballBounds.x < MIN_LIM + ballBounds.radius) {
				velX *= -0.8f;
				rotSpd *= -0.5f;
				ballBounds.x = MIN_LIM + ballBounds.radius;
			}
			// Floor hit: vertical speed reverses at half strength, horizontal speed loses 10%, and
			// the spin follows the rolling speed. A rebound under 80 is zeroed. Example: falling
			// at -300 bounces to 150; a later -100 would give 50, which becomes 0.
			if (ballBounds.y < GROUND + ballBounds.radius) {
				velY *= -0.5f;
				velX *= 0.9f;
				ballBounds.y = GROUND + ballBounds.radius;
				rotSpd = -velX * 0.2f;
				if (velY < 80)
					velY = 0;
			}
			boolean playerCollision = Intersector.overlaps(ballBounds,
					moyBounds);
			// ballShot blocks a second kick while the ball still overlaps the dino after the
			// first.
			if (playerCollision && !ballShot && ourBall) {
				boolean above = ballBounds.y > moyBounds.y + moyBounds.height/2;
				boolean leftSide = ballBounds.x < moyBounds.x + moyBounds.width/2;
				float horDst = Math
						.abs(ballBounds.x
								- (moyBounds.x + moyBounds.width/2));
				// The sideways force grows with the ball's distance from the dino's centre and
				// with the dino's last horizontal step, using at least 0.3. Example: horDst 30,
				// width 60 and no movement give (400..600) * 0.5 * 0.3 = 60..90.
				float xForce = (400 + MathUtils.random(200))
						* (horDst / moyBounds.width)
						* Math.max(0.3f, playerDeltaX / 4.4f);
				float yForce = (500 + MathUtils.random(200))
						* (playerDeltaX > 0 ? Math
								.max(0.8f, playerDeltaY / 6.4f) : Math.max(0.5f,
								playerDeltaY / 6.4f));
				// When the dino is past ±860 and the ball is on the wall side, fixed forces of
				// 200..250 sideways and 700..800 upward replace the computed ones.
				if ((leftSide && moyBounds.x < -860)
						|| (!leftSide && moyBounds.x + moyBounds.width > 860)) {

					xForce = 200 + MathUtils.random(50);
					yForce = 700 + MathUtils.random(100);
				}
				// Either way the ball goes left when it was left of centre. Hits below the dino's
				// mid-height get only 70% of the upward force.
				if (above) {
					if (leftSide)
						xForce = -xForce;
					velX = xForce;
					velY = yForce;
				} else {
					if (leftSide)
						xForce = -xForce;
					velX = xForce;
					velY = yForce * 0.7f;
				}
				// Layout [21, ID, dinoX, dinoY, ballX, ballY, velX, velY], as read by the action
				// 21 branch.
				sendMessageToFriend(21, ID,
						(int) moyBounds.x, (int) moyBounds.y,
						(int) ballBounds.x, (int) ballBounds.y, (int) velX,
						(int) velY);
				g.playSound(a.basketS[MathUtils.random(2)], 1);
				ballShot = true;
				rotSpd = 0.2f * -velX;
				ballShotT = 0;
			}
			// The latch clears once the ball stops overlapping the dino, or after 1 s if the dino
			// moved sideways this frame.
			if (ballShot) {
				ballShotT += delta;
				if (!playerCollision
						|| (ballShotT > 1 && playerDeltaX > 0))
					ballShot = false;
			}
		}

		public void sendInitialValues() {
			sendMessageToFriend(20, ID, (int) ballBounds.x, (int) ballBounds.y,
					(int) velX, (int) velY);
		}

		/**
		 * Overwrites the mirror's position and velocity with the sender's values and derives spin
		 * the same way a local kick does.
		 */
		void friendKickBall(float posX, float posY, float velX, float velY,
				boolean playSound) {
			ballBounds.x = posX;
			ballBounds.y = posY;
			rotSpd = 0.2f * -velX;
			if (playSound)
				g.playSound(a.basketS[MathUtils.random(2)], 0.5f);
			this.velX = velX;
			this.velY = velY;
		}

		void draw() {
			// Mirror balls are drawn half transparent. The one ball index picks the sprite for all
			// four balls.
			b.setColor(1, 1, 1, ourBall ? 1 : 0.5f);
			b.draw(a.footballR[ball], ballBounds.x - a.w(a.footballR[ball]) / 2,
					ballBounds.y - a.h(a.footballR[ball]) / 2,
					a.w(a.footballR[ball]) / 2, a.h(a.footballR[ball]) / 2,
					a.w(a.footballR[ball]), a.h(a.footballR[ball]), 1, 1, rot);
			b.setColor(1, 1, 1, 1);
		}

		void debug() {
			debug.circle(ballBounds.x, ballBounds.y, ballBounds.radius);
		}
	}
}
