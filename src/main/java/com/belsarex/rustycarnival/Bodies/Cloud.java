package com.belsarex.rustycarnival.Bodies;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.belsarex.rustycarnival.RustyCarnival;
import com.belsarex.rustycarnival.Stages.Controller;
import com.belsarex.rustycarnival.World.Constants;

/**
 * Class specifying where to place the cloud that follows the Carny player if it does not move.
 */
public class Cloud extends Sprite {
    /**
     * The cloud body is a box 0.35 wide and 2.0 tall.
     */
    private final float C_WIDTH = 0.35f;   // Cloud sprite ratio to world placement on x-axis
    private final float C_HEIGHT = 2.0f;   // Cloud sprite ratio to world placement on y-axis

    private float moveToX;
    private float countdown;
    private World world;
    private Body cbody;     // The cloud body

    private Carny carny;
    private float NEW_WIDTH;
    private float L_BOUND;
    private float R_BOUND;
    private Vector2 carnyPos;
    private Vector2 cloudPos;
    private float diffX;
    private float hypotenuse;
    private Vector2 unitVector;
    private Controller controller;
    private Constants constants;

    /**
     * Default constructor
     * @param world         The current world
     * @param player        The Carny player
     * @param controller    The game controller
     * @param game          The game executor
     */
    public Cloud(World world, Carny player, Controller controller, RustyCarnival game) {
        countdown = 0f;
        this.world = world;
        this.carny = player;
        this.controller = controller;
        defineCloud();
        constants = game.getConstants();
        // The bounds are centred on 960: 960 minus and plus NEW_WIDTH / 2.
        NEW_WIDTH = constants.S_RATIO * 1080;
        L_BOUND = 960 - (NEW_WIDTH / 2);
        R_BOUND = (NEW_WIDTH / 2) + 960;
        setRegion(game.getAssetManager().get("ALL_TEXTURES.pack", TextureAtlas.class).findRegion("cloud"));
        setBounds(getX(), getY(), C_WIDTH, C_HEIGHT);
    }

    /**
     * Updates the body's movement to have the cloud follow the Carny player if
     * the player does not move anywhere.
     * @param delta     The delta
     */
    public void update(float delta) {
        // This runs before the input check. If the Carny gets more than 1.2 ahead, the cloud is
        // snapped to 1.2 behind him, even while a button is held.
        if (carny.getCbody().getPosition().x >= cbody.getPosition().x + 1.2f) {
            cbody.setTransform(carny.getCbody().getPosition().x - 1.2f, cbody.getPosition().y, 0);
        }
        // The sprite's corner is half the box off the body's centre.
        setPosition(cbody.getPosition().x - C_WIDTH / 2, cbody.getPosition().y - C_HEIGHT / 2);
        // Any input resets the idle timer and stops the cloud.
        if (controller.isLeftPressed() || controller.isRightPressed() || controller.isPressed()) {
            countdown = 0;
            cbody.setLinearVelocity(0, 0);
            return;
        }
        countdown += delta;
        // After 3 s without input, the cloud drifts along x toward the Carny.
        if (countdown >= 3.0f) {
            moveToX = carny.getCbody().getPosition().x;
            carnyPos = new Vector2(moveToX, carny.getCbody().getPosition().y);
            cloudPos = new Vector2(cbody.getPosition().x, cbody.getPosition().y);
            hypotenuse = carnyPos.dst(cloudPos);
            diffX = moveToX - cbody.getPosition().x;
            // dx divided by the straight-line distance, so speed drops with vertical offset.
            // Example: dx 1.6, dy 0.4 gives 1.6 / 1.649 = 0.97, so speed is 0.34.
            diffX = diffX / hypotenuse;
            unitVector = new Vector2(diffX, 0);
            cbody.setLinearVelocity(unitVector.scl(0.35f));
        }
    }

    /**
     * Defines the kinematic physics body of the cloud in the world
     */
    private void defineCloud() {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.KinematicBody;
        // Starts left of the origin, behind the Carny's start at x 1.65.
        bdef.position.set(-0.6f, 1.1f);
        cbody = world.createBody(bdef);
        cbody.setGravityScale(0);
        FixtureDef fdef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(C_WIDTH / 2, C_HEIGHT / 2);
        // Touches only the Carny.
        fdef.filter.categoryBits = Constants.CLOUDRAIN_BIT;
        fdef.filter.maskBits = Constants.CARNY_BIT;
        fdef.shape = shape;
        cbody.createFixture(fdef).setUserData(this);
        shape.dispose();
    }

    public Body getCbody() {
        return cbody;
    }
}
