/*
 * Runs an outdoor yard where the dino walks, double-jumps, climbs a ladder zone into a slide,
 * rides a skateboard, bounces on a trampoline and knocks basketballs at a hoop. Touches reach
 * inputHandler, which records which pointer holds each of the four arrow buttons; on non-desktop,
 * handleInput steers from those pointer ids, and on desktop from keys. Each frame, update samples
 * input, advances balls, camera and eyes, then either slides or runs input and gravity, then the
 * skateboard. Next, draw renders the world through the camera and the HUD in a fixed 800x480
 * space. load must run before update or draw, because it sets moy, creates textures and resets the
 * pointers; dispose frees those textures.
 */
package com.fenlavex.dino.rooms;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.fenlavex.dino.Dino;
import com.fenlavex.dino.Game;
import com.fenlavex.dino.handlers.CamHandler;
import com.fenlavex.dino.handlers.RoomHandler;
import com.fenlavex.dino.utils.ObjectShaker;

import java.util.ArrayList;

public class Outdoor extends RoomHandler {
    /**
     * Horizontal world range, shared by the camera limits, walking clamps, ball walls and the
     * skateboard's left bounce.
     */
    static final int MIN_LIM = -1200, MAX_LIM = 1680;
    // Exit button offset
    float tween;
    // Player state
    boolean isTouched, justTouched, onLadder, onSkateboard, onGround, skateboardAllowed, sliding;
    /**
     * Current button opacity, eased every frame toward buttonTarAlpha by updateButtonAlpha and
     * indexed by the B_ constants.
     */
    public float[] buttonAlpha = new float[4];
    public float[] buttonTarAlpha = new float[4];
    public static final int B_LEFT = 0, B_RIGHT = 1, B_UP = 2, B_DOWN = 3;
    /**
     * Id of the pointer holding each arrow, or -1 when it is free; load resets all four to -1.
     */
    int leftPointer, rightPointer, upPointer, downPointer;
    /**
     * Landscape touch position copied from g.m and tested against the HUD circles in 800x480
     * screen space.
     */
    float x, y;
    // Skateboard speed sampling
    float secAcc, secDeltaX, prevSecX, playerDeltaX, playerDeltaY;
    Dino moy;
    // Hoop
    float basketGoalX = -677, basketGoalY = GROUND + 222;
    Circle basketGoalLeft = new Circle(basketGoalX, basketGoalY, 5), basketGoalRight = new Circle(basketGoalX +
            70, basketGoalY, 5);
    Rectangle basketGoalBottom = new Rectangle(basketGoalLeft.x + 8, basketGoalY - 15, 47, 10);
    ArrayList<Ball> balls = new ArrayList<Ball>();
    Vector3 mouse = new Vector3();
    /**
     * Variant indices into the per-variant size tables and asset arrays; loadData and saveData
     * persist them.
     */
    public int roof, wall, door, window, decRight, decLeft, ball;
    /**
     * HUD buttons in 800x480 screen coordinates; the exit centre is x 752.
     */
    Circle exitCirc = new Circle(75 + 677, 383, 40), shopCirc = new Circle(42, 383, 40);
    InputAdapter inputHandler = new InputAdapter() {
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            // Maps the physical pixel to the 800x480 virtual screen and flips y so that 0 is the
            // bottom. For example, on a 960-high display screenY 0 gives touchY 480.
            float touchX = screenX * 800 / Gdx.graphics.getWidth();
            float touchY = (Gdx.graphics.getHeight() - screenY) * 480f / Gdx.graphics.getHeight();
            // Each button stores the pointer that pressed it, so one finger can steer while
            // another jumps.
            if (leftCirc.contains(touchX, touchY))
                leftPointer = pointer;
            if (rightCirc.contains(touchX, touchY))
                rightPointer = pointer;
            if (upCirc.contains(touchX, touchY))
                upPointer = pointer;
            if (downCirc.contains(touchX, touchY))
                downPointer = pointer;
            return true; // Return true to say we handled the touch.
        }

        public boolean touchUp(int x, int y, int pointer, int button) {

            // Only buttons owned by the lifted pointer are released, so other fingers keep their
            // buttons.
            if (leftPointer == pointer)
                leftPointer = -1;
            if (rightPointer == pointer)
                rightPointer = -1;
            if (upPointer == pointer)
                upPointer = -1;
            if (downPointer == pointer)
                downPointer = -1;
            return true;
        }

