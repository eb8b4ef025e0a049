/*
 * Defines a breakable platform 0.4 by 0.13 world units by passing fixed sizes to Platforms.
 */
package com.belsarex.rustycarnival.Bodies.Bars;

import com.badlogic.gdx.physics.box2d.World;
import com.belsarex.rustycarnival.Screens.GameScreen;

public class Bxsbar extends Platforms {
	
	public Bxsbar(World world, float xpos, float ypos, GameScreen screen) {
		super(0.4f, 0.13f, world, xpos, ypos, true, screen);
	}
	
}
