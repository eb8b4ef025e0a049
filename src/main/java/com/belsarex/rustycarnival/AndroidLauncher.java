/*
 * Hosts the libGDX game on Android and implements the ad-control interface that the game is given.
 * onCreate builds the game view and a hidden banner ad, then stacks both in a RelativeLayout with
 * the banner pinned to the top. showBannerAd and hideBannerAd switch the banner's visibility and
 * add or remove a rule that places the game view below the banner. The game view's layout params
 * are kept in the gameParams field and shared with those two methods, so their rule changes act on
 * the params the view is using.
 */
package com.belsarex.rustycarnival;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AndroidLauncher extends AndroidApplication implements AdsController {
    private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private RelativeLayout layout;
    private View gameView;
    private AdView bannerAd;
    private RelativeLayout.LayoutParams gameParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        gameView = initializeForView(new RustyCarnival(this), config);
        // This must run before bannerAd.setId, because bannerAd is null until setBannerAd creates
        // it.
        setBannerAd();
        // The id lets the BELOW rule in showBannerAd refer to the banner.
        bannerAd.setId(R.id.adViewId);
        layout = new RelativeLayout(this);
        gameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(gameView, gameParams);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addView(bannerAd, params);
        setContentView(layout);
    }

    public void setBannerAd() {
        bannerAd = new AdView(this);
        // The banner starts invisible; showBannerAd makes it visible and loads the first ad.
        bannerAd.setVisibility(View.INVISIBLE);
        bannerAd.setBackgroundColor(0xff000000);
        bannerAd.setAdUnitId(BANNER_AD_UNIT_ID);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
    }

    @Override
    public void showBannerAd() {
        // Android views may only be changed on the UI thread, so the visibility change, ad load
        // and layout change are posted there. Each call builds and loads a new request.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerAd.setVisibility(View.VISIBLE);
                bannerAd.loadAd(new AdRequest.Builder().build());
                gameParams.addRule(RelativeLayout.BELOW, bannerAd.getId());
                // requestLayout makes the changed rule take effect.
                gameView.requestLayout();
            }
        });
    }

    @Override
    public void hideBannerAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerAd.setVisibility(View.INVISIBLE);
                // Without the rule the game view fills the layout again.
                gameParams.removeRule(RelativeLayout.BELOW);
                gameView.requestLayout();
            }
        });
    }

}
