package com.renvovia.quench.support.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class ImageLoaderConfig {
    final ImageLoaderConfiguration configuration;

    ImageLoaderConfig(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static ImageLoaderConfig createDefault(Context context) {
        return new ImageLoaderConfig(ImageLoaderConfiguration.createDefault(context));
    }
}
