package com.belsarex.rustycarnival.Bodies.Bars;

import com.badlogic.gdx.physics.box2d.World;
import com.belsarex.rustycarnival.Screens.GameScreen;

public class Sbar extends Platforms {
	
	public Sbar(World world, float xpos, float ypos, GameScreen screen) {
		super(0.5f, 0.13f, world, xpos, ypos, false, screen);
	}
	
}
