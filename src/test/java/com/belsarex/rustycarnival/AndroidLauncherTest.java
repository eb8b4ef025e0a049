/*
 * Builds AndroidLauncher under Robolectric and checks the layout its onCreate makes: a
 * RelativeLayout whose first child is the game's GL view and which also holds the banner AdView.
 * The tests then call showBannerAd and hideBannerAd directly and read three things: the banner's
 * visibility, the request last loaded into it, and whether the game view's BELOW rule points at
 * the banner.
 */
package com.belsarex.rustycarnival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.ShadowAndroidGraphics;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {
    private AndroidLauncher launcher;
    private AdView banner;
    private View gameView;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the launcher's whole
        // onCreate has run.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        banner = launcher.findViewById(R.id.adViewId);
        // The game view is not looked up by id; it is taken as the first child of the banner's
        // parent.
        gameView = ((RelativeLayout) banner.getParent()).getChildAt(0);
    }

    private int belowRule() {
        // getRule gives 0 when the rule is unset and the anchor's id when set, so 0 means the game
        // view is not placed below the banner.
        return ((RelativeLayout.LayoutParams) gameView.getLayoutParams()).getRule(RelativeLayout.BELOW);
    }

    @Test
    public void onCreateLaysOutTheGameViewUnderAHiddenBannerAtTheTop() {
        assertTrue(gameView instanceof GLSurfaceView20);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(0, belowRule());
    }

    @Test
    public void showBannerAdShowsAndLoadsTheBannerAndHideBannerAdUndoesIt() {
        launcher.showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.getLoadedRequest());
        assertEquals(R.id.adViewId, belowRule());

        launcher.hideBannerAd();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(0, belowRule());
        // Hiding must drop the rule without moving or replacing the game view in the layout.
        assertSame(gameView, ((RelativeLayout) banner.getParent()).getChildAt(0));
    }
}
