package com.belsarex.rustycarnival.World;

import com.badlogic.gdx.Gdx;

public class Constants {
    /**
     * Pixels per Box2D meter, so 768x432 px is 7.68x4.32 m.
     */
    public static final float PPM = 100f;
    /*
    World dimensions in pixels and in meters (pixels / PPM), 16:9 ratio
     */
    public static final float W_WIDTH = 768f;
    public static final float W_WIDTHPPM = (W_WIDTH/PPM);
    public static final float W_HEIGHT = 432f;
    public static final float W_HEIGHTPPM = (W_HEIGHT/PPM);

    // screen size based left/right boundaries in meters around the world center
    public final float S_WIDTH = Gdx.app.getGraphics().getWidth();
    public final float S_HEIGHT = Gdx.app.getGraphics().getHeight();
    public final float S_RATIO = (S_WIDTH/S_HEIGHT);
    public final float NEW_WIDTH = (S_RATIO*W_HEIGHT);
    public final float L_BOUND = (((W_WIDTH/2)-(NEW_WIDTH/2))/PPM);
    public final float R_BOUND = ((((W_WIDTH/2)+(NEW_WIDTH/2))/PPM));


    //Fixture Box2D
    public static final short CARNY_BIT = 2;
    public static final short BAR_BIT = 4;
    public static final short CLOUDRAIN_BIT = 8;
    public static final short GROUND_BIT = 16;
    public static final short BOTTOM_BIT = 32;
    public static final short BORDER_BIT = 64;
    public static final short LASTGROUND_BIT = 128;

}
