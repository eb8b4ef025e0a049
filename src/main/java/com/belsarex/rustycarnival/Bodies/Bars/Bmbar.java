/*
 * Defines a breakable platform 0.6 by 0.13 world units by passing fixed sizes to Platforms.
 */
package com.belsarex.rustycarnival.Bodies.Bars;

import com.badlogic.gdx.physics.box2d.World;
import com.belsarex.rustycarnival.Screens.GameScreen;

public class Bmbar extends Platforms {
	
	public Bmbar(World world, float xpos, float ypos, GameScreen screen) {
		super(0.6f, 0.13f, world, xpos, ypos, true, screen);
	}
	
}
