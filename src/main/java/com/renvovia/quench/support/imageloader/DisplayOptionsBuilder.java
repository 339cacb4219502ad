package com.renvovia.quench.support.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class DisplayOptionsBuilder {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    public DisplayOptionsBuilder resetViewBeforeLoading() {
        builder.resetViewBeforeLoading(true);
        return this;
    }

    public DisplayOptionsBuilder cacheInMemory() {
        builder.cacheInMemory(true);
        return this;
    }

    public DisplayOptionsBuilder cacheOnDisk() {
        builder.cacheOnDisk(true);
        return this;
    }

    public DisplayOptionsBuilder considerExifParams() {
        builder.considerExifParams(true);
        return this;
    }

    public DisplayOptionsBuilder imageScale(ImageScale scale) {
        builder.imageScaleType(scale.type);
        return this;
    }

    public DisplayOptionsBuilder bitmapConfig(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    public DisplayOptionsBuilder displayer(BitmapFader displayer) {
        builder.displayer(displayer);
        return this;
    }

    public DisplayOptions build() {
        return new DisplayOptions(builder.build());
    }
}
