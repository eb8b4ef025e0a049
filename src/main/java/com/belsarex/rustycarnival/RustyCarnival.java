package com.belsarex.rustycarnival;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.belsarex.rustycarnival.Screens.LoadingScreen;
import com.belsarex.rustycarnival.World.Constants;

/**
 * The main class of the game. The entire game is ran through this class from Open GL init
 * to AssetManager.
 */
public class RustyCarnival extends Game {
    private SpriteBatch batch;
    private AssetManager assetManager;
    private Constants constants;
    private Preferences prefs;
    private AdsController adsController;

    public RustyCarnival(AdsController adsController) {
        this.adsController = adsController;
    }

    @Override
    public void create() {
        // The back key is delivered to the game instead of closing the app.
        Gdx.input.setCatchBackKey(true);
        prefs = Gdx.app.getPreferences("MyPreferences");
        // Sound is on at the first launch; later launches keep the player's stored choice.
        // Flush persists it.
        if (!prefs.contains("sfxon")) {
            prefs.putBoolean("sfxon", true).flush();
        }
        batch = new SpriteBatch();
        assetManager = new AssetManager();
        constants = new Constants();
        // The screen is set last, so every getter returns a non-null value once the first screen
        // is built.
        setScreen(new LoadingScreen(this));
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose() {
        // Game.dispose hides the current screen before the shared batch and assets are released.
        super.dispose();
        batch.dispose();
        assetManager.dispose();
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    public Constants getConstants() {
        return constants;
    }

    public Preferences getPrefs() {
        return prefs;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public AdsController getAdsController() {
        return adsController;
    }
}
