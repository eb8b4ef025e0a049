package com.belsarex.rustycarnival.Bodies;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.belsarex.rustycarnival.RustyCarnival;
import com.belsarex.rustycarnival.Screens.GameScreen;
import com.belsarex.rustycarnival.Stages.Controller;
import com.belsarex.rustycarnival.World.Constants;

/**
 * Class specifying where to place the Carny player physical body in the game's world.
 */
public class Carny extends Sprite {
    /**
     * These match the physics polygon: 0.25 wide at the top and 0.3 tall.
     */
    private final float P_WIDTH = 0.25f;    // Sprite widht in B2D
    private final float P_HEIGHT = 0.3f;     // Sprite height in B2D

    private enum State { STANDING, FALLING, JUMPING, RUNNING, DEAD, WON };
    private boolean isDead = false;
    private boolean isWon = false;
    private State currentState;
    private State previousState;
    private TextureRegion carnyTr;
    private TextureRegion carnyStanding;
    private TextureRegion carnyJumping;
    private TextureRegion carnyDying;
    private Animation<TextureRegion> playAni;
    private Array<TextureRegion> carnyRunning;
    private float stateTime;
    private boolean runningRight;

    private final Vector2 leftImpulse = new Vector2(-0.1f, 0f);   // Force applied on physics body on left
    private final Vector2 rightImpulse = new Vector2(0.1f, 0f);   // Force applied on physics body on right
    private final Vector2 upImpulse = new Vector2(0f, 6f);        // Force applied on physics body for jump
    private World world;    // The world the Carny player is placed in
    private Body cbody;     // The body of this Carny player

    private Controller controller;  // The controller for game input
    private RustyCarnival game;
    private Preferences prefs;

    /**
     * Defualt constructor
     * @param world         The current world
     * @param controller    The game controller
     */
    public Carny(World world, Controller controller, RustyCarnival game, GameScreen screen) {
        this.world = world;
        this.controller = controller;
        this.game = game;
        prefs = game.getPrefs();
        defineCarny();

        currentState = State.STANDING;
        previousState = State.STANDING;

        carnyTr = new TextureRegion(screen.getTextureAtlas().findRegion("carny"));
        // Sheet frames are 75x90 px. Standing is at x 0, running at 75 to 375, jumping at 450 and
        // dying at 525.
        carnyStanding = new TextureRegion(carnyTr, 0, 0, 75, 90);
        carnyJumping = new TextureRegion(carnyTr, 450, 0, 75, 90);
        carnyDying = new TextureRegion(carnyTr, 525, 0, 75, 90);
        carnyRunning = new Array<TextureRegion>();
        for (int i = 1; i < 6; i++) {
            carnyRunning.add(new TextureRegion(carnyTr, i * 75, 0, 75, 90));
        }
        // Five frames at 0.08 s each, so one run cycle lasts 0.4 s.
        playAni = new Animation<TextureRegion>(0.08f, carnyRunning);
        stateTime = 0f;
        runningRight = true;

        setBounds(getX(), getY(), P_WIDTH, P_HEIGHT);
        setPosition(cbody.getPosition().x - (P_WIDTH / 2), cbody.getPosition().y);
        setRegion(carnyStanding);
    }

    /**
     * Updates the animation of the Carny
     * @param delta     The delta
     */
    public void update(float delta) {
        handleInput();
        // The body position is its centre, so half the size is subtracted to put the sprite's
        // corner there.
        setPosition(cbody.getPosition().x - (P_WIDTH / 2), cbody.getPosition().y - (P_HEIGHT / 2));
        setRegion(getFrame(delta));
    }

    /**
     * Updates the body's velocity based on movement on/off the bar
     * @param velx  The x-velocity of the bar
     */
    public void updateOnBar(float velx) {
        // Replaces only the horizontal velocity and keeps the current vertical speed.
        cbody.setLinearVelocity(velx, cbody.getLinearVelocity().y);
    }

    /**
     * Sets the max velocities for Carny so that he can not move faster than this specified speed in
     * any one direction.
     */
    public void setMaxVel() {
        // Clamps x velocity to [-2.5, 2.5] after this frame's impulses. Vertical speed is left
        // alone.
        if (cbody.getLinearVelocity().x >= 2.5f) {
            cbody.setLinearVelocity(2.5f, cbody.getLinearVelocity().y);
        }
        if (cbody.getLinearVelocity().x <= -2.5f) {
            cbody.setLinearVelocity(-2.5f, cbody.getLinearVelocity().y);
        }
    }

