package com.renvovia.quench.support.imageloader;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Fades each loaded image in.
 */
public final class BitmapFader extends FadeInBitmapDisplayer {
    public BitmapFader() {
        super(300);
    }
}
