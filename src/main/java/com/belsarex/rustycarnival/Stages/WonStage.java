/*
 * Builds the win overlay: a "YOU WON" label at the top and two image buttons, replay and exit,
 * whose pictures are cut from the "buttons" region of the game screen's atlas. When the "sfxon"
 * preference is set, both buttons first play the click sound. Replay then switches the game to a
 * fresh GameScreen and disposes this stage, and exit disposes it and asks the application to quit.
 * The buttons get touches only after update has made this stage the input processor.
 */
package com.belsarex.rustycarnival.Stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.belsarex.rustycarnival.RustyCarnival;
import com.belsarex.rustycarnival.Screens.GameScreen;

public class WonStage implements Disposable {

    private RustyCarnival wgame;
    private GameScreen wscreen;
    private Preferences prefs;
    private Viewport viewport;
    private Stage stage;   //canvas being rendered
    private BitmapFont myFont;
    private TextureRegion boundsPic;
    private TextureRegion replayOff, replayOn;
    private TextureRegion exitOff, exitOn;
    private Skin skin;
    private TextButton buttonReplay;
    private TextButton buttonExit;


    public WonStage(RustyCarnival game, GameScreen screen) {

        wgame = game;
        wscreen = screen;
        prefs = game.getPrefs();
        viewport = new FillViewport(1920f, 1080f, new OrthographicCamera());
        stage = new Stage(viewport, game.getBatch()); //batch is from game.getBatch()

        myFont = new BitmapFont(Gdx.files.internal("myFont.fnt"));

        Label.LabelStyle font = new Label.LabelStyle(myFont, Color.WHITE);

        Table table = new Table(); //context for actor placement
        table.top(); // we want the actors placed on top of table
        table.setFillParent(true);

        Label wonLabel = new Label("YOU WON", font);

        table.add(wonLabel).expandX().padTop(50f);

        stage.addActor(table);

        // The regions below are 256x256 cells taken by pixel offset inside this region; for
        // example, replayOff starts at x 512, y 0, the third cell of the first row.
        boundsPic = new TextureRegion(screen.getTextureAtlas().findRegion("buttons"));
        replayOff = new TextureRegion(boundsPic, 512, 0, 256, 256);
        replayOn = new TextureRegion(boundsPic, 0, 256, 256, 256);

        exitOff = new TextureRegion(boundsPic, 256, 256, 256, 256);
        exitOn = new TextureRegion(boundsPic, 512, 256, 256, 256);

        // Each name added here is looked up again by getDrawable just below, so the strings must
        // match exactly.
        skin = new Skin();
        skin.add("replayOn", replayOn);
        skin.add("replayOff", replayOff);
        skin.add("exitOn", exitOn);
        skin.add("exitOff", exitOff);

        //replay button
        TextButton.TextButtonStyle replayButtonStlye = new TextButton.TextButtonStyle();
        replayButtonStlye.up = skin.getDrawable("replayOff");
        replayButtonStlye.down = skin.getDrawable("replayOn");
        // The Label inside a TextButton needs a non-null font, even though both buttons carry
        // empty text.
        replayButtonStlye.font = myFont;

        //exit button
        TextButton.TextButtonStyle exitButtonStlye = new TextButton.TextButtonStyle();
        exitButtonStlye.up = skin.getDrawable("exitOff");
        exitButtonStlye.down = skin.getDrawable("exitOn");
        exitButtonStlye.font = myFont;

        //replay button
        buttonReplay = new TextButton("", replayButtonStlye);
        // Bounds are in 1920x1080 viewport units, so the two 200-wide buttons at x 710 and 1010
        // leave a 100-unit gap and together span 710 to 1210, centred on 960.
        buttonReplay.setBounds(710,200,200,200);
        buttonReplay.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(prefs.getBoolean("sfxon")) {
                    wgame.getAssetManager().get("button.wav", Sound.class).play();
                }
                // A brand-new GameScreen is built for the replay, so the current screen object is
                // not reused.
                wgame.setScreen(new GameScreen(wgame));
                dispose();
            }
        });

        //exit button
        buttonExit = new TextButton("", exitButtonStlye);
        buttonExit.setBounds(1010,200,200,200);
        buttonExit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(prefs.getBoolean("sfxon")) {
                    wgame.getAssetManager().get("button.wav", Sound.class).play();
                }
                // Resources are released before the exit request, because Gdx.app.exit schedules
                // shutdown rather than stopping at once.
                dispose();
                Gdx.app.exit();
            }
        });

        stage.addActor(buttonReplay);
        stage.addActor(buttonExit);
    }

    public void update(float dt) {
        // Setting the input processor on every call means whichever stage sets it last receives
        // touches, so calling this each frame keeps the buttons clickable.
        Gdx.input.setInputProcessor(stage);
    }

    public Stage getStage() {
        return stage;
    }

    @Override
    public void dispose() {
        stage.dispose();
        myFont.dispose();
        skin.dispose();
    }


}
