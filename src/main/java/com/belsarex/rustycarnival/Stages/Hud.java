package com.belsarex.rustycarnival.Stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.belsarex.rustycarnival.World.BarGenerator;

/**
 * Shows "METERS AWAY" and the current distance as two centred rows at the top of a 1920x1080
 * world.
 */
public class Hud implements Disposable {

    // stage which will display the hud
    private Stage stage;
    // show level and HUD information
    private Integer level;
    private Label titleLabel;
    private Label levelLabel;
    private BitmapFont myFont;
    // barGenerator used to get level
    private BarGenerator barGenerator;

    // constructor
    public Hud(SpriteBatch sb, BarGenerator barGenerator) {
        this.barGenerator = barGenerator;

        // Starts at 0 so the label reads "0" until the first updateLevel().
        level = 0;
        // setup the viewport and stage
        Viewport viewport = new FillViewport(1920, 1080, new OrthographicCamera());
        // create a new stage object for the hud and set it to display viewport
        stage = new Stage(viewport, sb);
        // create a font
        myFont = new BitmapFont(Gdx.files.internal("myFont.fnt"));
        // style it
        Label.LabelStyle font = new Label.LabelStyle(myFont, Color.WHITE);
        // create a table at the top of the screen and add both labels to it
        Table table = new Table();
        table.top();
        table.setFillParent(true);
        // HUD title
        titleLabel = new Label("METERS AWAY", font);
        // level number
        levelLabel = new Label(String.format("%d", level), font);
        // add each label to the table, the first label takes up a row, and the second label automatically takes up a row
        // expandX makes it appear horizontally centred, padTop visually centres label properly
        table.add(titleLabel).expandX().padTop(50);
        table.row();
        table.add(levelLabel).expandX();
        // add the table to the stage
        stage.addActor(table);
    }

    // updates score
    public void updateLevel() {
        // get meters away from bar generator
        level = barGenerator.getMetersAway();
        // update on screen text
        levelLabel.setText(String.format("%d", level));
    }

    // get stage
    public Stage getStage() {
        return stage;
    }

    @Override
    public void dispose() {
        // dispose any loaded resources here
        stage.dispose();
        myFont.dispose();
    }
}
