package com.renvovia.quench.support.imageloader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class DisplayOptions {
    final DisplayImageOptions options;

    DisplayOptions(DisplayImageOptions options) {
        this.options = options;
    }
}