        public boolean touchDragged(int screenX, int screenY, int pointer) {
            int x = screenX * 800 / Gdx.graphics.getWidth();
            int y = (Gdx.graphics.getHeight() - screenY) * 480 / Gdx.graphics.getHeight();
            // Dragging a finger from one arrow onto its opposite hands ownership over. Left/right
            // and up/down are checked separately, and dragging off a button keeps it held.
            if (pointer == rightPointer) {
                if (leftCirc.contains(x, y)) { // Hop over
                    leftPointer = pointer;
                    rightPointer = -1;
                }
            } else if (pointer == leftPointer) {
                if (rightCirc.contains(x, y)) { // Hop over
                    rightPointer = pointer;
                    leftPointer = -1;
                }
            }
            if (pointer == upPointer) {
                if (downCirc.contains(x, y)) { // Hop over
                    downPointer = pointer;
                    upPointer = -1;
                }
            } else if (pointer == downPointer) {
                if (upCirc.contains(x, y)) { // Hop over
                    upPointer = pointer;
                    downPointer = -1;
                }
            }
            return true;
        }
    };
    // Slide
    float slideAngle = MathUtils.atan2(-208, -397) * MathUtils.radDeg + 360;
    // Timers
    float lastMovedT, jumpAlphaResetT;
    // Character movement
    float prevSkelX, prevSkelY, absDeltaX, absDeltaY;
    // Skateboard
    Rectangle skateRect = new Rectangle(0, GROUND + 42, 150, 22);
    float skateVel;
    /**
     * Applied as delta * 60 * GRAVITY, so velocityY drops by 1500 per second, or 25 per frame at
     * 60 fps.
     */
    public static final float GRAVITY = 25;
    /**
     * Ladder height at which climbing turns into sliding.
     */
    public static final float SLIDE_TOP = 391;
    float velocityY, speed, delta;
    int timesJumped;
    /**
     * Pixel sizes of each variant's texture region; the saved index picks the column, so it must
     * be 0 to 4 (0 to 9 for decorations).
     */
    static final int ROOF_WIDTH[] = {506, 505, 536, 499, 502}, ROOF_HEIGHT[] = {94, 74, 119, 136, 45};
    static final int WALL_WIDTH[] = {455, 461, 479, 477, 469}, WALL_HEIGHT[] = {230, 234, 248, 243, 234};
    static final int DECORATION_WIDTH[] = {266, 179, 193, 408, 236, 162, 249, 276, 273, 162},
            DECORATION_HEIGHT[] = {136, 282, 292, 334, 272, 125, 280, 390, 259, 125};
    public static final float GROUND = 170;
    static final String savePrep = "outdoor";
    // assets
    Texture backgroundT, roofT, wallT, decorationT, slideT;
    TextureRegion backgroundR, roofR, wallR, decorationR, slideR;
    public Circle leftCirc = new Circle(), rightCirc = new Circle(), upCirc = new Circle(), downCirc = new Circle();
    /**
     * The constructor scales moyBounds by moyScale, giving 60x68.
     */
    Rectangle moyBounds = new Rectangle(0, GROUND, 75, 85), trampolineRect = new Rectangle(560, GROUND + 87, 265, 27);
    float moyScale;
    // Camera
    OrthographicCamera cam = new OrthographicCamera();
    CamHandler camHandler;
    // Debug
    ShapeRenderer debug;
    // Shakers
    ObjectShaker hoopShaker;

    public Outdoor(Game game) {
        super(game);
        // The world view is 800x480 units.
        cam.setToOrtho(false, 800, 480);
        balls.add(new Ball(100, GROUND + 330));
        balls.add(new Ball(-200, GROUND + 130));
        balls.add(new Ball(-644, GROUND + 130));
        balls.add(new Ball(700, GROUND + 130));
        debug = new ShapeRenderer();
        hoopShaker = new ObjectShaker();
        moyScale = .8f;
        moyBounds.width *= moyScale;
        moyBounds.height *= moyScale;
        // The arrow pairs sit 150 apart along the bottom edge, so circles of radius 70 do not
        // overlap.
        leftCirc.set(55, 50, 70);
        rightCirc.set(leftCirc.x + 150, 50, 70);
        upCirc.set(740, 50, 70);
        downCirc.set(upCirc.x - 150, 50, 70);
        camHandler = new CamHandler(cam, true);
        camHandler.setScreenLimits(MIN_LIM, MAX_LIM, 0, 800);
        loadData();
    }

    private void loadData() {
        // Preferences.getInteger returns 0 for a missing key, so a first run shows variant 0
        // everywhere.
        roof = prefs.getInteger("outdoorRoof");
        wall = prefs.getInteger("outdoorWall");
        door = prefs.getInteger("outdoorDoor");
        window = prefs.getInteger("outdoorWindow");
        decRight = prefs.getInteger("outdoorDecRight");
        decLeft = prefs.getInteger("outdoorDecLeft");
        ball = prefs.getInteger("outdoorBall");
    }

    /**
     * Writes the same keys that loadData reads.
     */
    public void saveData() {
        prefs.putInteger("outdoorRoof", roof);
        prefs.putInteger("outdoorWall", wall);
        prefs.putInteger("outdoorDoor", door);
        prefs.putInteger("outdoorWindow", window);
        prefs.putInteger("outdoorDecRight", decRight);
        prefs.putInteger("outdoorDecLeft", decLeft);
        prefs.putInteger("outdoorBall", ball);
    }

    public void update(float delta) {
        this.delta = delta;
        isTouched = g.m.isTouched;
        justTouched = g.m.justTouched;
        x = g.m.xLand;
        y = g.m.yLand;
        hoopShaker.update(delta);
        // Converts the touch to world coordinates; it is used only for the debug print below.
        mouse.set(x, 480 - y, 0);
        camHandler.getCam().unproject(mouse);
        if (justTouched) {
            System.out.println("Screen: X: " + x + " Y: " + y + "\n" + "World: X: " + mouse.x + " Y: " + mouse.y);
        }
        // Movement and jump reset this timer, and the eyes follow motion until it reaches 1
        // second.
        lastMovedT += delta;
        // Re-targets every button except UP to 0.4 each frame. UP keeps any 0.8 set by jump until
        // jumpAlphaResetT runs out.
        setButtonAlpha(.4f);
        updateButtonAlpha();
        // The shadow shows only while the dino's feet are at ground level.
        moy.setShadowActive(moyBounds.y <= GROUND);
        for (Ball b : balls) {
            b.update();
        }
        camHandler.update();
        // The camera aims 80 units higher (y 380 instead of 300) while the dino is horizontally
        // over the trampoline and above its top.
        camHandler.setTarget(moyBounds.x + moyBounds.width / 2, moyBounds.x + moyBounds.width > trampolineRect.x && moyBounds.x < trampolineRect.x + trampolineRect.width && moyBounds.y > trampolineRect.y ? 380 : 300, 1);
        moveEyes();
        // The ladder is the strip 1378 < x < 1434; being in it turns off gravity in move.
        onLadder = moyBounds.x > 1378 && moyBounds.x < 1434;
        // While sliding, all input and gravity are skipped until slide lands the dino.
        if (sliding)
            slide();
        else {
            handleInput();

            move();
        }
        updateSkateboard();
        // The Back key leaves the room, just as tapping the exit button does.
        if (Gdx.input.isKeyPressed(Keys.BACK))
            leave();
        if (justTouched) {
            if (exitCirc.contains(x, y))
                leave();
            else if (shopCirc.contains(x, y)) {
                // Tapping the shop opens it on category 4 through transition 2; the exit uses
                // transition 1.
                g.shop.setLoadCustomCategory(4);
                g.roomToLoad = g.shop;
                g.roomTransition.start(2);
            }
        }
    }

    /**
     * Samples the dino's movement, applies friction, mounts and carries the rider, and bounces the
     * board between its limits.
     */
    private void updateSkateboard() {
        secAcc += delta;
        if (secAcc > .3f) {
            secAcc = 0;
            // Every 0.3 s, records how far the spine moved, clamped to ±265, as a fallback launch
            // speed.
            secDeltaX = MathUtils.clamp(moy.spine.getX() - prevSecX, -265, 265);
            prevSecX = moy.spine.getX();
        }
        // A fixed per-frame decay, so the board slows faster at higher frame rates.
        skateVel *= .994f;
        skateRect.x += skateVel * delta;
        // To mount, the dino must overlap the deck with its feet in (212, 226], be falling, and be
        // allowed. Leaving the board revokes permission until landing on the ground or jumping.
        if (!onSkateboard && Intersector.overlaps(moyBounds, skateRect) && moyBounds.y <= skateRect.y + 14 && moyBounds.y > skateRect.y) {
            if (velocityY < 0 && skateboardAllowed) {
                onSkateboard = true;
                onGround = true;
                // When the dino moved more than 1 unit last frame, its per-frame motion times 60
                // becomes units per second; for example, 4 gives 240. Otherwise the 0.3 s sample
                // is used.
                skateVel = playerDeltaX > 1 || playerDeltaX < -1 ? playerDeltaX * 60 : secDeltaX;
                timesJumped = 0;
                // Snaps the feet onto the deck top (y 226) so the rider does not sink into the
                // board.
                if (moyBounds.y < skateRect.y + 14)
                    moyBounds.y = skateRect.y + 14;
            }
        }
        if (onSkateboard) {
            moyBounds.x += skateVel * delta;
            // Riding off either end of the deck drops the dino back into falling from rest.
            if (!Intersector.overlaps(moyBounds, skateRect)) {
                onSkateboard = false;
                onGround = false;
                skateboardAllowed = false;
                velocityY = 0;
            }
        }
        // The board reverses at x -1202 on the left and x 390 on the right.
        if (skateRect.x < MIN_LIM - 2) {
            skateRect.x = MIN_LIM - 2;
            skateVel *= -1;
        }
        if (skateRect.x > 390) {
            skateRect.x = 390;
            skateVel *= -1;
        }
    }

    /**
     * Moves at twice the speed last set by move (260), so 520 units/s along slideAngle: about -461
     * in x and -241 in y per second. From 391 to the ground takes about 0.92 s.
     */
    private void slide() {
        moyBounds.x += delta * speed * 2 * MathUtils.cosDeg(slideAngle);
        moyBounds.y += delta * speed * 2 * MathUtils.sinDeg(slideAngle);
        if (moyBounds.y < GROUND) {
            moyBounds.y = GROUND;
            onGround = true;
            sliding = false;
        }
    }

    private void handleInput() {
        boolean movingMoy = false;
        // On non-desktop, held pointers drive movement; right wins if both horizontal arrows are
        // held.
        if (Gdx.app.getType() != ApplicationType.Desktop) { // ANDROID
            if (rightPointer > -1) {
                moveRight();
                movingMoy = true;
            } else if (leftPointer > -1) {
                moveLeft();
                movingMoy = true;
            }
            if (upPointer > -1) {
                // Up climbs on the ladder and jumps elsewhere. jump clears upPointer, so each jump
                // needs a fresh press.
                if (onLadder) {
                    velocityY = 0;
                    moveUp();
                    movingMoy = true;
                } else
                    jump();
            } else if (downPointer > -1 && onLadder && moyBounds.y > GROUND) {
                moveDown();
                movingMoy = true;
            }
        } else { // DESKTOP
            if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
                movingMoy = true;
                moveRight();
            } else if (Gdx.input.isKeyPressed(Keys.LEFT)) {
                movingMoy = true;
                moveLeft();
            }
            // On desktop, vertical velocity is zeroed every frame on the ladder, even with no key
            // down.
            if (onLadder) {
                velocityY = 0;
                if (Gdx.input.isKeyPressed(Keys.UP)) {
                    movingMoy = true;
                    moveUp();
                } else if (Gdx.input.isKeyPressed(Keys.DOWN) && moyBounds.y > GROUND) {
                    movingMoy = true;
                    moveDown();
                }
            } else if (Gdx.input.isKeyJustPressed(Keys.SPACE))
                jump();
        }
        // Falls back to standing only if neither a jump nor an idle animation is already playing.
        if (!movingMoy && !moy.animationType(Dino.jumpingAnimations) && !moy.animationType(Dino.idleAnimations))
            moy.setAnimation("idle_stand", true);
    }

    private void moveDown() {
        moy.setAnimation("walk_right", 0, true);
        // Mood 0 moves at 75% speed; the same factor is used in moveUp, moveRight and moveLeft.
        moyBounds.y -= (g.dino.mood == 0 ? .75f : 1) * speed * delta;
        if (moyBounds.y < GROUND) {
            onGround = true;
            moyBounds.y = GROUND;
        }
    }

    private void moveUp() {
        moy.setAnimation("walk_left", 0, true);
        moyBounds.y += (g.dino.mood == 0 ? .75f : 1) * speed * delta;
        // Reaching SLIDE_TOP pins the dino there, starts the slide and plays its sound once.
        if (moyBounds.y > SLIDE_TOP && !sliding) {
            sliding = true;
            g.playSound(a.slideS, 1);
            moyBounds.y = SLIDE_TOP;
            moy.setAnimation("idle_stand", true);
        }
    }

    private void moveEyes() {
        // The eyes look along the spine's displacement since last frame, with a strength of half
        // of 6.4 times the distance moved.
        float angleToLastLoc = (MathUtils.atan2(moy.spine.getY() - prevSkelY, moy.spine.getX() - prevSkelX) * MathUtils.radiansToDegrees);
        playerDeltaX = moy.spine.getX() - prevSkelX;
        playerDeltaY = moy.spine.getY() - prevSkelY;
        absDeltaX = Math.abs(playerDeltaX);
        absDeltaY = Math.abs(playerDeltaY);
        if (lastMovedT < 1) {
            moy.moveEyes(angleToLastLoc, (float) Math.sqrt(absDeltaX * absDeltaX + absDeltaY * absDeltaY) * 6.4f * .5f);
        } else
            moy.moveEyesRandomly(delta);
        // Stored here so the next frame measures movement, which updateSkateboard also uses via
        // playerDeltaX.
        prevSkelX = moy.spine.getX();
        prevSkelY = moy.spine.getY();
    }

    /**
     * Must run before update or draw, since moy is null until this binds the shared dino.
     */
    public void load() {
        moy = g.dino;
        g.m.setOrientation(false);
        g.room = this;
        g.dino.setAnimation("idle_stand", true);
        g.dino.setSize(.45f * moyScale);
        loadTextures();
        rightPointer = -1;
        leftPointer = -1;
        upPointer = -1;
        downPointer = -1;
        Gdx.input.setInputProcessor(inputHandler);
        // Snaps the camera to the dino at the normal height, so entering the room does not pan in.
        camHandler.setValues(moyBounds.x + moyBounds.width / 2, 300, 1);
        camHandler.update();
    }

    /**
     * Creates new textures on every call; dispose releases them. The decoration texture uses
     * decRight.
     */
    void loadTextures() {
        backgroundT = new Texture("outdoor/outdoor.png");
        backgroundR = new TextureRegion(backgroundT, 0, 0, 480, 800);
        slideT = new Texture(Gdx.files.internal("outdoor/slide.png"));
        slideT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        slideR = new TextureRegion(slideT, 0, 0, 512, 256);
        loadRoof(roof);
        loadWall(wall);
        loadDecoration(decRight);
    }

    /**
     * The file name comes from the index, and the region size from the matching table column.
     */
    void loadRoof(int roof) {
        roofT = new Texture("outdoor/roof/roof" + roof + ".png");
        roofT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        roofR = new TextureRegion(roofT, 0, 0, ROOF_WIDTH[roof], ROOF_HEIGHT[roof]);
    }

    void loadWall(int wall) {
        wallT = new Texture("outdoor/wall/wall" + wall + ".png");
        wallT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        wallR = new TextureRegion(wallT, 0, 0, WALL_WIDTH[wall], WALL_HEIGHT[wall]);
    }

    void loadDecoration(int decoration) {
        decorationT = new Texture("outdoor/decoration/decoration" + decoration + ".png");
        decorationT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        decorationR = new TextureRegion(decorationT, 0, 0, DECORATION_WIDTH[decoration], DECORATION_HEIGHT[decoration]);
    }

    /**
     * Frees the textures that loadTextures created, so load must have run first.
     */
    public void dispose() {
        Gdx.input.setInputProcessor(null);
        backgroundT.dispose();
        roofT.dispose();
        wallT.dispose();
        decorationT.dispose();
        slideT.dispose();
    }

    /**
     * Detaching input stops touches from reaching the buttons during the transition.
     */
    private void leave() {
        Gdx.input.setInputProcessor(null);
        g.roomTransition.start(1);
    }

    void moveRight() {
        lastMovedT = 0;
        if (onGround)
            moy.setAnimation("walk_right", 0, true);
        buttonTarAlpha[B_RIGHT] = .8f;
        moyBounds.x += (g.dino.mood == 0 ? .75f : 1) * speed * delta;
        // Keeps the dino's right edge at or left of MAX_LIM.
        moyBounds.x = Math.min(moyBounds.x, MAX_LIM - moyBounds.width);
    }

    void moveLeft() {
        lastMovedT = 0;
        if (onGround)
            moy.setAnimation("walk_left", 0, true);
        moyBounds.x -= (g.dino.mood == 0 ? .75f : 1) * speed * delta;
        buttonTarAlpha[B_LEFT] = .8f;
        moyBounds.x = Math.max(moyBounds.x, MIN_LIM);
    }

    /**
     * UP stays at its target while jumpAlphaResetT counts down from 0.15, then returns to 0.4. UP
     * and DOWN fade at 3 per second, the others at 1.5; for example, 0.4 to 0.8 takes about 0.27 s
     * for LEFT.
     */
    public void updateButtonAlpha() {
        if (jumpAlphaResetT <= 0) {
            buttonTarAlpha[B_UP] = .4f;
        } else
            jumpAlphaResetT -= delta;
        float spd = 1.5f;
        for (int i = 0; i < 4; i++) {
            if (buttonAlpha[i] < buttonTarAlpha[i]) {
                buttonAlpha[i] += delta * spd * (i == B_UP || i == B_DOWN ? 2 : 1);
                if (buttonAlpha[i] > buttonTarAlpha[i])
                    buttonAlpha[i] = buttonTarAlpha[i];
            } else if (buttonAlpha[i] > buttonTarAlpha[i]) {
                buttonAlpha[i] -= (i == B_UP || i == B_DOWN ? delta * spd * 2 : delta * spd);
                if (buttonAlpha[i] < buttonTarAlpha[i])
                    buttonAlpha[i] = buttonTarAlpha[i];
            }
        }
    }

    /**
     * The down arrow is hidden when the dino is off the ladder, because it only climbs down.
     */
    void setButtonAlpha(float alpha) {
        for (int i = 0; i < 4; i++) {
            if (!onLadder && i == B_DOWN)
                buttonTarAlpha[i] = 0;
            else if (i != B_UP) // UP alpha is driven by jumping
                buttonTarAlpha[i] = alpha;
        }
    }

    /**
     * Gravity and the trampoline act only while the dino is not sliding, climbing or skating.
     */
    void move() {
        if (!sliding && !onLadder && !onSkateboard) {
            speed = 260;
            // Gravity stops adding once velocityY reaches -700, which caps the fall speed near
            // 700.
            if (velocityY > -700)
                velocityY -= delta * 60 * GRAVITY;
            moyBounds.y += delta * velocityY;
            if (moyBounds.y < GROUND) { // Land on ground
                moyBounds.y = GROUND;
                onGround = true;
                skateboardAllowed = true;
                timesJumped = 0;
            }
            // Landing on the trampoline while falling launches the dino at 500 to 1000 upward.
            // Setting timesJumped to 2 blocks air jumps until it lands.
            if (Intersector.overlaps(moyBounds, trampolineRect) && moyBounds.y > trampolineRect.y && velocityY < 0) {
                velocityY = MathUtils.random(500) + 500;
                moy.setAnimation("jump", Dino.ANIMS_JUMP, false);
                g.playSound(a.boingS[MathUtils.random(0, 3)], .3f);
                timesJumped = 2;
            }
        }
    }

    /**
     * Allows two jumps (timesJumped 0 and 1) before landing or mounting the board resets the
     * count.
     */
    void jump() {
        if (timesJumped < 2) {
            lastMovedT = 0;
            buttonTarAlpha[B_UP] = .8f;
            jumpAlphaResetT = .15f;
            moy.setAnimation("jump", Dino.ANIMS_JUMP, false);
            upPointer = -1;
            onGround = false;
            onSkateboard = false;
            skateboardAllowed = true;
            velocityY = 550;
            timesJumped++;
        }
    }

    /**
     * A basketball with gravity, wall and floor bounces, rim deflection, scoring and kicks from
     * the dino.
     */
    class Ball {
        Circle ballBounds = new Circle();
        boolean scored, ableToScore;
        int ID;
        float velX, velY, rotSpd, rot, bouncedLeftT, bouncedRightT, playSoundCD;

        Ball(float x, float y) {
            ballBounds.set(x, y, 21);
        }

        void update() {
            rot += rotSpd * delta * 10;
            ballBounds.x += velX * delta;
            ballBounds.y += velY * delta;
            velY -= delta * 60 * GRAVITY;
            if (ballBounds.x > MAX_LIM - ballBounds.radius) {
                velX *= -.8f;
                rotSpd *= -.5f;
                ballBounds.x = MAX_LIM - ballBounds.radius;
            }
            if (ballBounds.x < MIN_LIM + ballBounds.radius) {
                velX *= -.8f;
                rotSpd *= -.5f;
                ballBounds.x = MIN_LIM + ballBounds.radius;
            }
            // On the floor, hard impacts (below -400) keep 70% of the speed and softer ones 50%. A
            // bounce slower than 80 then stops; for example, -100 becomes 50, then 0.
            if (ballBounds.y < GROUND + ballBounds.radius) {
                velY *= velY < -400 ? -.7f : -.5f;
                velX *= .7f;
                ballBounds.y = GROUND + ballBounds.radius;
                rotSpd = -velX * .2f;
                if (velY < 80)
                    velY = 0;
            }
            float innerHoopForce = .3f;
            bouncedLeftT -= delta;
            // A 0.15 s cooldown stops the rim from hitting the ball again every frame while they
            // overlap.
            if (Intersector.overlaps(ballBounds, basketGoalLeft) && bouncedLeftT < 0) {
                bouncedLeftT = .15f;
                hoopShaker.shake(1, 1);
                g.playSound(a.rimS, 1);
                // A slow, falling ball gets a 120 sideways push so it rolls off the rim instead of
                // resting on it; a velX of 0 pushes left.
                if (Math.abs(velX) < 120 && velY < 0)
                    velX += velX > 0 ? 120 : -120;
                // A ball whose centre is right of the left rim (inside the hoop) leaves moving
                // right at 30% of its speed; otherwise it leaves moving left at 60%.
                velX *= velX > 0 ? ballBounds.x > basketGoalLeft.x ? innerHoopForce : -.6f : ballBounds.x > basketGoalLeft.x ? -innerHoopForce : .6f;
                // Vertical speed reverses and keeps 30%.
                velY = velY * -.3f;
            }
            bouncedRightT -= delta;
            // Mirrors the left rim: inside (left of the centre) sends the ball left at 30%,
            // outside sends it right at 60%.
            if (Intersector.overlaps(ballBounds, basketGoalRight) && bouncedRightT < 0) {
                bouncedRightT = .15f;
                hoopShaker.shake(1, 1);
                g.playSound(a.rimS, 1);
                if (Math.abs(velX) < 120 && velY < 0)
                    velX += velX > 0 ? 120 : -120;
                velX *= velX < 0 ? ballBounds.x > basketGoalRight.x ? -.6f : innerHoopForce : ballBounds.x > basketGoalRight.x ? .6f : -innerHoopForce;
                velY = velY * -.3f;
            }
            // Scores only when scored was cleared last frame, which requires a kick followed by
            // the ball's centre rising above 398.
            if (Intersector.overlaps(ballBounds, basketGoalBottom) && !scored) {
                scored = true;
                ableToScore = false;
                g.playSound(a.coinS, .5f);
                g.playSound(a.basketball_netS, 1);
            }
            // Recomputes the score gate every frame; it reopens only while the ball is above the
            // rim after a kick.
            if (ballBounds.y > 398 && ableToScore)
                scored = false;
            else
                scored = true;
            if (Intersector.overlaps(ballBounds, moyBounds)) {
                boolean above = ballBounds.y > moyBounds.y + moyBounds.height / 2;
                boolean leftSide = ballBounds.x < moyBounds.x + moyBounds.width / 2;
                float horDst = Math.abs(ballBounds.x - (moyBounds.x + moyBounds.width / 2));
                // The push grows with the ball's offset from the dino's centre and with the dino's
                // speed. For example, a 30 offset on a 60 width at absDeltaX 4.4 gives 150 to 175.
                // The upward force has a floor of 0.8 while moving and 0.4 when still.
                float xForce = (MathUtils.random(50) + 300) * (horDst / moyBounds.width) * Math.max(.3f, absDeltaX / 4.4f), yForce = (MathUtils.random(100) + 550) * (absDeltaX > 0 ? Math.max(.8f, absDeltaY / 5.4f) : Math.max(.4f, absDeltaY / 5.4f));
                // Near a world edge on the ball's side, fixed forces apply so the ball is not
                // pinned against the wall.
                if ((leftSide && moyBounds.x < MIN_LIM + 100) || (!leftSide && moyBounds.x + moyBounds.width > MAX_LIM - 100)) {
                    xForce = MathUtils.random(50) + 200;
                    yForce = MathUtils.random(100) + 500;
                }
                ableToScore = true;
                // A ball struck below the dino's mid-height gets only 70% of the upward force.
                if (above) {
                    velX = leftSide ? -xForce : xForce;
                    velY = yForce;
                } else {
                    velX = leftSide ? -xForce : xForce;
                    velY = yForce * .7f;
                }
                // Limits the kick sound to once per 0.3 s; playSoundCD counts down at the end of
                // update.
                if (playSoundCD < 0) {
                    g.playSound(a.basketS[MathUtils.random(2)], 1);
                    playSoundCD = .3f;
                }
                rotSpd = -velX * .2f;
            }
            playSoundCD -= delta;
        }

        void draw() {
            // Centres the ball texture on the circle and rotates it about its centre by rot
            // degrees.
            b.draw(a.basketBallR[ball], ballBounds.x - a.w(a.basketBallR[ball]) / 2, ballBounds.y - a.h(a.basketBallR[ball]) / 2, a.w(a.basketBallR[ball]) / 2, a.h(a.basketBallR[ball]) / 2, a.w(a.basketBallR[ball]), a.h(a.basketBallR[ball]), 1, 1, rot);
        }

        void debug() {
            debug.circle(ballBounds.x, ballBounds.y, ballBounds.radius);
        }
    }

    /**
     * Draws the world through the camera, then the HUD in fixed screen space.
     */
    public void draw() {
        // Game
        b.setProjectionMatrix(camHandler.getCam().combined);
        b.begin();
        // The opaque background tiles need no blending. Six 480-wide tiles cover -1200 to 1680,
        // exactly the world range.
        b.disableBlending();
        b.draw(backgroundR, MIN_LIM, 0);
        b.draw(backgroundR, -720, 0);
        b.draw(backgroundR, -240, 0);
        b.draw(backgroundR, 240, 0);
        b.draw(backgroundR, 720, 0);
        b.draw(backgroundR, 1200, 0);
        b.enableBlending();
        if (!sliding)
            b.draw(slideR, 980, 164);
        // house
        b.draw(decorationR, 280, 260);
        b.draw(wallR, -260, 240);

        // Centres the roof on the wall and sinks it by 30% of its own height over the wall top.
        b.draw(roofR, -260 + a.w(wallR) / 2 - a.w(roofR) / 2, WALL_HEIGHT[wall] + 240 - ROOF_HEIGHT[roof] * .3f);
        b.draw(a.windowR[window], 68 - a.w(a.windowR[window]) / 2, 360 - a.h(a.windowR[window]) / 2);
        b.draw(a.doorR[door], -180, 240);
        // decoration
        b.draw(a.outdoorDecSmallR[decLeft], -420 - a.w(a.outdoorDecSmallR[decLeft]) / 2, 260);

        b.draw(a.trampolineR, trampolineRect.x - 30, trampolineRect.y - 65, a.w(a.trampolineR), a.h(a.trampolineR));
        b.draw(a.basketPoleR, basketGoalX - 38, basketGoalY - 180);
        b.draw(a.basketBoardR, basketGoalX - 34, basketGoalY - 9);

        // draw skateboard
        b.draw(a.skateboardR, skateRect.x, skateRect.y);
        g.m.drawTexture(a.skateboardWheelR, skateRect.x + 33, skateRect.y - 5, false, false, 1, skateVel * 10);
        g.m.drawTexture(a.skateboardWheelR, skateRect.x + 118, skateRect.y - 5, false, false, 1, skateVel * 10);

        // Draws from the bottom centre of the bounds, slowing the walk animation to 75% in mood 0
        // to match the slower movement.
        moy.draw(moyBounds.x + moyBounds.width / 2, moyBounds.y, delta * (g.dino.mood == 0 && (g.dino.anim("walk_right") || g.dino.anim("walk_left")) ? .75f : 1));

        if (sliding)
            b.draw(slideR, 980, 164);
        for (final Ball b : balls)
            b.draw();
        // The net and hoop are drawn after the balls so a scoring ball passes behind them, and
        // they shake with hoopShaker.
        b.draw(a.basketNetR, basketGoalX - 2 + hoopShaker.x, basketGoalY - 44 + hoopShaker.y);
        b.draw(a.basketHoopR, basketGoalX - 9 + hoopShaker.x, basketGoalY - 6 + hoopShaker.y);
        b.end();

        // HUD
        b.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
        b.begin();

        // The exit button is shifted sideways by tween.
        b.draw(a.button_exitR, exitCirc.x - a.w(a.button_exitR) / 2 + tween, exitCirc.y - a.h(a.button_exitR) / 2);
        b.draw(a.button_shopR, shopCirc.x - a.w(a.button_shopR) / 2, shopCirc.y - a.h(a.button_shopR) / 2);
        // Each arrow is tinted with its eased alpha; the colour is reset to opaque afterwards so
        // later drawing is unaffected.
        b.setColor(1, 1, 1, buttonAlpha[B_LEFT]);
        b.draw(a.moveLeftR, leftCirc.x - a.w(a.moveLeftR) / 2, leftCirc.y - a.h(a.moveLeftR) / 2);
        b.setColor(1, 1, 1, buttonAlpha[B_RIGHT]);
        b.draw(a.moveRightR, rightCirc.x - a.w(a.moveRightR) / 2, rightCirc.y - a.h(a.moveRightR) / 2);
        b.setColor(1, 1, 1, buttonAlpha[B_UP]);
        b.draw(a.moveUpR, upCirc.x - a.w(a.moveUpR) / 2, upCirc.y - a.h(a.moveUpR) / 2);
        b.setColor(1, 1, 1, buttonAlpha[B_DOWN]);
        b.draw(a.moveDownR, downCirc.x - a.w(a.moveDownR) / 2, downCirc.y - a.h(a.moveDownR) / 2);

        b.setColor(1, 1, 1, 1);
        b.end();

    }

    public void drawDebug() {
        // Blending is enabled so the translucent debug shapes show what lies beneath them.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        debug.setProjectionMatrix(camHandler.getCam().combined);
        debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, .5f);
        debug.begin(ShapeType.Filled);
        debug.rect(moyBounds.x, moyBounds.y, moyBounds.width, moyBounds.height);
        debug.rect(trampolineRect.x, trampolineRect.y, trampolineRect.width, trampolineRect.height);
        debug.rect(skateRect.x, skateRect.y, skateRect.width, skateRect.height);
        debug.setColor(Color.YELLOW.r, Color.YELLOW.g, Color.YELLOW.b, .8f);
        debug.circle(basketGoalLeft.x, basketGoalLeft.y, basketGoalLeft.radius);
        debug.circle(basketGoalRight.x, basketGoalRight.y, basketGoalRight.radius);
        debug.setColor(Color.BLUE.r, Color.BLUE.g, Color.BLUE.b, .8f);
        debug.rect(basketGoalBottom.x, basketGoalBottom.y, basketGoalBottom.width, basketGoalBottom.height);
        for (final Ball b : balls)
            b.debug();
        debug.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }
}
