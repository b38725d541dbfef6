/*
 * Stand-in for the ad service's SDK (it cannot run on the JVM): the banner sizes, as heights in dp.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50),
    RECTANGLE_HEIGHT_250(250);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
