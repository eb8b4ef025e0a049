/*
 * Builds the pause menu as a scene2d stage on a 1920x1080 FillViewport, with three image buttons
 * cut from the atlas region "buttons". Play resumes the owning GameScreen, replay sets a new
 * GameScreen on the game, and exit closes the application. Each button first plays button.wav when
 * the "sfxon" preference is true. Clicks only reach the buttons once update has made this stage
 * the input processor, which replaces whatever processor was set before.
 */
package com.belsarex.rustycarnival.Stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.belsarex.rustycarnival.RustyCarnival;
import com.belsarex.rustycarnival.Screens.GameScreen;

public class PauseStage implements Disposable {

    private GameScreen pscreen;
    private RustyCarnival pgame;
    private Preferences prefs;
    // font for all text
    private BitmapFont myFont;
    // menu/pause stage
    private Viewport viewport;
    private Stage stage;
    // pause/menu image
    private TextureRegion boundsPic;
    private TextureRegion playOff;
    private TextureRegion playOn;
    private TextureRegion replayOff;
    private TextureRegion replayOn;
    private TextureRegion exitOff;
    private TextureRegion exitOn;
    private Skin skin;
    // buttons for pause/menu
    private TextButton buttonPlay;
    private TextButton buttonReplay;
    private TextButton buttonExit;

    // constructor
    public PauseStage(GameScreen screen, RustyCarnival game) {
        pscreen = screen;
        pgame = game;
        prefs = game.getPrefs();
        // create font
        myFont = new BitmapFont(Gdx.files.internal("myFont.fnt"));
        // create new pausestage
        viewport = new FillViewport(1920, 1080, new OrthographicCamera());
        // The stage is given the screen's batch rather than creating its own, so disposing the
        // stage leaves that batch alive.
        stage = new Stage(viewport, screen.getBatch());

        // setup buttons
        boundsPic = new TextureRegion(screen.getTextureAtlas().findRegion("buttons"));
        // The region is read as a grid of 256x256 cells: play off and on at x 0 and 256 on the top
        // row, replay off at x 512 on the top row, then replay on, exit off and exit on across the
        // second row at y 256.
        playOff = new TextureRegion(boundsPic, 0, 0, 256, 256);
        playOn = new TextureRegion(boundsPic, 256, 0, 256, 256);
        replayOff = new TextureRegion(boundsPic, 512, 0, 256, 256);
        replayOn = new TextureRegion(boundsPic, 0, 256, 256, 256);
        exitOff = new TextureRegion(boundsPic, 256, 256, 256, 256);
        exitOn = new TextureRegion(boundsPic, 512, 256, 256, 256);
        // The skin wraps each region as a drawable under its name, and the styles below look them
        // up by those same names.
        skin = new Skin();
        skin.add("playOn", playOn);
        skin.add("playOff", playOff);
        skin.add("replayOn", replayOn);
        skin.add("replayOff", replayOff);
        skin.add("exitOn", exitOn);
        skin.add("exitOff", exitOff);
        // create button styles
        TextButton.TextButtonStyle playButtonStlye = new TextButton.TextButtonStyle();
        playButtonStlye.up = skin.getDrawable("playOff");
        playButtonStlye.down = skin.getDrawable("playOn");
        playButtonStlye.font = myFont;
        TextButton.TextButtonStyle replayButtonStlye = new TextButton.TextButtonStyle();
        replayButtonStlye.up = skin.getDrawable("replayOff");
        replayButtonStlye.down = skin.getDrawable("replayOn");
        replayButtonStlye.font = myFont;
        TextButton.TextButtonStyle exitButtonStlye = new TextButton.TextButtonStyle();
        exitButtonStlye.up = skin.getDrawable("exitOff");
        exitButtonStlye.down = skin.getDrawable("exitOn");
        exitButtonStlye.font = myFont;
        // play, replay and exit buttons
        buttonPlay = new TextButton("", playButtonStlye);
        // Three 200-wide buttons at x 560, 860 and 1160 leave 100-unit gaps, so the row spans 560
        // to 1360 and is centred on 960, the middle of the 1920-wide world.
        buttonPlay.setBounds(560, 200, 200, 200);
        buttonPlay.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // AssetManager.get throws if button.wav has not been loaded, so the sound must be
                // queued and loaded before this menu is used.
                if (prefs.getBoolean("sfxon")) {
                    pgame.getAssetManager().get("button.wav", Sound.class).play();
                }
                // The running state value comes from a static getter on GameScreen, so this class
                // holds no state constant of its own.
                pscreen.setState(GameScreen.getStateRunning());
                // Resuming sets the state back to running and restores a step of 1/60.
                pscreen.setTimeStep(1/60f);
            }
        });
        buttonReplay = new TextButton("", replayButtonStlye);
        buttonReplay.setBounds(860, 200, 200, 200);
        buttonReplay.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (prefs.getBoolean("sfxon")) {
                    pgame.getAssetManager().get("button.wav", Sound.class).play();
                }
                // Replay swaps in a brand new GameScreen built from the game, so the run starts
                // over instead of resuming.
                pgame.setScreen(new GameScreen(pgame));
            }
        });
        buttonExit = new TextButton("", exitButtonStlye);
        buttonExit.setBounds(1160, 200, 200, 200);
        buttonExit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (prefs.getBoolean("sfxon")) {
                    pgame.getAssetManager().get("button.wav", Sound.class).play();
                }
                // Gdx.app.exit only asks the application to close; libGDX finishes the current
                // frame and then runs the pause and dispose lifecycle.
                Gdx.app.exit();
            }
        });

        // add actor to stage
        stage.addActor(buttonPlay);
        stage.addActor(buttonReplay);
        stage.addActor(buttonExit);
    }

    // get stage
    public Stage getStage() {
        return stage;
    }

    // update stage
    public void update(float dt) {
        // Setting the processor here moves touch input from the controller or other stages to
        // these buttons while the menu is shown.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void dispose() {
        // The skin holds only regions of the screen's atlas, so its texture is not freed here.
        stage.dispose();
        myFont.dispose();
        skin.dispose();
    }
}
