package com.renvovia.quench.support.imageloader;

import android.widget.ImageView;

/**
 * The app's one image loader, handing on to universal-image-loader.
 */
public final class ImageLoader {
    private static ImageLoader instance;
    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Only the first configuration takes effect; later ones are ignored, as the library does.
     */
    public void init(ImageLoaderConfig config) {
        loader.init(config.configuration);
    }

    public void displayImage(String url, ImageView view, DisplayOptions options) {
        loader.displayImage(url, view, options.options);
    }
}
