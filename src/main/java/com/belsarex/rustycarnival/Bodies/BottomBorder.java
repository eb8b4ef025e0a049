package com.belsarex.rustycarnival.Bodies;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.belsarex.rustycarnival.World.Constants;

/**
 * Class specifying where to place the border invisible physical wall that prevents the Carny
 * from falling off the bar.
 */
public class BottomBorder {
    private World world;
    private Body bbody;
    private OrthographicCamera gameCam;

    /**
     * Default constructor
     * @param world         The current world
     * @param gameCam       The current game camera
     */
    public BottomBorder(World world, OrthographicCamera gameCam) {
        this.world = world;
        this.gameCam = gameCam;
        defineBorder();
    }

    /**
     * Creates the kinematic physical border wall on the bottom side of the bar
     */
    private void defineBorder() {
        BodyDef bdef = new BodyDef();
        // Kinematic, so it is moved by setTransform in update and is never pushed by contacts.
        bdef.type = BodyDef.BodyType.KinematicBody;
        bdef.position.set(0f, 0f);
        bbody = world.createBody(bdef);
        bbody.setGravityScale(0);
        FixtureDef fdef = new FixtureDef();
        EdgeShape shape = new EdgeShape();
        // A 7.7-wide edge at the body's origin.
        shape.set(0f, 0f, 7.7f, 0f);
        // Touches only the Carny.
        fdef.filter.categoryBits = Constants.BOTTOM_BIT;
        fdef.filter.maskBits = Constants.CARNY_BIT;
        fdef.shape = shape;
        bbody.createFixture(fdef).setUserData(this);
        shape.dispose();
    }

    /**
     * Moves this body along with the game camera.
     */
    public void update() {
        // Keeps the edge spanning from cameraX - 2 to cameraX + 5.7, at y 0.
        bbody.setTransform(gameCam.position.x - 2f, 0f, 0f);
    }

    public Body getBbody() {
        return bbody;
    }
}
