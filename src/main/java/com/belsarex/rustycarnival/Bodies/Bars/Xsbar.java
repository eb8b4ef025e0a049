package com.belsarex.rustycarnival.Bodies.Bars;

import com.badlogic.gdx.physics.box2d.World;
import com.belsarex.rustycarnival.Screens.GameScreen;

public class Xsbar extends Platforms {
	
	public Xsbar(World world, float xpos, float ypos, GameScreen screen) {
		super(0.4f, 0.13f, world, xpos, ypos, false, screen);
	}
	
}
