/*
 * Queues the texture atlas and four sounds on the shared AssetManager when built, then each frame
 * lets the manager load a little more and switches to a new GameScreen once everything queued is
 * in.
 */
package com.belsarex.rustycarnival.Screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.belsarex.rustycarnival.RustyCarnival;

/**
 * First screen of the game: queues every asset the game gets by name and, once the AssetManager
 * has loaded them all, hands over to a GameScreen.
 */
public class LoadingScreen implements Screen {
    private RustyCarnival game;

    public LoadingScreen(RustyCarnival game) {
        this.game = game;
        // Queuing only records the names; loading happens over later update() calls, so nothing is
        // ready when the constructor returns.
        game.getAssetManager().load("ALL_TEXTURES.pack", TextureAtlas.class);
        game.getAssetManager().load("button.wav", Sound.class);
        game.getAssetManager().load("jump.wav", Sound.class);
        game.getAssetManager().load("gameover.wav", Sound.class);
        game.getAssetManager().load("congratulations.wav", Sound.class);
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // update() loads a little each frame and answers true once everything queued is loaded.
        if (game.getAssetManager().update()) {
            // After setScreen the game stops calling this render, so only one GameScreen is made.
            game.setScreen(new GameScreen(game));
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
