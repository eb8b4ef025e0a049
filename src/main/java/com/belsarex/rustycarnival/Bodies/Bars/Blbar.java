/*
 * Defines a breakable platform 0.7 by 0.13 world units by passing fixed sizes to Platforms.
 */
package com.belsarex.rustycarnival.Bodies.Bars;

import com.badlogic.gdx.physics.box2d.World;
import com.belsarex.rustycarnival.Screens.GameScreen;

public class Blbar extends Platforms {
	
	public Blbar(World world, float xpos, float ypos, GameScreen screen) {
		super(0.7f, 0.13f, world, xpos, ypos, true, screen);
	}
	
}
