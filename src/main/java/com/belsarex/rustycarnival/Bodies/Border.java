package com.belsarex.rustycarnival.Bodies;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.belsarex.rustycarnival.World.Constants;

/**
 * Class specifying where to place the border invisible physical walls that prevent the Carny
 * from moving past the x-boundaries of the bar.
 */
public class Border {
    private World world;
    /**
     * Each define method overwrites this field, so it ends up holding the right wall.
     */
    private Body bbody;

    /**
     * Default constructor
     * @param world     The current world
     */
    public Border(World world) {
        this.world = world;
        defineLeftBorder();
        defineRightBorder();
    }

    /**
     * Creates the phyical border wall on the left side of the bar.
     */
    private void defineLeftBorder() {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.StaticBody;
        bbody = world.createBody(bdef);
        FixtureDef fdef = new FixtureDef();
        EdgeShape shape = new EdgeShape();
        // A vertical edge from y 0 to 4.5 at x 0.
        shape.set(0f, 0f, 0f, 4.5f);
        // The walls collide only with the Carny.
        fdef.filter.categoryBits = Constants.BORDER_BIT;
        fdef.filter.maskBits = Constants.CARNY_BIT;
        fdef.shape = shape;
        bbody.createFixture(fdef).setUserData(this);
        shape.dispose();
    }

    /**
     * Creates the physical border wall on the right side of the bar.
     */
    private void defineRightBorder() {
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.StaticBody;
        bbody = world.createBody(bdef);
        FixtureDef fdef = new FixtureDef();
        EdgeShape shape = new EdgeShape();
        // The same edge moved to x 2015, at the far end of the level.
        shape.set(2015f, 0f, 2015f, 4.5f);
        fdef.filter.categoryBits = Constants.BORDER_BIT;
        fdef.filter.maskBits = Constants.CARNY_BIT;
        fdef.shape = shape;
        bbody.createFixture(fdef).setUserData(this);
        shape.dispose();
    }

    public Body getBbody() {
        return bbody;
    }
}
