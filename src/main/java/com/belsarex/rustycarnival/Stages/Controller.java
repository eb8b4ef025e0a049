package com.belsarex.rustycarnival.Stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.belsarex.rustycarnival.RustyCarnival;
import com.belsarex.rustycarnival.Screens.GameScreen;
import com.belsarex.rustycarnival.World.Constants;

// class for onscreen controller
public class Controller implements Disposable {

    // stage needs to be displayed
    private Stage stage;
    // views
    private OrthographicCamera contCam;
    private Viewport contPort;
    // skins
    private Skin buttonSkin;
    private Skin jumpskin;
    private Skin boundSkin;
    // pressed variables
    private boolean leftPressed;
    private boolean rightPressed;
    private boolean upPressed;
    private boolean sfxButtonPressed = false;
    private boolean pauseButtonPressed = false;
    // picture used for controller
    private TextureRegion controller;
    // use this to get preferences
    private Preferences prefs;

    /**
     * Builds the on-screen controls in a fixed 1920x1080 world. Left, right and jump are placed
     * against a band of width S_RATIO * 1080 centred on x = 960, so they stay inside that band
     * whatever S_RATIO is.
     */
    public Controller(SpriteBatch mySB, RustyCarnival game, GameScreen gameScreen) {
        this.prefs = game.getPrefs();
        Constants constants = game.getConstants();

        // Worked example: S_RATIO 4/3 gives NEW_WIDTH 1440, L_BOUND 240 and R_BOUND 1680. S_RATIO
        // 16/9 gives 1920, 0 and 1920.
        float NEW_WIDTH = (constants.S_RATIO * 1080);
        // 960 is half the 1920 world width, so the bounds are symmetric about the centre.
        float L_BOUND = (960 - (NEW_WIDTH/2));
        float R_BOUND = (960 + (NEW_WIDTH/2));

        // get controller buttons image from texture atlas
        controller = new TextureRegion(gameScreen.getTextureAtlas().findRegion("controller"));
        // setup camera
        contCam = new OrthographicCamera();
        // setup view
        contPort = new FillViewport(1920, 1080, contCam);
        // centre
        contCam.position.set(contPort.getWorldWidth() / 2, contPort.getWorldHeight() / 2, 0);
        // setup stage to display
        stage = new Stage(contPort, mySB);

        // set images
        TextureRegion rightImg = new TextureRegion(controller, 0, 0, 256, 256);
        TextureRegion rightOffImg = new TextureRegion(controller, 256, 0, 256, 256);
        TextureRegion leftImg = new TextureRegion(controller, 512, 0, 256, 256);
        TextureRegion leftOffImg = new TextureRegion(controller, 768, 0, 256, 256);
        // create skin
        buttonSkin = new Skin();
        buttonSkin.add("rightImg", rightImg);
        buttonSkin.add("rightOffImg", rightOffImg);
        buttonSkin.add("leftImg", leftImg);
        buttonSkin.add("leftOffImg", leftOffImg);

        // create buttons images
        // right button image
        ImageButton.ImageButtonStyle rightButtonImg = new ImageButton.ImageButtonStyle();
        rightButtonImg.up = buttonSkin.getDrawable("rightImg");
        rightButtonImg.down = buttonSkin.getDrawable("rightOffImg");
        // left button image
        ImageButton.ImageButtonStyle leftButtonImg = new ImageButton.ImageButtonStyle();
        leftButtonImg.up = buttonSkin.getDrawable("leftImg");
        leftButtonImg.down = buttonSkin.getDrawable("leftOffImg");

        // buttons themselves
        // left button
        ImageButton leftButton = new ImageButton(leftButtonImg);
        // The left button spans x 100..280 past L_BOUND. The right button at 350 leaves a 70-unit
        // gap between them.
        leftButton.setBounds(100 + L_BOUND, 100, 180, 180);
        // add listener to check for input
        leftButton.addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                leftPressed = false;
            }
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                leftPressed = true;
                return true;
            }
        });
        // right button
        ImageButton rightButton = new ImageButton(rightButtonImg);
        rightButton.setBounds(350 + L_BOUND, 100, 180, 180);
        // add listener to check for input
        rightButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                rightPressed = true;
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                rightPressed = false;
            }
        });

        // jump button images
        TextureRegion jumpoff = new TextureRegion(controller, 1024, 0, 256, 256);
        TextureRegion jumpon = new TextureRegion(controller, 1280, 0, 256, 256);
        // create button skin
        jumpskin = new Skin();
        jumpskin.add("jumpoff", jumpoff);
        jumpskin.add("jumpon", jumpon);
        // create button style
        ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = jumpskin.getDrawable("jumpoff");
        imageButtonStyle.down = jumpskin.getDrawable("jumpon");
        // create jump button
        ImageButton buttonJ = new ImageButton(imageButtonStyle);
        // R_BOUND - 280 puts the right edge at R_BOUND - 100. This mirrors the left button's
        // 100-unit inset.
        buttonJ.setBounds(R_BOUND - 280, 100, 180, 180);
        // Unlike left/right, this is not a held state. ChangeListener fires once per completed
        // click, and upPressed stays true until resetUpPressed() clears it.
        buttonJ.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                upPressed = true;
            }
        });

        // buttons at top of screen
        TextureRegion bounds = new TextureRegion(gameScreen.getTextureAtlas().findRegion("bounds"));
        TextureRegion pauseTr = new TextureRegion(bounds, 0, 0, 64, 64);
        TextureRegion sfxTr = new TextureRegion(bounds, 64, 0, 64, 64);
        TextureRegion sfxOffTr = new TextureRegion(bounds, 128, 0, 64, 64);
        // setup skin
        boundSkin = new Skin();
        boundSkin.add("pauseTr", pauseTr);
        boundSkin.add("sfxTr", sfxTr);
        boundSkin.add("sfxOffTr", sfxOffTr);
        // boundsWandH = bounds width and height, pauseBoundX/Y = pause button x and y, sfxBounx/Y = sfx button x and y
        float boundsWandH = 70f, pauseBoundX = 865f, pauseBoundY = 50f, sfxBoundX = 985f, sfxBoundY = 50f;
        // create style
        ImageButton.ImageButtonStyle sfxButtonStyle = new ImageButton.ImageButtonStyle();
        // set up images depending on whether sound is on or not
        if (prefs.getBoolean("sfxon")) {
            sfxButtonStyle.down = boundSkin.getDrawable("sfxTr");
            sfxButtonStyle.up = boundSkin.getDrawable("sfxTr");
            sfxButtonStyle.checked = boundSkin.getDrawable("sfxOffTr");
        } else {
            sfxButtonStyle.down = boundSkin.getDrawable("sfxOffTr");
            sfxButtonStyle.up = boundSkin.getDrawable("sfxOffTr");
            sfxButtonStyle.checked = boundSkin.getDrawable("sfxTr");
        }
        // create button object using the style
        ImageButton sfxButton = new ImageButton(sfxButtonStyle);
        sfxButton.setBounds(sfxBoundX, sfxBoundY, boundsWandH, boundsWandH);
        // add listener to check for input
        sfxButton.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                sfxButtonPressed = true;
            }
        });

        // pause button
        // create style
        ImageButton.ImageButtonStyle pauseButtonStyle = new ImageButton.ImageButtonStyle();
        pauseButtonStyle.down = boundSkin.getDrawable("pauseTr");
        pauseButtonStyle.up = boundSkin.getDrawable("pauseTr");
        // create button object using the style
        ImageButton pauseButton = new ImageButton(pauseButtonStyle);
        pauseButton.setBounds(pauseBoundX, pauseBoundY, boundsWandH, boundsWandH);
        // add listener to check for input
        pauseButton.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                pauseButtonPressed = true;
            }
        });

        // add each object to stage
        stage.addActor(sfxButton);
        stage.addActor(pauseButton);
        stage.addActor(leftButton);
        stage.addActor(rightButton);
        stage.addActor(buttonJ);
    }

    // getters to tell whether a button is pressed
    public boolean isLeftPressed() {
        return leftPressed;
    }
    public boolean isRightPressed() {
        return rightPressed;
    }
    /**
     * Latched value: the caller must call resetUpPressed() after acting on it, or the jump repeats
     * every frame.
     */
    public boolean isPressed() {
        return upPressed;
    }
    // reset pressed
    public void resetUpPressed() {
        upPressed = false;
    }
    // getters to tell whether a button is pressed
    public boolean isSfxButtonPressed() {
        return sfxButtonPressed;
    }
    public boolean isPauseButtonPressed() {
        return pauseButtonPressed;
    }
    // reset pressed booleans
    public void resetSfxButtonPressed() {
        sfxButtonPressed = false;
    }
    public void resetPauseButtonPressed() {
        pauseButtonPressed = false;
    }

    // updates input processor, cam
    public void update() {
        // Replaces whatever input processor was set before. The pause and game-over stages do the
        // same, so the last stage updated receives touches.
        Gdx.input.setInputProcessor(stage);
        contCam.update();
    }
    // draw stage (includes all objects in said class)
    public void draw() {
        stage.draw();
    }
    // get stage
    public Stage getStage() {
        return stage;
    }

    @Override
    public void dispose() {
        buttonSkin.dispose();
        boundSkin.dispose();
        stage.dispose();
        jumpskin.dispose();
    }
}
