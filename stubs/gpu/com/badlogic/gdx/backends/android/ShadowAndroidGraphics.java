// GPU stand-in for the Android tests: Robolectric has no GPU, and libGDX's AndroidGraphics asks EGL
// whether OpenGL ES 2.0 is there, which cannot load under Robolectric. This Robolectric shadow
// answers that it is, so AndroidLauncher.onCreate runs whole; rendering never starts.
package com.badlogic.gdx.backends.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