    /**
     * Handles touch input and applies it to the Carny body's position.
     */
    public void handleInput() {
        // Left wins when both directions are held, because right is checked only in the else
        // branch.
        if (!isDead && controller.isLeftPressed()) {
            cbody.applyLinearImpulse(leftImpulse, cbody.getWorldCenter(), true);
        } else if (!isDead && controller.isRightPressed()) {
            cbody.applyLinearImpulse(rightImpulse, cbody.getWorldCenter(), true);
        }

        if (!isDead && controller.isPressed()) {
            // The sound plays on every press, even when no jump impulse follows.
            if (prefs.getBoolean("sfxon")) {
                game.getAssetManager().get("jump.wav", Sound.class).play();
            }
            controller.resetUpPressed();
            // A jump impulse is applied only when vertical speed is exactly 0, so there is no
            // jumping mid-air.
            if (cbody.getLinearVelocity().y == 0) {
                cbody.applyLinearImpulse(upImpulse, cbody.getWorldCenter(), true);
            }
        }

        setMaxVel();
    }

    /**
     * Defines the physical body for this Carny player.
     */
    private void defineCarny() {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        bdef.position.set(1.65f, 1.5f);
        cbody = world.createBody(bdef);
        FixtureDef fdef = new FixtureDef();
        fdef.friction = 0.3f;
        PolygonShape shape = new PolygonShape();
        Vector2[] vertice = new Vector2[4];
        vertice[0] = new Vector2(-0.125f, 0.15f);
        vertice[1] = new Vector2(0.125f, 0.15f);
        vertice[2] = new Vector2(0.0625f, -0.15f);
        vertice[3] = new Vector2(-0.0625f, -0.15f);
        shape.set(vertice);
        fdef.filter.categoryBits = Constants.CARNY_BIT;
        fdef.filter.maskBits = Constants.BAR_BIT | Constants.CLOUDRAIN_BIT | Constants.GROUND_BIT | Constants.BOTTOM_BIT
                | Constants.BORDER_BIT | Constants.LASTGROUND_BIT;
        fdef.shape = shape;
        cbody.createFixture(fdef).setUserData(this);
        shape.dispose();
    }

    /**
     * Returns the TextureRegion containing the regions to be displayed during other active states of
     * this Carny player.
     * @param delta     The delta
     * @return          The TextureRegion reset to current state position
     */
    private TextureRegion getFrame(float delta) {
        TextureRegion region;

        currentState = getState();
        switch (currentState) {
            case JUMPING:
                region = carnyJumping;
                break;
            case RUNNING:
                region = playAni.getKeyFrame(stateTime, true);
                break;
            case DEAD:
                region = carnyDying;
                break;
            default:
                region = carnyStanding;
                break;
        }

        // Regions are shared between frames, so the flip stays on the region. Checking isFlipX
        // mirrors each region at most once per change of direction.
        if ((cbody.getLinearVelocity().x < 0 || !runningRight) && !region.isFlipX()) {
            region.flip(true, false);
            runningRight = false;
        } else if ((cbody.getLinearVelocity().x > 0 || runningRight) && region.isFlipX()) {
            region.flip(true, false);
            runningRight = true;
        }

        // A state change restarts stateTime, so the run animation begins again from its first
        // frame.
        stateTime = currentState == previousState ? stateTime + delta : 0;
        previousState = currentState;
        return region;
    }

    /**
     * Returns the state of Carny
     * @return      The state (falling, jumping, running, standing, dead, won)
     */
    private State getState() {
        // Order of precedence: dead, won, jumping (jump pressed or rising), running (left or right
        // held), falling (sinking), then standing. WON and FALLING draw the standing frame in
        // getFrame.
        return isDead ? State.DEAD : isWon ? State.WON : !controller.isPressed() && !(cbody.getLinearVelocity().y > 0) ?
                !controller.isLeftPressed() && !controller.isRightPressed() ?
                        cbody.getLinearVelocity().y < 0 ? State.FALLING : State.STANDING : State.RUNNING : State.JUMPING;
    }

    public State getStandingState() {
        return State.STANDING;
    }

    public Body getCbody() {
        return cbody;
    }

    /**
     * Sets the state of Carny to dead.
     */
    public void dead() {
        isDead = true;
    }

    public boolean getIsDead() {
        return isDead;
    }

    /**
     * Sets the state of Carny to won.
     */
    public void won() {
        isWon = true;
    }

    public boolean getIsWon() {
        return isWon;
    }
}
