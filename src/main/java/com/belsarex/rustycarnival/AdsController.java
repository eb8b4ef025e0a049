package com.belsarex.rustycarnival;

/**
 * Interface for controlling the display of Banner ads on the main screen of the game
 */
public interface AdsController {
    /**
     * Lets the platform-neutral game code ask for ads without depending on Android classes.
     */
    public void showBannerAd();

    public void hideBannerAd();
}
