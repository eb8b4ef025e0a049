package com.belsarex.rustycarnival.Bodies;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.belsarex.rustycarnival.World.Constants;

/**
 * Class specifying where to place the Ground physical bodies in the world
 */
public class Ground {
    private final float G_WIDTH = 12f;   // Ground sprite ratio to world placement on x-axis
    private final float G_HEIGHT = 1.5f;  // Ground sprite ratio to world placement on y-axis

    private World world;
    /**
     * Each define method overwrites this field, so it ends up holding the last ground.
     */
    private Body gbody;

    /**
     * Default constructor
     * @param world     The current world
     */
    public Ground(World world) {
        this.world = world;
        defineGround();
        defineLastGround();
    }

    /**
     * Creates the static physical environment for the Carny to stand on
     */
    private void defineGround() {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.StaticBody;
        // A 12 x 1.5 box centred at y 0.75 runs from x -6 to 6 and has its top surface at y 1.5.
        bdef.position.set(0f, 0.75f);
        gbody = world.createBody(bdef);
        FixtureDef fdef = new FixtureDef();
        fdef.friction = 0.3f;
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(G_WIDTH / 2, G_HEIGHT / 2);
        // Its category keeps this ground apart from the last ground. Both fixtures carry the same
        // user data, so only the category tells them apart.
        fdef.filter.categoryBits = Constants.GROUND_BIT;
        fdef.filter.maskBits = Constants.CARNY_BIT;
        fdef.shape = shape;
        gbody.createFixture(fdef).setUserData(this);
        shape.dispose();
    }

    /**
     * Creates the physical brick ground for the Carny to make it to the end of the level without falling
     * to his death.
     */
    private void defineLastGround() {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.StaticBody;
        // Centred on the right wall's x, so it spans 2009 to 2021.
        bdef.position.set(2015f, 0.75f);
        gbody = world.createBody(bdef);
        FixtureDef fdef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(G_WIDTH / 2, G_HEIGHT / 2);
        fdef.filter.categoryBits = Constants.LASTGROUND_BIT;
        fdef.filter.maskBits = Constants.CARNY_BIT;
        fdef.shape = shape;
        gbody.createFixture(fdef).setUserData(this);
        shape.dispose();
    }

    public Body getGbody() {
        return gbody;
    }
}
