/*
 * Builds a kinematic Box2D bar that swings left and right around its start point, and a sprite
 * that follows it. The constructor creates the body, gives it a random rightward speed and picks a
 * texture from the screen's atlas. After that, update must run every frame. It reverses the bar's
 * direction, applies breaking and moves the sprite onto the body. A breakable bar starts falling
 * once onBar has been set for long enough.
 */
package com.belsarex.rustycarnival.Bodies.Bars;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.belsarex.rustycarnival.Screens.GameScreen;
import com.belsarex.rustycarnival.World.Constants;

public abstract class Platforms extends Sprite {
	
	protected TextureRegion bartr, brokenbartr;
	/**
	 * Full width and height in world units; the fixture uses half of each as box extents, the
	 * sprite uses them whole.
	 */
	private final float B_WIDTH, B_HEIGHT;
	
	protected World world;
	protected Body body;
	private FixtureDef fdef;
	/**
	 * Set by landOnBar and cleared by leaveBar; GameScreen reads it to carry the Carny along with
	 * the bar.
	 */
	private boolean onBar = false;
	private float countdownBreak = 0f;
	private boolean canBeBroken;
	
	protected float randomVel;
	protected float xpos, ypos;
	protected Vector2 vel;
	
	public Platforms(float bwidth, float bheight, World world, float xpos, float ypos, boolean canBeBroken, GameScreen screen) {
		B_WIDTH = bwidth;
		B_HEIGHT = bheight;
		this.world = world;		
		this.xpos = xpos;
		this.ypos = ypos;
		// definePlatforms reads world, xpos, ypos and the sizes, so they must be assigned first,
		// and body must exist before its velocity is set below.
		definePlatforms();
		
		this.canBeBroken = canBeBroken;
		// Speed between 0.3 and 0.7 units per second, always starting rightward; update reuses
		// vel.x as the magnitude for both directions.
		randomVel = MathUtils.random(0.3f, 0.7f);
		vel = new Vector2(randomVel, 0);
		body.setLinearVelocity(vel);
		
		bartr = new TextureRegion(screen.getTextureAtlas().findRegion("bar"));
		brokenbartr = new TextureRegion(screen.getTextureAtlas().findRegion("brokenbar"));
		
		if(canBeBroken) {
			setRegion(brokenbartr);
		} else {
			setRegion(bartr);
		}
		// getX and getY are still the sprite's default here; the first update call moves the
		// sprite onto the body.
		setBounds(getX(), getY(), B_WIDTH, B_HEIGHT);		
	}
	
	protected void definePlatforms() {
		BodyDef bdef = new BodyDef();
		// Kinematic: the body moves only by the velocities this class sets, not by collisions.
		bdef.type = BodyDef.BodyType.KinematicBody;
		bdef.position.set(xpos, ypos);
		
		body = world.createBody(bdef);
		body.setGravityScale(0);
		
		fdef = new FixtureDef();
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(B_WIDTH/2, B_HEIGHT/2);
		// Touches only the Carny, whose own mask includes BAR_BIT.
		fdef.filter.categoryBits = Constants.BAR_BIT;
		fdef.filter.maskBits = Constants.CARNY_BIT;
		fdef.shape = shape;
		// User data lets contact handling get this Platforms object back from the fixture.
		body.createFixture(fdef).setUserData(this);
		shape.dispose();
		
	}
	
	public void update(float delta) {
		breakBar(delta);
		// Keeps the bar within 0.5 units of its start. For example, with xpos 3 and speed 0.5, it
		// moves right until x passes 3.5, then left until x drops below 2.5. One round trip takes
		// about 4 seconds.
		if(body.getPosition().x > xpos+0.5) {
			body.setLinearVelocity(-vel.x, 0);
		}
		
		if(body.getPosition().x < xpos-0.5) {
			body.setLinearVelocity(vel.x, 0);
		}			
		// Box2D positions the body by its center, while the sprite is placed by its lower-left
		// corner.
		setPosition(body.getPosition().x - B_WIDTH / 2f, body.getPosition().y - B_HEIGHT / 2f);
		if(canBeBroken) {
			setRegion(brokenbartr);
		} else {
			setRegion(bartr);
		}
	}
	
	public void landOnBar() {
		onBar = true;
	}
	
	public boolean getOnBar() {
		return onBar;
	}
	
	/**
	 * Signed horizontal speed the bar is moving at right now; zero while a broken bar falls.
	 */
	public float getVelX() {
		return body.getLinearVelocity().x;
	}
	
	/**
	 * countdownBreak only grows while the player is on; leaveBar does not reset it, so time adds
	 * up over visits. Past 2 seconds, the bar falls at 3.5 units per second.
	 */
	public void breakBar(float delta) {
		if(getOnBar() && canBeBroken) {		
			countdownBreak += delta;
			if(countdownBreak >= 2f) {
				body.setLinearVelocity(0, -3.5f);
			}
		}	
	}	
	
	public void leaveBar() {
		onBar = false;
	}	
	
	public Body getBody() {
		return body;
	}
	
	/**
	 * After this the body is gone, so update and getVelX must not be called on this bar again.
	 */
	public void destroyBody() {
		world.destroyBody(body);
	}	
	
}
