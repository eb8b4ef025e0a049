// Stand-in for Google Mobile Ads' banner sizes, which are not served here: the one size the game
// asks for.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
