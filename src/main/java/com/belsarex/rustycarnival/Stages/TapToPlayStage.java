/*
 * Builds a scene2d stage on a 1920x1080 fill viewport that shows a "TAP TO PLAY" label above a
 * hidden countdown label, drawn with the game's shared batch. Each call to update hides the
 * prompt, shows the current countdown value, then decrements it and records the time of the call.
 * Callers read getCountdown and getLastTime to decide whether to call update again and when.
 * dispose releases the stage and the font loaded here.
 */
package com.belsarex.rustycarnival.Stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.belsarex.rustycarnival.RustyCarnival;
import com.belsarex.rustycarnival.Screens.GameScreen;

public class TapToPlayStage implements Disposable{

    private Stage stage;   //canvas being rendered
    private Viewport viewport;
    private Label tapToPlayLabel, countdownLabel;
    private BitmapFont myFont;
    /**
     * Nanosecond timestamp of the latest update call; it stays zero until update first runs.
     */
    private long lastTime;
    private int countdown;
    private float time;

    public TapToPlayStage(RustyCarnival game, GameScreen screen) {

        myFont = new BitmapFont(Gdx.files.internal("myFont.fnt"));
        countdown = 3;
        time = 0;
        viewport = new FillViewport(1920f, 1080f, new OrthographicCamera());
        stage = new Stage(viewport, game.getBatch()); //batch is from game.getBatch()
        Label.LabelStyle font = new Label.LabelStyle(myFont, Color.WHITE);
        Table table = new Table(); //context for actor placement
        table.top(); // we want the actors placed on top of table
        table.setFillParent(true);

        tapToPlayLabel = new Label("TAP TO PLAY", font);
        // Starts as "3" but hidden; update overwrites the text before making it visible.
        countdownLabel = new Label(String.format("%d", countdown), font);
        countdownLabel.setVisible(false);

        table.add(tapToPlayLabel).expandX().padTop(50f);
        table.row();
        table.add(countdownLabel).padTop(5f);

        stage.addActor(table);

    }

    public void update() {

        tapToPlayLabel.setVisible(false);
        countdownLabel.setVisible(true);
        // The label shows the value before the decrement, so the first call displays 3 and leaves
        // countdown at 2; after three calls countdown is 0 while the label still shows 1.
        countdownLabel.setText(String.format("%d", countdown));
        countdown--;
        lastTime= TimeUtils.nanoTime();
    }

    public Stage getStage() {
        return stage;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getCountdown() {
        return countdown;
    }

    @Override
    public void dispose() {
        stage.dispose();
        myFont.dispose();
    }
}
