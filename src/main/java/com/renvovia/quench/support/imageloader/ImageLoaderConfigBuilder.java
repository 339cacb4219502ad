package com.renvovia.quench.support.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public final class ImageLoaderConfigBuilder {
    private final Context context;
    private final ImageLoaderConfiguration.Builder builder;

    public ImageLoaderConfigBuilder(Context context) {
        this.context = context;
        this.builder = new ImageLoaderConfiguration.Builder(context);
    }

    public ImageLoaderConfigBuilder denyMultipleSizesInMemory() {
        builder.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    public ImageLoaderConfigBuilder enableLogging() {
        builder.writeDebugLogs();
        return this;
    }

    public ImageLoaderConfigBuilder diskCache(UnlimitedDiskCache cache) {
        builder.diskCache(cache);
        return this;
    }

    public ImageLoaderConfigBuilder fileNameGenerator(FileNameHasher generator) {
        builder.diskCacheFileNameGenerator(generator);
        return this;
    }

    public ImageLoaderConfigBuilder imageDownloader(TimeoutDownloader downloader) {
        builder.imageDownloader(new BaseImageDownloader(context, downloader.connectTimeout, downloader.readTimeout));
        return this;
    }

    public ImageLoaderConfigBuilder queueOrder(QueueOrder order) {
        builder.tasksProcessingOrder(order.type);
        return this;
    }

    public ImageLoaderConfig build() {
        return new ImageLoaderConfig(builder.build());
    }
}
