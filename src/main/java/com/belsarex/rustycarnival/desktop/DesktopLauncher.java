/*
 * Starts the game on the desktop with the LWJGL3 backend in a 1280x720 window, passing a new
 * DesktopLauncher as the game's AdsController so banner calls only write to the application log.
 */
package com.belsarex.rustycarnival.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.belsarex.rustycarnival.AdsController;
import com.belsarex.rustycarnival.RustyCarnival;

/**
 * Desktop start: a 1280x720 window running the game. The desktop has no ad service, so the ad
 * calls are only logged.
 */
public class DesktopLauncher implements AdsController {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Rusty Carnival");
        config.setWindowedMode(1280, 720);
        // The Lwjgl3Application constructor runs the game loop itself and returns only after the
        // window closes.
        new Lwjgl3Application(new RustyCarnival(new DesktopLauncher()), config);
    }

    @Override
    public void showBannerAd() {
        Gdx.app.log("DesktopLauncher", "showBannerAd");
    }

    @Override
    public void hideBannerAd() {
        Gdx.app.log("DesktopLauncher", "hideBannerAd");
    }
}
