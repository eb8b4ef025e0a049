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
import com.belsarex.rustycarnival.World.BarGenerator;

/**
 * Stage shown when a run ends. Its constructor saves the high score as a side effect.
 */
public class GameOverStage implements Disposable {

    // used to access important methods
    private RustyCarnival gogame;
    private GameScreen goscreen;
    private BarGenerator barGenerator;
    // font for all text
    private BitmapFont myFont;
    // variable used for accessing preferences
    private Preferences prefs;
    // game over stage
    private Viewport viewport;
    private Stage stage;
    // used for button skin
    private TextureRegion boundsPic;
    private TextureRegion replayOff;
    private TextureRegion replayOn;
    private TextureRegion exitOff;
    private TextureRegion exitOn;
    private Skin skin;

    // buttons for game over stage
    private TextButton buttonReplay;
    private TextButton buttonExit;

    // constructor
    public GameOverStage(RustyCarnival game, GameScreen screen, BarGenerator barGenerator) {
        gogame = game;
        goscreen = screen;
        this.barGenerator = barGenerator;
        // get preferences
        prefs = game.getPrefs();
        // create font
        myFont = new BitmapFont(Gdx.files.internal("myFont.fnt"));
        // call this to update high score if new highscore
        updateScore();
        // create new gameoverstage
        viewport = new FillViewport(1920, 1080, new OrthographicCamera());
        stage = new Stage(viewport, game.getBatch());
        // create font style
        Label.LabelStyle font = new Label.LabelStyle(myFont, Color.WHITE);

        // create table for stats
        Table table = new Table();
        table.top();
        table.setFillParent(true);
        // create labels, put notice to user and text
        Label gameOverLabel = new Label("GAME OVER", font);
        Label bestScoreLabel = new Label("Best Score: ", font);
        // Preferences.getInteger returns 0 when "highlevelscore" has never been stored.
        Label bsLevelLabel = new Label(String.format("%d", prefs.getInteger("highlevelscore")), font);
        Label currentScoreLabel = new Label("Current Score: ", font);
        Label csLevelLabel = new Label(String.format("%d", barGenerator.getMetersAway()), font);
        // add labels to table, make full use of x and certain rows
        table.add(gameOverLabel).expandX().padTop(50);
        table.row();
        table.add(bestScoreLabel).expandX();
        table.row();
        table.add(bsLevelLabel).expandX();
        table.row();
        table.add(currentScoreLabel).expandX();
        table.row();
        table.add(csLevelLabel).expandX();
        // add table to stage
        stage.addActor(table);

        // setup buttons
        boundsPic = new TextureRegion(screen.getTextureAtlas().findRegion("buttons"));
        // The "buttons" sheet is a 256 grid shared with PauseStage. Row 0 holds play off, play on,
        // replay off. Row 1 holds replay on, exit off, exit on.
        replayOff = new TextureRegion(boundsPic, 512, 0, 256, 256);
        replayOn = new TextureRegion(boundsPic, 0, 256, 256, 256);
        exitOff = new TextureRegion(boundsPic, 256, 256, 256, 256);
        exitOn = new TextureRegion(boundsPic, 512, 256, 256, 256);
        skin = new Skin();
        skin.add("replayOn", replayOn);
        skin.add("replayOff", replayOff);
        skin.add("exitOn", exitOn);
        skin.add("exitOff", exitOff);
        // create button styles
        TextButton.TextButtonStyle replayButtonStlye = new TextButton.TextButtonStyle();
        replayButtonStlye.up = skin.getDrawable("replayOff");
        replayButtonStlye.down = skin.getDrawable("replayOn");
        replayButtonStlye.font = myFont;
        TextButton.TextButtonStyle exitButtonStlye = new TextButton.TextButtonStyle();
        exitButtonStlye.up = skin.getDrawable("exitOff");
        exitButtonStlye.down = skin.getDrawable("exitOn");
        exitButtonStlye.font = myFont;
        // replay and exit buttons
        buttonReplay = new TextButton("", replayButtonStlye);
        // Replay spans 710..910 and exit spans 1010..1210. The 100-unit gap between them is
        // centred on 960.
        buttonReplay.setBounds(710, 200, 200, 200);
        buttonReplay.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (prefs.getBoolean("sfxon")) {
                    gogame.getAssetManager().get("button.wav", Sound.class).play();
                }
                // The new GameScreen is shown first. Only then does this stage release its stage,
                // font and skin.
                gogame.setScreen(new GameScreen(gogame));
                dispose();
            }
        });
        buttonExit = new TextButton("", exitButtonStlye);
        buttonExit.setBounds(1010, 200, 200, 200);
        buttonExit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (prefs.getBoolean("sfxon")) {
                    gogame.getAssetManager().get("button.wav", Sound.class).play();
                }
                // Frees this stage's resources before requesting the application exit.
                dispose();
                Gdx.app.exit();
            }
        });

        // add actor to stage
        stage.addActor(buttonReplay);
        stage.addActor(buttonExit);
    }

    // call this to check if most recent score is higher than highscore, and if its true save it as high score
    public void updateScore() {
        // if the highscore is less than the new score, replace
        if (prefs.getInteger("highlevelscore") < barGenerator.getMetersAway()) {
            // replace old highscore with new one
            prefs.putInteger("highlevelscore", barGenerator.getMetersAway());
        }
        // save preferences
        prefs.flush();
    }

    // update stage
    public void update(float dt) {
        // dt is unused. The call only makes this stage the input processor again.
        Gdx.input.setInputProcessor(stage);
    }

    // used to get stage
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
